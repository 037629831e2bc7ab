/*
 * Receives the outcome of a secure keyguard exit, re-enables the keyguard first, and runs the
 * stored callback only when the exit succeeded.
 */
package com.RalsaRio.popup;

import android.app.KeyguardManager;

final class KeyguardExitListener implements KeyguardManager.OnKeyguardExitResult
{
	final ActionCallback callback;
	
	KeyguardExitListener(ActionCallback callback)
	{
		this.callback = callback;
	}
	@Override
	public void onKeyguardExitResult(boolean success)
	{
		KeyguardHelper.reenableKeyguard();
		if(success) 
		{
			callback.run();
		}
	}
}
