/*
 * Sends a private message off the UI thread through ItemApi and hands the reply string to the
 * owning SendFFMPMM on the UI thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

public class PmmSendTask extends AsyncTask<String,Void,String>
{
	final SendFFMPMM owner;

	protected PmmSendTask(SendFFMPMM s)
    {
		owner = s;
    }

	/**
	 * Expects exactly four parameters in this order: department, sender id, sender code, message;
	 * any exception is logged and the result stays null.
	 */
	protected String sendPmm(String... params)
	{	String rv = null;
		String department = params[0];
		String senderId = params[1];
		String senderCode = params[2];
		String message = params[3];
		
		try
		{	rv = ItemApi.sendPrivateMessage(department, senderId, senderCode, message);
		}

		catch (Exception e)
		{	AppLog.debug("PMMList, SendPMMTask:Exception", "Exception:" + e.getMessage());
		}

		return(rv);
	}

	/**
	 * Runs from onPostExecute on the UI thread, so onSendResult receives null whenever sending
	 * failed.
	 */
	protected void showResult(String result)
	{	owner.onSendResult(result);
	}

	@Override
	protected String doInBackground(String... params) 
	{
		return sendPmm(params);
	}
	
	@Override
	protected void onPostExecute(String result)
	{	 showResult(result);
	}
}
