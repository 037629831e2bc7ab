/*
 * Background task that fetches one page of friends for a FriendListGroupListBase and updates its
 * list, tabs and selection. fetchFriendPage runs on a worker thread only when no page load is in
 * progress and fewer ids are loaded than the server's total in startIndex. The isLoaded flag marks
 * the load as running. parseFriendPage runs on the UI thread. It caches up to 20 friends,
 * pre-selects them on the "group" tab, and may switch the tab to "all". It then chooses between
 * the add-friend button and the refreshed list. FriendListAdapter7 starts this task when it draws
 * the last loaded row.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

// fetches a page of the friend list
public class FriendPageFetchTask extends AsyncTask
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    protected FriendPageFetchTask(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    protected String fetchFriendPage(String ... params)
    {
        String fnlStr = null;

        // Example: startIndex 45 with 20 ids loaded passes and fetches; with 45 loaded the task
        // returns null. A startIndex of 0 or less always allows a fetch.
        if(!owner.isLoaded && (owner.friendIds.size() < owner.startIndex || owner.startIndex <= 0))
        {
            String url = params[0];
            try
            {
                // isLoaded is set before the network call and cleared when it throws or at the end
                // of parseFriendPage, which keeps repeated starts from FriendListAdapter7 from
                // fetching in parallel.
                owner.isLoaded = true;
                fnlStr = owner.fetchFriendList(url);
            }
            catch (Exception e)
            {
                owner.isLoaded = false;
            }
        }

        return fnlStr;
    }

    protected void parseFriendPage(String result)
    {
        try
        {
            JSONObject json;
            JSONArray jsonArray;
            if (result != null)
            {
                json = new JSONObject(result);
                String status = json.getString("sts");
                AppLog.logVerbose("status", status);
                if (status.trim().equals("OK"))
                {
                    // A missing "type" or "num" throws, and the catch hides fetchingLayout.
                    String listType = json.getString("type");
                    // startIndex holds the server's total friend count from "num"; it is compared
                    // with friendIds.size() both here and in FriendListAdapter7 to decide whether
                    // more pages remain.
                    owner.startIndex = Integer.valueOf(json.getString("num"));
                    jsonArray = json.getJSONArray("frnds");
                    Integer count = jsonArray.length();
                    // No more than 20 entries are taken from one reply.
                    for (Integer i = 0; i < count && i < 20; i++)
                    {
                        JSONObject friend = jsonArray.getJSONObject(i);
                        String fid = friend.getString("id");
                        if (owner.tabType.equals("group"))
                        {
                            // On the "group" tab each fetched friend is added to selectedIds as it
                            // is cached.
                            owner.selectedIds.add(fid);
                        }
                        owner.cacheFriend(fid, friend);
                    }
                    // When the group tab ends up with a selection, the header box is ticked, the
                    // send footer shown and onFriendsLoaded called so other parts of the owner see
                    // it.
                    if (owner.tabType.equals("group") && owner.selectedIds.size() > 0)
                    {
                        owner.titleCheckBox.setChecked(true);
                        owner.sentFooter.setVisibility(View.VISIBLE);
                        owner.onFriendsLoaded();
                    }
                    // A reply typed "all" forces the all-friends tab on, and because tabType
                    // changes here the empty-list check below then tests against "all".
                    if (listType.equals("all"))
                    {
                        // user's all friends, enable toggle
                        owner.friendTab.setVisibility(View.VISIBLE);
                        owner.tabType = "all";
                        owner.allFriendsTabToggle = true;
                        owner.updateTabs();
                    }
                    // Example: a reply of type "all" with no friends cached leaves friendIds
                    // empty, so only the add-friend button is shown and the adapter is not
                    // refreshed.
                    if (owner.friendIds.size() == 0 && owner.tabType.equals("all"))
                    {
                        // you don't have any friends
                        owner.addFriendButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        owner.friendAdapter.notifyDataSetChanged();
                        // The header check box appears when the server reports any friends or
                        // something is already selected.
                        if (owner.startIndex > 0 || owner.selectedIds.size() > 0)
                        {
                            owner.titleCheckBox.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            owner.titleCheckBox.setVisibility(View.GONE);
                        }
                        // The search row stays visible only on the "search" tab.
                        if (!owner.tabType.equals("search"))
                        {
                            owner.searchRow.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The loading layout is hidden after every reply, including null and non-OK ones.
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            AppLog.logVerbose("Exception", e.toString());
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        // Cleared after the page has been applied, so the next last-row draw in FriendListAdapter7
        // can fetch the following page.
        owner.isLoaded = false;
    }

    @Override
    protected Object doInBackground(Object[] all)
    {
        // AsyncTask.execute passes the String[] given by FriendListAdapter7 straight through, so
        // the cast matches that caller.
        return fetchFriendPage((String[]) all);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        parseFriendPage((String) result);
    }

}
