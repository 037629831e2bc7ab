/*
 * Holds back avatar downloads in a FriendListPMM list while it flings and catches up when
 * scrolling stops. A fling sets owner.needsRefresh, which makes FriendListAdapter9 skip downloads.
 * Going idle clears the flag and walks the rows from the first visible one onward, calling
 * loadFriendLogo for each known user whose image is not cached.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

class FriendListScrollListener5 implements AbsListView.OnScrollListener {

    final FriendListPMM owner;

    FriendListScrollListener5(FriendListPMM _owner) {
        this.owner = _owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState ) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Cleared before the walk, so rows bound from now on request their own avatars again.
            owner.needsRefresh = false;
            int start = owner.friendListView.getFirstVisiblePosition();
            int end = owner.friendListView.getLastVisiblePosition();
            int loop = start;
            do {
                // also preload a few rows past the last visible one
                if (loop > end + 3 || loop >= owner.friendList.size()) {
                    return;
                }
                String uid;
                ClickableImage image;
                CachedUser user;
                // getChildAt takes an index among the attached child views, hence the offset loop
                // - start; positions with no attached view are skipped.
                View convertView = owner.friendListView.getChildAt(loop - start);
                if (convertView == null) {
                    loop++;
                    continue;
                }
                image = (ClickableImage) convertView.findViewById(R.id.userLogo);
                if (image == null) {
                    loop++;
                    continue;
                }
                uid = owner.friendList.get(loop);
                if (uid != null) {
                    user = owner.friendStore.getUser(uid);
                    if (user != null && !owner.imageLoader.isCached(uid)) {
                        owner.loadFriendLogo(uid, user.avatarUrl, loop);
                    }
                }
                loop++;
            } while (true);
        } else if (scrollState == SCROLL_STATE_FLING) {
            // Only a fling sets the flag; touch scrolling leaves it unchanged, so downloads
            // continue while dragging.
            owner.needsRefresh = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
