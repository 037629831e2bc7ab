/*
 * Camera picture callback whose onPictureTaken does nothing with the data it receives.
 */
package com.RalsaRio.main;

import android.hardware.Camera;

class EmptyPictureCallback
    implements Camera.PictureCallback
{

    EmptyPictureCallback(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onPictureTaken(byte data[], Camera camera)
    {
    }

    final Photoshot photoshot;
}
