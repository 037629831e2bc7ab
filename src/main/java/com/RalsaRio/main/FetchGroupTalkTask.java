/*
 * Creates a group talk in the background through talk.createGroupTalk, then parses the JSON reply
 * on the UI thread. On an OK sts it stores gid as the talk's groupId, posts an invitation message
 * through TalkPostTask with type 9 and retitles the screen with the group count.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class FetchGroupTalkTask extends AsyncTask {
	final Talk talk;

	public FetchGroupTalkTask(Talk talk) {
		super();
		this.talk = talk;
	}

	protected String fetchView(String... args) {
		String reqStatus = null;

		try {
			String value = args[0];
			reqStatus = talk.createGroupTalk();
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ",
					e.toString());
		}
		return reqStatus;
	}

	protected void onFetchResult(String body) {
		// A null body, from a failed or throwing request, changes nothing and shows no message.
		if (body != null) {
			try {
				JSONObject results = new JSONObject(body);
				String status = results.getString("sts").trim();
				if (status.equals("OK")) {
					talk.groupId = results.getInt("gid");

					// Announce the invitation in the talk
					new TalkPostTask(talk)
							.execute(new String[] {
									"invited " + talk.groupNames
											+ " for group talk",
									Integer.toString(9) });
					talk.talkerNameView.setText("Group Talk ( " + talk.groupCount + " )");
				} else {
					// A non-OK status is shown to the user as it is.
					talk.showToast(status);
				}
			} catch (Exception e) {
				AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] x) {
		return fetchView((String[]) x);
	}

	@Override
	protected void onPostExecute(Object x) {
		onFetchResult((String) x);
	}
}
