/*
 * Shutter callback passed to takePicture; its onShutter does nothing when the shutter fires.
 */
package com.RalsaRio.main;

import android.hardware.Camera;

class ShutterListener
    implements Camera.ShutterCallback
{

    ShutterListener(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onShutter()
    {
    }

    final Photoshot photoshot;
}
