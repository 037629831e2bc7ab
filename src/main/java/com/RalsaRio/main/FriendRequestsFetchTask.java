/*
 * Works in two halves. doInBackground copies its arguments into a String array and calls
 * requestFriendRequests, which sets owner.loading and calls owner.fetchFriendRequests.
 * onPostExecute passes the raw string to parseFriendRequestsResponse, which expects a JSON object
 * with sts and a data array, clears owner.friends, hands each entry to owner.parseFriend and
 * refreshes the adapter. owner.loading and the fetching layout are reset on every path of the
 * parse.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the full request list in the background and replaces owner.friends with it on the UI
 * thread.
 */
class FriendRequestsFetchTask extends AsyncTask {

    final FriendRequests owner;

    FriendRequestsFetchTask(FriendRequests _owner) {
        this.owner = _owner;
    }

    /**
     * The uid arguments are not used; fetchFriendRequests takes none.
     */
    protected String requestFriendRequests(String... uid) {
        String resp = null;

        try {
            owner.loading = true;
            resp = owner.fetchFriendRequests();
        } catch (Exception ex) {
            // After a failure the null response still reaches parseFriendRequestsResponse, which
            // then only hides the fetching layout.
            owner.loading = false;
        }

        return resp;
    }

    protected void parseFriendRequestsResponse(String result) {
        try {
            if (result != null) {
                JSONObject jResult = new JSONObject(result);
                String status = jResult.getString("sts");
                AppLog.logVerbose("status",status);
                if (status.trim().equals("OK")) {
                    // The old list is cleared before data is read, so an OK response without a
                    // data array leaves the list empty; the catch below still refreshes the
                    // adapter.
                    owner.friends.clear();
                    JSONArray array = jResult.getJSONArray("data");
                    owner.selectionCount = array.length();
                    // An empty array still counts as success: the list ends up empty and a toast
                    // tells the user.
                    if (owner.selectionCount == 0) {
                        Toast toastMessage = Toast.makeText(owner, "No more friend request at this time.",
                                Toast.LENGTH_SHORT);
                        toastMessage.show();
                    }

                    Integer ndx = 0;
                    // Every entry in the array goes to parseFriend, with no cap like the
                    // 50-per-page limit used for the friend list.
                    while (ndx < owner.selectionCount) {
                        JSONObject jObj = array.getJSONObject(ndx);
                        owner.parseFriend(jObj);
                        ndx++;
                    }
                    owner.friendAdapter.notifyDataSetChanged();
                }
            }
            owner.fetchingLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            AppLog.logVerbose("fetching friendlist",ex.toString());
            // Refreshing here keeps the view in step with a list that may have been cleared or
            // only partly filled before the error.
            owner.friendAdapter.notifyDataSetChanged();
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        // Cleared even for a null result or a status other than OK.
        owner.loading = false;
    }

    @Override
    protected Object doInBackground(Object[] uid) {

        // copyOf with String[].class turns the Object varargs into a String array; an argument
        // that is not a String throws ArrayStoreException.
        String[] sUid = java.util.Arrays.copyOf(uid, uid.length, String[].class);
        return requestFriendRequests(sUid);
    }

    @Override
    protected void onPostExecute(Object result) {

        String sResult = (String) result;
        parseFriendRequestsResponse(sResult);
    }
}
