/*
 * Switches Photoshot to the next camera in turn. It stops and releases the current camera, opens
 * the next id, sets the flash buttons to match, rewires the preview and saves the choice in
 * preferences. The old camera is released before Camera.open because a camera can be held by only
 * one client at a time.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.View;

class CameraSwitchClickListener
    implements android.view.View.OnClickListener
{

    CameraSwitchClickListener(Photoshot owner)
    {
        super();
        photoshot = owner;
    }

    public void onClick(View v)
    {
        if(photoshot.camera != null)
        {
            photoshot.camera.stopPreview();
            photoshot.preview.setCamera((Camera)null);
            photoshot.camera.release();
            photoshot.camera = null;
        }
        // Wraps around. For example, with cameraCount 2, id 1 becomes (1 + 1) % 2 = 0. cameraCount
        // must be at least 1.
        photoshot.cameraId = (photoshot.cameraId + 1) % photoshot.cameraCount;
        photoshot.camera = Camera.open(photoshot.cameraId);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(photoshot.cameraId, cameraInfo);
        // 1 is CameraInfo.CAMERA_FACING_FRONT; a front camera gets no flash buttons.
        if(cameraInfo.facing == 1)
        {
            photoshot.frontFacing = true;
            photoshot.flashOnButton.setVisibility(View.GONE);
            photoshot.flashOffButton.setVisibility(View.GONE);
        } else
        {
            String currentFlashMode = photoshot.camera.getParameters().getFlashMode();
            photoshot.frontFacing = false;
            // Only the button for the current mode is shown. Any mode other than on, including
            // null, shows the off button.
            if("on".equals(currentFlashMode))
            {
                photoshot.flashOnButton.setVisibility(View.VISIBLE);
                photoshot.flashOffButton.setVisibility(View.GONE);
            } else
            {
                photoshot.flashOnButton.setVisibility(View.GONE);
                photoshot.flashOffButton.setVisibility(View.VISIBLE);
            }
        }
        photoshot.preview.setCamera(photoshot.camera);
        photoshot.preview.setCameraDisplayOrientation(photoshot.cameraId);
        // The new id is stored under picChat in the RalsaRio preferences. commit writes
        // synchronously before the preview restarts.
        SharedPreferences.Editor prefEditor = photoshot.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit();
        prefEditor.putInt("picChat", photoshot.cameraId);
        prefEditor.commit();
        photoshot.lastCameraId = photoshot.cameraId;
        // The preview starts only after the new camera is attached and its display orientation is
        // set.
        photoshot.preview.connectCamera(photoshot.camera);
        photoshot.camera.startPreview();
    }

    final Photoshot photoshot;
}
