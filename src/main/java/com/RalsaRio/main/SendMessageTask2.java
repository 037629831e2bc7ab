/*
 * Sends a chat reply off the main thread through TalkWebApi.sendTalk and shows the outcome as a
 * long toast in the activity's app context. The three params are passed through unchanged in the
 * order the caller gives. A reply starting with "OK" becomes a success text, any other reply is
 * shown with line breaks removed, and a null or thrown result becomes the failure text.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.RalsaRio.object.TalkWebApi;

class SendMessageTask2 extends AsyncTask
{
    final GCMChatTalkActivity activity;

    SendMessageTask2(GCMChatTalkActivity activity)
    {
        this.activity = activity;
    }

    protected String sendMessage(String... params)
    {
        String msg = null;
        try {
            msg = TalkWebApi.sendTalk(params[0], params[1], params[2]);
        }
        catch (Exception e)
        {            
        }
        // sendTalk gives null on a network error; it is shown as a failure message.
        if (msg == null)
        {
            msg = "Your message could not be sent.";
        }
        return msg;
    }

    protected void showResult(String result)
    {
        try {
            if (result != null)
            {
                if (!TextUtils.isEmpty(result))
                {
                    // E.g. "OK 123" shows the success text and "Error:\nlimit" shows
                    // "Error:limit"; an empty reply is toasted as is.
                    if (result.startsWith("OK"))
                    {
                        result = "Your message has been sent.";
                    }
                    else
                    {
                        result = result.replaceAll("[\r\n]", "");
                    }
                }
                Toast.makeText(activity.appContext, result, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The array must be a String[], since it is cast, not converted.
     */
    protected Object doInBackground(Object[] params) {
        return sendMessage((String[])params);
    }

    protected void onPostExecute(Object result) {
        showResult((String)result);
    }
}
