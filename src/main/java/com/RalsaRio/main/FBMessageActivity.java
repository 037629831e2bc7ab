/*
 * Opens a web send dialog addressed to the id passed in the "fbid" extra, and finishes at once
 * when that extra is absent. The page runs in a full-screen WebView with JavaScript on and custom
 * chrome and view clients. Back steps through the page history before leaving. Cookie syncing
 * starts in onResume and stops in onPause.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class FBMessageActivity extends Activity {
	private WebView webView;
	private String fbId;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// The cookie sync that onResume, onPause and InviteWebViewClient use exists only once created.
		CookieSyncManager.createInstance(this);
		Bundle info=getIntent().getExtras();		
		if(info.containsKey("fbid")) {
			fbId=info.getString("fbid");
			final String app_id = "YOUR_FACEBOOK_APP_ID";
			// Only the recipient comes from input and it is URI-encoded. The app id, link, picture
			// and redirect values are fixed in the string.
			String url="https://www.facebook.com/dialog/send?app_id="+app_id+"&to="+Uri.encode(fbId)+"&link=http://www.sharesite.example/iui/shareApp.php&picture=http://db.sharesite.example/images/logo_main_app.png&redirect_uri=http://www.sharesite.example/iui/shareApp.php";
			webView=new WebView(this);
			setContentView(webView);
			webView.loadUrl(url);
			WebSettings webSettings=webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.setWebChromeClient(new InviteWebChromeClient(this));
			webView.setWebViewClient(new InviteWebViewClient(this));
		}
		else finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean backPressed = false;
		// Back first steps back in the WebView's history. It falls through to the default
		// handling, which closes the activity, only when there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
	    {
	        webView.goBack();
	        backPressed = true;
	    }
	    else
	        backPressed = super.onKeyDown(keyCode, event);
	 
	    return backPressed;
	}	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Sync is stopped while paused and restarted in onResume, so cookies are only flushed
		// while the page is in the foreground.
		android.webkit.CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}
}
