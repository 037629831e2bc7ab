/*
 * Sends an add-friend request for the MatchAdd screen's user on a background thread and reports
 * the server's answer as a toast. doInBackground calls requestAddFriend, which posts act=addfrnd
 * and the uid to a URL built from owner.pendingValue and sends the profile's session token as the
 * cookie. onPostExecute passes the raw response to showAddFriendResult, which expects JSON with a
 * "sts" status and, on failure, a "msg" text. The owner's progress dialog is closed at the end.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

class AddFriendTask extends AsyncTask
{

    protected String requestAddFriend(Object params[])
    {
       String response;
       try
       {
          Hashtable postParams = new Hashtable();
          // pendingValue serves as the base URL here; ProfileFetchTask fills it from the profile'response
          // "blog" field.
          String url = (new StringBuilder()).append(owner.pendingValue).append("api/addfriendapi.php").toString();
          postParams.put("act", "addfrnd");
          if(owner.userId != null)
             postParams.put("uid", String.valueOf(owner.userId));
          // With no profile loaded the cookie stays empty, and the request is still sent.
          String cookie = "";
          if(owner.userProfile != null)
             cookie = owner.userProfile.sessionToken;
          response = owner.apiClient.requestPost(url, cookie, postParams, Boolean.valueOf(false));
       }
       catch(Exception exception)
       {
          // Any failure, including a network error, yields a null response, which
          // showAddFriendResult logs as NULL.
          com.RalsaRio.util.AppLog.logVerbose("profile request exception", exception.toString());
          response = null;
       }
       return response;
    }

    protected void showAddFriendResult(String response)
    {
       if(response != null)
       {
          try
          {
             JSONObject json = new JSONObject(response);
             String status = json.getString("sts").trim();
             if(status.equals("OK"))
             {
                String message = "You sent this user a friend request.";
                if(message != null)
                   Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
             } else
             {
                // Only a non-empty "msg" is shown; a status other than OK without text produces no
                // toast.
                String errorMessage = json.getString("msg");
                if(errorMessage != null && errorMessage.length() > 0)
                   Toast.makeText(owner, errorMessage, Toast.LENGTH_SHORT).show();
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
       // Runs for every outcome, including a null or unparseable response, so the dialog is closed
       // after any result.
       if(owner.progressDialog != null)
       {
          try
          {
             owner.progressDialog.dismiss();
          }
          catch(Exception e) { }
          // Cleared so that later code sees no dialog left to dismiss.
          owner.progressDialog = null;
       }
    }

    protected Object doInBackground(Object params[])
    {
       return requestAddFriend(params);
    }

    protected void onPostExecute(Object result)
    {
       showAddFriendResult((String)result);
    }

    AddFriendTask(MatchAdd matchAdd)
    {
       super();
       owner = matchAdd;
    }

    final MatchAdd owner;
}
