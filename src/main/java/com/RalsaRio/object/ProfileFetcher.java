/*
 * Fetches and caches chat user profiles. The constructor registers itself as the static instance
 * and creates the ImageLoader if none exists. init then makes sure the AppStateManager singleton
 * exists and keeps both in static fields, which cacheProfile relies on. loadStatus stores a reply
 * Message and starts a JsonRequestTask with the blog id and an empty server. handler is a
 * FetchHandler, which sends that stored message when it receives a message whose arg1 is 1.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.RalsaRio.main.AppStateManager;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

public class ProfileFetcher {
    static ProfileFetcher instance;
    static AppStateManager profileCache;

    Message replyMessage;

    static ImageLoader metrics;
    Context context;

    public ProfileFetcher(Context c) {
        context = c;
        instance = this;
        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(context);
        }
        init();
    }

    /**
     * Returns the raw response body, or null when the post throws; a null or empty server falls
     * back to the default host.
     */
    String fetchStatus(String blogId, String server) {

        String status = null;
        try {
            // Status
            String requestUrl = "http://" + (TextUtils.isEmpty(server) ? "bg3" : server) + ".chatservice.example/iui/wprofApp.php";

            Hashtable<String, String> parameters = new Hashtable<String, String>();
            parameters.put("uid", blogId);
            status = MediaHelper.httpPost(requestUrl, "", parameters);
        }
        catch (Exception e) {
            AppLog.logError("fetchstatus exception", e.toString());
        }
        return status;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds this
     * fetcher.
     */
    final Handler handler = new FetchHandler(this);

    /**
     * Adds a CachedUser only when profileCache has no entry for the uid, so an existing entry is
     * never overwritten; a missing uid or a JSON error is logged and nothing is cached.
     */
    final void cacheProfile(JSONObject result) {
        try {
            String key = result.getString("uid");

            if (!profileCache.hasEntry(key)) {
                // Get some basic data

                CachedUser cuser = new CachedUser();
                cuser.userId = key;

                if (result.has("blogName"))
                    cuser.nickname = result.getString("blogName");

                if (result.has("sex"))
                    cuser.sex = result.getString("sex");

                if (result.has("age"))
                    cuser.age = result.getString("age");

                // Treats a null age, the literal text "null" and empty text alike as no age, so
                // all three end as null.
                if (cuser.age == null || cuser.age.equals("null") || cuser.age.equals("")) {
                    cuser.age = null;
                }

                // hasLogo records only whether logourl was present; when it is absent, avatarUrl
                // keeps its initial value.
                if (result.has("logourl")) {
                    cuser.avatarUrl = result.getString("logourl");
                    cuser.hasLogo = true;
                }
                else {
                    cuser.hasLogo = false;
                }

                if (result.has("blog"))
                    cuser.blog = result.getString("blog");

                profileCache.cachePut(key, cuser);
            }

        }
        catch (Exception e) {
            AppLog.logError("skipping ", e.toString());
        }
    }

    protected void init() {
        instance = this;
        if (AppStateManager.getInstance() == null) {
            AppStateManager.createInstance();
        }
        metrics = ImageLoader.getInstance();
        profileCache = AppStateManager.getInstance();
    }

    /**
     * Each call replaces the stored reply message, so only the latest caller's message can be
     * sent.
     */
    public void loadStatus(String blogId, Message message) {
        replyMessage = message;
        new JsonRequestTask(this).execute(blogId, "");
    }
}
