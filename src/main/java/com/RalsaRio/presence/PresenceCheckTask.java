package com.RalsaRio.presence;

import android.content.Context;
import android.os.AsyncTask;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.object.UserSettings;

/**
 * One tick of the talk presence poll: asks the talk server for the signed-in user's talk status,
 * then clears FFMApp.talkVisible so that the next tick may check again. stop() cancels a check
 * still running.
 */
public class PresenceCheckTask extends AsyncTask<String, Integer, String> {

	private static PresenceCheckTask running;

	final Context context;

	public PresenceCheckTask(Context context) {
		this.context = context;
	}

	/** Cancels the check in progress, if any; FFMApp calls it on logout. */
	public static synchronized void stop() {
		if (running != null) {
			running.cancel(true);
			running = null;
		}
		FFMApp.talkVisible = false;
	}

	@Override
	protected void onPreExecute() {
		synchronized (PresenceCheckTask.class) {
			running = this;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		UserSettings account = FFMApp.getAccount();
		if (account == null || isCancelled()) return null;
		return TalkWebApi.getTalkStatus(account.sdir);
	}

	@Override
	protected void onPostExecute(String status) {
		synchronized (PresenceCheckTask.class) {
			if (running == this) running = null;
		}
		FFMApp.talkVisible = false;
	}
}
