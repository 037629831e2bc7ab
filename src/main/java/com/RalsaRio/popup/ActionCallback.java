/*
 * Deferred action that KeyguardHelper runs once the keyguard is not locked.
 */
package com.RalsaRio.popup;

public interface ActionCallback
{
	public void run();
}
