package com.RalsaRio.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient
{
	final GoogleLoginActivity activity;
	
    ProgressWebChromeClient(final GoogleLoginActivity activity)
    {
        super();
        this.activity = activity;
    }
        
	@Override
	public void onProgressChanged(WebView arg0, int newProgress) 
	{

		activity.setProgress(newProgress * 100);		
	}	
	
}
