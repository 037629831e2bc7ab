/*
 * Shutter button handler: asks Photoshot's camera for a picture using its shutter, raw and jpeg
 * callbacks, and does nothing while no camera is open.
 */
package com.RalsaRio.main;

import android.view.View;

class CaptureClickListener
    implements android.view.View.OnClickListener
{

    CaptureClickListener(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onClick(View v)
    {
        if(photoshot.camera != null)
            photoshot.camera.takePicture(photoshot.shutterCallback, photoshot.rawCallback, photoshot.jpegCallback);
    }

    final Photoshot photoshot;
}
