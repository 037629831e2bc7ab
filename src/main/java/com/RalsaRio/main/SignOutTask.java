package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.SelectionCursorLoader;

class SignOutTask extends AsyncTask {
	final Talk talk;

	SignOutTask(Talk talk) {
		super();
		this.talk = talk;
	}

	protected Boolean signOut(String... args) {
		Boolean isSignOut = false;
		try {
			// An exception is logged and leaves the result false.
			isSignOut = talk.signOut();
		} catch (Exception e) {
			AppLog.logVerbose("ffmList:SignOutTask", "Exception:"
					+ e.getMessage());
		}

		return isSignOut;
	}

	/**
	 * Nothing happens on failure. On success the selection is reset, then forceLoad() runs on the loader
	 * from getSupportLoaderManager().getLoader(3388). If there is none, initLoader(3388, null, talk) runs instead.
	 */
	protected void onSignOutResult(Boolean isSignOut) {
		if (isSignOut) {
			// Reset selection string for cursor.
			if (!TextUtils.isEmpty(talk.threadId)) {
				SelectionCursorLoader.selection = talk.threadId;
			} else {
				SelectionCursorLoader.selection = String.valueOf(talk.groupId);
			}
			android.support.v4.content.Loader loader = talk.getSupportLoaderManager().getLoader(3388);
			if (loader != null) {
				loader.forceLoad();
			} else {
				talk.getSupportLoaderManager().initLoader(3388, null, talk);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] x) {
		return signOut((String[]) x);
	}

	@Override
	protected void onPostExecute(Object x) {
		onSignOutResult((Boolean) x);
	}

}
