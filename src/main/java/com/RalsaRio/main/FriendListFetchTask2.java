package com.RalsaRio.main;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends comma-joined phone numbers to the server, then records which contacts are registered users
 * or existing friends.
 */
class FriendListFetchTask2 extends AsyncTask
{

    protected String fetchFriendList(String as[])
    {
       // as[0] is the comma-separated number list built by ContactLoadTask2.
       String s = as[0];
       String s1;
       try
       {
          s1 = owner.matchContacts(s);
       }
       catch(Exception exception)
       {
          // Any failure becomes null, which skips parsing but still hides the loading layout.
          s1 = null;
       }
       return s1;
    }

    protected void showFriendList(String s)
    {
        if(s != null)
        {
       try
       {
           String s1;
           JSONObject jsonobject = new JSONObject(s);
           s1 = jsonobject.getString("sts");
          com.RalsaRio.util.AppLog.logVerbose("status", s1);
          if(s1.trim().equals("OK"))
          {
              // "match" is required. If it is missing, the outer catch skips every update below.
              JSONArray jsonarray = jsonobject.getJSONArray("match");
              JSONArray jsonarray1 = null;
              // "friends" is optional. If it is missing, the error is logged and only matches are
              // processed.
              try
             {
                jsonarray1 = jsonobject.getJSONArray("friends");
             }
             catch(Exception exception) {
                com.RalsaRio.util.AppLog.logVerbose("fetching friendlist", exception.toString());
             }
             if(jsonarray1 != null)
             {
                Integer integer1 = Integer.valueOf(jsonarray1.length());
                for(Integer integer2 = Integer.valueOf(0); integer2.intValue() < integer1.intValue(); integer2 = Integer.valueOf(integer2.intValue() + 1))
                {
                   JSONObject jsonobject1 = jsonarray1.getJSONObject(integer2.intValue());
                   // Both maps are keyed by "sso_user_id", and later duplicates overwrite earlier
                   // ones.
                   owner.excludedNumbers.put(jsonobject1.getString("sso_user_id"), jsonobject1.getString("user_id"));
                }

             }
             if(jsonarray != null)
             {
                Integer integer = Integer.valueOf(jsonarray.length());
                for(Integer i = Integer.valueOf(0); i.intValue() < integer.intValue(); i = Integer.valueOf(i.intValue() + 1))
                {
                   JSONObject jsonobject2 = jsonarray.getJSONObject(i.intValue());
                   owner.registeredUids.put(jsonobject2.getString("sso_user_id"), jsonobject2.getString("user_id"));
                   owner.registeredUsernames.put(jsonobject2.getString("sso_user_id"), jsonobject2.getString("name"));
                   owner.registeredBlogs.put(jsonobject2.getString("sso_user_id"), jsonobject2.getString("blog"));
                }
             }
             // Marks server matching as done, so ContactLoadTask2 does not request it again.
             owner.isScanning = true;
             owner.reorderContacts();
             owner.friendSearchLayout.setVisibility(0);
             owner.contactAdapter.notifyDataSetChanged();
          }
       }
       catch(Exception exception1)
       {
          com.RalsaRio.util.AppLog.logVerbose("fetching friendlist", exception1.toString());
       }
        }

       // Runs on every outcome, including null and parse errors. 8 is View.GONE, which hides the
       // spinner.
       owner.fetchingLayout.setVisibility(8);
       owner.hasPending = false;
    }

    protected Object doInBackground(Object aobj[])
    {
       return fetchFriendList((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
       showFriendList((String)obj);
    }

    FriendListFetchTask2(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
