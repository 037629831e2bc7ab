/*
 * Builds rows for the friend list from the keys in friendList.friendList. The FRIEND_REQUEST_KEY
 * entry gets a freshly inflated link row showing scrollIndex as the request count. Every other key
 * gets a friend_item row filled from userCache: name, online dot and, unless a fling is in
 * progress, an avatar queued through imageLoader. Only the request row is tagged, which lets
 * recycling here and the scroll listener tell the two kinds of row apart.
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

class GFriendListAdapter extends ArrayAdapter {

    final GFriendList friendList;

    public GFriendListAdapter(GFriendList a, Context ctx, int resId, ArrayList items) {

        super(ctx, resId, items);

        friendList = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // A null key returns convertView unchanged, which may itself be null.
        String key = friendList.friendList.get(position);

        if (key != null) {

            if (key.equals(GFriendList.FRIEND_REQUEST_KEY)) {

                LayoutInflater inf = friendList.getLayoutInflater();
                // The request row is always inflated fresh because its layout differs from
                // friend_item.
                row = inf.inflate(R.layout.friendrequests_link, parent, false);

                TextView c = (TextView) row.findViewById(R.id.frqcount);
                // A scrollIndex of 3 shows "Friend Requests ( 3 )".
                c.setText("Friend Requests ( " + String.valueOf(friendList.scrollIndex) + " )");

                row.setOnClickListener(friendList.profileClickListener);

                row.setTag(GFriendList.FRIEND_REQUEST_KEY);

            } else {

                CachedUser user = friendList.userCache.getUser(key);

                // A friend missing from the cache gets a row with an empty name.

                String tag = null;

                if (convertView != null) tag = (String) convertView.getTag();

                // A recycled request-link row lacks the friend_item views, so it is replaced by a
                // new inflation instead of being reused.
                if (convertView != null && !(tag != null && tag.equals(GFriendList.FRIEND_REQUEST_KEY))) {

                    row = convertView;

                } else {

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

                    // Every state is reset because a recycled row may still carry fetchMore, wheel
                    // or checkbox visibility from an earlier use.
                    rLayout.setVisibility(View.VISIBLE);
                    fetchMore.setVisibility(View.GONE);
                    wheel.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);

                    // Only an online user shows the dot. INVISIBLE keeps its space so names stay
                    // aligned.
                    if (user != null && user.loggedIn) {

                        onlineStatus.setVisibility(View.VISIBLE);

                    } else {

                        onlineStatus.setVisibility(View.INVISIBLE);
                    }

                    // While reloading is set (during a fling), the avatar is left as it is. The
                    // scroll listener loads the visible avatars once scrolling goes idle.
                    if (!friendList.reloading) {

                        image1.setImageResource(R.drawable.userlogo);

                        // 32 dp is converted to pixels, so a density of 2.0 gives 64.
                        int calculatedSize1 = (int) (32 * ImageLoader.density);
                        int calculatedSize2 = (int) (32 * ImageLoader.density);
                        if (user != null) friendList.imageLoader.loadImageIntoPending(image1, key, user.avatarUrl, calculatedSize1, calculatedSize2);
                    }

                    // The key is stored as the payload so the click listener can find the user
                    // without a list position.
                    image1.setPayload(key);
                    image1.setOnClickListener(friendList.profileClickListener);

                } catch (Exception e) { AppLog.logDebug("FFM", "getview1 exception " + position + ", exception="
                        + e.toString());
                }

                row.setOnClickListener(friendList.profileClickListener);
            }
        }


        return row;
    }
}
