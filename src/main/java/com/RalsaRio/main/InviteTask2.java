package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Sends the invite request in the background and reports failures with a toast.
 */
class InviteTask2 extends AsyncTask
{

    protected String sendInvite(Integer ainteger[])
    {
       String s = null;
       try
       {
          ainteger[0].intValue();
          s = owner.postInviteRequest();
       }
       catch(Exception exception) { }
       // Null signals any failure to showInviteResult.
       return s;
    }

    protected void showInviteResult(String s)
    {
       // Dismissed first so the dialog closes on every outcome.
       owner.progressDialog.dismiss();
       if(s != null)
       {
          try
          {
             JSONObject jsonobject = new JSONObject(s);
             // A non-OK status shows nothing. Only null replies and parse errors show the error
             // toast.
             if(jsonobject.getString("sts").trim().equals("OK"))
                owner.onInviteSent(jsonobject);
          }
          catch(Exception exception)
          {
             com.RalsaRio.util.AppLog.logVerbose("error", exception.toString());
             Toast toast1 = Toast.makeText(owner, "An error occured. Please try again later", 1);
             toast1.show();
          }
       } else
       {
          Toast toast = Toast.makeText(owner, "An error occured. Please try again later", 1);
          toast.show();
       }
    }

    protected Object doInBackground(Object aobj[])
    {
       return sendInvite((Integer[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
       showInviteResult((String)obj);
    }

    InviteTask2(MatchInvite matchinvite)
    {
       super();
       owner = matchinvite;
    }

    final MatchInvite owner;
}
