/*
 * Click handler that starts a camera capture whose result comes back to the list under
 * pickImageRequestCode. SDK levels below 5 use the in-app Photoshot activity. Newer levels first
 * insert a MediaStore row and hand its URI to the camera as the output target.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class CameraCaptureClickListener implements View.OnClickListener {
    final StreamPhotoList photoList;
    CameraCaptureClickListener(StreamPhotoList param) {
        this.photoList = param;
    }
    public void onClick(View v) {

        // Build.VERSION.SDK is a string, so it is parsed to compare levels.
        Integer build = Integer.valueOf(Build.VERSION.SDK);
        if(build.intValue() < 5) {
            Intent intent = new Intent(photoList.context, Photoshot.class);
            photoList.startActivityForResult(intent, photoList.pickImageRequestCode);

            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "new photo");
        values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
        // The new row's URI is kept in the static StreamPhotoList.pendingUri, which is shared by
        // every instance.
        StreamPhotoList.pendingUri = photoList.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external"), values);

        // insert returns null on failure. A toast is shown and the camera is not launched.
        if(StreamPhotoList.pendingUri == null) {

            Toast.makeText(photoList, "INSERT FAILED", Toast.LENGTH_LONG).show();

        } else {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, StreamPhotoList.pendingUri);
            photoList.apiClient.loadKnownImages();
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            photoList.startActivityForResult(intent, photoList.pickImageRequestCode);


        }


    }




};
