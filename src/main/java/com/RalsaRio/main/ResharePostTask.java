/*
 * Sends a reshare of PhotoPlayer's photo in the background through sendPhotoMessage with a URL,
 * token and XML body, then reads the JSON reply on the UI thread. A reply whose trimmed sts field
 * equals OK shows the resharesuccess toast. Any other status is only logged, and a null reply does
 * nothing.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ResharePostTask extends AsyncTask
{
    final PhotoPlayer photoPlayer;
    
    ResharePostTask(PhotoPlayer player)
    {
        super();
        photoPlayer = player;
    }

    protected String postReshare(String params[])
    {
        // params must hold at least three Strings, in the order url, token, xml.
        String url = params[0];
        String token = params[1];
        String xml = params[2];
        String result = null;
        try
        {
            result = photoPlayer.sendPhotoMessage(url, token, xml);
        }
        catch(Exception e)
        {
            result = null;
        }
        return result;
    }

    /**
     * url holds the reply text from postReshare. Unparsable JSON or a missing sts field throws,
     * and the catch logs it.
     */
    protected void showReshareResult(String url)
    {
        try
        {
            if(url != null)
            {
                JSONObject jObject = new JSONObject(url);
                String status = jObject.getString("sts");
                if(status.trim().equals("OK"))
                    Toast.makeText(photoPlayer.context, photoPlayer.getString(R.string.resharesuccess), Toast.LENGTH_SHORT).show();
                else
                    AppLog.logVerbose("POST ", "POST FAILED");
            }
        }
        catch(Exception e)
        {
            AppLog.logVerbose("fetchchatlist exception", e.toString());
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return postReshare((String[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showReshareResult((String)obj);
    }
}
