/*
 * Click handler for stream cells. It reads the position stored as the ClickableImage payload and
 * opens the matching item: a VideoPlayer activity for the VD feed, or an ACTION_VIEW intent on the
 * item's link for other feeds.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class BlogItemClickListener implements View.OnClickListener {
    final StreamPhotoList photoList;
    BlogItemClickListener(StreamPhotoList param) {
        this.photoList = param;
    }
    public void onClick(View v) {

        // The payload must be an Integer position. Null, negative or out-of-range values do
        // nothing.
        Integer pos = (Integer) ((ClickableImage)v).getPayload();
        if(pos != null && pos.intValue() >= 0 && photoList.items != null && pos.intValue() < photoList.items.size()) {

            BlogItem blogItem = photoList.items.get(pos);

            if(blogItem == null) {
                return;
            }

            // For VD, the video URL goes to VideoPlayer as intent data.
            if(photoList.feedType.equals("VD")) {
                Uri vdUri = Uri.parse(blogItem.videoUrl);
                Intent newintent = new Intent(photoList.context, VideoPlayer.class);
                newintent.setData(vdUri);
                photoList.startActivity(newintent);
            } else {


                Uri uri = Uri.parse(blogItem.linkUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                photoList.startActivity(intent);
            }

        }

    }




};
