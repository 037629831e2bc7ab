/*
 * Background task that loads one page of friends for a FriendListGroupList and applies it to the
 * screen. The fetch runs on a worker thread only when no refresh is pending and more friends
 * remain, with refreshRequested marking a request in progress. On the UI thread the reply sets
 * owner.offset to the server's total and passes up to 20 entries to addUserEntry. In "group" mode
 * it also selects each entry and calls returnSelection. Otherwise it updates the title count, the
 * adapter and the select-all box. The loading layout is hidden and refreshRequested is cleared on
 * every path.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

// fetches a page of the friend list
class FriendListFetchTask6 extends AsyncTask
{
    /** holds FriendListGroupList instance */
    final FriendListGroupList owner;
    
    /**
     * Class constructor specifying the FriendListGroupList instance to refer to
     * @param owner the  FriendListGroupList instance to refer to
     */
    FriendListFetchTask6(FriendListGroupList owner)
    {
        this.owner = owner;
    }

    protected String fetchFriendList(String ... params)
    {
        String fnlStr = null;
        
        // Example: offset 45 with 20 friends loaded fetches; with 45 loaded it returns null
        // without fetching. An offset of 0 or less always allows the first fetch.
        if(!owner.refreshRequested && (owner.friends.size() < owner.offset || owner.offset <= 0))
        {
            String url = params[0];
            try
            {
                // The flag is raised on the worker thread before the request and cleared on the UI
                // thread at the end of parseFriendList, or here if the fetch throws.
                owner.refreshRequested = true;
                fnlStr = owner.fetchFriendPage(url);
            }
            catch (Exception e)
            {
                owner.refreshRequested = false;
            }
        }

        return fnlStr;
    }

    protected void parseFriendList(String result)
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
                // Only an "OK" status, after trimming, changes the list; any other status just
                // hides the loading layout below.
                if (status.trim().equals("OK"))
                {
                    // A non-numeric "num" throws here, and the catch then skips the rest, hiding
                    // fetchingLayout.
                    owner.offset = Integer.valueOf(json.getString("num"));
                    jsonArray = json.getJSONArray("frnds");
                    Integer count = jsonArray.length();
                    // At most 20 entries from one reply are used, even if the "frnds" array is
                    // longer.
                    for (Integer i = 0; i < count && i < 20; i++)
                    {
                        JSONObject user = jsonArray.getJSONObject(i);
                        String user_id = user.getString("id");
                        // In "group" mode every fetched friend is also pre-selected before
                        // addUserEntry records it.
                        if (owner.action.equals("group"))
                        {
                            owner.selectedIds.add(user_id);
                        }
                        owner.addUserEntry(user_id, user);
                    }
                    if (owner.action.equals("group"))
                    {
                        // Group mode hands the selection back through returnSelection instead of
                        // refreshing the list views.
                        owner.returnSelection();
                        owner.refreshRequested = false;
                    }
                    else
                    {
                        // The title shows the server's total from "num", not the number of rows
                        // loaded so far.
                        owner.titleView.setText("Friend List: " + owner.offset);
                        owner.friendAdapter.notifyDataSetChanged();
                        if (owner.offset > 0)
                        {
                            owner.selectAllBox.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            owner.selectAllBox.setVisibility(View.GONE);
                        }
                    }
                    // The search row is hidden after any successful page, in both modes.
                    owner.searchRow.setVisibility(View.GONE);
                }
            }
            // fetchingLayout is hidden here for null and non-OK replies as well as for successful
            // ones.
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            AppLog.logVerbose("Exception", e.toString());
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        // Clearing the flag last allows the next page request once this reply has been applied.
        owner.refreshRequested = false;
    }

    @Override
    protected Object doInBackground(Object[] all)
    {
        // Arrays.copyOf copies the parameters into a real String[], so the call works whether
        // AsyncTask hands over a String[] or an Object[] holding strings.
        return fetchFriendList(java.util.Arrays.copyOf(all, all.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result)
    {
        parseFriendList((String) result);
    }

}
