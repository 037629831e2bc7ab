/*
 * Loads the friend group list in the background and shows it in FriendListGroupList.
 * doInBackground passes the url to fetchGroups, which turns any failure into a null result.
 * onPostExecute hands that text to handleGroupsPage, which acts on it only when "sts" is "OK".
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class FriendListGroupFetchTask extends AsyncTask {

	final FriendListGroupList friendListGroup;

	FriendListGroupFetchTask(FriendListGroupList friendListGroup) {
		this.friendListGroup = friendListGroup;
	}

	protected String fetchGroups(String args[]) {
		String url = args[0];
		String result = null;
		try {
			// Any exception yields null, and handleGroupsPage then leaves the screen unchanged,
			// spinner included.
			result = friendListGroup.fetchGroupList(url);
		} catch (Exception exception) {
		}

		return result;
	}

	protected void handleGroupsPage(String result) {
		if (result != null) {
			try {
				JSONObject reader = new JSONObject(result);
				String status = reader.getString("sts");

				if (status.trim().equals("OK")) {
					// The whole array is kept in cachedItems, where FriendListGroupNameAdapter
					// reads each "list_name" by position. groups gets only the "list_id" values,
					// in the same order.
					friendListGroup.cachedItems = reader
							.getJSONArray("friendGroupList");
					for (int i = 0; i < friendListGroup.cachedItems.length(); i++)
					{
						String id = friendListGroup.cachedItems
								.getJSONObject(i).getString("list_id");
						// Ids are appended to groups; earlier entries are not removed.
						friendListGroup.groups.add(id);
					}
					friendListGroup.groupAdapter.notifyDataSetChanged();
					friendListGroup.fetchingLayout.setVisibility(View.GONE);
					// The title shows the array length, e.g. "Friend Group List: 3" for three
					// groups.
					friendListGroup.titleView.setText("Friend Group List: "
							+ String.valueOf(friendListGroup.cachedItems
									.length()));
				}
			} catch (Exception exception) {
				AppLog.logVerbose("MBlogNew, fetching friendlist",
						exception.toString());
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchGroups((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleGroupsPage((String) result);
	}

}
