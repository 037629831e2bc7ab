/*
 * Adds a sticker from a tapped thumbnail. Its Integer tag indexes the shared downloadedFonts list
 * for a file in the app's private storage, which is decoded and handed to addStickerView.
 */
package com.RalsaRio.greetingcardeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class StickerLoadListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    StickerLoadListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageView imageView = (ImageView) view;
        int which = (Integer) imageView.getTag();
        String fileName = GreetingCradEditMainActivity.downloadedFonts.get(which);
        try {
            FileInputStream readStream;
            readStream = activity.openFileInput(fileName);
            Bitmap imageBitmap = BitmapFactory.decodeStream(readStream);
            try {
                // The stream is closed right after decoding, and a close failure does not stop the
                // add.
                readStream.close();
            } catch (IOException ignored) {
            }
            activity.addStickerView(imageBitmap, GreetingCradEditMainActivity.stickerCount);
            // Counting up after the add gives the next sticker a new number; a missing file skips
            // both the add and the count.
            GreetingCradEditMainActivity.stickerCount++;
        } catch (FileNotFoundException e) {
        }
    }
}
