/*
 * Loads one page of friends off the UI thread and applies it on the UI thread. doInBackground
 * calls requestFriends, which calls owner.fetchFriendPage, and onPostExecute passes the raw string
 * to parseFriendsResponse. The owner's isLoading flag blocks overlapping loads, and pageCounter,
 * the total from the server, stops paging once reached. Parsing caches up to 50 friends through
 * owner.cacheFriend, updates the title count and refreshes the adapter; the fetching layout is
 * hidden whether parsing succeeds or fails.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListFetchTask7 extends AsyncTask {

    final FriendListPMM owner;

    FriendListFetchTask7(FriendListPMM _owner) {
        this.owner = _owner;
    }

    protected String requestFriends(String... uid) {
        String resp = null;

        // Returns null, which parsing treats as nothing to add, when a load is already running or
        // friendList already holds pageCounter entries; a pageCounter of 0 does not block the
        // first page.
        if (owner.isLoading || (owner.friendList.size() >= owner.pageCounter && owner.pageCounter > 0)) {
            return resp;
        }
        String forId = uid[0];
        try {
            owner.isLoading = true;
            resp = owner.fetchFriendPage(forId);
        } catch (Exception ex) {
            // On failure isLoading is reset here; on success it stays set until
            // parseFriendsResponse clears it on the UI thread.
            owner.isLoading = false;
        }

        return resp;
    }

    protected void parseFriendsResponse(String result) {
        try {
            if (result != null) {
                JSONObject jResult = new JSONObject(result);
                String status = jResult.getString("sts");
                if (status.trim().equals("OK")) {
                    // num becomes the total used for paging and for the title; a value that is not
                    // a number throws NumberFormatException and lands in the catch below.
                    owner.pageCounter = new Integer(jResult.getString("num"));
                    JSONArray array = jResult.getJSONArray("frnds");
                    Integer length = array.length();
                    Integer ndx = 0;
                    // At most 50 entries of a page are cached, even when the array is longer.
                    while (ndx < length && ndx < 50) {
                        JSONObject jObj = array.getJSONObject(ndx);
                        String friendId = jObj.getString("id");
                        owner.cacheFriend(friendId, jObj);
                        ndx++;
                    }
                    // A page shorter than 50 marks the end. pageCounter drops to the loaded size,
                    // so the adapter's size < pageCounter test fails and requestFriends refuses
                    // further fetches. Example: if friendList holds 112 after a 12-entry page,
                    // pageCounter becomes 112 whatever num said.
                    if (length < 50) {
                        owner.pageCounter = owner.friendList.size();
                    }

                    // When a title is set, the loaded count is shown; otherwise pageCounter is
                    // shown, which is the server total or, after the last page, the loaded count.
                    if (owner.title != null) {
                        owner.titleText.setText(owner.title + ": " + String.valueOf(owner.friendList.size()));
                    } else if (owner.onlineOnly) {
                        owner.titleText.setText("Invite Friends: " + owner.pageCounter);
                    } else {
                        owner.titleText.setText("My Friend List: " + owner.pageCounter);
                    }
                    owner.friendAdapter.notifyDataSetChanged();
                }
            }
            owner.fetchingLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        // Cleared on every path, including a null result, so the next bind of the last row can
        // fetch again.
        owner.isLoading = false;
    }

    @Override
    protected Object doInBackground(Object[] uid) {
        
        String[] sUid = (String[]) uid;
        return requestFriends(sUid);
    }

    @Override
    protected void onPostExecute(Object result) {

        String sResult = (String) result;
        parseFriendsResponse(sResult);
    }
}
