/*
 * Posts an invite request for MatchInvite on a background thread. Back on the UI thread it
 * dismisses the owner's progress dialog and handles the JSON reply. A reply with sts OK goes whole
 * to owner.onInviteSent; a null reply, or one that cannot be parsed, shows a generic error toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

class InviteTask2 extends AsyncTask
{

    protected String sendInvite(Integer params[])
    {
       String response = null;
       try
       {
          params[0].intValue();
          // Any exception leaves the response null, which leads to the error toast.
          response = owner.postInviteRequest();
       }
       catch(Exception exception) { }
       return response;
    }

    protected void showInviteResult(String response)
    {
       // progressDialog must be set before the task runs, because it is dismissed without a null
       // check.
       owner.progressDialog.dismiss();
       if(response != null)
       {
          try
          {
             JSONObject jsonobject = new JSONObject(response);
             // A parsed reply with any other status shows nothing.
             if(jsonobject.getString("sts").trim().equals("OK"))
                owner.onInviteSent(jsonobject);
          }
          catch(Exception exception)
          {
             com.RalsaRio.util.AppLog.logVerbose("error", exception.toString());
             Toast toast = Toast.makeText(owner, "An error occured. Please try again later", Toast.LENGTH_LONG);
             toast.show();
          }
       } else
       {
          Toast toast = Toast.makeText(owner, "An error occured. Please try again later", Toast.LENGTH_LONG);
          toast.show();
       }
    }

    protected Object doInBackground(Object params[])
    {
       return sendInvite((Integer[])params);
    }

    protected void onPostExecute(Object result)
    {
       showInviteResult((String)result);
    }

    InviteTask2(MatchInvite matchInvite)
    {
       super();
       owner = matchInvite;
    }

    final MatchInvite owner;
}
