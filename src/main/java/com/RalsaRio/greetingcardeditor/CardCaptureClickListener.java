/*
 * Flattens the card on screen into one image when clicked. It makes an ARGB_8888 bitmap the
 * measured size of the activity's display frame, draws the activity's layers onto it, and passes
 * the result to saveBitmapToGallery.
 */
package com.RalsaRio.greetingcardeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

class CardCaptureClickListener implements View.OnClickListener {
    final GreetingCradEditMainActivity activity;
    CardCaptureClickListener(GreetingCradEditMainActivity act){
        activity=act;
    }


    @Override
    public void onClick(View view) {
        int height    = activity.displayFrame.getMeasuredHeight();
        int width     = activity.displayFrame.getMeasuredWidth();
        // Layers are drawn bottom to top, so later ones cover earlier ones: board, filter, visible
        // frame, each sticker, then the add-on image.
        Bitmap b = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        if (activity.boardBitmap != null) {
            activity.boardImage.draw(c);
        }
        if (activity.filterBitmap != null) {
            activity.filterImageView.draw(c);
        }
        if (activity.frameView.getVisibility() == View.VISIBLE) {
            activity.frameView.draw(c);
        }
        for (RotatableImageView img:activity.stickerViews.values()){
            img.draw(c);
        }
        activity.addonImage.draw(c);

        if (activity.saveBitmapToGallery(b)){
        }
    }
}
