/*
 * Background task that loads the friend-group list for a FriendListGroupListBase and fills its
 * group adapter. doInBackground calls owner.fetchGroupList with the first URL parameter on a
 * worker thread, turning any exception into a null result. onPostExecute then parses the reply on
 * the UI thread. It replaces owner.friendsJson, appends each group's id to owner.groupNames,
 * refreshes owner.groupAdapter and hides the loading layout.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class FriendGroupFetchTask extends AsyncTask
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    protected FriendGroupFetchTask(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    /**
     * Only params[0] is used, and a fetch error is silently turned into null, which
     * parseFriendGroups treats as "nothing to show".
     */
    protected String fetchFriendGroups(String... params)
    {
        String result = null;

        try
        {
            String url = params[0];
            result = owner.fetchGroupList(url);

        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * On a null result, a status other than "OK", or any JSON error, friendsJson and groupNames
     * are left as they were and fetchingLayout stays in its current state.
     */
    protected void parseFriendGroups(String result)
    {
        JSONObject json;
        try
        {
            if (result != null)
            {
                json = new JSONObject(result);
                String status = json.getString("sts");
                // The status is trimmed first, so a reply of " OK\n" still counts as success.
                if (status.trim().equals("OK"))
                {
                    // friendsJson is replaced by the new array, and FriendGroupAdapter later reads
                    // each row's "list_name" from it by position.
                    owner.friendsJson = json.getJSONArray("friendGroupList");
                    for (int i = 0; i < owner.friendsJson.length(); i++)
                    {
                        JSONObject user = owner.friendsJson.getJSONObject(i);
                        String groupName = user.getString("list_id");
                        // Ids are appended to owner.groupNames without clearing it first.
                        owner.groupNames.add(groupName);
                    }
                    // The adapter is refreshed only after friendsJson and groupNames are both
                    // filled, so its rows and friendsJson line up when it redraws.
                    owner.groupAdapter.notifyDataSetChanged();
                    owner.fetchingLayout.setVisibility(View.GONE);
                }
            }

        }
        catch (Exception e)
        {
            AppLog.logVerbose("MBlogNew, fetching friendlist", e.toString());
        }
    }

    @Override
    protected Object doInBackground(Object[] arg0)
    {
        // AsyncTask.execute passes the caller's String[] through as the params array, so the cast
        // succeeds for callers that pass strings.
        return fetchFriendGroups((String[]) arg0);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        parseFriendGroups((String) result);
    }

}
