/*
 * Loads the user's friend list off the UI thread, then back on the UI thread caches up to twenty
 * friends and redraws the recipients. The activity's fetchingFriendList flag stops fetches from
 * overlapping: it is set before the network call and cleared once the result is handled.
 * doInBackground and onPostExecute only unwrap the raw AsyncTask types and hand off to the two
 * typed methods.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListTask extends AsyncTask {

    final MBlogNew activity;

    FriendListTask(MBlogNew activity){super();
        this.activity = activity;
    }

    protected String fetchInBackground(String... params) {

        String listStr = null;
        // If a fetch is already in flight, this call returns null, which handleFetchResult treats
        // as nothing to show.
        if(activity.fetchingFriendList)
            return listStr;
        String id = params[0];
        String source = params[1];

        try{
            activity.fetchingFriendList = true;
            listStr = activity.fetchFriendList(id,source);
        }catch(Exception ex){
            // A failed fetch clears the flag and returns null.
            activity.fetchingFriendList = false;
        }

        return listStr;
    }


    protected void handleFetchResult(String postResult) {
        activity.processingBar.setVisibility(View.GONE);

        if(postResult!=null){
            try{
                JSONObject result = new JSONObject(postResult);
                String status = result.getString("sts");
                AppLog.logVerbose("status",status);
                if(status.trim().equals("OK")){
                    MBlogNew.totalFriends = Integer.valueOf(result.getString("num"));
                    JSONArray friendArray = result.getJSONArray("frnds");
                    Integer cnt = friendArray.length();
                    // The old selection is dropped only when the reply has friends, so an empty
                    // list keeps the previous recipients.
                    if(cnt>0) MBlogNew.selectedUserIds.clear();
                    // At most 20 entries are cached. With 25 returned, only indices 0 to 19 are
                    // read and the server's num stays as the total.
                    for(Integer i = 0; i < cnt && i < 20; i++){
                        JSONObject aFriend = friendArray.getJSONObject(i);
                        String id = aFriend.getString("id");
                        activity.cacheFriend(id,aFriend);
                    }

                    // When fewer than 20 came back, the total becomes the selection size instead
                    // of num.
                    if(cnt<20){ MBlogNew.totalFriends = MBlogNew.selectedUserIds.size();}
                }

                activity.recipientIds.addAll(MBlogNew.selectedUserIds);
                activity.showAllReceivers = false;
                activity.refreshRecipients();

            }catch(Exception ex){
                AppLog.logVerbose("MBlogNew, fetching friendlist", ex.toString());
            }
        }

        activity.fetchingFriendList = false;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        String[] params = (String[])objects;
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(Object object){
        String result = (String)object;
        handleFetchResult(result);
    }
}
