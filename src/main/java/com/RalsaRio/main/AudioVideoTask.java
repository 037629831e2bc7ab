package com.RalsaRio.main;

import android.os.AsyncTask;

class AudioVideoTask extends AsyncTask {

	final AudioVideoAction audioVideoAction;
	
	AudioVideoTask(AudioVideoAction audioVideoAction) {
		this.audioVideoAction = audioVideoAction;
	}
	
	/**
	 * Fetches fileUrls[0] off the UI thread; any failure yields null.
	 */
	protected String fetchInBackground(String ... fileUrls) {
		
		String response = null;
			
	    try {
			
			response = audioVideoAction.loadItemText(fileUrls[0]);  
		} catch (Exception ex) {
		
		}
			
		return response;	
	}

	protected void applyResult(String filename) {
		
	    // Dismissed on every path, a null result included, before the result is shown.
	    audioVideoAction.progressDialog.dismiss();
		
	    audioVideoAction.handleDeleteResponse(filename);
		
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchInBackground((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		applyResult((String)result);
	}

}
