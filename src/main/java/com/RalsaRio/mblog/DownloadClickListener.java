/*
 * Download button handler: dismisses the popup when downloadOrPlay reports the action started,
 * otherwise tells the user the image is still being fetched.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class DownloadClickListener implements OnClickListener {
	final BlogItemPopup popup;
	DownloadClickListener(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View mView) {
        if (popup.downloadOrPlay(mView))
            popup.dismiss();
        else
            Toast.makeText(popup.context, "Please wait, this image is being downloaded.", Toast.LENGTH_LONG).show();
    }
}
