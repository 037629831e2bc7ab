/*
 * Google sign-in screen. A WebView loads the OAuth authorisation page, whose redirect goes to the
 * app's own sign-in page, and a progress dialog shows while each page loads. Once the WebView
 * reaches the site's /iui/index.php page, the activity opens the user's own profile screen and
 * finishes. Back navigates the WebView history before leaving the screen.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RalsaRio.object.UserSettings;

public class GoogleLoginActivity extends Activity 
{
    private WebView webView;
    private ProgressDialog progressDialog = null;
    /**
     * Requests the email and profile scopes and asks for an authorisation code, which Google
     * delivers to the redirect_uri page on the app's server.
     */
    String authUrl = "https://accounts.google.com/o/oauth2/auth?"
    		+ "scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.email+https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.profile"
    		+ "&redirect_uri=https://www.social-app.example/iui/wsignInGoogleApp.php"
    		+ "&response_type=code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com";
    
    /**
     * Reuses a single dialog, created on first use, so each page start only updates the message of
     * that one dialog.
     */
    final void showProgress(String text)
	{
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);

		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);    
		progressDialog.setCancelable(true);
		progressDialog.show();    			
	}
	
	final void hideProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Does nothing while FFMApp has no account, so the login screen stays open. Otherwise it
	 * passes uid, name and blog id from the account to FFMUserProfileMe and finishes, so back from
	 * the profile does not return here.
	 */
	protected void openUserProfile()
	{
		UserSettings manager = FFMApp.getAccount();
		if (manager != null)
		{
			Intent intent = new Intent(this, FFMUserProfileMe.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", manager.getTitle2());
			bundle.putString("unm", manager.getName());
			bundle.putString("blog", manager.getOwnerId());
			intent.putExtras(bundle);
	    	startActivity(intent);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_PROGRESS);
        // The cookie sync that onResume, onPause and LoginWebViewClient use exists only once created.
        CookieSyncManager.createInstance(this);
        webView = new WebView(this);       
        // Clearing the cache makes the authorisation page load fresh each time the screen opens.
        webView.clearCache(true);
        setContentView(webView);
        webView.loadUrl(this.authUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() 
        {
            public void onProgressChanged(WebView view, int progress) 
            {
                // Activities and WebViews measure progress with different scales.
                // The progress meter will automatically disappear when we reach 100%
            	getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 1000);
            }
        });
        // LoginWebViewClient takes the sdir/h cookies of the signed-in site and logs in with them.
        webView.setWebViewClient(new LoginWebViewClient(this) 
        {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
		        showProgress("Loading ...");
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
		        hideProgress();
		        // Reaching this page marks a finished sign-in; openUserProfile acts only if the
		        // account is available by then.
		        if (url.startsWith(FFMApp.getBaseURL() + "/iui/index.php?"))
		        	openUserProfile();
			}
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back steps through the pages of the sign-in flow first and leaves the activity only when
        // there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override 
    protected void onPause() 
    { 
    	super.onPause(); 
    	CookieSyncManager.getInstance().stopSync(); 
    } 
    
    @Override 
    protected void onResume() 
    { 
    	super.onResume(); 
    	CookieSyncManager.getInstance().startSync(); 
    }
}
