/*
 * Runnable that StreamPageLoadTask posts after adding items. It rewrites the list title with the
 * 1-based visible range and totalCount, in the same format StreamPhotoScrollListener uses on idle.
 */
package com.RalsaRio.main;

class StreamStatusUpdater implements Runnable{

    final StreamPageLoadTask task;

    StreamStatusUpdater(StreamPageLoadTask param) {

        this.task = param;
    }

    public void run() {
        int firstItem = task.photoList.gridView.getFirstVisiblePosition();
        int lastItem = task.photoList.gridView.getLastVisiblePosition();
        task.photoList.titleView.setText("Stream (" +
                String.valueOf(firstItem + 1) + "-" + String.valueOf(lastItem + 1)
                + " of " + String.valueOf(task.photoList.totalCount) + ")");


    }



};
