package com.RalsaRio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps screenOn in step with the screen on/off broadcasts, so that the presence poll runs only
 * while the screen is on.
 */
public class ScreenReceiver extends BroadcastReceiver {

	public static boolean screenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			screenOn = true;
		}
	}
}
