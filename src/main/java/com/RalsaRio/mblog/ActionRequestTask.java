/*
 * Runs one item action (comment, like or unlike, save or unsave, friend request, or any other
 * action string) off the UI thread, then updates the row from the reply. doInBackground hands its
 * six arguments to sendRequest, which uses an ApiRequests call or a form POST through
 * list.apiClient and returns the raw reply or null. onPostExecute passes that reply to
 * handleResponse on the UI thread. handleResponse reads the action, position and view that
 * sendRequest left in fields, adjusts the row's counters, shows a toast, redraws the row and
 * closes list.sendingDialog.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class ActionRequestTask extends AsyncTask {
    final MBlogList list;
    String action = null;
    Integer position = 0;
    View view = null;

    ActionRequestTask(MBlogList list) {
        this.list = list;
    }

    protected Object doInBackground(Object[] params) {
        return sendRequest(params);
    }

    protected void onPostExecute(Object result) {
        String json = (String)result;
        handleResponse(json);
    }

    /**
     * Arguments must come in the order uid, item id, comment text, action, row position, row view.
     * The casts run before the try, so a wrong type escapes as a ClassCastException instead of
     * becoming a null reply.
     */
    protected String sendRequest(Object... param) {
        String httpResponse = null;
        String uid = (String)param[0];
        String iid = (String)param[1];
        String content = (String)param[2];
        action = (String)param[3];
        position = (Integer)param[4];
        view = (View)param[5];
        try {
            Hashtable<String, String> requestParams = new Hashtable<String, String>();
            String serviceUrl = "http://mm1.mblogservice.example/api/statusRequest.php";
            // Comments, likes and saves use ApiRequests helpers; any other action falls through to
            // the generic form POST below.
            if (action.equals("addcmt")) {
                httpResponse = ApiRequests.postComment(uid, iid, content);
            } else if (action.equals("like")||
                    action.equals("unlike")) {
                httpResponse = ApiRequests.likePost(action, uid, iid);
            } else if (action.equals("save") ||
                    action.equals("unsave")) {
                httpResponse = ApiRequests.activityAction(action, uid, iid);
            } else {
                if (action.equals("addfrnd")) {
                    ChatterInfo chatter = list.userCache.cacheGet(uid);
                    // The pattern admits only letters, digits and hyphens, so the cached
                    // background value can only become a single host label; otherwise the default
                    // service URL is kept.
                    if (chatter != null && chatter.background != null
                            && chatter.background.matches("[A-Za-z0-9-]+")) {
                        serviceUrl = "http://" + chatter.background + ".mblogservice.example/api/addfriendapi.php";
                    }
                    if (content != null)
                        requestParams.put("txt", content);
                }
                requestParams.put("act", String.valueOf(action));
                // Ids are added only when present, so a null id is left out rather than sent as
                // the text null.
                if (uid != null) {
                    requestParams.put("uid", String.valueOf(uid));
                }
                if (iid != null) {
                    requestParams.put("iid", String.valueOf(iid));
                }

                // Without a signed-in user the session string stays empty; otherwise it carries
                // id, hash and name as semicolon-separated pairs.
                String sessionData = "";
                if (list.userId != null) {
                    sessionData = "sdir=" + list.userId + ";h=" + list.userHash + ";name=" + list.userName;
                }
                httpResponse = list.apiClient.requestPost(serviceUrl, sessionData, requestParams, false);
            }
        } catch (Exception e) {
            AppLog.logVerbose("status request exception", e.toString());
            httpResponse = null;
        }
        return httpResponse;
    }

    /**
     * Works only on a JSON object whose sts is OK. A parse error or missing field is printed and
     * skipped.
     */
    protected void handleResponse(String json)
    {
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.getString("sts").trim().equals("OK")) {
                    String toastInfo = null;

                    JSONObject jsonItem = (JSONObject)list.displayedItems.get(position);
                    // A negative count means the current user has already liked or saved the item.
                    int likes = jsonItem.getInt("lks");
                    int saves = jsonItem.getInt("svs");

                    // Liking turns a count into the negative form one further from zero, so 4
                    // becomes -5. Unliking reverses it, so -5 becomes 4. A like or unlike whose
                    // sign already matches changes nothing.
                    if (action.equals("like") && likes >= 0) {
                        list.setCount(position, "lks", (likes + 1)* -1);
                        toastInfo = "You liked this.";
                    } else if (action.equals("unlike") && likes < 0) {
                        int c  = likes * -1 - 1;
                        list.setCount(position, "lks", c);
                        toastInfo = "You unliked this.";
                    } else if (action.equals("save") && saves >= 0) {
                        // If the reply's svs is -1, the count is only negated (3 becomes -3);
                        // otherwise it also gains one (3 becomes -4). Unsave then maps -4 back to
                        // 3.
                        if (jsonObj.getInt("svs") == -1) {
                            toastInfo = "You saved this.";
                            int c = saves * -1;
                            list.setCount(position, "svs", c);
                        } else {
                            toastInfo = "You saved this.";
                            int c  = (saves + 1)* -1;
                            list.setCount(position, "svs", c);
                        }
                    } else if (action.equals("unsave") && saves < 0) {
                        toastInfo = "You unsave it.";
                        int c  = saves * -1 - 1;
                        list.setCount(position, "svs", c);
                    } else if (action.equals("addcmt")) {
                        toastInfo = "Your comment has been added.";
                        list.incrementCount(position, "cmt");
                    } else if (action.equals("addfrnd")) {
                        toastInfo = "You sent this user a friend request.";
                    }
                    if (toastInfo != null) {
                        Toast.makeText(list.context, toastInfo, Toast.LENGTH_SHORT).show();
                    }
                    // The row is redrawn only when a view was supplied.
                    if (position != null && view != null) {
                        list.renderStatusItem(position, view, jsonItem);
                    }
                } else {
                    String err = jsonObj.getString("msg");
                    if (err != null && err.length() > 0)
                        Toast.makeText(list.context, err, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // Dialog closing sits outside the reply handling, so it happens for null, failed and
        // successful replies alike.
        if (list.sendingDialog != null) {
            try {
                list.sendingDialog.dismiss();
            } catch (Exception e) {

            }
            list.sendingDialog = null;
        }

    }

};
