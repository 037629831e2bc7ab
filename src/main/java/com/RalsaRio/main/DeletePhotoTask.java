/*
 * Sends a photo delete request off the UI thread and hands the server reply to FFMPhotoPlayer.
 * doInBackground calls sendDeleteRequest with the first parameter; onPostExecute dismisses
 * progressDialog3 and then passes the reply to handleDeleteResponse.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

class DeletePhotoTask extends AsyncTask {

    final FFMPhotoPlayer player;

    DeletePhotoTask(FFMPhotoPlayer player) {
        this.player = player;
    }

    protected String deletePhoto(String... params) {
        String id = params[0];
        String sts = null;
        // Any exception leaves the reply null, and that null is still passed on to
        // handleDeleteResponse.
        try {
            sts = player.sendDeleteRequest(id);
        } catch (Exception e) {
        }
        return sts;
    }

    protected void onPhotoDeleted(String st) {
        player.progressDialog3.dismiss();
        player.handleDeleteResponse(st);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast works because callers pass a String[] to execute, and it arrives as the varargs
        // array itself.
        return deletePhoto((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPhotoDeleted((String) result);
    }
}
