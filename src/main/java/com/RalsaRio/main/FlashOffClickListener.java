/*
 * Turns the camera flash off through the camera parameters and shows the flash-off button in place
 * of the flash-on button. Requires an open camera.
 */
package com.RalsaRio.main;

import android.hardware.Camera;
import android.view.View;

class FlashOffClickListener
    implements android.view.View.OnClickListener
{

    FlashOffClickListener(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onClick(View v)
    {
        Camera.Parameters parm = photoshot.camera.getParameters();
        parm.setFlashMode("off");
        // The change takes effect only once the edited Parameters object is written back with
        // setParameters.
        photoshot.camera.setParameters(parm);
        photoshot.flashOnButton.setVisibility(View.GONE);
        photoshot.flashOffButton.setVisibility(View.VISIBLE);
    }

    final Photoshot photoshot;
}
