/*
 * On click, starts a photo capture whose result returns to the picker with request code 1. From
 * API level 5 on, it uses the system camera intent with a preset output location; older platforms
 * open Photoshot instead.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

class GalleryPickerCameraListener implements View.OnClickListener {
    final GalleryPicker picker;

    GalleryPickerCameraListener(GalleryPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Build.VERSION.SDK is a string, so it is parsed before it is compared with the ECLAIR
        // level code.
        Integer sdkVersion = Integer.valueOf(Integer.parseInt(Build.VERSION.SDK));
        if (sdkVersion.intValue() >= android.os.Build.VERSION_CODES.ECLAIR) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "new photo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
            // A new external image row is inserted first. Its URI is kept on the picker and passed
            // as EXTRA_OUTPUT, so the camera writes the photo there and the picker can find it
            // when the result comes back.
            picker.captureUri = picker.getContentResolver().insert(
                    MediaStore.Images.Media.getContentUri("external"), values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picker.captureUri);
            picker.cameraHelper.loadKnownImages();
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            picker.startActivityForResult(intent, 1);
        }else {
            Intent i = new Intent(picker, Photoshot.class);
            picker.startActivityForResult(i, 1);   
        }
    }
    
}
