/*
 * Fetches the album list for an UploadPopup off the UI thread and applies it back on the UI
 * thread. doInBackground hands off to fetchInBackground, which calls the popup's fetchAlbumList.
 * onPostExecute hands off to handleResult, which parses the JSON reply and passes it to
 * loadAlbums.
 */
package com.RalsaRio.quickaction;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class AlbumListTask extends AsyncTask<String, Integer, String> {

    final UploadPopup popup;

    AlbumListTask(UploadPopup uploadPopup) {
        this.popup = uploadPopup;
    }

    /**
     * Any exception from the request gives a null result, which handleResult then ignores.
     */
    protected String fetchInBackground(String... params) {
        String ret = null;
        try {
             ret = popup.fetchAlbumList();
        } catch (Exception e) {
        }
        return ret;
    }

    protected void handleResult(String result) {

        if (result !=null) {
            try {
                   JSONObject jObject = new JSONObject(result);
                   // Only a trimmed sts of exactly OK counts. For example " OK " passes and "ok"
                   // does not, and in that case the album lists are left untouched.
                   String stsString = jObject.getString("sts").trim();
                   if (stsString.equals("OK")) {
                        if  ( jObject.has("sel") ) {
                            // This is set before loadAlbums so the spinner refresh can select this
                            // id. A non-numeric sel throws, is logged below, and loadAlbums is
                            // skipped.
                            popup.selectedAlbumId = Integer.valueOf (jObject.getString("sel"));
                        }

                       popup.loadAlbums(jObject);
                   }

            } catch (Exception e) {
                AppLog.logFfm("getview exception" + e.toString());
            }
         }



    }

    // This is run in a background thread
    @Override
    protected String doInBackground(String... params) {
        return fetchInBackground(params);
    }

    // This runs in UI when background thread finishes
    @Override
    protected  void onPostExecute(String result) {
        handleResult(result);
    }
}
