/*
 * Loads a page of status items, or posts a status, off the UI thread and applies the reply to
 * MBlogList. doInBackground passes four strings to fetchStatusIfIdle and keeps the first one as
 * the action: null means a page load, anything else a post. handleResult closes the progress views
 * and drops replies from loads that are no longer list.loadTask. It then merges new items, updates
 * paging and the shared friend list names, and otherwise ends by refreshing the list.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class StatusPostTask extends AsyncTask
{
    final MBlogList list;
    String action;

    StatusPostTask(MBlogList listView) {
        list = listView;
    }

    protected void handleResult(String json) {
        // Progress views close before the early returns, so they go even when the reply is
        // discarded.
        list.progressBar.setVisibility(View.GONE);
        if (list.loadingDialog != null) {
            try {
                list.loadingDialog.dismiss();
            } catch (Exception e) {

            }
            list.loadingDialog = null;
        }
        if (list.updateDisabled) {
            AppLog.logVerbose("FFM", "updateDisabled");
            return;
        }
        // Only the current load task or a posting task may update the list.
        if (list.loadTask == null || list.loadTask != this) {
            if (action == null ) {
                return;
            }
        }
        Boolean newItemsFetched = false;
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.getString("sts").trim().equals("OK")) {
                    if (action != null) {
                        Toast.makeText(list.context, "Your new status has been posted.", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = null;
                        int i = 0;
                        if (jsonObj.has("data")) {
                            jsonArray = jsonObj.getJSONArray("data");
                            Integer n = jsonArray.length();
                            JSONObject jsonItem;
                            for (Integer itr = 0; itr < n; itr++) {
                                jsonItem = jsonArray.getJSONObject(itr);
                                // imageLoaded is set only if addStatusItem returned true for at
                                // least one item.
                                if (list.addStatusItem(jsonItem)) {
                                    newItemsFetched = true;
                                }
                                i++;
                            }
                            if (newItemsFetched)
                                list.imageLoaded = true;
                            // Removing the footer ends paging. A page shorter than 20, such as 12
                            // items, removes it; for types 7 and 3, pageNumber 5 or more does too,
                            // since 5 * 20 = 100.
                            int position = list.pageNumber * 20;
                            if (n < 20 ||
                                    ((list.streamType == 7 || list.streamType == 3) && position >= 100)) {
                                list.statusList.removeFooterView(list.footerView);
                            }
                            list.pageNumber++;

                            // friendLists and listNames are static and shared by every MBlogList.
                            // Names are cleared only when at least one group arrives, so an empty
                            // group list keeps the old names.
                            MBlogList.friendLists = jsonObj.getJSONArray("friendGroupList");
                            Integer ln = MBlogList.friendLists.length();
                            if (ln > 0) {
                                MBlogList.listNames.clear();
                            }
                            JSONObject jsonList;
                            for (Integer j = 0; j < ln; j++) {
                                jsonList = MBlogList.friendLists.getJSONObject(j);
                                MBlogList.listNames.add(jsonList.getString("list_name"));
                            }
                        }
                    }
                    // A visible fetching layout sets imageLoaded for posts as well as loads.
                    if (list.fetchingLayout != null && list.fetchingLayout.getVisibility() != View.GONE) {
                        list.imageLoaded = true;
                    }
                }
            } catch (Exception e) {
                AppLog.logVerbose("FFM", "ActivityDownloader, onPostExecute, Exception" + e.getMessage());
            }
        } else {
            AppLog.logVerbose("FFM", "Json NULL");
        }
        // Clearing loadTask only when it is this task keeps a newer load registered.
        if (list.loadTask == this) {
            list.loadTask = null;
        }
        // The refresh gets a blank Message, so arg1 is 0.
        list.refreshStatusList(new Message());
    }

    protected String fetchInBackground(String... param)
    {
        String json = null;
        // Any failure in the fetch yields null, which handleResult logs as Json NULL.
        try {
            action = param[0];
            json = list.fetchStatusIfIdle(action, param[1], param[2], param[3]);
        } catch (Exception e) {
        }
        return json;
    }

    protected Object doInBackground(Object[] params) {
        return fetchInBackground((String[])params);
    }

    protected void onPostExecute(Object result) {
        String json = (String)result;
        handleResult(json);
    }
};
