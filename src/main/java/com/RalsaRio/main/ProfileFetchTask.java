/*
 * Loads the profile for MatchAdd's userId in the background through owner.fetchUserInfo and
 * applies it on the UI thread. From a JSON reply with sts OK it puts the name (unm) into the name
 * view, the pic base into pendingText and the blog base into pendingValue, which AddFriendTask
 * later uses as its API base. It then loads the logo image into profileLogoView.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import org.json.JSONObject;

class ProfileFetchTask extends AsyncTask
{

    protected String fetchProfile(String params[])
    {
       return owner.fetchUserInfo(owner.userId);
    }

    protected void showProfile(String response)
    {
       // A null reply leaves every owner field unchanged.
       if(response != null)
       {
           com.RalsaRio.util.AppLog.logDebug("FFM", (new StringBuilder()).append("profile return=").append(response.toString()).toString());
          try
          {
             JSONObject jsonobject = new JSONObject(response);
             String status = jsonobject.getString("sts").trim();
             if(status.equals("OK"))
             {
                if(jsonobject.has("unm"))
                {
                   owner.pendingLabel = jsonobject.getString("unm");
                   owner.nameView.setText(owner.pendingLabel);
                }
                // A missing key keeps the earlier field value, which is then used for the logo URL
                // below.
                if(jsonobject.has("pic"))
                   owner.pendingText = jsonobject.getString("pic");
                if(jsonobject.has("blog"))
                   owner.pendingValue = jsonobject.getString("blog");
                // Example: pendingText "X/" and userId 42 give "X/logo.php?s=1&i=42", passed to
                // loadProfileImage both as the URL and as the second argument.
                String logoUrl = (new StringBuilder()).append(owner.pendingText).append("logo.php?s=1&i=").append(owner.userId).toString();
                owner.loadProfileImage(logoUrl, logoUrl, 0, owner.profileLogoView);
             }
          }
          catch(Exception exception)
          {
             // Parse errors are only printed; fields set before the error keep their new values.
             exception.printStackTrace();
          }
       }
    }

    protected Object doInBackground(Object params[])
    {
       return fetchProfile((String[])params);
    }

    protected void onPostExecute(Object result)
    {
       showProfile((String)result);
    }

    ProfileFetchTask(MatchAdd matchAdd)
    {
       super();
       owner = matchAdd;
    }

    final MatchAdd owner;
}
