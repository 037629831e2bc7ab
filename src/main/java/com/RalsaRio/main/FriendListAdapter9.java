/*
 * Builds the friend rows for a FriendListPMM list view, reading the uid for each position from
 * owner.friendList and the user's details from owner.friendStore. Views are recycled, so each call
 * resets the name, visibility, checkbox state and avatar for the current uid. Avatar downloads are
 * skipped while the list is flinging (needsRefresh) or when the image is already cached, and
 * FriendListScrollListener5 fills in missing ones once scrolling stops. The last row also acts as
 * the paging trigger: it starts a FriendListFetchTask7 while friendList holds fewer entries than
 * pageCounter.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FriendListAdapter9 extends ArrayAdapter {

    final FriendListPMM owner;

    public FriendListAdapter9(FriendListPMM _owner, Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.owner = _owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CachedUser user;
        // The position indexes owner.friendList, while ArrayAdapter takes its row count from the
        // list given to the constructor, so the two must agree in length.
        String uid = owner.friendList.get(position);

        if (uid == null) {
            // A null entry returns the recycled view as it is, without binding it.
            return convertView;
        }

        user = owner.friendStore.getUser(uid);
        if (convertView == null) {
            convertView = owner.getLayoutInflater().inflate(R.layout.friend_item, parent, false);
            // The background is set only when a view is inflated; a recycled view keeps the one it
            // got then.
            convertView.setBackgroundResource(owner.mappedColor);
        }

        TextView fetchMoreText = (TextView) convertView.findViewById(R.id.fetchMore);
        ImageView imgview = (ImageView) convertView.findViewById(R.id.wheelAnim);
        LinearLayout entry = (LinearLayout) convertView.findViewById(R.id.userEntry);
        ImageView status = (ImageView) convertView.findViewById(R.id.statusIcon);

        ClickableImage imageView = (ClickableImage) convertView.findViewById(R.id.userLogo);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);

        // Any exception while binding is swallowed and leaves the row partly bound; a null user
        // from friendStore gets an empty name.
        try {
            TextView textID = (TextView) convertView.findViewById(R.id.friendName);
            textID.setText(user != null ? user.nickname : "");
            entry.setVisibility(View.VISIBLE);
            fetchMoreText.setVisibility(View.GONE);
            imgview.setVisibility(View.GONE);

            // Online-only and checkbox modes show a checkbox that mirrors selectedIds. Otherwise
            // the status icon shows only when loggedIn is set, and is INVISIBLE (still taking
            // space) when it is not.
            if (owner.onlineOnly || owner.checkBoxMode) {
                status.setVisibility(View.GONE);
                cb.setVisibility(View.VISIBLE);
                cb.setOnClickListener(owner.rowClickListener);
                if (owner.selectedIds != null && owner.selectedIds.contains(uid)) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
            } else {
                cb.setVisibility(View.GONE);
                if (user != null && Boolean.TRUE.equals(user.loggedIn)) {
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.INVISIBLE);
                }
            }
            // The avatar view is bound on every call, even when user is null; a download is queued
            // only by the check below.
            owner.imageLoader.displayImageWithClick(uid,imageView,4,R.drawable.userlogo,uid,null);
            // During a fling needsRefresh is true, so fast scrolling queues no downloads; the
            // scroll listener requests them once the list goes idle.
            if (user != null && !owner.needsRefresh && !owner.imageLoader.isCached(uid)) {
                owner.loadFriendLogo(uid, user.avatarUrl, position);
            }
        } catch (Exception ex) {

        }

        // last row while more friends remain: show the spinner and fetch the next page
        if ((position + 1) == owner.friendList.size() && owner.friendList.size() < owner.pageCounter) {
            // Example: with 50 uids loaded and pageCounter 120, position 49 hides the user entry
            // and shows the spinner. After a short final page, FriendListFetchTask7 sets
            // pageCounter to friendList.size(), which ends this.
            entry.setVisibility(View.GONE);
            fetchMoreText.setVisibility(View.VISIBLE);
            imgview.setVisibility(View.VISIBLE);
            // The cast requires the wheelAnim image to hold an AnimationDrawable.
            AnimationDrawable frame = (AnimationDrawable) imgview.getDrawable();
            frame.start();

            try {
                // A new task is created on every bind of the last row; its requestFriends returns
                // null without fetching while owner.isLoading is set or the page total has been
                // reached.
                FriendListFetchTask7 task = new FriendListFetchTask7(owner);
                task.execute(new String[]{owner.userId});
            } catch (Exception ex) {

            }
        }
        return convertView;
    }
}
