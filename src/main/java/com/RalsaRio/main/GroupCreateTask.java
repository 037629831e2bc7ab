/*
 * Background task that creates a friend group from the owner's groupName and receivers fields. It
 * runs FriendGroupCreator.createFriendGroup on a worker thread and ignores the execute parameters,
 * so both fields must be set before execute. On an "OK" reply it confirms with a toast, clears the
 * selection, switches to the "groupList" tab, hides the keyboard and refreshes the list. The
 * loading layout is hidden and isLoaded is cleared on every path.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.RalsaRio.object.FriendGroupCreator;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

import org.json.JSONObject;

public class GroupCreateTask extends AsyncTask
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    protected GroupCreateTask(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }

    protected String createGroup(String... params)
    {
        String result;
        try
        {
            // groupName and receivers are read from the owner on the worker thread, so changing
            // them while the task runs can affect what is sent.
            result = FriendGroupCreator.createFriendGroup(owner.groupName, owner.receivers);
        }
        catch (Exception e)
        {
            // A failed request clears isLoaded and returns null, which onGroupCreated treats like
            // a non-OK reply.
            owner.isLoaded = false;
            result = null;
        }

        return result;

    }

    protected void onGroupCreated(String result)
    {
        JSONObject json;
        try
        {
            if (result != null)
            {
                json = new JSONObject(result);
                String status = json.getString("sts");
                AppLog.logVerbose("FFM", "status=" + status);
                // Any status other than "OK" after trimming leaves the selection and tab
                // unchanged, with no message.
                if (status.trim().equals("OK"))
                {
                    // group created successfully
                    DeviceHelper.showLongToast(owner.context, "Group " + owner.groupName+ " is created.");
                    // The selection is cleared before switching tabs so the refreshed group list
                    // starts with nothing ticked.
                    owner.selectedIds.clear();
                    owner.tabType = "groupList";
                    InputMethodManager mgr = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed using the search field's window token, which must
                    // already be attached to a window.
                    mgr.hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);
                    owner.refreshList();
                }
            }
            // fetchingLayout is hidden for success, failure and null results alike.
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            AppLog.logVerbose("Exception", e.toString());
            owner.fetchingLayout.setVisibility(View.GONE);
        }
        // isLoaded is cleared last, whatever the outcome.
        owner.isLoaded = false;
    }

    @Override
    protected Object doInBackground(Object[] arg0)
    {

        // The parameter cast only has to succeed; createGroup does not read the parameters.
        return createGroup((String[]) arg0);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // Runs on the UI thread, which the toast and view changes in onGroupCreated need.
        onGroupCreated((String) result);
    }

}
