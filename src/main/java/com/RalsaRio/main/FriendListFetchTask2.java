/*
 * Sends the comma-separated phone numbers gathered by ContactLoadTask2 to the server through
 * MatchContactList.matchContacts and applies the answer to the owner's lookup maps. A JSON reply
 * with sts OK carries a "match" array of registered users and an optional "friends" array, both
 * keyed by sso_user_id. After applying them it sets isScanning, reorders the contacts and shows
 * the search layout. Whatever the outcome, the loading layout is hidden and hasPending is cleared.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListFetchTask2 extends AsyncTask
{

    protected String fetchFriendList(String params[])
    {
       // params[0] is the comma-separated number list built by ContactLoadTask2.
       String numbers = params[0];
       String response;
       try
       {
          response = owner.matchContacts(numbers);
       }
       catch(Exception exception)
       {
          // Any exception becomes null, which makes showFriendList skip parsing.
          response = null;
       }
       return response;
    }

    protected void showFriendList(String response)
    {
        if(response != null)
        {
       try
       {
           String status;
           JSONObject json = new JSONObject(response);
           status = json.getString("sts");
          com.RalsaRio.util.AppLog.logVerbose("status", status);
          if(status.trim().equals("OK"))
          {
              // getJSONArray throws when "match" is absent, so such a reply skips every update,
              // isScanning included.
              JSONArray matches = json.getJSONArray("match");
              JSONArray friends = null;
              // The friends array is optional: when it is missing, the error is logged and only
              // this step is skipped.
              try
             {
                friends = json.getJSONArray("friends");
             }
             catch(Exception exception) {
                com.RalsaRio.util.AppLog.logVerbose("fetching friendlist", exception.toString());
             }
             if(friends != null)
             {
                Integer friendCount = Integer.valueOf(friends.length());
                for(Integer j = Integer.valueOf(0); j.intValue() < friendCount.intValue(); j = Integer.valueOf(j.intValue() + 1))
                {
                   JSONObject friend = friends.getJSONObject(j.intValue());
                   // Existing friends go into excludedNumbers, mapping sso_user_id to user_id.
                   owner.excludedNumbers.put(friend.getString("sso_user_id"), friend.getString("user_id"));
                }

             }
             if(matches != null)
             {
                Integer matchCount = Integer.valueOf(matches.length());
                for(Integer i = Integer.valueOf(0); i.intValue() < matchCount.intValue(); i = Integer.valueOf(i.intValue() + 1))
                {
                   JSONObject match = matches.getJSONObject(i.intValue());
                   // Each match fills three maps under the same sso_user_id key (user id, display
                   // name and blog); a repeated key keeps the last entry.
                   owner.registeredUids.put(match.getString("sso_user_id"), match.getString("user_id"));
                   owner.registeredUsernames.put(match.getString("sso_user_id"), match.getString("name"));
                   owner.registeredBlogs.put(match.getString("sso_user_id"), match.getString("blog"));
                }
             }
             // Setting isScanning stops ContactLoadTask2 from starting another lookup on later
             // searches.
             owner.isScanning = true;
             owner.reorderContacts();
             owner.friendSearchLayout.setVisibility(View.VISIBLE);
             owner.contactAdapter.notifyDataSetChanged();
          }
       }
       catch(Exception e)
       {
          com.RalsaRio.util.AppLog.logVerbose("fetching friendlist", e.toString());
       }
        }

       // Runs after success, failure or a null reply alike.
       owner.fetchingLayout.setVisibility(View.GONE);
       owner.hasPending = false;
    }

    protected Object doInBackground(Object params[])
    {
       return fetchFriendList((String[])params);
    }

    protected void onPostExecute(Object result)
    {
       showFriendList((String)result);
    }

    FriendListFetchTask2(MatchContactList contactList)
    {
       super();
       owner = contactList;
    }

    final MatchContactList owner;
}
