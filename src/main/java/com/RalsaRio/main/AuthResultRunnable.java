/*
 * Handles the bundle from an account-manager token request. It either launches the prompt intent
 * the bundle carries or passes the token to the login activity, and any exception is only logged.
 */
package com.RalsaRio.main;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.RalsaRio.util.AppLog;

class AuthResultRunnable implements Runnable 
{
	final AuthTokenThread authThread;
	final Bundle result;
	
	AuthResultRunnable(AuthTokenThread thread, final Bundle result)
	{
		this.authThread = thread;
		this.result = result;
	}
	public void run() 
	{
       try
       {
    	   if(result.containsKey(AccountManager.KEY_INTENT))
    	   {
    		   final Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
    		   // With FLAG_ACTIVITY_NEW_TASK cleared, the prompt stays in this task, so its result
    		   // comes back to the activity.
    		   intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
    		   authThread.activity.startActivityForResult(intent, 0);
    	   }
       	   else if(result.containsKey(AccountManager.KEY_AUTHTOKEN)) 	   
       	   {
       		   AppLog.logVerbose("FFM","bundle.containsKey");
       		   authThread.activity.setAuthToken(result.getString(AccountManager.KEY_AUTHTOKEN));
       	   }
       }
       catch (Exception e) 
       { 
   		   AppLog.logVerbose("FFM",e.getMessage()+e.toString());
       }
	}
}
