/*
 * Deletes a talk thread in the background through TalkWebApi.deleteGroup, then on the UI thread
 * dismisses the inbox's progress display and reports the outcome. doInBackground and onPostExecute
 * only cast and forward to deleteThread and showDeleteResult. threadId is kept between the two
 * calls so that the success path can remove that thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class DeleteThreadTask2 extends AsyncTask
{
    
    String    threadId;
    
    final TalkInboxback    inbox;
    DeleteThreadTask2(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    
    /**
     * Expects the thread id in params[0]; any exception, including a missing argument, is logged
     * and returns null, which showDeleteResult treats as an error.
     */
    protected String deleteThread(String... params)
    {
        String resp = null;
        try
        {
            threadId = params[0];
            resp = TalkWebApi.deleteGroup(threadId);
        }
        catch (Exception e)
        {
            AppLog.logVerbose("TalkPostTask:TalkManager.postTalk ", e.toString());
        }

        return resp;
    }

    protected void showDeleteResult(String res)
    {
       

        inbox.dismissProgress();
        if (!TextUtils.isEmpty(res))
        {
            try
            {
                JSONObject jo = new JSONObject(res);
                // A reply without "sts" throws into the log-only catch below, so no message
                // reaches the user.
                String status = jo.getString("sts").trim();
                if (status.equals("OK"))
                {
                    String message = "You have deleted the thread ";
                    inbox.showMessage(message);
                    // Both steps run only when the trimmed status is exactly "OK"; any other
                    // status text is shown as the message.
                    inbox.removeThread(threadId);
                    inbox.loadThreads();
                }
                else
                {
                    inbox.showMessage(status);
                }
            }
            catch (Exception ex)
            {
                AppLog.logVerbose("DeleteThreadTask : onPostExecute:", ex.toString());
            }
        }
        else
        {

            inbox.showMessage("An error has occured, please try again later.");
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params)
    {
       
        // Callers must pass String values in a String[]; a plain Object[] would fail this cast.
        return deleteThread((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
       
        showDeleteResult((String)result);
    }

}
