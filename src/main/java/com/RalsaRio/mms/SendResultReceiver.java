package com.RalsaRio.mms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Told by the system when a message that MessageSender handed over has gone (or failed): drops
 * the encoded file and lets sendPMM finish the send.
 */
class SendResultReceiver extends BroadcastReceiver {
	final sendPMM activity;

	SendResultReceiver(sendPMM activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String path = intent.getStringExtra(MessageSender.EXTRA_FILE);
		if (path != null) {
			new File(path).delete();
		}
		activity.onSendFinished(getResultCode() == Activity.RESULT_OK);
	}
}
