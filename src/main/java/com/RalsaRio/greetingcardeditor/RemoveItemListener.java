/*
 * Deletes a sticker from the card when its remove button is tapped. The button's tag holds the
 * RotatableImageView, whose own Integer tag is its key in stickerViews.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.ImageView;

class RemoveItemListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    RemoveItemListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageView imageView = (ImageView) view;
        RotatableImageView r = (RotatableImageView) imageView.getTag();
        // A button with no sticker tag does nothing. Otherwise both handles, the overlay and the
        // sticker all leave displayFrame.
        if (r != null) {
            int index = (Integer) r.getTag();
            activity.displayFrame.removeView(r.startHandle);
            activity.displayFrame.removeView(r.endHandle);
            activity.displayFrame.removeView(r.imageOverlay);
            activity.displayFrame.removeView(r);
            activity.stickerViews.remove(Integer.valueOf(index));
        }
    }
}
