/*
 * Builds rows for friend search results, taking keys from searchResults rather than from the
 * adapter's own items. Each friend_item row is filled from userCache: extra views are reset, the
 * online dot is shown only for logged-in users, and an avatar is queued unless reloading is set.
 * Both the avatar and the row send clicks to friendList.clickListener.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.RalsaRio.util.AppLog;

class GFriendListSearchAdapter extends ArrayAdapter {

    final GFriendList friendList;

    public GFriendListSearchAdapter(GFriendList a, Context ctx, int resId, ArrayList items) {

        super(ctx, resId, items);

        friendList = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        String key = friendList.searchResults.get(position);

        if (key != null) {

            CachedUser user = friendList.userCache.getUser(key);

            // A null key returns convertView unchanged, which may be null. A missing user gets a
            // row with an empty name.

            row = convertView;

            // Every search row uses friend_item, so any recycled view is reused without checking
            // its tag.
            if (row == null) {

                LayoutInflater inf = friendList.getLayoutInflater();
                row = inf.inflate(R.layout.friend_item, parent, false);
            }

            TextView fetchMore = (TextView) row.findViewById(R.id.fetchMore);
            ImageView wheel = (ImageView) row.findViewById(R.id.wheelAnim);
            LinearLayout rLayout = (LinearLayout) row.findViewById(R.id.userEntry);
            ImageView onlineStatus = (ImageView) row.findViewById(R.id.online);
            ClickableImage image1 = (ClickableImage) row.findViewById(R.id.userLogo);
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);

            try {

                TextView name = (TextView) row.findViewById(R.id.friendName);
                name.setText(user != null ? user.nickname : "");

                // These states are reset because a recycled row may still carry fetchMore, wheel
                // or checkbox visibility from an earlier use.
                rLayout.setVisibility(View.VISIBLE);
                fetchMore.setVisibility(View.GONE);
                wheel.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

                // Only an online user shows the dot. INVISIBLE keeps its space.
                if (user != null && user.loggedIn) {

                    onlineStatus.setVisibility(View.VISIBLE);

                } else {

                    onlineStatus.setVisibility(View.INVISIBLE);
                }

                // While the shared reloading flag is set, the avatar is left untouched and no load
                // is queued.
                if (!friendList.reloading) {

                    image1.setImageResource(R.drawable.userlogo);

                    // 32 dp is converted to pixels, so a density of 1.5 gives 48.
                    int calculatedSize1 = (int) (32 * ImageLoader.density);
                    int calculatedSize2 = (int) (32 * ImageLoader.density);

                    if (user != null) friendList.imageLoader.loadImageIntoPending(image1, key, user.avatarUrl, calculatedSize1, calculatedSize2);
                }

                // The key is stored as the payload so the click listener can find the user without
                // a list position.
                image1.setPayload(key);
                image1.setOnClickListener(this.friendList.clickListener);

            } catch (Exception e) { AppLog.logDebug("FFM", "getview1 exception " + position + ", exception="
                    + e.toString());
            }

            row.setOnClickListener(this.friendList.clickListener);

            return row;
        }

        return convertView;
    }
}
