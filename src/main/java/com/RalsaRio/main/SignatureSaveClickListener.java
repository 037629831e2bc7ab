/*
 * Saves the drawn signature by replaying every stroke onto a new bitmap and passing it to
 * signature.saveBitmap.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

class SignatureSaveClickListener implements View.OnClickListener {
    final Signature signature;

    SignatureSaveClickListener(Signature signature) {
        this.signature = signature;
    }

    public void onClick(View v) {
        // With no committed strokes, the screen closes without saving anything.
        if (signature.strokes.size() == 0) {
            signature.finish();
            return;
        }
        // The image takes the size of the view's bitmap, which SignatureView creates in
        // onSizeChanged, so the view must already have been laid out.
        Bitmap offscreen = Bitmap.createBitmap(
            signature.signatureView.bitmap.getWidth(),
            signature.signatureView.bitmap.getHeight(),
            Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(offscreen);
        for (Path stroke : signature.strokes) {
            // Each stroke is drawn in the color stored for it in strokeColors.
            signature.paint.setColor(signature.strokeColors.get(stroke));
            canvas.drawPath(stroke, signature.paint);
        }
        // The paint goes back to the current color, and the stroke still in progress is drawn as
        // well.
        signature.paint.setColor(Signature.currentColor);
        canvas.drawPath(signature.signatureView.currentPath, signature.paint);
        signature.saveBitmap(offscreen);
    }
}
