package com.RalsaRio.main;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Loads the viewed user's profile in the background and fills the name, picture base and blog
 * fields on MatchAdd.
 */
class ProfileFetchTask extends AsyncTask
{

    protected String fetchProfile(String as[])
    {
       return owner.fetchUserInfo(owner.userId);
    }

    protected void showProfile(String s)
    {
       if(s != null)
       {
           com.RalsaRio.util.AppLog.logDebug("FFM", (new StringBuilder()).append("profile return=").append(s.toString()).toString());
          try
          {
             JSONObject jsonobject = new JSONObject(s);
             String s3 = jsonobject.getString("sts").trim();
             if(s3.equals("OK"))
             {
                if(jsonobject.has("unm"))
                {
                   owner.pendingLabel = jsonobject.getString("unm");
                   owner.nameView.setText(owner.pendingLabel);
                }
                // "pic" becomes the base URL for the logo request below.
                if(jsonobject.has("pic"))
                   owner.pendingText = jsonobject.getString("pic");
                if(jsonobject.has("blog"))
                   owner.pendingValue = jsonobject.getString("blog");
                // With base "B/" and userId 7, this gives "B/logo.php?s=1&i=7".
                String s1 = (new StringBuilder()).append(owner.pendingText).append("logo.php?s=1&i=").append(owner.userId).toString();
                owner.loadProfileImage(s1, s1, 0, owner.profileLogoView);
             }
          }
          catch(Exception exception)
          {
             exception.printStackTrace();
          }
       }
    }

    protected Object doInBackground(Object aobj[])
    {
       return fetchProfile((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
       showProfile((String)obj);
    }

    ProfileFetchTask(MatchAdd matchadd)
    {
       super();
       owner = matchadd;
    }

    final MatchAdd owner;
}
