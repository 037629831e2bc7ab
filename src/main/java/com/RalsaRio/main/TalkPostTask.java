/*
 * Sends a talk message off the UI thread. When the server answers OK, it starts a TalkListLoader
 * with a null argument to fetch every message. Any other status is shown as a toast, and a failed
 * request or unparsable reply leads to nothing further.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class TalkPostTask extends AsyncTask<String, Integer, String>{
  final Talk talk;
	public TalkPostTask(Talk talk){		
		this.talk = talk;
	}
	
	   
	@Override
	protected String doInBackground(String... params) {
		String msg = null;
		try {			
			// prepareRequest runs on every call, before any of the three request paths.
			talk.prepareRequest();
			String text = params[0];
			// Pending work takes priority; in that case the given text is not passed to any
			// request in this call.
			if (talk.hasPending()){		
				msg = talk.requestPending();
			}else if (params.length > 1){
				msg = talk.requestWith(text, params[1]);
			}else{
				msg = talk.request(text);
			}	
        } catch (Exception e) {
            AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
        }
		return msg;
	}
			
	@Override
	protected void onPostExecute(String result) {				  
		  if (result != null){
			 AppLog.logVerbose("TalkPostTask:onPostExecute:", result);
		   	  try {
		   		 JSONObject json = new JSONObject(result);
			     String talkStatus = json.getString("sts").trim();		
			     // OK : get message					                  
			     if (talkStatus.equals("OK")){						 
					 new TalkListLoader(talk).execute((String)null);					
				 } else{
				    talk.showToast(talkStatus);
				    return;
			      }
		   	  } catch (Exception e){
		   		 AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
		   	  }
		  }				  
	   }	
  }
