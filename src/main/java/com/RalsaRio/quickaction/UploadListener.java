/*
 * Callback that receives the title, the chosen album id and the image Uri when the upload popup's
 * go button is pressed.
 */
package com.RalsaRio.quickaction;

import android.net.Uri;

public interface UploadListener {
    public void onUpload(String title, String albumId, Uri theuri);
}
