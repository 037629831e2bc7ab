/*
 * Opens the URL held in a tapped ClickableImage's payload with an ACTION_VIEW intent from the list
 * screen.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.util.AppLog;

class ListImageClickListener implements View.OnClickListener {
    final MBlogList list;

    ListImageClickListener(MBlogList list) {
        super();
        this.list = list;
    }
    
    public void onClick(View view) {
        try {
            ClickableImage image = (ClickableImage) view;                             
            String pendingImageTag = (String) image.getPayload();                                               
            // A null payload does nothing. A failing cast, or an ActivityNotFoundException when no
            // app can handle the URI, is caught and only logged.
            if (pendingImageTag != null) {
                Uri uri = Uri.parse(pendingImageTag);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                list.startActivity(intent);
            }
        } catch (Exception e) {
            AppLog.logVerbose("image clicked without url",e.getMessage());
        }
    }
}
