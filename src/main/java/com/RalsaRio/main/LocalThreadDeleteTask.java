/*
 * Deletes a thread from the local profile database off the UI thread and passes the boolean
 * outcome to onLookupResult, which does nothing unless a subclass overrides it. A SQLException
 * gives false; other exceptions are not caught here.
 */
package com.RalsaRio.main;

import android.database.SQLException;
import android.os.AsyncTask;

import com.RalsaRio.object.TalkDatabase;

public class LocalThreadDeleteTask extends AsyncTask<String, Void, Boolean> {
	String query;
	TalkDatabase database;

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean result = false;
		query = params[0];
		try {
			database = FFMApp.getProfile();
			result = database.deleteThread(query);
		} catch (SQLException e) {
			result = false;
		}
		return result;
	}

	@Override
	public void onPostExecute(Boolean result) {
		onLookupResult(result);
	}

	public void onLookupResult(Boolean result) {}

}
