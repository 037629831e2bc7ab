/*
 * Tracks page loads in FBMessageActivity's web view: it sets the title when a page starts and
 * syncs cookies when a page finishes.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InviteWebViewClient extends WebViewClient
{
	final FBMessageActivity activity;
	boolean pageLoaded = false;
	InviteWebViewClient(FBMessageActivity a)
	{
		activity = a;
	}
	
	@Override 
    public void onPageFinished(WebView view,String url)
    {
      try
      {
       // Any exception from the cookie managers is swallowed, so finishing a page never throws
       // from here.
       CookieSyncManager.getInstance().sync();
       CookieManager.getInstance().getCookie(url);
      }
      catch(Exception e)
      {
      }
    }
	
	@Override 
    public void onPageStarted(WebView view,String url,Bitmap favicon)
    {
		activity.setTitle("Invite Facebook Friend");
    }
}
