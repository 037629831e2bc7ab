/*
 * Static, synchronized gate around the keyguard. runAfterKeyguardExit runs a callback at once when
 * the keyguard is not locked. Otherwise it asks for a secure exit, and the result listener
 * re-enables the keyguard and then runs the callback.
 */
package com.RalsaRio.popup;

import android.app.KeyguardManager;

public class KeyguardHelper 
{
	private static KeyguardManager keyguardManager = null;
	private static KeyguardManager.KeyguardLock keyguardLock = null;
	
	public static synchronized void runAfterKeyguardExit(ActionCallback callback)
	{
		if(isKeyguardLocked()) 
		{
		    keyguardManager.exitKeyguardSecurely(new KeyguardExitListener(callback));
		} 
		else 
		{
		    callback.run();
		}
	}
	
	public static synchronized boolean isKeyguardLocked()
	{
		// With no KeyguardManager stored, the screen counts as unlocked, so callbacks run
		// immediately.
		return (keyguardManager != null) ? keyguardManager.inKeyguardRestrictedInputMode() : false;
	}
	
	public static synchronized void reenableKeyguard()
	{
		if(keyguardManager != null && keyguardLock != null)
		{
			keyguardLock.reenableKeyguard();
		    // Clearing the lock after re-enabling makes a second call do nothing.
		    keyguardLock = null;
		}
	}
}
