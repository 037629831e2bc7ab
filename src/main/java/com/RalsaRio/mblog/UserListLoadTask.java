/*
 * Fetches the user list off the UI thread via fetchUserList and, in onPostExecute, appends each
 * returned user to the static startTokens and userItems lists before refreshing the adapter and
 * hiding the fetching layout. Fetch errors become a null result rather than an exception.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListLoadTask extends AsyncTask {
	final MBlogUserList userList;
	UserListLoadTask(MBlogUserList userList) { this.userList = userList; }
    protected String fetchInBackground(String... fid) {
    	String json = null;
    	try {
    		json = userList.fetchUserList();
    	} catch (Exception e) {
    		//function supports no UI stuff. can safely return null.
    	}
        return json;
    }
    protected void parseResult(String json) {
    	/*
    	 * parse user data...
    	 */
        Boolean updated = false;
        int count = 0;
        if (json != null) {
            try {
                JSONObject all = new JSONObject(json);
                if (all.getString("sts").trim().equals("OK")) {
                    if (all.has("data")) {
                        JSONArray jsonData = all.getJSONArray("data");
                        Integer loadCount = jsonData.length();
                        JSONObject jo;
                        // Users are appended in server order, and startTokens and userItems grow
                        // in step, one uid per user JSON.
                        for (int i = 0; i < loadCount; i++) {
                            jo = jsonData.getJSONObject(i);
                            MBlogUserList.startTokens.add(jo.getString("uid"));
                            MBlogUserList.userItems.add(jo);
                        }
                        // loadCount rises once per successful page, not per user; count likewise
                        // becomes 1.
                        userList.loadCount++;
                        count++;

                        // keep the list bounded by dropping the oldest entry
                        if (userList.loadCount >= 100) {
                            // The cap counts pages: on the 100th load loadCount drops back to 99
                            // and only one entry is removed, however many users were added.
                            MBlogUserList.startTokens.remove(0);
                            MBlogUserList.userItems.remove(0);
                            userList.loadCount--;
                        }
                        // count is 1 whenever data was present, so the list is shown and refreshed
                        // even for an empty data array.
                        if (count > 0) {
                            userList.listView.setVisibility(View.VISIBLE);
                            userList.adapter.notifyDataSetChanged();
                        }
                    }
                    if (userList.fetchingLayout != null && userList.fetchingLayout.getVisibility() != View.GONE)
                        userList.fetchingLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // Runs for every outcome, including a null result or a parse error, so the fetching layout
        // ends hidden.
        if (userList.fetchingLayout != null && userList.fetchingLayout.getVisibility() != View.GONE)
            userList.fetchingLayout.setVisibility(View.GONE);
    	
    }
    @Override
    protected Object doInBackground(Object[] params) {
    	// AsyncTask hands over an Object array, so it is copied into a String array;
    	// fetchInBackground does not read these values.
    	return fetchInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
    }
    @Override
    protected void onPostExecute(Object result) {
    	parseResult((String)result);
    }
}
