/*
 * Downloads one post's details in the background and applies them to MBlogDetail on the UI thread.
 * downloadDetail calls the detail's fetchStatus with the first argument and returns the raw JSON
 * text, or null on any error. applyDetail dismisses the progress dialog first, then parses the
 * response. When the response holds exactly one item, it stores that item as the screen's post and
 * refreshes the views.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

class DetailLoadTask extends AsyncTask {
    final MBlogDetail detail;

    DetailLoadTask(MBlogDetail detail) {
        super();
        this.detail = detail;
    }
    
    /**
     * Exceptions are swallowed, so a failed fetch reaches applyDetail as null.
     */
    protected String downloadDetail(String... params) {
        String json = null;
        try {
            json = detail.fetchStatus(params[0]);
        } catch (Exception e) {

        }
        return json;
    }

    protected void applyDetail(String response) {
        if (detail.progressDialog != null) {
            try {
                detail.progressDialog.dismiss();
            } catch (Exception e) {

            }
            detail.progressDialog = null;
        }
        if (response != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(response);

                String status = json.getString("sts");
                // Spaces around the sts value are ignored.
                if (status.trim().equals("OK")) {
                    if (json.has("data")) {
                        JSONArray items = json.getJSONArray("data");
                        int itemCount = Integer.valueOf(items.length()).intValue();
                        // Zero items or several items leave the current post untouched.
                        if (itemCount == 1) {
                            detail.mblogJson = items.getJSONObject(0);
                            String streamerName = detail.mblogJson.getString("unm");
                            // An empty name is replaced with a placeholder and any other name is
                            // sanitized. The result is written back into mblogJson before
                            // parseMblogUser receives it.
                            if (TextUtils.isEmpty(streamerName)) {
                                streamerName = "a streamer";
                            } else {
                                streamerName = TextFormatter.sanitizeStreamerName(streamerName);
                            }
                            detail.mblogJson.put("unm", streamerName);
                            detail.parseMblogUser(detail.mblogJson);
                            detail.setViews();
                        }

                    }

                    // The container is hidden on any OK status, even when no single item was
                    // found.
                    if (detail.detailContainer != null) {
                        if (detail.detailContainer.getVisibility() != View.GONE) {
                            detail.detailContainer.setVisibility(View.GONE);
                        }
                    }
                }

            } catch (Exception e) {
                AppLog.logVerbose("FFM","MBlogDetail, ActivityDownloader, onPostExecute, exception" + e.toString());
            }
        }
        AppLog.logVerbose("FFM","MBlogDetail, ActivityDownloader, onPostExecute, exception, json=null");
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Arrays.copyOf with String[].class throws ArrayStoreException if any argument is not a
        // String.
        return downloadDetail(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        applyDetail((String) result);
    }
   
}
