package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RalsaRio.util.Utils;

class LoginWebViewClient extends WebViewClient
{
    final GoogleLoginActivity activity;
    boolean cookieChecked = false;

    LoginWebViewClient(final GoogleLoginActivity activity)
    {
        super();
        this.activity = activity;        
    }
        
	@Override
	public void onPageFinished(WebView view, String url) 
	{
		try
		{		    
			
			 CookieSyncManager.getInstance().sync();

		    String strCookieString = CookieManager.getInstance().getCookie(url);
		 
		    String sdirStr = null;
		    String hStr = null;
		    
		    if(strCookieString != null)
		    {		      
		      String[] cookiesArr = strCookieString.split(";");				    			      

		      String[] pair = null;
			    
			  for(int i=0; i < cookiesArr.length; i++)
			  {	
				pair = cookiesArr[i].split("=",2);
				
			    String key = pair[0].trim();
			    
			    if(pair.length == 2 && key.equalsIgnoreCase("h"))
			    {
			     if(Utils.isValidToken(pair[1]))		        
			    	 hStr = pair[1];
			     				    						    
			    }
				
			   if(pair.length == 2 && key.equalsIgnoreCase("sdir"))
			   {
			    if(Utils.isValidSdir(pair[1]))		        
			        sdirStr = pair[1];
			    
			   }			
			    				    
			  
			  }// for		  
			    			  
			  if(!cookieChecked && sdirStr != null && hStr != null)
			  {
				cookieChecked = true;
				FFMApp.setGoogleLogin(true);
			   	new LoginTask(activity).execute(new String[]{sdirStr,hStr});			    
			  }// if
		  		     
		   }//if strCookie	  
			
		}//try
		catch (Exception e)
		{			
    	   
	    }///catch	 
		

	}//onPageFinished

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{		
		activity.setTitle(url);		
	}
	
}
