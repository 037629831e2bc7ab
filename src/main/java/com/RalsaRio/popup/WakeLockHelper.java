/*
 * Holds screen and CPU wake locks in static fields and releases them. Each release clears its
 * field, so a repeated call does nothing, and releaseAllLocks drops both.
 */
package com.RalsaRio.popup;

import android.os.PowerManager;

public class WakeLockHelper 
{
	private static PowerManager.WakeLock screenWakeLock = null;
    private static PowerManager.WakeLock cpuWakeLock = null;
    
	public static synchronized void releaseScreenLock()
	{
		if(screenWakeLock != null)
		{
			screenWakeLock.release();
            screenWakeLock = null;
		}
	}
	
	public static synchronized void releaseCpuLock()
	{
		if(cpuWakeLock != null)
		{
			cpuWakeLock.release();
            cpuWakeLock = null;
		}
	}
	
	public static synchronized void releaseAllLocks()
	{
		releaseScreenLock();
        releaseCpuLock();
	}
}
