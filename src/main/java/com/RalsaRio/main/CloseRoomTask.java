/*
 * Closes the current room off the UI thread through room.closeRoom, then on the UI thread checks
 * the reply's sts, shows a notice if the closed room was the private room, and finishes the
 * activity.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class CloseRoomTask extends AsyncTask
{
    final ChatRoom room;

    CloseRoomTask(final ChatRoom room) {
        this.room = room;
    }

    protected String requestClose(String... parameters) {
        String json = null;
        try {
            // Any failure in the request becomes a null reply.
            json = room.closeRoom();
        } catch (final Exception e) {
        }
        return json;
    }

    protected void onCloseResult(final String json) {
        try {
            if (json != null)
            {
                // Create a JSON object hierarchy from the results
                final JSONObject jsonrooms = new JSONObject(json);

                final String sts = jsonrooms.getString("sts").trim();
                if (sts.trim().equals("OK"))
                {
                    // The notice appears only for an OK reply when roomId matches ChatRooms'
                    // private room id.
                    if (room.roomId.equals(ChatRoom.privateRoomId)) {
                        Toast.makeText(room.context, "Your private chatroom has been closed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (final Exception e) {
            AppLog.logVerbose("close room exception", e.toString());
        }

        //Start reset
        room.roomId = null;
        room.finish();
    }

    @Override
    protected Object doInBackground(Object... parameters) {
        return requestClose();
    }

    @Override
    protected void onPostExecute(Object result) {
        onCloseResult((String) result);
    }
}
