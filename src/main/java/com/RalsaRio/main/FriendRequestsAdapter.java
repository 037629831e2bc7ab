/*
 * Builds the friend-request rows for the FriendRequests list. Each row takes its name and distance
 * from a FriendRequestInfo and starts its avatar load through owner.imageLoader. Recycled rows are
 * reset every time: the user entry is shown, the paging text and spinner are hidden, and the
 * avatar returns to the default logo before the new image is requested. Every row gets
 * owner.profileClickListener.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/**
 * Friend request adapter. Each row reads its entry from owner.friends by position.
 */
class FriendRequestsAdapter extends ArrayAdapter {

    final FriendRequests owner;

    public FriendRequestsAdapter(FriendRequests _owner, Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.owner = _owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This lookup sits outside the try below, so a position past the end of owner.friends is
        // not caught here.
        FriendRequestInfo user = (FriendRequestInfo) owner.friends.get(position);

        if (convertView == null) {
            convertView = owner.getLayoutInflater().inflate(R.layout.frq_item, parent, false);
        }

        TextView fetchMoreText = (TextView) convertView.findViewById(R.id.fetchMore);
        ImageView imgview = (ImageView) convertView.findViewById(R.id.wheelAnim);
        LinearLayout entry = (LinearLayout) convertView.findViewById(R.id.userEntry);
        ImageView status = (ImageView) convertView.findViewById(R.id.statusIcon);
        ClickableImage imageView = (ClickableImage) convertView.findViewById(R.id.userLogo);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);

        try {
            TextView textID = (TextView) convertView.findViewById(R.id.friendName);
            textID.setText(user.name);
            textID    = (TextView) convertView.findViewById(R.id.distance);
            textID.setText(user.distance);
            entry.setVisibility(View.VISIBLE);
            fetchMoreText.setVisibility(View.GONE);
            imgview.setVisibility(View.GONE);

            // Reset first, so a recycled row does not keep the previous user's avatar while the
            // new one loads.
            imageView.setImageResource(R.drawable.userlogo);
            // A 40 dp square converted to pixels: at density 2.0, 40 * 2.0 = 80 px in each
            // direction.
            int width = (int) (ImageLoader.density * 40.0F);
            int height = (int) (ImageLoader.density * 40.0F);
            owner.imageLoader.loadImageIntoPending(imageView, user.imageUrl, user.imageUrl, width, height);
        } catch (Exception ex) {
            // A null entry or a missing view lands here; the row is returned partly bound and only
            // a debug line is logged.
            AppLog.logDebug("FFM","getview1 exception "+position+", exception="+ex.toString());
        }
        // Set outside the try, so the row stays clickable even when binding failed.
        convertView.setOnClickListener(owner.profileClickListener);

        return convertView;
    }
}
