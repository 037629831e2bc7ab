/*
 * Background task that fetches one page of messages through SnapMsgList.fetchMessages and merges
 * the JSON reply into the list on the UI thread. It is executed with two integers, direction and
 * reset, and doInBackground skips the fetch while the list's loading flag is set or when nothing
 * more is expected. onPostExecute parses the reply, optionally clears the list, then prepends or
 * appends the items, updates the pending counter and the title, and then clears loading. Every
 * piece of state it touches is a field of the owning SnapMsgList, so no second fetch can start
 * until the first one finishes.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchMessagesTask extends AsyncTask<Integer, Integer, String> {

    FetchMessagesTask (SnapMsgList list) {
        this.list = list;
    }

    SnapMsgList list;

    /**
     * Stored by doInBackground so that onPostExecute can choose between prepend and append and
     * decide whether to show the empty-list info view.
     */
    int direction = 0;
    int reset = 0;

    @Override
    protected String doInBackground(Integer... params) {
        String ret = null;
        try {
            direction = params[0];
            reset = params[1];
            // A fetch runs only when none is loading and one of these holds: a direction or reset
            // is given, fewer ids are held than startIndex reports, or startIndex is zero or
            // below. For example, startIndex 50 with 50 ids held and both parameters 0 skips the
            // fetch and returns null.
            if (list.loading == false && (direction != 0 || reset != 0 || list.messageIds.size() < list.startIndex || list.startIndex <= 0)) {
                list.loading = true;
                ret = list.fetchMessages(direction, reset);
            }
        } catch (Exception e) {
            // Clears loading when the fetch throws so that later tasks are not blocked.
            // onPostExecute also clears it.
            list.loading = false;
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String ret) {
        if (ret == null) {
            AppLog.logDebug("FFM", "fetch ret=null");
        } else {
            AppLog.logDebug("FFM", "fetch ret len=" + ret.length());
        }
        try {
            if (ret != null) {
                // A missing field or a non-JSON reply throws into the catch below, which skips the
                // rest of the update, including the reset of the refresh icon.
                JSONObject reader = new JSONObject(ret);
                // check if server returned success
                String str_status = reader.getString("sts");
                if (str_status != null) {
                    AppLog.logDebug("FFM", "status=" + str_status);
                }
                if (str_status.trim().equals("OK")) {
                    // reset message lists if reset flag is set, assume received list is full
                    if (reset > 0) {
                        list.startIndex = 0;
                        list.messageIds.clear();
                        list.messages.clear();
                        list.adapter.clear();
                        SnapMsgList.selectedIndices.clear();
                    }
                    // check if need to prepend to list
                    boolean prepend = (direction > 0 && list.startIndex > 0);
                    if (reader.has("ttl")) {
                        list.defaultTitle = reader.getString("ttl");
                    }
                    // startIndex takes the server's num, parsed from a string. prepend has already
                    // been decided from the old value, so it reflects the list as it was when the
                    // request was made.
                    list.startIndex = Integer.valueOf(reader.getString("num"));
                    list.pendingCount = Integer.valueOf(reader.getString("new"));
                    // update counter
                    DeviceHelper.setCounter(list.pendingCount);

                    JSONArray newList = reader.getJSONArray("lst");
                    Integer len = newList.length();
                    // Prepending needs direction above 0 and a positive startIndex before the
                    // reply; for example, direction 1 with startIndex 0 appends instead.
                    if (prepend) {
                        // prepend in reverse order
                        for (Integer i=len; i > 0; i--) {
                            // Walking backwards and inserting each item at the front keeps the
                            // server's order at the top. For example, A,B,C are inserted as C, B,
                            // A and end up as A,B,C.
                            JSONObject listItem = newList.getJSONObject(i-1);
                            String id = listItem.getString("mid");
                            list.addMessageFirst(id, listItem);
                        }
                    } else {
                        // append in the same order
                        for (Integer i=0; i < len && i < 50; i++) {
                            // Appending takes at most 50 items, the page size. The prepend loop
                            // has no such cap.
                            JSONObject listItem = newList.getJSONObject(i);
                            String id = listItem.getString("mid");
                            list.addMessage(id, listItem);
                        }
                    }
                    // A page shorter than 50 means the server has nothing more. Pinning startIndex
                    // to the held count makes the size test in doInBackground false, which stops
                    // further automatic fetches.
                    if (len < 50) {
                        list.startIndex = list.messageIds.size(); // no more to fetch
                    }
                    list.showTitle(); // show title year|month
                    list.adapter.notifyDataSetChanged();
                }
            }
            // Runs when ret is null or the reply parsed, but not when parsing throws.
            list.reloadButton.setImageResource(R.drawable.toolbar_refresh_icon);
        } catch (Exception e) {
            AppLog.logDebug("FFM", "fetching snapmsglist " + e.toString());
        }
        // loading is cleared whatever the outcome, so the next FetchMessagesTask can start.
        list.loading = false;
        // show the info layout when a reset left the list empty
        if (direction == 0 && reset > 0 && list.startIndex == 0) {
            list.infoLayout.setVisibility(View.VISIBLE);
        } else {
            list.infoLayout.setVisibility(View.GONE);
        }
    }
}
