/*
 * Click handler for a video thumbnail: it reads the row id and duration string stored by
 * VideoCursorAdapter, then by manageMode opens upload-or-login (4), shows a VideoPopup (3), or
 * returns the video's content URI as the "url" result and finishes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

class VideoItemClickListener implements View.OnClickListener {

   final ManageVideos  videos;

   VideoItemClickListener(final ManageVideos v) {
      videos = v;
   }

   public void onClick(View v) {

      String id = (String)((ClickableImage)v).getPayload();
      // mediaName receives the duration string, which VideoPopup later parses as milliseconds.
      videos.mediaName = (String)((ClickableImage)v).getTag();

      if (videos.manageMode == 4 ) {
         // The URI is the external video content URI with the id appended as its last segment.
         videos.selectedVideoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
         videos.openUploadOrLogin();
      }
      else if (videos.manageMode == 3) {
         videos.selectedVideoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
         VideoPopup pm = new VideoPopup(videos, v);
         pm.show();
      }
      else {
         Uri videoUrl = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

         // return chosen video
         Intent intent = new Intent();
         Bundle extras = new Bundle();
         extras.putString("url", videoUrl.toString());

         intent.putExtras(extras);
         videos.setResult(Activity.RESULT_OK, intent);
         videos.finish();
      }
   }
}//VideoItemClickListener
