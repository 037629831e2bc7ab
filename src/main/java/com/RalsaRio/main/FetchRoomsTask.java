/*
 * Loads the room list and merges it into five static lists on ChatRooms (roomIds, roomKeys,
 * roomServers, profileLinks, roomNames) that share one index per room and back RoomListAdapter. A
 * room already known by id only has its ct value replaced; a new one is appended to all five
 * lists, with empty strings for a missing sv or ln. The user's own room is appended as "Group
 * Talks" when absent, and ChatRooms.activeCount comes from num.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchRoomsTask extends AsyncTask
{
    final ChatRooms rooms;

    FetchRoomsTask(final ChatRooms rooms)
    {
        this.rooms = rooms;
    }

    protected String fetchRooms(final String... parameters) {
        return rooms.fetchRoomList();
    }

    @SuppressWarnings("unchecked")
    protected void handleRooms(final String json) {
        if (json != null)
        {
            // The list stays hidden while the shared lists change and is shown again after
            // notifyDataSetChanged, whether or not parsing succeeded.
            rooms.listView.setVisibility(View.GONE);
            try
            {
                final JSONObject jsonrooms = new JSONObject(json);
                final String sts = jsonrooms.getString("sts").trim();
                if (sts.equals("OK"))
                {
                    // A non-numeric num throws here and, through the empty catch, skips the whole
                    // merge.
                    ChatRooms.activeCount =
                        Integer.valueOf(jsonrooms.getString("num"));
                    final JSONArray jsonArray = jsonrooms.getJSONArray("rooms");
                    final Integer arrayLength = jsonArray.length();
                    // At most 50 rooms from one reply are merged.
                    for (Integer cn = 0; cn < arrayLength && cn < 50; cn++)
                    {
                        final JSONObject jsonObject = jsonArray.getJSONObject(cn);
                        final String id = jsonObject.getString("id");
                        if (id != null)
                        {
                            if (ChatRooms.roomKeys.contains(id))
                            {
                                // roomKeys and roomIds share indexes, so the key's index finds the
                                // value to replace; for example id "r7" at index 2 gets roomIds
                                // entry 2 set to the new ct.
                                final int im = ChatRooms.roomKeys.indexOf(id);
                                final String t = jsonObject.getString("ct");
                                ChatRooms.roomIds.set(im, t);
                            }
                            else
                            {
                                // nm and ct are read before any list grows, so an entry missing
                                // either throws before anything is added and the five lists keep
                                // equal lengths.
                                final String nm = jsonObject.getString("nm");
                                ChatRooms.roomIds.add(jsonObject.getString("ct"));
                                ChatRooms.roomKeys.add(jsonObject.getString("id"));
                                if (jsonObject.has("sv"))
                                {
                                    final String sdLink = jsonObject.getString("sv");
                                    ChatRooms.roomServers.add(sdLink);
                                }
                                else
                                {
                                    ChatRooms.roomServers.add("");
                                }
                                if (jsonObject.has("ln"))
                                {
                                    final String plLink = jsonObject.getString("ln");
                                    ChatRooms.profileLinks.add(plLink);
                                }
                                else
                                {
                                    ChatRooms.profileLinks.add("");
                                }
                                ChatRooms.roomNames.add(nm);
                            }
                        }
                    }
                    if ((!ChatRooms.roomKeys.contains(rooms.userId)) && rooms.userId != null)
                    {
                        // A value of "0" makes RoomListAdapter show no count for this entry.
                        ChatRooms.roomIds.add("0");
                        ChatRooms.roomKeys.add(rooms.userId);
                        ChatRooms.roomServers.add("");
                        ChatRooms.profileLinks.add("");
                        ChatRooms.roomNames.add("Group Talks");
                    }
                }
            }
            catch (final Exception e) {}

            rooms.adapter.notifyDataSetChanged();
            rooms.listView.setVisibility(View.VISIBLE);
        }
        // Runs for a null reply too, so the fetching indicator is always cleared.
        if (rooms.fetchingLayout != null &&
                rooms.fetchingLayout.getVisibility() != View.GONE)
        {
            rooms.fetchingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object... parameters) {
        return fetchRooms();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleRooms((String) result);
    }

}
