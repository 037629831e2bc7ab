/*
 * After the superclass initialize, closes the screen when there is no account, otherwise keeps
 * account.getTitle2() and getName() as sessionId and sessionHash.
 */
package com.RalsaRio.main;

public abstract class FFMLoggedInActivity extends FFMActivity {
	protected String sessionId;
	protected String sessionHash;
	
	@Override
	protected void initialize() {
		super.initialize();
		
		if (account == null) {
			finish();
		} else {
			sessionId = account.getTitle2();
			sessionHash = account.getName();
    	}
	}
}
