/*
 * Click listener bound to one user id and nickname when it is created; each click opens that
 * user's profile through the detail screen.
 */
package com.RalsaRio.mblog;

import android.view.View;

class DetailLinkClickListener implements View.OnClickListener {

    final MBlogDetail detail;
    final String userId;
    final String nick;

    DetailLinkClickListener(MBlogDetail detail, String userId, String nick) {
        super();
        this.detail = detail;
        this.userId = userId;
        this.nick = nick;
    }

    public void onClick(View view) {
        this.detail.openUserProfile(this.userId, this.nick);
    }
}
