/*
 * Forwards page load progress to FBMessageActivity's window progress, scaling 0 to 100 into the 0
 * to 10000 range that setProgress takes.
 */
package com.RalsaRio.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InviteWebChromeClient extends WebChromeClient
{
	final FBMessageActivity activity;
	InviteWebChromeClient(FBMessageActivity a)
	{
		activity = a;
	}
	@Override 
	public void onProgressChanged(WebView view, int newProgress)
	{
		activity.setProgress(newProgress*100);
	}
}
