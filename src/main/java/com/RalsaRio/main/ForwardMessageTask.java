/*
 * Forwards one message to the thread the picker has selected. In the background it posts the
 * message id, the target thread id and the source thread id, using the picker's session cookie.
 * When the reply's sts is OK, it opens Talk for the target thread and finishes the picker.
 * Whatever the outcome, it dismisses and clears the progress dialog that ForwardMessageHandler
 * opened, so that a later forward can start.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

public class ForwardMessageTask extends AsyncTask {

	final TalkInboxPicker picker;
	private String flag = "0";
	
	private final int pageSize = 50;
	private int count = 0;
	
	public ForwardMessageTask(TalkInboxPicker picker) {
		this.picker = picker;
	}
	
	/**
	 * Any exception from the request becomes the string Exception, which then fails JSON parsing
	 * in handleResponse, so nothing is opened.
	 */
	protected String forwardInBackground(String... uid) {
		String response = "";
		try {
			String data = uid[0];
			
			response = forwardMessage();
		} 
		catch (Exception e) {
			AppLog.logVerbose("Exception e=" + e.toString(), "0");
			response = "Exception";
		}
		
		return response;
	}
	
	void openTalk() {
		Intent intent = new Intent(picker.context, Talk.class);
		
		Bundle extras = new Bundle();

		// A numeric thread id marks a group thread, which is opened with group extras and gid
		// parsed as an int; any other id opens a one-to-one thread using tid and the friend
		// fields.
		if(ImageDownloadUtils.isNumeric(picker.selectedThread.threadId)) {
    		extras.putString("user_id", picker.userTitle);
    		extras.putString("user_name", picker.userName);
    		extras.putString("gname", picker.selectedThread.userName);
    		extras.putInt("gid", Integer.parseInt(picker.selectedThread.threadId));
    		extras.putString("hash_code", picker.userThumb);

    		intent.putExtras(extras);
        } else {
        	extras.putString("tid", picker.selectedThread.threadId);
        	extras.putString("friend_id", picker.selectedThread.userId);
        	extras.putString("friend_name", picker.selectedThread.userName);
        	intent.putExtras(extras);
        }
		
		picker.startActivity(intent);
		
	}

	public void handleResponse(String response) {
		Boolean showflag = false;
		if(response != null){
	        try{
	        	JSONObject json = new JSONObject(response);
	        	        	
	        	String status = json.getString("sts");
	        	if(status.trim().equals("OK")) {
	        		openTalk();
	        		picker.finish();
	        	}
	        } catch(Exception e) {
	        	AppLog.logVerbose("TalkThreadDownLoading, skipping ", e.toString());
	        }
		}
		
		// This cleanup runs even for a null or unparsable reply, so the dialog never stays open
		// after the task ends.
		if (picker.progressDialog != null) {
			try {
				picker.progressDialog.dismiss();
			} catch (Exception e) {
				
			}
			
	    	// Clearing the field lets ForwardMessageHandler open a new dialog and start another
	    	// forward.
	    	picker.progressDialog = null;
		}
	}

	public String forwardMessage() {
		String response = "";

		String sessionKey = TalkInboxPicker.sessionCookie;
		String request = "http://mm3.talkapp.example/api/forwardTalkMessage.php";
		Hashtable <String, String> postData = new Hashtable();
		
		postData.put("message_id", picker.messageId);
		postData.put("selectedThreadID", picker.selectedThread.threadId);
		postData.put("from_thread_id", picker.fromThreadId);
		
		boolean check_key = Boolean.valueOf(false);
		response = picker.mediaHelper.requestPost(request, sessionKey, postData, check_key);
		
		return response;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Arrays.copyOf builds a real String array from the Object array passed in, so
		// forwardInBackground can take String varargs.
		return forwardInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	public void onPostExecute(Object result) {
		handleResponse((String)result);
	}
}
