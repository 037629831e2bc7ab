/*
 * Handler whose message arg1 carries a button id. make_default sets activity.ringtoneUri as the
 * phone's default ringtone and shows a confirmation toast. choose_contact passes the same URI to
 * chooseContactForRingtone. Any other id is ignored.
 */
package com.RalsaRio.main;

import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RingtoneMenuHandler extends Handler {
	final RingtoneMakerActivity activity;

	RingtoneMenuHandler(RingtoneMakerActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message m) {
		switch (m.arg1) {
		case R.id.button_make_default:
	        RingtoneManager.setActualDefaultRingtoneUri(
	                activity, RingtoneManager.TYPE_RINGTONE, activity.ringtoneUri);
	        Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
	        break;

	    case R.id.button_choose_contact:
	        activity.chooseContactForRingtone(activity.ringtoneUri);
	        break;
		default:
			break;
		}
	}
}
