/*
 * Runs one user action on a post or its author in the background, then shows the server's answer
 * in the owning MBlogDetail screen. doInBackground hands its four arguments to performAction,
 * which sends the request and returns the raw response text. onPostExecute then passes that text
 * to handleActionResult on the UI thread. The action name is kept in a field between the two
 * phases so the result handler knows which counters, labels and result extras to update.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ActionTask extends AsyncTask {
    final MBlogDetail detail;
    /**
     * Set by performAction and read by handleActionResult; it is null until the background step
     * has run.
     */
    String actionName = null;

    ActionTask(MBlogDetail detail) {
        super();
        this.detail = detail;
    }

    /**
     * Expects params in the order user id, post id, comment text, action name, each a String, and
     * the action name must not be null. Known action names go to the matching ApiRequests call.
     * Any other name, including addfrnd, is posted as a form to the status endpoint. Returns null
     * when that post throws, and handleActionResult then skips the toast.
     */
    protected String performAction(Object... params) {
        String result = null;
        String userId = (String) params[0];
        String activityId = (String) params[1];
        String message = (String) params[2];
        actionName = (String) params[3];
        if (actionName.equals("save") || actionName.equals("unsave") || actionName.equals("delete") || actionName.equals("report")) {
            result = ApiRequests.activityAction(actionName, userId, activityId);
        } else if (actionName.equals("like") || actionName.equals("unlike")) {
            result = ApiRequests.likePost(actionName, userId, activityId);
        } else if (actionName.equals("follow") || actionName.equals("unfollow")) {
            // Follow and unfollow send only the user id; the post id and the text are not used.
            result = ApiRequests.followUser(actionName, userId);
        } else if (actionName.equals("addcmt")) {
            result = ApiRequests.postComment(userId, activityId, message);
        } else {
            // Default endpoint; for addfrnd it may be replaced below by a per-user host.
            String path = "http://mm1.microblog.example/api/statusRequest.php";
            try {
                Hashtable pairs = new Hashtable();
                if (actionName.equals("addfrnd")) {
                    // The friend-request host is built from the cached chatter's background field;
                    // with no cache entry the default path stays.
                    ChatterInfo chatter = detail.userCache.cacheGet(userId);
                    if (chatter != null) {
                        String serverHost = chatter.background + ".microblog.example";
                        String serverPath = "http://" + serverHost + "/api/addfriendapi.php";
                        // The built URL is used only when parsing it yields exactly the expected
                        // host, compared without case. For example, a background value containing
                        // a slash makes the parsed host shorter, so the default path is kept.
                        if (hasHost(serverPath, serverHost)) {
                            path = serverPath;
                        }
                    }                                            
                    if (userId != null) {
                        pairs.put("uid", String.valueOf(userId));
                    }
                    if (activityId != null) {
                        pairs.put("iid", String.valueOf(activityId));
                    }
                    if (message != null) {
                        pairs.put("txt", message);
                    }
                }

                // Fields common to every action on this path: act always, uid and txt when given,
                // and duid when a signed-in user has an id.
                pairs.put("act", String.valueOf(actionName));
                if (userId != null) {
                    pairs.put("uid", String.valueOf(userId));
                }
                if (detail.currentUser != null && detail.currentUser.userId != null) {
                    pairs.put("duid", detail.currentUser.userId);
                }
                if (message != null) {
                    pairs.put("txt", message);
                }
                // An empty token is sent when no user is signed in.
                String authToken = "";
                if (detail.currentUser != null) {
                    authToken = detail.currentUser.token;
                }
                result = detail.apiClient.requestPost(path, authToken, pairs, false);

            } catch (Exception e) {
                // Failures are only logged, and result stays null.
                AppLog.logVerbose("status request exception",e.toString());
            }
        }
        return result;
    }

    /**
     * Returns false for a URL the URL class cannot parse, so the caller falls back instead of
     * throwing.
     */
    private static boolean hasHost(String url, String host) {
        try {
            return new URL(url).getHost().equalsIgnoreCase(host);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Runs on the UI thread. A non-null response must be JSON with an sts field. Any value other
     * than OK gives an error toast, and for report that toast says the item was already reported.
     * On OK the detail is marked as updated, and the matching counter, label and result extras
     * change.
     */
    protected void handleActionResult(String status) {
        if (status != null) {
            String toastText = "";
            try {
                AppLog.logVerbose("MBlogDetail,addFavorite, status",status);
                JSONObject result = new JSONObject(status);
                String resultCode = result.getString("sts").trim();
                if (!resultCode.equals("OK")) {
                    if (actionName.equals("report")) {
                        toastText = "You already reported.";
                    } else {
                        toastText = "Network problem, please check later.";
                    }
                } else {
                
                resultCode.trim();
                detail.commentAdded = true;
                detail.resultExtras.putBoolean("isUpdated", detail.commentAdded);
                
                // saveStatus and likeStatus hold a count whose sign marks the viewer's own state,
                // with negative meaning saved or liked. Saving turns 4 into 5 and then into -5;
                // unsaving turns -5 into -4 and then into 4. The guards skip the update when the
                // sign already shows the requested state.
                if (actionName.equals("save") && detail.saveStatus >= 0) {               
                    // An svs of -1 only flips the sign, so 4 becomes -4, without raising the count
                    // or calling setCount.
                    String likes1 = result.getInt("svs") + "";
                    if (likes1.equals("-1")) {
                        detail.saveStatus *= -1;
                        toastText = "You saved this.";
                    } else {
                        detail.saveStatus++;
                        detail.saveStatus *= -1;
                        detail.setCount(detail.detailSaveLayout, detail.detailSaveCountView, "svs", detail.mblogJson, detail.saveStatus);
                        toastText = "You saved this.";
                    }
                    detail.actionSaveLabel.setText("Unsave");
    
                    detail.resultExtras.putBoolean("saveChange", true);
                    // The stored value is signed, so it carries both the count and the saved
                    // state.
                    detail.resultExtras.putInt("saveCount", detail.saveStatus);
    
                } else if (actionName.equals("unsave") && detail.saveStatus < 0) {
                    
                    detail.saveStatus++;
                    detail.saveStatus *= -1;
                    detail.setCount(detail.detailSaveLayout, detail.detailSaveCountView, "svs", detail.mblogJson, detail.saveStatus);
                    toastText = "You unsaved this.";
                    detail.actionSaveLabel.setText("Save");
                    
                    detail.resultExtras.putBoolean("saveChange", true);
                    detail.resultExtras.putInt("saveCount", detail.saveStatus);
                    
                } else if (actionName.equals("like") && detail.likeStatus >= 0) {
                    
                    // Uses the same sign scheme as save: 7 likes become -8 after liking.
                    detail.likeStatus++;
                    detail.likeStatus *= -1;
                    detail.setCount(detail.detailLikeLayout, detail.detailLikeCountView, "lks", detail.mblogJson, detail.likeStatus);
                    detail.actionLikeLabel.setText("Unlike");
                    toastText = "You liked this.";
                    
                    detail.resultExtras.putBoolean("likeChange", true);
                    detail.resultExtras.putInt("likeCount", detail.likeStatus);
                    
                } else if (actionName.equals("unlike") && detail.likeStatus < 0) {
                    
                    detail.likeStatus++;
                    detail.likeStatus *= -1;
                    detail.setCount(detail.detailLikeLayout, detail.detailLikeCountView, "lks", detail.mblogJson, detail.likeStatus);
                    detail.actionLikeLabel.setText("like");
                    toastText = "You unliked this.";
                    
                    detail.resultExtras.putBoolean("likeChange", true);
                    detail.resultExtras.putInt("likeCount", detail.likeStatus);
                    
                } else if (actionName.equals("report")) {
                    toastText = "It's reported.";
                } else if (actionName.equals("delete")) {
                    // Delete returns RESULT_OK with a deleted flag to the activity that started
                    // this screen, then closes it. The common toast below still shows afterwards.
                    toastText = "It's deleted.";
                    Toast.makeText(detail, "It's deleted.", Toast.LENGTH_LONG).show();
                    
                    Bundle extras = new Bundle();
                    extras.putBoolean("deleted", true);
                    
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(extras);
                    
                    detail.setResult(Activity.RESULT_OK, resultIntent);
                    detail.finish();
                } else if (actionName.equals("addfrnd")) {
                    toastText = "You sent this user a friend request.";
                }                                    
                }
            } catch (Exception e) {
                // A parse error is only printed. The toast below still shows with whatever text
                // was set so far, which may be empty.
                System.out.println(e);
            }
            Toast.makeText(detail, toastText, Toast.LENGTH_LONG).show();
        }
        // The dialog is dismissed and cleared even when the response was null; errors from dismiss
        // are ignored.
        if (detail.progressDialog != null) {
            try{
                detail.progressDialog.dismiss();
            } catch (Exception e) {
            }    
            detail.progressDialog = null;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs on a background thread, so it must not touch views.
        return performAction(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread and receives doInBackground's return value.
        handleActionResult((String) result);
    }
}
