/*
 * Draws one room row per position from ChatRooms' static roomNames and roomIds lists, showing the
 * name and, in parentheses, the roomIds value unless that value is "0".
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RoomListAdapter extends ArrayAdapter
{
    final ChatRooms rooms;

    public RoomListAdapter(final ChatRooms rooms,
            final Context context,
            final int textViewResourceId,
            final ArrayList aList)
    {
        super(context, textViewResourceId, aList);
        this.rooms = rooms;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent)
    {
        if (v == null)
        {
            final LayoutInflater li = rooms.getLayoutInflater();
            v = li.inflate(R.layout.room_item, parent, false);
            // The background is set only when a row is inflated, so recycled rows keep the one set
            // before.
            v.setBackgroundResource(rooms.backgroundResId);
        }
        try
        {
            final TextView roomName = (TextView) v.findViewById(R.id.roomName);
            final CharSequence name = (CharSequence) ChatRooms.roomNames.get(position);
            roomName.setText(name);
            final TextView chatId = (TextView) v.findViewById(R.id.chatterCount);
            // Example: "12" shows as "(12)", while "0", as given to the user's own room, shows
            // nothing.
            if (!((String) ChatRooms.roomIds.get(position)).equals("0"))
            {
                final String idLabel = "(" + (String) ChatRooms.roomIds.get(position) + ")";
                chatId.setText(idLabel);
            }
            else
            {
                chatId.setText("");
            }
        }
        catch (final Exception e)
            {}
        // Any error, such as a position past the lists' ends, is swallowed and the view is
        // returned with whatever text it already held.
        return v;
    }
}
