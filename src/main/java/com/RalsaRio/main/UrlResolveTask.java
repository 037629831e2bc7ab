/*
 * Uploads a logo from the given URI string on a background thread through the profile's
 * uploadLogo. Afterwards it closes the upload dialog and hands the resulting string to
 * onLogoUploaded; that string is null when the upload failed.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

class UrlResolveTask extends AsyncTask<String, Void, String> {
    final FFMUserProfileMe activity;

    UrlResolveTask(FFMUserProfileMe fFMUserProfileMe) {
        this.activity = fFMUserProfileMe;
    }

    protected String resolveUrl(String ... args) {
        String xstring = null;
        String shareUrl = args[0];
        try {
            // Any upload exception is dropped and leaves the result null.
            xstring = this.activity.uploadLogo(Uri.parse(shareUrl));
        }
        catch (Exception e) {
        }
        return xstring;
    }

    protected void handleResult(String resultUrl) {
        try {
            // Dismiss and the callback share one try, so if dismiss throws, onLogoUploaded is
            // skipped.
            this.activity.uploadDialog.dismiss();
            this.activity.onLogoUploaded(resultUrl);
        }
        catch (Exception e) {
        }
    }

    protected String doInBackground(String ... args) {
        return this.resolveUrl(args);
    }

    @Override
    protected void onPostExecute(String despatchable) {
        this.handleResult(despatchable);
    }

}
