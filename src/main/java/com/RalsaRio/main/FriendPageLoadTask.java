/*
 * Loads one page of friends in the background and merges it into the list on the UI thread.
 * doInBackground fetches JSON only when no load is running and either fewer ids are held than
 * pageOffset or pageOffset is not positive. onPostExecute parses the reply, adds up to 20 entries,
 * updates the total, title, adapter and invite button text, hides the fetching layout and clears
 * the loading flag.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendPageLoadTask extends AsyncTask<String, Void, String> {
	final TalkFriendList friendList;

	FriendPageLoadTask(TalkFriendList friendList) {
		super();
		this.friendList = friendList;
	}

	@Override
	protected String doInBackground(String... args) {
		String response = null;
		// A pageOffset of zero or below lets the first load run before any total is known.
		if ((friendList.loading == false) && ((friendList.friendIds.size() < friendList.pageOffset) || (friendList.pageOffset <= 0))) {
			String userId = args[0];
			try {
				friendList.loading = true;
				response = friendList.fetchFriendListJson(userId);
			} catch (Exception e) {
				friendList.loading = false;
				AppLog.logVerbose("Exception", e.toString());
			}
		}

		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		AppLog.logVerbose("FFM", result);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				String sts = jo.getString("sts").trim();
				if (sts.equals("OK")) {
					// The server's num replaces pageOffset as the total number of friends.
					friendList.pageOffset = Integer.valueOf(jo.getString("num"));
					JSONArray fdl = jo.getJSONArray("frnds");
					Integer fr = fdl.length();
					for (Integer i = 0; (i < fr) && i < 20; ++i) {
						JSONObject json = fdl.getJSONObject(i);
						String id = json.getString("id");
						friendList.addFriendEntry(id, json);
					}

					// A page shorter than 20 is taken as the last, so the total is clamped to the
					// ids held; e.g. 37 ids after a short page sets pageOffset to 37 and the
					// adapter stops asking for more.
					if (fr < 20) {
						friendList.pageOffset = friendList.friendIds.size();
					}

					friendList.titleText.setText("Talk to Friends: " + String.valueOf(friendList.pageOffset));
					friendList.friendAdapter.notifyDataSetChanged();

					if (jo.has("fbnum")) friendList.friendCount = Integer.valueOf(jo.getString("fbnum"));
					if (jo.has("fbinvites")) friendList.friendListJson = jo.getString("fbinvites");

					// Any exception in this block lands in the catch below, which still hides the
					// fetching layout.
					if (!AccessToken.getCurrentAccessToken().isExpired()) {
						friendList.inviteFbButton.setText("Invite Facebook Friends to Talk");
					} else {
						friendList.inviteFbButton.setText("Find Facebook Friends on FFM");
					}
				}
			}

			friendList.fetchingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
			friendList.fetchingLayout.setVisibility(View.GONE);
		}

		// Cleared after every result, including the null returned when the fetch was skipped.
		friendList.loading = false;
	}

}
