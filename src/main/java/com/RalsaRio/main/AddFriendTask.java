package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Posts an add-friend request off the UI thread and reports the server reply as a toast.
 */
class AddFriendTask extends AsyncTask
{

    protected String requestAddFriend(Object aobj[])
    {
       String s;
       try
       {
          Hashtable hashtable = new Hashtable();
          // pendingValue serves as the base URL here; ProfileFetchTask fills it from the profile's
          // "blog" field.
          String s1 = (new StringBuilder()).append(owner.pendingValue).append("api/addfriendapi.php").toString();
          hashtable.put("act", "addfrnd");
          if(owner.userId != null)
             hashtable.put("uid", String.valueOf(owner.userId));
          // Without a loaded profile, the request goes out with an empty token.
          String s2 = "";
          if(owner.userProfile != null)
             s2 = owner.userProfile.sessionToken;
          s = owner.apiClient.requestPost(s1, s2, hashtable, Boolean.valueOf(false));
       }
       catch(Exception exception)
       {
          com.RalsaRio.util.AppLog.logVerbose("profile request exception", exception.toString());
          // Null tells showAddFriendResult that the request failed.
          s = null;
       }
       return s;
    }

    protected void showAddFriendResult(String s)
    {
       if(s != null)
       {
          try
          {
             JSONObject jsonobject = new JSONObject(s);
             // The reply carries "sts". On a non-OK status, its "msg" text is shown as-is when not
             // empty.
             String s1 = jsonobject.getString("sts").trim();
             if(s1.equals("OK"))
             {
                String s2 = "You sent this user a friend request.";
                if(s2 != null)
                   Toast.makeText(owner, s2, 0).show();
             } else
             {
                String s3 = jsonobject.getString("msg");
                if(s3 != null && s3.length() > 0)
                   Toast.makeText(owner, s3, 0).show();
             }
          }
          catch(Exception exception)
          {
             exception.printStackTrace();
          }
       } else
       {
          com.RalsaRio.util.AppLog.logVerbose("json ret", "NULL");
       }
       // The dialog is dismissed on every outcome. Dismissal errors are ignored and the reference
       // is cleared either way.
       if(owner.progressDialog != null)
       {
          try
          {
             owner.progressDialog.dismiss();
          }
          catch(Exception exception1) { }
          owner.progressDialog = null;
       }
    }

    protected Object doInBackground(Object aobj[])
    {
       return requestAddFriend(aobj);
    }

    protected void onPostExecute(Object obj)
    {
       showAddFriendResult((String)obj);
    }

    AddFriendTask(MatchAdd matchadd)
    {
       super();
       owner = matchadd;
    }

    final MatchAdd owner;
}
