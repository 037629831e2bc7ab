/*
 * Deletes one stored message in the background: it opens talkDb and removes the message by
 * username and numeric id. On success it points SelectionCursorLoader at the current thread or
 * group and reloads loader 3388. In every case it then dismisses and clears the delete dialog.
 */
package com.RalsaRio.main;

import android.database.SQLException;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.SelectionCursorLoader;

public class TalkSaveTask extends AsyncTask {
	final Talk talk;
	String idText;
	String username;

	public TalkSaveTask(Talk talk) {
		super();
		this.talk = talk;
		pageSize = 50;
		lastId = "0";
		count = 0;
	}

	private String lastId;
    private final int pageSize ;
    private int count ;
	protected Boolean saveRecord(String... args) {
		Boolean success = false;
		// The arguments are the id as decimal text, then the username. A SQLException gives false,
		// but a non-numeric id throws NumberFormatException, which is not caught here.
		idText = args[0];
		username = args[1];
		try {
			talk.talkDb.open();
			success = talk.talkDb.deleteMessage(username, Integer.parseInt(idText));
		} catch (SQLException e1) { }
		return success;
	}

	public void onSaveResult(Boolean res) {

		if (res) {
			// Reset selection string for cursor.
			if (!TextUtils.isEmpty(talk.threadId)) {
				SelectionCursorLoader.selection = talk.threadId;
			} else {
				SelectionCursorLoader.selection = String.valueOf(talk.groupId);
			}
			// Loader 3388 must already exist here, because getLoader returns null otherwise.
			talk.getSupportLoaderManager().getLoader(3388).forceLoad();
		}
		if (talk.deleteDialog != null) {
			try {
				talk.deleteDialog.dismiss();
			} catch (Exception e) {
			}
			talk.deleteDialog = null;
		}

	}

	@Override
	protected Object doInBackground(Object[] x) {
		return saveRecord((String[]) x);
	}

	@Override
	public void onPostExecute(Object obj) {
		onSaveResult((Boolean) obj);
	}

}
