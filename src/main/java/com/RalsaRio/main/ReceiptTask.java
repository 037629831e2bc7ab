/*
 * Posts a delivery receipt for a pushed message on a background thread and logs the server's reply
 * on the main thread. doInBackground hands its array to postReceipt, which expects four strings in
 * order: message type, message id, poster id and receiver id. onPostExecute passes the response to
 * showReceiptResult, which only logs the status and type. Any failure while posting yields null,
 * and nothing is logged for it.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class ReceiptTask extends AsyncTask
{
    final GCMIntentService service;

    ReceiptTask(GCMIntentService service)
    {
        this.service = service;
    }

    protected String postReceipt(String... params)
    {
        String msg = null;

        try {
            // Fewer than four params throws and is caught below, giving null. Hashtable rejects
            // null values, so a null type fails the whole post, while the ids are checked with
            // isEmpty, which also covers null.
            String msg_type = params[0];
            String msg_id = params[1];
            String poster_id = params[2];
            String receiver_id = params[3];

            final Hashtable parameters = new Hashtable();
            parameters.put("msg_type", msg_type);

            if (!TextUtils.isEmpty(msg_id))
            {
                parameters.put("msg_id", msg_id);
            }
            if (!TextUtils.isEmpty(poster_id))
            {
                parameters.put("poster_id", poster_id);
            }
            if (!TextUtils.isEmpty(receiver_id))
            {
                parameters.put("receiver_id", receiver_id);
            }
            if (FFMApp.isLoggedIn())
            {
                parameters.put("user_id", FFMApp.getAccount().getUserId());
            }
            msg = MediaHelper.httpPost("https://mm3.example/api/GCMFFMReceivedByPoster.php", FFMApp.getAccount().getSessionToken(), parameters);
            com.RalsaRio.util.FFMLog.logVerbose(FFMApp.logTag, "GCMIntentService, GCMFFMReceivedTask, doInBackground, ret=" + msg);
        }
        catch (Exception e)
        {
            msg = null;
        }
        return msg;
    }

    protected void showReceiptResult(String result)
    {
        if (result != null)
        {
            try
            {
                JSONObject jsonObj = new JSONObject(result);
                // A reply without status throws JSONException and is logged; msg_type is optional
                // and defaults to "".
                String status = jsonObj.getString("status").trim();
                String msg_t = (jsonObj.has("msg_type")) ? jsonObj.getString("msg_type") : "";

                com.RalsaRio.util.FFMLog.logVerbose(FFMApp.logTag, "GCMIntentService, GCMFFMReceivedTask, onPostExcute, status=" + status + ", type=" + msg_t);
            }
            catch (Exception e)
            {
                com.RalsaRio.util.FFMLog.logVerbose(FFMApp.logTag, "GCMIntentService, GCMFFMReceivedTask, Exception=" + e.toString());
            }
        }
    }

    protected Object doInBackground(Object[] params) {
        // Callers must pass a String[], e.g. execute(new String[] {...}), since the array is cast,
        // not converted.
        return postReceipt((String[])params);
    }

    protected void onPostExecute(Object result) {
        showReceiptResult((String)result);
    }
}
