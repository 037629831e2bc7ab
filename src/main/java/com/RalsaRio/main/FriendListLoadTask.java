package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

/**
 * Sends the given action to updateListName in the background, then reparses the member list from
 * the reply.
 */
public class FriendListLoadTask extends AsyncTask<String, Integer, String> {
	private String lastId = "0";

	private final int pageSize;

	private int offset;
	
	final FriendListMembers members;

	public FriendListLoadTask(FriendListMembers members) {
		super();
		this.members = members;
		pageSize = 50;
		offset = 0;
	}

	protected String fetchListData(String... params) {
		String result;
		String action;

		try {
			action = params[0];
			result = members.updateListName(action);

		} catch (Exception e) {
			AppLog.logVerbose("Exception e="+e.toString(), "0");
			// A failure returns null, so no reply is parsed and the selection is kept.
			result = null;
		}
		return result;
	}

	public void onDataLoaded(String json) {
		if (json == null) {
			return;
		}

		members.parseMembersJson(json);
		// The selection is cleared after every load that returned a reply.
		members.selectedUids = null;


	}

	@Override
	protected String doInBackground(String... params) {
		return fetchListData(params);
	}
	@Override
	public void onPostExecute(String result) {
		onDataLoaded(result);
	}
}
