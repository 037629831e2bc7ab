/*
 * Drives lazy image loading for a ChatGridPopup's grid. When scrolling stops it walks the visible
 * positions and asks the popup to load images that are not yet cached. During a fling it only
 * marks the popup as scrolling. It reads the popup's gridView, itemList and imageLoader directly.
 */
package com.RalsaRio.quickaction;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;

class ScrollListener implements AbsListView.OnScrollListener {

    final ChatGridPopup popup;

    ScrollListener(ChatGridPopup newPopup) {
        this.popup = newPopup;
    }

    @Override
    public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            popup.scrolling = false;

            Integer pos=0;

            Integer visiblePosition = popup.gridView.getFirstVisiblePosition();
            Integer lastVisiblePos = popup.gridView.getLastVisiblePosition();

            // request images for the visible cells and a few beyond them
            for (pos = visiblePosition; pos <= (lastVisiblePos + 3); pos++) {
                // Positions past the end of itemList are skipped, and so are those with no child
                // view or no albumImage view.
                if (pos < popup.itemList.size()) {

                    View chatView = popup.gridView.getChildAt(pos - visiblePosition);
                    if (chatView == null) continue;

                    ClickableImage hView =  (ClickableImage) chatView.findViewById(R.id.albumImage);

                    if (hView == null) continue;

                    QuickActionItem item = (QuickActionItem) popup.itemList.get(pos);

                    if (item != null) {
                        String itemTitle = item.getImageUrl();
                        String link = item.getImageKey();

                        if (link !=null &&  itemTitle !=null) {
                            if (itemTitle.startsWith("http://")) {
                                if (!popup.imageLoader.isCached(link))
                                    popup.loadImage(link,itemTitle,pos);
                            }
                        }
                    }
                }
            }
        } else if (scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // A fling sets the flag; a touch scroll leaves it as it was.
            popup.scrolling = true;
        }
    }
}
