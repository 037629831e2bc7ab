package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.RalsaRio.util.LogUtil;

class LoginTask extends AsyncTask 
{
    final GoogleLoginActivity activity;

    LoginTask(GoogleLoginActivity activity) 
    {
        super();
        this.activity = activity;        
    }
    
    protected String doLogin(String... talkMessage) 
    {
       String result = null;
      
				try 
				{				
					result = FFMApp.checkLogin(talkMessage[0],talkMessage[1]) ? 
							"OK" : "NO";	 				
					
				} 
				catch (Exception e) 
				{			
					LogUtil.logError("TalkPostTask:TalkManager.postTalk ",e.toString());						
				}
					
        return result;
    }
	
	@Override
	protected void onPreExecute() 
	{    	
		super.onPreExecute();
		activity.showProgress("Processing...");
	}   
	
    protected void onLoginResult(String result) 
    { 
    	activity.hideProgress();
    	if(!TextUtils.isEmpty(result) && result.equals("OK"))    						
		{		
		 Toast.makeText(activity, "You have successfully logged in ExampleApp with your Google account.", Toast.LENGTH_LONG).show();			
		 activity.openUserProfile();			            
		}
    }

	protected Object doInBackground(Object[] params) 
	{		
		return doLogin((String[])params);
	}

	protected void onPostExecute(Object result) 
	{
		onLoginResult((String)result);	
	}            	   
	
}
