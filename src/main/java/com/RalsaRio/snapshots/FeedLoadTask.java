/*
 * Fetches the snapshot feed in the background from the URL given as the first execute argument. It
 * then passes the response text to SnapshotsFeed.handleResponse on the main thread.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

public class FeedLoadTask extends AsyncTask {

	final SnapshotsFeed feed;
	private String lastSnapshotId = "0";
	private final int pageSize;
	private int offset;

	public FeedLoadTask(SnapshotsFeed feed) { this.feed = feed; pageSize = 50; offset = 0; }

	protected String fetchFeed(String... params) {
		String response;
		try {
			String url = params[0];
			response = feed.fetchSnapshots(url);
		} catch (Exception e) {
			AppLog.logVerbose("Exception e=" + e.toString(), "0");
			// handleResponse gets the literal string "Exception" instead of null when the fetch
			// throws, so it must treat that value as a failure.
			response = "Exception";
		}
		return response;
	}

	public void displayFeed(String response) {
		feed.handleResponse(response);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchFeed((String[]) params);
	}

	@Override
	public void onPostExecute(Object response) {
		displayFeed((String) response);
	}

}
