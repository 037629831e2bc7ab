/*
 * Uploads the image at the given URI string as the profile logo off the UI thread. It then closes
 * the upload dialog and passes the upload result to the profile. Any exception during the upload
 * yields null, which is still passed on.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

class ImageUriTask extends AsyncTask {
    final GTUserProfile profile;

    ImageUriTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    protected String resolveUri(String... args) {
        String url = args[0];
        String resultUri = null;
        try {
            return this.profile.uploadLogo(Uri.parse(url));
        } catch (Exception e) {
            return resultUri;
        }
    }

    protected void applyResult(String resultUri) {
        // If dismiss throws, handleLogoUploadResult is skipped because both share one try, and the
        // error is swallowed.
        try {
            this.profile.uploadDialog.dismiss();
            this.profile.handleLogoUploadResult(resultUri);
        } catch (Exception e) {
        }
    }

    protected Object doInBackground(Object[] params) {
        return resolveUri((String[]) params);
    }

    protected void onPostExecute(Object response) {
        applyResult((String) response);
    }
}
