/*
 * Sends one status action to the server on a background thread and applies the reply on the UI
 * thread. runRequest reads the action, position and row view from the parameters into fields and
 * picks an API call by action name. handleResponse then reads those fields to adjust the like,
 * save or comment counts of the item in usrlst, shows a toast, rebinds the row and always
 * dismisses the progress dialog. The fields are written before the reply is handled, so each task
 * instance carries exactly one request.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.util.AppLog;

class StatusRequestTask extends AsyncTask
{
    final MBlogListPull pull;
    /**
     * Set from params[3] in runRequest; it must be non-null, since each action comparison calls
     * equals on it.
     */
    String action = null;
    /**
     * Index into pull.usrlst of the item the action targets; it is replaced by params[4] in
     * runRequest.
     */
    Integer position = 0;
    /**
     * Row view to rebind after success; a null value means no row is redrawn.
     */
    View view = null;

    StatusRequestTask(MBlogListPull listPull)
    {
        pull = listPull;
    }

    /**
     * Runs off the UI thread; its String result, or null on failure, goes to onPostExecute.
     */
    @Override
    protected Object doInBackground(Object[] params)
    {
        return runRequest(params);
    }

    /**
     * Applies the reply on the UI thread; a null response skips parsing, but the progress dialog
     * is still dismissed.
     */
    protected void handleResponse(String response)
    {
        if (response != null)
        {
            try
            {
                JSONObject json = new JSONObject(response);
                // Only an "sts" of "OK", with surrounding whitespace trimmed, counts as success;
                // anything else shows the server's "msg" text.
                if (json.getString("sts").trim().equals("OK"))
                {
                    // item must have integer "lks" and "svs" fields; if either is missing, getInt
                    // throws, the catch prints the trace and the count updates are skipped.
                    JSONObject item = (JSONObject)pull.usrlst.get(this.position);
                    int i = item.getInt("lks");
                    int j = item.getInt("svs");
                    String message;
                    // a negative count marks the item as already liked/saved by the current user
                    if ((this.action.equals("like")) && (i >= 0))
                    {
                        // A like turns lks 4 into -5: one more like, stored negative.
                        pull.setCount(this.position.intValue(), "lks", (i + 1) * -1);
                        message = "You liked this.";
                    }
                    else if ((this.action.equals("unlike")) && (i < 0))
                    {
                        // An unlike turns lks -5 back into 4: the sign is removed and one like
                        // taken off.
                        pull.setCount(this.position.intValue(), "lks", i * -1 - 1);
                        message = "You unliked this.";
                    }
                    else if ((this.action.equals("save")) && (j >= 0))
                    {
                        // When the reply's own "svs" is -1, the same message is shown but the
                        // stored count is left as it is.
                        if (json.getInt("svs") != -1)
                        {
                            pull.setCount(this.position.intValue(), "svs", (j + 1) * -1);
                            message = "You saved this.";
                        }
                        else
                        {
                            message = "You saved this.";
                        }
                    }
                    else if ((this.action.equals("unsave")) && (j < 0))
                    {
                        pull.setCount(this.position.intValue(), "svs", j * -1 - 1);
                        message = "You unsave it.";
                    }
                    else if (this.action.equals("addcmt"))
                    {
                        message = "Your comment has been added.";
                        pull.incrementCount(this.position.intValue(), "cmt");
                    }
                    else if (this.action.equals("addfrnd"))
                    {
                        message = "You sent this user a friend request.";
                    }
                    else
                    {
                        // An action whose sign check fails, such as "like" with lks already at -3,
                        // leaves message null, so no toast is shown, but the row is still rebound.
                        message = null;
                    }
                    if (message != null)
                        Toast.makeText(pull.context, message, Toast.LENGTH_SHORT).show();
                    // The row is redrawn from the updated item only when both a position and a
                    // view were supplied.
                    if ((this.position != null) && (this.view != null))
                        pull.bindStatusView(this.position, this.view, item);
                }
                else
                {
                    String errorMessage = json.getString("msg");
                    // An empty or null "msg" shows nothing; a missing "msg" key throws and is
                    // caught below.
                    if ((errorMessage != null) && (errorMessage.length() > 0))
                        Toast.makeText(pull.context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            AppLog.logVerbose("json ret", "NULL");
        }
        // Dismissal runs for every reply, including null and error replies, and the field is
        // cleared so the dialog is not reused.
        if (pull.progressbarSent != null)
        {
            try
            {
                pull.progressbarSent.dismiss();
            }
            catch (Exception e)
            {
                // the dialog may no longer be attached to a window
            }
            pull.progressbarSent = null;
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResponse((String)result);
    }

    /**
     * params must hold six entries in this order: uid, item id, text, action, position and row
     * view; a wrong type throws ClassCastException before the try block below.
     */
    protected String runRequest(Object[] params)
    {
        String response;
        String uid = (String)params[0];
        String itemId = (String)params[1];
        String text = (String)params[2];
        this.action = ((String)params[3]);
        this.position = ((Integer)params[4]);
        this.view = ((View)params[5]);
        try
        {
            Hashtable postParams = new Hashtable();
            // Default endpoint for actions that go through the generic POST path; only "addfrnd"
            // may replace it.
            String requestUrl = "http://mm1.social-app.example/api/statusRequest.php";
            // Dispatch by action: "addcmt" posts a comment, "like" and "unlike" use likePost,
            // "save" and "unsave" use activityAction, and every other action is a form POST.
            if (this.action.equals("addcmt"))
            {
                response = ApiRequests.postComment(uid, itemId, text);
            }
            else if (!this.action.equals("like") && !this.action.equals("unlike"))
            {
                if (!this.action.equals("save") && !this.action.equals("unsave"))
                {
                    if (this.action.equals("addfrnd"))
                    {
                        // The per-user host is built from the cached ChatterInfo of uid; a cache
                        // miss keeps the default endpoint.
                        ChatterInfo chatter = pull.infoCache.cacheGet(uid);
                        if (chatter != null)
                        {
                            String host = chatter.background + ".social-app.example";
                            String url = "http://" + host + "/api/addfriendapi.php";
                            // The built URL is used only if it parses back to exactly that host;
                            // otherwise the default endpoint is kept.
                            if (hostMatches(url, host))
                                requestUrl = url;
                        }
                        // The "txt" field is sent only with "addfrnd"; other generic actions drop
                        // the text argument.
                        if (text != null)
                            postParams.put("txt", text);
                    }
                    postParams.put("act", String.valueOf(this.action));
                    if (uid != null)
                        postParams.put("uid", String.valueOf(uid));
                    if (itemId != null)
                        postParams.put("iid", String.valueOf(itemId));
                    // Without a sid, an empty cookie string is sent; otherwise sid, h and nm are
                    // joined in this fixed order.
                    String cookie = pull.sid != null ? "sdir=" + pull.sid + ";h=" + pull.h + ";name=" + pull.nm : "";
                    response = pull.net.requestPost(requestUrl, cookie, postParams, Boolean.valueOf(false));
                }
                else
                {
                    response = ApiRequests.activityAction(this.action, uid, itemId);
                }
            }
            else
            {
                response = ApiRequests.likePost(this.action, uid, itemId);
            }
        }
        catch (Exception e)
        {
            // Any failure during the request is logged and turned into a null response, which
            // handleResponse treats as no reply.
            AppLog.logVerbose("status request exception", e.toString());
            response = null;
        }
        return response;
    }

    /**
     * Compares the host that java.net.URI parses from url with host, ignoring case; a malformed
     * URL or a null parsed host returns false.
     */
    private static boolean hostMatches(String url, String host)
    {
        try
        {
            return host.equalsIgnoreCase(new URI(url).getHost());
        }
        catch (URISyntaxException e)
        {
            return false;
        }
    }
}
