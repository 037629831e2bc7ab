/*
 * Polls the room's chat log off the UI thread and applies the reply on it. execute needs one
 * argument: null requests the whole log through fetchChats, a key only chats after it through
 * fetchChatsSince. handleChats ignores replies once the room is stopped; for sts OK it passes up
 * to 30 chat objects to room.chatRoomDownloader, flags new rows and updates the title from unm,
 * while sts CLOSED ends the activity with a CLOSED result.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchChatsTask extends AsyncTask
{
    final ChatRoom room;

    FetchChatsTask(final ChatRoom room) {
        this.room = room;
    }

    protected String fetchChats(String... parameters) {
        String json = null;
        String lastkey = parameters[0];

        try {
            if (lastkey == null) {
                json = room.fetchChats();
            } else {
                json = room.fetchChatsSince(lastkey);
            }
        } catch (Exception e) {
        }
        return json;
    }

    protected void handleChats(final String json)
    {
        // If chat room is still active
        if (!room.stopped)
        {
            Boolean isNewRowInserted = false;
            Boolean bFirstTimeLoading = false;
            // A room with no chats yet marks this batch as the first load, which
            // chatRoomDownloader receives with each entry.
            if (room.chatCount.intValue() == 0) {
                bFirstTimeLoading = true;
            }

            if (json != null)
            {
                try
                {
                    // Create a JSON object hierarchy from the results
                    final JSONObject jsonchats = new JSONObject(json);

                    // Get the main status object
                    final String sts = jsonchats.getString("sts").trim();

                    if (sts.equals("OK")) {
                        if (jsonchats.has("chats")) {
                            JSONArray jsonArray = jsonchats.getJSONArray("chats");
                            Integer arrayLength = jsonArray.length();
                            // Only the first 30 entries of one reply are processed; later entries
                            // in that reply are not read.
                            for (Integer msgNo = 0; msgNo < arrayLength && msgNo < 30; msgNo++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(msgNo);
                                Boolean rstNewRow = room.chatRoomDownloader(0, jsonObject, bFirstTimeLoading);
                                if (rstNewRow) {
                                    isNewRowInserted = true;
                                }
                            }
                            AppLog.logDebug("FFM", "chatRoomDownloader, newrow=" + isNewRowInserted);
                            if (isNewRowInserted) {
                                // Both flags are only set here, never cleared, leaving the room to
                                // act on them.
                                room.hasNewRows = true;
                                room.scrollPending = true;
                            }
                        }

                        // Change chat title
                        if (jsonchats.has("unm")) {
                            // Example: unm "Alexandra" gives "Chat - Alexandra" (16 characters) as
                            // is; "Christopher" gives 18, so the bare name is used, cut to 17
                            // characters if still longer.
                            String titleName = "Chat - " + jsonchats.getString("unm");
                            if (titleName.length() > 17) {
                                titleName = jsonchats.getString("unm");
                                if (titleName.length() > 17) {
                                    titleName = titleName.substring(0, 17);
                                }
                            }

                            // The view is updated only when the title differs from the one shown.
                            if (!titleName.equals(room.chatTitle)) {
                                room.chatTitle = titleName;
                                room.titleView.setText(room.chatTitle);
                            }
                        }

                    }
                    else if (sts.equals("CLOSED"))
                    {
                        // Close the chat
                        if (room.loadingView != null &&
                                room.loadingView.getVisibility() != View.GONE)
                        {
                            room.loadingView.setVisibility(View.GONE);
                        }
                        Intent returnIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("status", "CLOSED");
                        returnIntent.putExtras(mBundle);
                        // The caller receives RESULT_OK with a status extra of "CLOSED".
                        room.setResult(Activity.RESULT_OK, returnIntent);
                        room.finish();

                    }
                }
                catch (final Exception e)
                {
                    // A malformed reply or missing sts is logged and dropped; entries already
                    // passed to chatRoomDownloader stay applied.
                    AppLog.logVerbose("fetchchatlist exception", e.toString());
                }
            }

            // Reached after any reply, null or failed included, so the loading view is cleared
            // whenever the room is still active.
            if (room.loadingView != null && room.loadingView.getVisibility() != View.GONE) {
                room.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... parameters) {
        // parameters[0] is read unconditionally, so the task cannot be executed without an
        // argument.
        return fetchChats((String) parameters[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleChats((String) result);
    }
}
