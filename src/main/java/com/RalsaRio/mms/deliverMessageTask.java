package com.RalsaRio.mms;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Hands the message that sendPMM built to its MessageSender. The result receiver is registered
 * first; when the message can't be handed over the send ends at once as failed.
 */
class deliverMessageTask extends AsyncTask<Void, Void, Boolean> {
	final sendPMM activity;

	deliverMessageTask(sendPMM activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (!sendPMM.receiverRegistered) {
			if (!activity.receiverFilter.hasAction(MessageSender.ACTION_SENT)) {
				activity.receiverFilter.addAction(MessageSender.ACTION_SENT);
			}
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(activity.smsReceiver, activity.receiverFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(activity.smsReceiver, activity.receiverFilter);
			}
			sendPMM.receiverRegistered = true;
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.sender.send(activity.phoneNumbers);
	}

	@Override
	protected void onPostExecute(Boolean handedOver) {
		if (!handedOver) {
			activity.onSendFinished(false);
		}
	}
}
