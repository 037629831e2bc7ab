/*
 * Opens the clicked view's String tag as a link with FFMApp.getVersionParam() appended. A null tag
 * does nothing, and a failed cast or launch is only logged, under the same message the image
 * listener uses.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.util.AppLog;

class GCMChatTagLinkListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatTagLinkListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        try {
            String tag = (String)view.getTag();
            if (tag != null) {
                Uri uri = Uri.parse(tag + FFMApp.getVersionParam());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                owner.startActivity(intent);
            }
        } catch (Exception ex) {
            AppLog.logVerbose("image clicked without url",ex.getMessage());
        }
    }
}
