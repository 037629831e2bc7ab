/*
 * Array adapter that draws each friend-group row of a FriendListGroupListBase list from the
 * owner's friendsJson array. The row count comes from the list passed to the constructor, while
 * each row's text is read from owner.friendsJson at the same position. Both must therefore hold
 * the same entries in the same order. FriendGroupFetchTask fills friendsJson and then calls
 * notifyDataSetChanged on owner.groupAdapter to redraw these rows.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

import java.util.ArrayList;

public class FriendGroupAdapter extends ArrayAdapter
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     * @param context specific context object
     * @param id specific resource id
     * @param objects list of objects
     */
    public FriendGroupAdapter(FriendListGroupListBase owner, Context context, int id, ArrayList objects)
    {
        // The objects list given to the superclass sets getCount(), which decides which positions
        // getView is asked for.
        super(context, id, objects);
        this.owner = owner;
    }
    
    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        try
        {

            if (row == null)
            {
                LayoutInflater inflater = owner.getLayoutInflater();
                row = inflater.inflate(R.layout.select_item, parent, false);
                // The background is applied only when a row is first inflated; recycled rows keep
                // the one they already have.
                row.setBackgroundResource(owner.colorIndex);
            }

            TextView fetchMore = (TextView) row.findViewById(R.id.fetchMore);
            ImageView wheel = (ImageView) row.findViewById(R.id.wheelAnim);
            LinearLayout userEntry = (LinearLayout) row.findViewById(R.id.userEntry);
            ImageView statusIcon = (ImageView) row.findViewById(R.id.statusIcon);
            ClickableImage userLogo = (ClickableImage) row.findViewById(R.id.userLogo);

            // The shared select_item layout also serves friend rows, so the status icon, avatar,
            // "fetch more" text and loading wheel are hidden to leave only the group name.
            statusIcon.setVisibility(View.GONE);
            userLogo.setVisibility(View.GONE);
            TextView userName = (TextView) row.findViewById(R.id.friendName);
            // position indexes straight into owner.friendsJson; if that array is shorter than the
            // adapter's list, getJSONObject throws and the catch below logs it.
            JSONObject userInfo = owner.friendsJson.getJSONObject(position);
            // The row shows the group's "list_name" value, while FriendGroupFetchTask stores each
            // group's "list_id" in owner.groupNames.
            String userNickname = userInfo.getString("list_name");
            userName.setText(userNickname);
            userEntry.setVisibility(View.VISIBLE);
            fetchMore.setVisibility(View.GONE);
            wheel.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            // Any failure while binding is logged with the position, and the row is returned as
            // far as it got, so a bad entry does not stop the list from drawing.
            AppLog.logVerbose("getview1 exception " + position, e.toString());
        }
        return row;
    }
}
