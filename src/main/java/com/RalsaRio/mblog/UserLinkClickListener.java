/*
 * Opens the tapped ClickableImage's payload URL in an app that handles ACTION_VIEW. A null payload
 * does nothing, and failures such as a wrong view type or no matching app are caught and logged.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.util.AppLog;

class UserLinkClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserLinkClickListener(MBlogUser lt) {
		user = lt;
	}

    public void onClick(View v) {
        try {
            String url = (String) (((ClickableImage) v).getPayload());
            if (url != null) {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                user.startActivity(i);
            }
        } catch (Exception e) {
            AppLog.logVerbose("image clicked without url", e.getMessage());
        }
    }
}
