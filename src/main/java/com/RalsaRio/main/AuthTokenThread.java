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
			 // Any failure is swallowed here, so the activity gets no callback at all.
			 final Bundle result = accountManager.getAuthToken(account, LoginAndroidAccount.unusedTag, true, null,null).getResult();
			 activity.runOnUiThread(new AuthResultRunnable(this, result));
		 } 
		 catch (Exception e) {}
     }

}
