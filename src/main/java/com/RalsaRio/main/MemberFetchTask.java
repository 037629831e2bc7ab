/*
 * Sends one member id to the members screen's deleteMembers request off the UI thread. Then, on
 * the UI thread, it checks the reply's "sts": "OK" makes the screen re-parse the reply as its
 * member list, and any other status is shown as a toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class MemberFetchTask extends AsyncTask<String, Integer, String> {
	
	final FriendListMembers members;

	public MemberFetchTask(FriendListMembers members) {
		super();
		this.members = members;
	}
	
	protected String fetchMemberInfo(String... params) {
		String image;
		String result;

		try {
			image = params[0];
			result = members.deleteMembers(image);
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
			result = null;
		}
		return result;
	}

	protected void handleMemberInfo(String result) {
		// A null result from a failed request is dropped without any message.
		if(result != null) {
			try {
				JSONObject root = new JSONObject(result);
				String status = root.getString("sts");
				status = status.trim();
				if(status.equals("OK")) {
					members.parseMembersJson(result);
				} else {
					members.showToast(status);
				}
			} catch(Exception e){
				AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
			}		
		}

	}

	@Override
	protected String doInBackground(String... params) {
		return fetchMemberInfo(params);
	}
	@Override
	protected void onPostExecute(String result) {
		handleMemberInfo(result);
	}
}
