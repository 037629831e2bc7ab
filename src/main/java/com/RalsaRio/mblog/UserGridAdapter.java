/*
 * Fills a grid of name buttons for recipient candidates, looking each position up in the
 * activity's receivers list and the friend store cache. Cells with no id or no cached user are
 * blanked. Filled cells share the activity's addRecipientListener.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;

public class UserGridAdapter extends ArrayAdapter {
    final MBlogNew activity;
    public UserGridAdapter(MBlogNew activity, Context context, int textViewResourceId, ArrayList list){
        super(context,textViewResourceId, list);
        this.activity =  activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.logVerbose("FFM", "MBlogNew, getView, pos=" + String.valueOf(position));

        if(convertView == null){
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.mblog_user_grid_item, null);
        }

        // The id comes from activity.receivers, not the list given to the adapter, so receivers
        // needs at least as many entries as that list.
        String userId = (String)(activity.receivers.get(position));
        if(userId==null){
            Button blankBT = (Button)convertView.findViewById(R.id.usernameBT);
            blankBT.setText("");
            // Clearing the text and listener matters because convertView is recycled and would
            // otherwise keep a previous user's name and click action.
            blankBT.setOnClickListener(null);
            return convertView;
        }

        ChatterInfo user = activity.friendStore.cacheGet(userId);
        if(user==null){
            Button blankBT = (Button)convertView.findViewById(R.id.usernameBT);
            blankBT.setText("");
            blankBT.setOnClickListener(null);
            return convertView;
        }

        String username = TextFormatter.sanitizeStreamerName(user.nickname);
        Button usernameBT = (Button)convertView.findViewById(R.id.usernameBT);
        usernameBT.setText(username);
        // The position rides on the tag so the one shared listener can tell which cell was tapped.
        usernameBT.setTag(new Integer(position));
        usernameBT.setOnClickListener(activity.addRecipientListener);
        return convertView;
    }
}
