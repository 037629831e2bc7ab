/*
 * Handles taps on frame thumbnails. It decodes the chosen drawable into frameView, or empties and
 * hides frameView when the entry is the cancel drawable.
 */
package com.RalsaRio.greetingcardeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.RalsaRio.main.R;

/**
 * Sets or clears the frame drawn over the card. The tag indexes frameResources.
 */
class OverlayPickListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    OverlayPickListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageView imageView = (ImageView) view;
        int which = (Integer) imageView.getTag();
        int frameId = GreetingCradEditMainActivity.frameResources[which];

        // The cancel drawable acts as the no-frame choice, and GONE also drops frameView from the
        // layout instead of leaving invisible space.
        if (frameId == R.drawable.cancel) {
            activity.frameView.setImageBitmap(null);
            activity.frameView.setVisibility(View.GONE);
        } else {
            Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), frameId);
            activity.frameView.setImageBitmap(frame);
            activity.frameView.setVisibility(View.VISIBLE);
        }
    }
}
