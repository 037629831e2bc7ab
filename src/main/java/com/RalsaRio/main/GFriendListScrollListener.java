/*
 * Controls when the friend list loads avatars during scrolling. A fling sets the shared reloading
 * flag, so the adapters skip avatar loads. When scrolling goes idle the flag is cleared and
 * avatars are reloaded for the visible rows, with the loop bound reaching three positions past the
 * last visible one. onScroll does nothing.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class GFriendListScrollListener implements AbsListView.OnScrollListener {

    final GFriendList friendList;

    GFriendListScrollListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            friendList.reloading = false;

            AppLog.logVerbose("scroll view", "IDLE");

            // Child indexes count from the first visible position: with first at 10, position 12
            // is child 2.
            int first = friendList.myFriendList.getFirstVisiblePosition();
            int last = friendList.myFriendList.getLastVisiblePosition();

            // Load avatars for the visible rows plus a few rows beyond
            for (int ii = first; ii <= last + 3 && ii < friendList.friendList.size(); ii++) {

                // getChildAt returns null past the last child, so positions without a child view
                // are skipped.
                View v = friendList.myFriendList.getChildAt(ii - first);

                if (v != null) {

                    ClickableImage image;
                    String key;
                    CachedUser user;

                    String tag = (String) v.getTag();

                    // The friend-request row is recognised by its tag and skipped.
                    if (tag == null || !tag.equals(GFriendList.FRIEND_REQUEST_KEY)) {

                        image = (ClickableImage) v.findViewById(R.id.userLogo);

                        if (image != null) {

                            key = friendList.friendList.get(ii);

                            if (key != null) {

                                user = friendList.userCache.getUser(key);

                                if (user != null) {

                                    // The placeholder is set first so a recycled image does not
                                    // keep showing another friend's avatar while the new one
                                    // loads.
                                    image.setImageResource(R.drawable.userlogo);

                                    int calculatedSize1 = (int) (32 * ImageLoader.density);
                                    int calculatedSize2 = (int) (32 * ImageLoader.density);

                                    friendList.imageLoader.loadImageIntoPending(image, key, user.avatarUrl, calculatedSize1, calculatedSize2);

                                    image.setPayload(key);
                                    image.setOnClickListener(friendList.profileClickListener);
                                }
                            }
                        }
                    }
                }
            }

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

            // Only a fling sets reloading; touch scrolling leaves the flag as it was.
            friendList.reloading = true;
        }
    }
}
