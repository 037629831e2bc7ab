/*
 * Uploads a chosen image as the profile's logo without blocking the UI. The background step parses
 * the URI string and passes it to profile.uploadLogo. The UI step dismisses logoProgress and hands
 * the upload result to handleLogoUploadResult.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

class ImageUploadTask extends AsyncTask<String, Void, String> {
    
    
    ImageUploadTask(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;
    
    protected String loadImageFromUri(String ... params) {
        String uriString = params[0];
        String retString = null;
        Uri imageUri = null; 
        // Parse or upload failures are swallowed and leave retString null, which is still passed
        // on to the result handler.
        try {
            imageUri = Uri.parse(uriString);
            retString =  profile.uploadLogo(imageUri);
        } catch (Exception ex) {
            
        }
        return retString;
    }
       
    protected void handleImageLoaded(String result) {
        try {
         // The dialog is dismissed first, so if dismiss throws, handleLogoUploadResult is skipped
         // too.
         profile.logoProgress.dismiss();
         profile.handleLogoUploadResult(result);
        } catch (Exception ex) {}
    }
    
    @Override
    protected String doInBackground(String... params) {
        return loadImageFromUri(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleImageLoaded(result);
    }
}
