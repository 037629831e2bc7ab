/*
 * Toggles following of the author shown in the detail screen. Signed-out users get a short toast.
 * Otherwise the cached chatter for the detail's user decides which request is sent.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.ChatterInfo;

class FollowClickListener implements View.OnClickListener {
    final MBlogDetail detail;

    FollowClickListener(MBlogDetail detail) {
        super();
        this.detail = detail;
    }

    public void onClick(View view) {
        try {
            if (detail.currentUser == null) {
                Toast.makeText(detail.appContext, "You are not signed in.", Toast.LENGTH_SHORT).show();

            } else {
                ChatterInfo chatter = null;
                if (detail.userId != null) {
                    chatter = detail.userCache.cacheGet(detail.userId);
                }
                if (chatter != null) {
                    String subaction = null;
                    // A negative friend level sends unfollow, and zero or above sends follow; for
                    // example, -1 gives unfollow and 0 gives follow. Without a cached chatter
                    // nothing is sent.
                    if (chatter.friendLevel.intValue() < 0) {
                        subaction = "unfollow";
                    } else {
                        subaction = "follow";
                    }
                    detail.sendRequest(detail.userId, null, null, subaction);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
