/*
 * Follows the same scroll pattern as the friend list, for FriendRequests. A fling sets
 * owner.pending, and going idle clears it. The idle walk then goes over the request rows from the
 * first visible one and asks owner.loadImageOrFetch for each row's avatar. Entries come from
 * owner.friends by adapter position, and views come from the list by child index.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class FriendRequestsScrollListener implements AbsListView.OnScrollListener {

    final FriendRequests owner;

    FriendRequestsScrollListener(FriendRequests _owner) {
        this.owner = _owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState ) {
        if (scrollState == SCROLL_STATE_IDLE) {
            owner.pending = false;
            AppLog.logVerbose("scroll view","IDLE");

            int start = owner.friendList.getFirstVisiblePosition();
            int end = owner.friendList.getLastVisiblePosition();
            int loop = start;
            do {
                // also preload a few rows past the last visible one
                if (loop > end + 3 || loop >= owner.friends.size()) {
                    return;
                }
                ClickableImage image;
                FriendRequestInfo user;
                // getChildAt counts attached children from the first visible row, hence loop -
                // start; rows without an attached view or avatar image are skipped.
                View convertView = owner.friendList.getChildAt(loop - start);
                if (convertView == null) {
                    loop++;
                    continue;
                }
                image = (ClickableImage) convertView.findViewById(R.id.userLogo);
                if (image == null) {
                    loop++;
                    continue;
                }
                user = (FriendRequestInfo) owner.friends.get(loop);
                if (user != null) {
                    // No cache check is made here; loadImageOrFetch is called for every row found,
                    // with imageUrl passed twice along with the row position.
                    owner.loadImageOrFetch(user.imageUrl, user.imageUrl, loop, image);
                }
                loop++;
            } while (true);
        } else if (scrollState == SCROLL_STATE_FLING) {
            owner.pending = true;
        }
    }
}
