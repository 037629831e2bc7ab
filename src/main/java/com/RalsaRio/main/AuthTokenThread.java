package com.RalsaRio.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

/**
 * Fetches an auth token off the UI thread, because getResult() blocks until the account manager
 * answers.
 */
class AuthTokenThread extends Thread 
{
	final LoginAndroidAccount activity;
	final AccountManager accountManager;
	final Account account;
	
	AuthTokenThread(final LoginAndroidAccount activity, AccountManager accountManager, Account account)
	{
		super();
		this.activity = activity;
		this.accountManager = accountManager;
		this.account = account;
	};
	 @Override
     public void run() 
	 {
		 try 
		 {
			 final Bundle result = accountManager.getAuthToken(account, LoginAndroidAccount.unusedTag, true, null,null).getResult();
			 activity.runOnUiThread(new AuthResultRunnable(this, result));
		 } 
		 catch (Exception e) 
		 {
			 // A failed request (network, cancelled, authenticator) opens the picker again, as a
			 // cancelled sign-in does in onActivityResult, unless the user has left the screen.
			 activity.runOnUiThread(new Runnable() { public void run() { if (!activity.isFinishing()) activity.showDialog(0); } });
		 }
     }

}
