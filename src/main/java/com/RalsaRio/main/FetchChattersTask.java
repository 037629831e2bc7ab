/*
 * Refreshes the room's chatter list: fetchChatters runs off the UI thread, and handleChatters, on
 * it, reads the chatters array of an OK reply. Each entry with a us field goes to
 * room.updateChatter, then every name in room.chatters absent from this reply is removed and
 * room.chatterLastKey is set from lastkey. Nothing changes once the room is stopped.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchChattersTask extends AsyncTask
{
    final ChatRoom room;

    FetchChattersTask(final ChatRoom room) {
        this.room = room;
    }

    protected String fetchChatters(String... params) {
        return room.fetchChatters();
    }

    protected void handleChatters(final String json) {
        // Cache chatters
        if (!room.stopped)
        {
            // A body of the literal text "false" is treated like no reply.
            if (json != null && !json.equals("false"))
            {
                try
                {
                    // Create a JSON object hierarchy from the results
                    final JSONObject jsonchatters = new JSONObject(json);
                    final String sts = jsonchatters.getString("sts").trim();

                    if (sts.equals("OK"))
                    {
                        final JSONArray jsonArray = jsonchatters.getJSONArray("chatters");
                        final Integer arrayLength = jsonArray.length();
                        final ArrayList<String> chatters = new ArrayList<String>();
                        for (int cn = 0; cn < arrayLength; cn++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(cn);
                            // Entries without us are neither updated nor counted as present, so a
                            // chatter sent only in such entries is removed below.
                            if (jsonObject.has("us")) {
                                String us = jsonObject.getString("us");
                                room.updateChatter(us, jsonObject);
                                chatters.add(us);
                            }
                        }

                        // Remove chatters not present in list
                        final ArrayList currentChatters = room.chatters;
                        // currentChatters is the same list as room.chatters and shrinks while it
                        // is walked; going from the end keeps the indexes still to be visited
                        // valid.
                        for (int ch = currentChatters.size() - 1; ch >= 0; ch--) {
                            if (!chatters.contains(currentChatters.get(ch))) {
                                room.chatters.remove(currentChatters.get(ch));
                            }
                        }
                        // Read after all updates, so a reply without lastkey still applies the
                        // chatter changes but keeps the previous key.
                        room.chatterLastKey = jsonchatters.getString("lastkey");

                    }
                }
                catch (final Exception e)
                {
                    AppLog.logVerbose("addchatter exception", e.toString());
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... parameters) {
        return fetchChatters();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleChatters((String) result);
    }

}
