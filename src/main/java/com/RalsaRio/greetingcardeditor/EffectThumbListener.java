/*
 * Applies a texture effect picked from a thumbnail strip. The Integer tag indexes
 * textureFileNames, which names both a remote file under the effects path and a file in the app's
 * private storage. The remote thumbnail load is requested first. The stored file is then decoded
 * into filterBitmap and shown on filterImageView with alpha 100 of 255.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.ImageView;

import com.RalsaRio.util.ImageDownloadUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

class EffectThumbListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    EffectThumbListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageView imageView = (ImageView) view;
        int tag = (Integer) imageView.getTag();
        String fileName = GreetingCradEditMainActivity.textureFileNames[tag];
        String effectUrl = "http://www.cardserver.example/images/effects/" + fileName;
        activity.loadThumbnail(effectUrl, effectUrl);
        // Draw the chosen effect
        try {
            // If the file is not in private storage yet, filterBitmap and filterImageView are left
            // unchanged.
            final FileInputStream readStream = activity.openFileInput(fileName);
            activity.filterBitmap = ImageDownloadUtils.decodeSampledBitmapFromStream(readStream, 58, 58);
            activity.filterImageView.setImageBitmap(activity.filterBitmap);
            activity.filterImageView.setVisibility(View.VISIBLE);
            activity.filterImageView.setAlpha(100);
            activity.filterImageView.invalidate();
        } catch (FileNotFoundException e) {
        }

    }
}
