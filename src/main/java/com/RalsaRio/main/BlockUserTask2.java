/*
 * Sends a block request for one user id in the background and shows the server's reply as a toast.
 * doInBackground passes the id array to requestBlock, which posts type "BU" and the id with the
 * current user's session key. onPostExecute hands the JSON reply to showBlockResult, which toasts
 * the msg field and then dismisses the progress that the caller showed.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class BlockUserTask2 extends AsyncTask {
	final BlogCommentList list;
	String targetUid;

    BlockUserTask2(BlogCommentList listRef) {
    	super();
    	list = listRef;
    	targetUid = null;
    }
    
    protected String requestBlock(String ...item) {    	
    	targetUid = item[0];
    	String json = null;
		try {
			Hashtable <String,String> postParams = new Hashtable<String,String>();
			postParams.put("t", "BU");	
	    	if (targetUid != null) {
	    		postParams.put("i", targetUid);
	    	}
	    	// An empty key is sent when currentUser is null.
	    	String key = "";
	    	if (list.currentUser != null) {
	    		key = list.currentUser.sessionKey;
	    	}
	    	json = list.helper.requestPost("http://mm3.site.example/api/blockDelete.php", key, postParams, false);
		} catch(Exception e1) {
			AppLog.logVerbose("profile request exception", e1.toString());
		}
    	return json;    	    	
    }
    
    protected void showBlockResult(String json) {
    	try {
    		if (null != json) {
	    		JSONObject res = new JSONObject(json);
		    	String status = res.getString("sts").trim();
	    		String msg = res.getString("msg");
		    	if (status.equals("OK")) {
		    		Toast.makeText(list.context, msg, Toast.LENGTH_SHORT).show();
		    	} else {
		    		Toast.makeText(list.context, msg, Toast.LENGTH_SHORT).show();
		    	}
    		} else {
    			AppLog.logVerbose("json ret", "NULL");
    		}
    	} catch(Exception exp) {
    		exp.printStackTrace();
    	}
    	// Runs after the try block whether the reply was null, parsed or failed, so the progress
    	// indicator is cleared in each case.
    	list.dismissProgress();
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		return requestBlock((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBlockResult((String)result);
	}
}
