/*
 * Turns the camera flash on through the camera parameters and shows the flash-on button in place
 * of the flash-off button. Requires an open camera.
 */
package com.RalsaRio.main;

import android.hardware.Camera;
import android.view.View;

class FlashOnClickListener
    implements android.view.View.OnClickListener
{

    FlashOnClickListener(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onClick(View v)
    {
        Camera.Parameters parm = photoshot.camera.getParameters();
        parm.setFlashMode("on");
        // The change takes effect only once the edited Parameters object is written back with
        // setParameters.
        photoshot.camera.setParameters(parm);
        photoshot.flashOnButton.setVisibility(View.VISIBLE);
        photoshot.flashOffButton.setVisibility(View.GONE);
    }

    final Photoshot photoshot;
}
