/*
 * Fetches one page of talk members in the background and passes the raw reply to
 * GroupTalkMembers.applyResponse on the UI thread. A failure replaces the reply with the string
 * "Exception", so applyResponse receives failures as well as successes rather than null.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

public class LoadMembersTask extends AsyncTask {
	
	final GroupTalkMembers members;

	private String startId = "0";
	private final int pageSize = 50;
	private int pageIndex = 0;

	public LoadMembersTask(GroupTalkMembers members) {
		this.members = members;
	}
  
	protected String fetchPage(String... params) {
	      
	      String resp = null;
	      try {
	        String id = params[0];
	        resp = members.fetchMembersPage(id);
	      } catch (Exception e) {
	        AppLog.logVerbose("Exception e=" + e.toString(), "0");
	        resp = "Exception";
	      }
	      return resp;
	    }

	public void onPageLoaded(String resp) {
		members.applyResponse(resp);
	}

	protected Object doInBackground(Object[] params) {
		// copyOf turns the Object[] into a String[]; it throws if any parameter is not a String.
		return fetchPage(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	public void onPostExecute(Object result) {
		onPageLoaded((String) result);
	}

}
