/*
 * Opens the link stored as a ClickableImage's payload with an ACTION_VIEW intent. A null payload
 * does nothing.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.util.AppLog;

class ImageLinkClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	ImageLinkClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		try {
			ClickableImage imgView = (ClickableImage)v;
			String link = (String)imgView.getPayload();
			if (link != null) {
				Uri uri=Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);	
				pull.startActivity(intent);
			}
		} catch (Exception ex) {
			// Also reached when the view is not a ClickableImage, the payload is not a String, or
			// no app can open the URI. The failure is only logged.
			AppLog.logVerbose("image clicked without url", ex.getMessage());
		}		
	}
}
