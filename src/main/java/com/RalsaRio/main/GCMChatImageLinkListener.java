/*
 * Opens the URL held as a ClickableImage payload in a viewing app, with FFMApp.getVersionParam()
 * appended. A null payload does nothing. A view that is not a ClickableImage, or a link no app can
 * handle, ends in the catch and is only logged.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.util.AppLog;

class GCMChatImageLinkListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatImageLinkListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        try {
            String url = (String) ((ClickableImage) view).getPayload();
            if (url != null) {
                Uri uri = Uri.parse(url+ FFMApp.getVersionParam());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                owner.startActivity(intent);
            }
        } catch (Exception ex) {
            AppLog.logVerbose("image clicked without url",ex.getMessage());
        }
    }
}
