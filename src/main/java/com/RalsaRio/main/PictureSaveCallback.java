/*
 * JPEG callback for Photoshot's takePicture: it logs the image length and passes the bytes to
 * savePicture. A null data array is skipped.
 */
package com.RalsaRio.main;

import android.hardware.Camera;

import com.RalsaRio.util.AppLog;

class PictureSaveCallback
    implements Camera.PictureCallback
{

    PictureSaveCallback(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onPictureTaken(byte data[], Camera camera)
    {
        if(data != null)
        {
            AppLog.logDebug("FFM", (new StringBuilder()).append("jpeg picture taken length=").append(data.length).toString());
            photoshot.savePicture(data);
        }
    }

    final Photoshot photoshot;
}
