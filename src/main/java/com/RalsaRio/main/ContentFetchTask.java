/*
 * Fetches the text at the first URL argument in the background and hands it to
 * ffmList.processLoginCheck; a failed fetch or a missing argument yields null.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

class ContentFetchTask extends AsyncTask<String, Integer, String> {
	final ffmList list;

	ContentFetchTask(ffmList list) {
		this.list = list;
	}

	protected String doInBackground(String... url) {
		String content = null;
		try {
			content = list.fetchUrlText(url[0]);
		} catch (Exception ex) {
		}

		return content;
	}

	protected void onPostExecute(String result) {
		list.processLoginCheck(result);
	}
}
