/*
 * Fetches a page of friends in the background and merges it into the friend list on the UI thread.
 * doInBackground skips the request while loading is set, or when the list already holds pageOffset
 * entries (unless pageOffset is zero or less), and sets loading before fetching. onPostExecute
 * parses the JSON reply, adds the request marker and the friends, and refreshes pageOffset,
 * friendIds and the adapter. It then hides the fetching layout and clears loading.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class GFriendListFetchTask extends AsyncTask<String, Object, String> {

    final GFriendList friendList;

    GFriendListFetchTask(GFriendList a) {
        friendList = a;
    }

    @Override
    protected String doInBackground(String...urls) {

        String response = null;

        // With 20 entries and pageOffset 20 the fetch is skipped; a pageOffset of 0 always fetches
        // when not loading.
        if (!friendList.loading && (friendList.friendList.size() < friendList.pageOffset || friendList.pageOffset <= 0)) {

            String url = urls[0];

            try {

                // The flag is set before the request, so tasks started later skip until
                // onPostExecute clears it.
                friendList.loading = true;
                response = friendList.fetchFriends(url);

            } catch (Exception e) { friendList.loading = false;}
        }

        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        try {

            if (response != null) {

                JSONObject jObject = new JSONObject(response);

                String status = jObject.getString("sts");

                AppLog.logVerbose("status", status);

                if (status.trim().equals("OK")) {

                    if (jObject.has("count") && !friendList.forResult) {

                        // A positive count adds the request marker ahead of this page's friends.
                        // The marker is skipped when forResult is set.
                        friendList.scrollIndex = Integer.valueOf(jObject.getString("count"));

                        if (friendList.scrollIndex > 0) friendList.friendList.add(GFriendList.FRIEND_REQUEST_KEY);
                    }

                    // The value read from num is replaced further down by the list size.
                    friendList.pageOffset = Integer.valueOf(jObject.getString("num"));

                    JSONArray jArray = jObject.getJSONArray("frnds");

                    Integer length = jArray.length();

                    for (Integer i = 0; i < length; i++) {

                        JSONObject nfriend = jArray.getJSONObject(i);

                        String key = nfriend.getString("id");

                        // In MODE_MULTI, keys listed in pendingIds are left out; in any other mode
                        // every friend in the reply is added.
                        if (friendList.selectedCount != GFriendList.MODE_MULTI ||
                                    !Arrays.asList(friendList.pendingIds).contains(key)) {

                            friendList.addUser(key, nfriend);
                        }
                    }

                    friendList.pageOffset = friendList.friendList.size();

                    // Takes a copy of the keys for the search watcher, including the request
                    // marker when present.
                    friendList.friendIds = new ArrayList(friendList.friendList);

                    friendList.friendSearchLinear.setVisibility(View.VISIBLE);

                    friendList.friendAdapter.notifyDataSetChanged();
                }
            }

            // Hidden even for a null response or a non-OK status; the catch below hides it when parsing throws.
            friendList.fetchingLayout.setVisibility(View.GONE);

        } catch (Exception e) { AppLog.logVerbose("fetching friendlist", e.toString()); friendList.fetchingLayout.setVisibility(View.GONE);}

        // Reached after both success and exception, so loading never stays set once a reply is
        // handled.
        friendList.loading = false;
    }
}
