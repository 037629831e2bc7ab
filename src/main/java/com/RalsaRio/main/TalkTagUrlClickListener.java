/*
 * Opens the URL string stored as the view's tag, with the app's version parameter appended, in an
 * ACTION_VIEW activity.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.util.AppLog;

class TalkTagUrlClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkTagUrlClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		try {
			// Get the url
			String urlString = (String) v.getTag(); 
			if (urlString != null) {
				Uri pgLink = Uri.parse(urlString + FFMApp.getVersionParam());
				Intent viewLink = new Intent(Intent.ACTION_VIEW, pgLink);
				talk.startActivity(viewLink);
			}
		}
		catch (Exception e) {
			// A non-String tag or no activity for the link lands here and is only logged; a null
			// tag never reaches this point.
			AppLog.log("image clicked without url", e.getMessage());
		}		
	}
}
