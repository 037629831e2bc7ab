/*
 * Calls player.callApi with the first parameter in the background and, on the UI thread, dismisses
 * progressDialog2 before handing the reply to onDeleteResponse.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

class DeleteTask extends AsyncTask<String, Object, Object> {
	
	final BlogPhotoPlayer player;	
	
	 DeleteTask(BlogPhotoPlayer player) {
		this.player = player;
	 }

	@Override
	protected Object doInBackground(String... params) {
		return doSomeLongAction(params);
	}
	
	private String doSomeLongAction(String ... params) {
		    String url = params[0];  
		    String response = null;
		   
		   try {		      
		       // Any exception leaves the response null, which is still passed on.
		       response = player.callApi(url);		       
		    } catch (Exception ex) {
		    }
		
		return response;
	}
	@Override
	protected void onPostExecute(Object result) {
		player.progressDialog2.dismiss();
		player.onDeleteResponse((String)result);
		
	}

}
