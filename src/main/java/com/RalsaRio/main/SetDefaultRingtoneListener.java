/*
 * Dialog click listener that, for any button, sets activity.ringtoneUri as the default
 * notification sound rather than the default ringtone.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;
import android.media.RingtoneManager;

class SetDefaultRingtoneListener implements DialogInterface.OnClickListener {
	final RingtoneMakerActivity activity;

	SetDefaultRingtoneListener(RingtoneMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    RingtoneManager.setActualDefaultRingtoneUri(activity,
	            RingtoneManager.TYPE_NOTIFICATION, activity.ringtoneUri);
	}
}
