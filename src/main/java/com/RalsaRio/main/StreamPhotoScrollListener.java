/*
 * Scroll listener for the stream grid. While flinging, it sets firstLoad so BlogItemAdapter stops
 * requesting images. On idle, it clears firstLoad, updates the title with the visible range, and
 * requests uncached thumbnails for the visible rows.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.object.BlogItem;

class StreamPhotoScrollListener implements AbsListView.OnScrollListener{

    final StreamPhotoList photoList;

    StreamPhotoScrollListener(StreamPhotoList param) {

        super();
        this.photoList = param;
    }

    /**
     * Does nothing. All work happens on scroll state changes.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


    }


    public void onScrollStateChanged(AbsListView view, int scrollState){

        BlogItem item;
        String url;
        View listItem;

        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            photoList.firstLoad = false;

            int firstItem = photoList.gridView.getFirstVisiblePosition();
            int lastItem = photoList.gridView.getLastVisiblePosition();
            // Positions are shown 1-based. First 0 and last 11 give "Stream (1-12 of N)".
            photoList.titleView.setText("Stream (" +
                    String.valueOf(firstItem + 1) + "-" + String.valueOf(lastItem + 1)
                    + " of " + String.valueOf(photoList.totalCount) + ")");

            // request images for the visible rows plus a few ahead
            for(int i = firstItem; i <= lastItem + 3; i++) {
                if(i < photoList.items.size()) {
                    // getChildAt takes an index relative to the first visible row. It returns null
                    // for positions without a child, and those are skipped.
                    listItem = photoList.gridView.getChildAt(i - firstItem);

                    if(listItem != null) {
                        ClickableImage albumImage = (ClickableImage)listItem.findViewById(R.id.albumImage);
                        // Rows without an albumImage, such as the RT tone layout, are skipped.
                        if (albumImage != null) {

                            if( i >= 0 && photoList.items != null && i < photoList.items.size()) {
                                item = photoList.items.get(i);
                                if(item != null) {
                                    url = item.thumbUrl;

                                    if(!photoList.imageLoader.isCached(url)) {
                                        photoList.requestImage(url, i);
                                    }
                                }
                            }
                        }







                    }

                }

            }


        } else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Other states, such as touch scrolling, leave firstLoad unchanged.
            photoList.firstLoad = true;
        }


    }





};
