/*
 * Scroll listener that sets the list's refreshing flag during a fling and clears it when scrolling
 * stops. When the list comes to rest, it asks SnapMsgList.loadLogoAt to load the user logos for
 * the visible rows and a few rows beyond them.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class ImageScrollListener implements AbsListView.OnScrollListener {

    ImageScrollListener (SnapMsgList list) {
        this.list  = list;
    }

    SnapMsgList list;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            list.refreshing = false;
            AppLog.logDebug("FFM", "scroll view IDLE");
            // load user logos for the visible rows
            int idx1 = list.listView.getFirstVisiblePosition();
            // Three rows past the last visible one are included, but getChildAt returns null for
            // positions that have no child view, so those rows are skipped.
            int idx2 = list.listView.getLastVisiblePosition() + 3;
            for (int i=idx1; i <= idx2; i++) {
                // Stops at the end of messageIds so that get(i) below never reads past the list.
                if (i >= list.messageIds.size()) {
                    return;
                }
                View child_view = list.listView.getChildAt(i-idx1);
                if (child_view == null) {continue;}
                ClickableImage userLogo = (ClickableImage)child_view.findViewById(R.id.userLogo);
                if (userLogo == null) { continue; }
                if (list.messageIds.get(i) == null) { continue; }
                list.loadLogoAt(i, userLogo);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            list.refreshing = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
}
