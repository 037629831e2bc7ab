/*
 * Runnable that attaches ManageVideos' cursor adapter to its grid view and then hides the fetching
 * layout.
 */
package com.RalsaRio.main;

import android.view.View;

class AdapterUpdater implements Runnable {

   final ManageVideos videos;

   AdapterUpdater(final ManageVideos v) {
      videos = v;
   }
   public void run() {
      videos.gridView.setAdapter(videos.cursorAdapter);

      videos.fetchingLayout.setVisibility(View.GONE);
   }

}//AdapterUpdater
