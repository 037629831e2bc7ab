/*
 * Loads profile data for MBlogUser in the background and applies it on the UI thread. The first
 * parameter names the request; download passes it to user.fetchProfile and keeps it in action.
 * handleResponse uses it to route an OK reply: basic fills profile and calls setViews, and more
 * fills stats and calls setCounts. A reply carrying isBanned instead of data either shows a
 * warning or opens a new post.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class UserDownloadTask extends AsyncTask {

	final MBlogUser user ;
	UserDownloadTask(MBlogUser lt) {
		user = lt;
	}


    private String action;

	@Override
	protected Object doInBackground(Object... params) {
        // Parameters are copied into a String array, so a non-String argument throws
        // ArrayStoreException here.
        String json = download(java.util.Arrays.copyOf(params, params.length, String[].class));
        return json;
	}




    protected String download(String... params) {
        String json = null;
        try {
            action = params[0];

            json = user.fetchProfile(action);
        } catch (Exception e) {
            json = null;
        }

        return json;
    }

    protected void handleResponse(String json) {
        // Progress is hidden first, so it also goes away on a null or unparseable reply.
        user.hideProgress();
        if (json != null) {
            try {
                JSONObject jso = new JSONObject(json);
                String sts = jso.getString("sts");
                sts = sts.trim();
                if (sts.equals("OK")) {
                    // data is checked before isBanned, so a reply with both is treated as profile
                    // data. With the checkIsBanned action that branch matches neither name and
                    // changes nothing.
                    if(jso.has("data")){
                        if (action.equals("basic")) {
                            user.profile = jso.getJSONObject("data");
                            user.setViews();
                        } else if (action.equals("more")) {
                            user.stats = jso.getJSONObject("data");
                            user.setCounts();
                        }
                    }else if(jso.has("isBanned")){
                        user.isBanned = jso.getBoolean("isBanned");
                        if(user.isBanned){
                        	Toast.makeText(user.context, "You are bloceck from "+user.userName, Toast.LENGTH_SHORT).show();
                        }else{
                        	user.openNewPost();
                        }
                    }
                } else {
                    AppLog.logVerbose("MBlogUser, UserDownloader, onPost.., json", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


	@Override
	protected void onPostExecute(Object result) {
        handleResponse((String) result);
	}
}
