/*
 * Posts a form through MediaHelper.sendForm off the UI thread, taking the method name, attachment
 * type and a Hashtable of data in that order; the reply goes to onPostResult, an empty hook that
 * subclasses can override.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import java.util.Hashtable;

 class PostTask extends AsyncTask<Object, Void, String> {

    final MediaHelper owner;
    PostTask(MediaHelper owner) {
        super();
        this.owner = owner;
    }

    String sendPostRequest(Object... objects) {

        String method = (String)objects[0];
        String attType = (String)objects[1];
        Hashtable attData = (Hashtable)objects[2];

        String retval =  owner.sendForm(
			method, "POST",	attType, attData, false);

        return retval;
    }

    protected void onPostResult(String resp) {

    }

    @Override
    protected String doInBackground(Object... params) {
        return sendPostRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onPostResult(result);
    }
}
