/*
 * Builds the rows of the user picker from SnapSendList's parallel userNames and userData lists. A
 * row whose data has "info" shows only that text; otherwise it shows the user's name, logo and a
 * checkbox that reflects selectedUsers. Binding the last row while fewer users are loaded than
 * startIndex starts a SnapSendLoadTask with the current search key and category.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class SnapSendAdapter extends ArrayAdapter {

    final SnapSendList list;
    public SnapSendAdapter(SnapSendList parent, Context context, int resource, ArrayList items) {
        super(context, resource, items);
        list = parent;
    }

    /**
     * Override this method to display a User object in a TextView and an
     * ImageView for the associated picture.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        String uid = list.userNames.get(position);
        JSONObject jobj = list.userData.get(position);

        View rowView = convertView;

        // Inflate the view
        if (rowView == null) {
            LayoutInflater inflater = list.getLayoutInflater();
            rowView = inflater.inflate(R.layout.snaplist_item, parent, false);
            // The background is set only when a row is first inflated, so recycled rows keep the
            // one they already have.
            rowView.setBackgroundResource(list.backgroundIndex);
        }
        // Rows without a uid or data are returned unfilled and may still show a recycled row's
        // content.
        if(uid == null || jobj == null) {
            return rowView;
        }

        TextView infoRow = (TextView) rowView.findViewById(R.id.infoRow);
        TextView load = (TextView) rowView.findViewById(R.id.fetchMore);
        ImageView imgView = (ImageView) rowView.findViewById(R.id.wheelAnim);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.userEntry);

        // Set the username
        ClickableImage imageView = null;
        String userName = null;
        imageView = (ClickableImage) rowView.findViewById(R.id.userLogo);
        CheckBox cb = (CheckBox) rowView.findViewById(R.id.checkBox);
        String pictureUrl = null;
        try {
             if(jobj.has("info")) {
                String info = jobj.getString("info");
                container.setVisibility(View.GONE);
                infoRow.setVisibility(View.VISIBLE);
                infoRow.setText(info);
                load.setVisibility(View.GONE);
                imgView.setVisibility(View.GONE);
            } else {
                userName = jobj.getString("unm");
                String profileId = jobj.getString("uid");

                // The logo URL is the pix base plus a logo query on the data's own uid: pix "base"
                // and uid "42" give "base/logo.php?s=1&i=42".
                pictureUrl = jobj.getString("pix") + "/logo.php?s=1&i=" + profileId;

                TextView sender = (TextView) rowView.findViewById(R.id.friendName);
                sender.setText(userName);
                container.setVisibility(View.VISIBLE);
                infoRow.setVisibility(View.GONE);
                load.setVisibility(View.GONE);
                imgView.setVisibility(View.GONE);
                cb.setVisibility(View.VISIBLE);
                cb.setOnClickListener(list.profileClickListener);
                // The checked state is set on every bind, since a recycled row still carries the
                // previous user's state.
                if(list.selectedUsers != null && list.selectedUsers.contains(uid)) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                // Shows the logo through imageLoader keyed by uid; the extra loadUserLogo fetch
                // runs only while hasMore is false, which the scroll listener sets during flings
                // and clears when scrolling stops.
                list.imageLoader.displayImageWithClick(uid, imageView, 4, R.drawable.userlogo, uid, list.logoClickListener );

                if(!list.hasMore) list.loadUserLogo(uid, pictureUrl, position, imageView);

            }
        } catch (Exception e) {
            AppLog.logDebug("FFM", "getview1 exception " + position + ", exception=" + e.toString());
        }
        // On the last row, if fewer users are loaded than startIndex, e.g. 50 users and startIndex
        // 120 at position 49, the row becomes a spinner and the next page is requested.
        if((position+1) == list.userNames.size() && list.userNames.size() < list.startIndex.intValue()) {
            container.setVisibility(View.GONE);
            load.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);
            AnimationDrawable frame = (AnimationDrawable) imgView.getDrawable();
            frame.start();
            try {
                SnapSendLoadTask downloader = new SnapSendLoadTask(list);
                downloader
                    .execute(list.searchKey, list.category);
            } catch(Exception e) { AppLog.logVerbose("snaplist downloader exception", e.toString()); }
        }

        return rowView;
    }
}
