/*
 * Starts a photo capture for Talk. On API level 5 or newer it calls Talk.takePhoto; on older
 * levels it opens the Photoshot activity for a result under request code 1.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class PhotoshotClickListener2 implements android.view.View.OnClickListener
{
    final Talk talk;

    PhotoshotClickListener2(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        Intent cameraIntent;
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before the
        // comparison.
        if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
            talk.takePhoto();
        } else {
            cameraIntent = new Intent(talk, Photoshot.class);
            talk.startActivityForResult(cameraIntent, 1);
        }
    }
}
