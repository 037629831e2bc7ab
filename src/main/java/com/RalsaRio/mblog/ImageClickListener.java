/*
 * Click listener for ClickableImage views on the detail screen; the image's payload must be a
 * String and is passed to clearPending.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageClickListener implements View.OnClickListener {
    final MBlogDetail detail;

    ImageClickListener(MBlogDetail detail) {
        super();
        this.detail = detail;
    }

    public void onClick(View view) {
        ClickableImage image = (ClickableImage) view;
        String pendingImageTag = (String) image.getPayload();

        detail.clearPending(pendingImageTag);
    }
}
