/*
 * AsyncTask that fetches a profile status in the background through the owner's fetchStatus and
 * handles the JSON reply on the UI thread. execute must receive two strings. A missing argument or
 * a failed fetch is swallowed and gives null, and a null result triggers no callback.
 */
package com.RalsaRio.object;

import android.os.AsyncTask;

import org.json.JSONObject;

class JsonRequestTask extends AsyncTask<String, Integer, String> {
	final ProfileFetcher owner;
	
	JsonRequestTask(ProfileFetcher d1) {
		owner=d1;
	}
  	
  	protected String fetchResponse(String... urls) {
  		String response = null;
  		try {
  			response = owner.fetchStatus(urls[0], urls[1]);
  		}
  		catch (Exception e) { }
  		return response;
  	}

  	protected void handleResponse(String resultResponse) {
  		if (resultResponse != null) {
  			try {
		        JSONObject responseJo = new JSONObject(resultResponse);
		        String statusTxt = responseJo.getString("sts").trim();
		        // The profile is cached only when sts trims to "OK" and a data object is present.
		        if (statusTxt.equals("OK") && responseJo.has("data")) {
		        	JSONObject jo = responseJo.getJSONObject("data");
		        	owner.cacheProfile(jo);
		        }
		        // This message is sent even when sts is not OK or data is missing, so the receiver
		        // cannot assume the cache changed. A JSON parse error skips it.
		        owner.replyMessage.sendToTarget();
  			}
  			catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	}
  	
  	@Override
  	protected String doInBackground(String... urls) {
  		return fetchResponse(urls);
  	}
  	
  	@Override
  	protected void onPostExecute(String result) {
  		handleResponse(result);
  	}
  }
