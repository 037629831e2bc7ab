/*
 * Loads the followed-users list for FFMPictureMulList. fetchPhotoList runs in the background, and
 * the JSON reply is parsed on the UI thread into the activity's counters, its searchText and its
 * albumItems and followItems lists. The two lists grow in step, so one index names the same user
 * in both. A placeholder pair goes ahead of each batch, and PictureMulAdapter draws position 0 as
 * the status row. The badge update and hideLoading run for every reply, even a null one.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadFollowingTask extends AsyncTask {

    final FFMPictureMulList list;

    LoadFollowingTask(FFMPictureMulList list) {
        this.list = list;
    }

    protected String fetchFollowList(String... params) {
        String st = null;
        st = list.fetchPhotoList();
        return st;
    }

    protected void onFollowListLoaded(String st) {
        boolean updated = false;
        // pmm stays -1 unless an OK reply carries it, so updateMessageBadge gets -1 after a null,
        // failed or malformed reply.
        int pmm = -1;
        if (st != null) {
            try {
                JSONObject jobj = new JSONObject(st);
                String sts = jobj.getString("sts").trim();
                if (sts.equals("OK")) {
                    if (jobj.has("pmm")) {
                        pmm = jobj.getInt("pmm");
                    } else {
                        pmm = -1;
                    }
                    // Without "num", lastCount keeps its previous value, whereas recentCount and
                    // searchText are reset.
                    if (jobj.has("num")) {
                        list.lastCount = jobj.getInt("num");
                    }
                    if (jobj.has("flwcnt")) {
                        list.recentCount = jobj.getInt("flwcnt");
                    } else {
                        list.recentCount = 0;
                    }
                    if (jobj.has("msg")) {
                        list.searchText = jobj.getString("msg");
                    } else {
                        list.searchText = "";
                    }
                    // The placeholder pair is appended on each OK reply, before that reply's
                    // entries.
                    list.albumItems.add(""); // always at least one item (status)
                    list.followItems.add(new JSONObject());
                    if (!jobj.has("lst")) {
                        AppLog.debug("FFM", "return has empty list, zero album");
                        updated = false;
                    } else {
                        JSONArray jarray = jobj.getJSONArray("lst");
                        // Only the first 30 entries are read. Example: 40 entries, 3 of whose
                        // first 30 are already listed, add 27 users and raise startIndex by 27.
                        for (int i = 0; i < jarray.length() && i < 30; i++) {
                            JSONObject jo = jarray.getJSONObject(i);
                            String uid = jo.getString("uid");
                            // The uid check keeps a user from being listed twice across repeated
                            // loads.
                            if (!list.albumItems.contains(uid)) {
                                list.albumItems.add(uid);
                                if (jo != null) {
                                    list.followItems.add(jo);
                                }
                                list.startIndex++;
                                updated = true;
                            }
                        }
                    }
                } else {
                    AppLog.debug("FFM", "return has empty list, err");
                }
            } catch (Exception e) {
                AppLog.debug("FFM", "return processing exception");
            }
            // Entries added before an exception are kept and still trigger the refresh, because
            // updated was already set before the failure.
            if (updated) {
                list.followAdapter.notifyDataSetChanged();
            }
        }
        list.updateMessageBadge(pmm, true);
        list.hideLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchFollowList((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFollowListLoaded((String) result);
    }
}
