/*
 * Posts a reshare in the background through AddSelector.reshareSnapshot. On the main thread it
 * shows a toast and finishes the selector only when the server answers with status OK.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ReshareTask extends AsyncTask {
	final AddSelector selector;

	ReshareTask(AddSelector selector) {
		this.selector = selector;
	}

	protected String postReshare(String... params) {
		String url = params[0];
		String response = null;
		try {
			// A thrown exception leaves response null, which handleReshareResult treats as a
			// failure.
			response = selector.reshareSnapshot();
		} catch (Exception e) {

		}
		return response;
	}


	protected void handleReshareResult(String response) {
		try {
			// A null or non-OK response keeps the selector open with no message; only a response
			// that is not valid JSON reaches the log.
			if ((response != null)
					&& (new JSONObject(response).getString("sts").trim()
							.equals("OK"))) {
				Toast.makeText(selector, "Reshare has been posted", Toast.LENGTH_SHORT).show();
				selector.finish();
			}
		} catch (Exception e) {
			AppLog.logVerbose("fetchchatlist exception", e.toString());
		}
		;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return postReshare((String []) params);
	}

	@Override
	protected void onPostExecute(Object response) {
		handleReshareResult((String)response);
	}
}
