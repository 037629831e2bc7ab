/*
 * Sends a request about one member in the background and applies an "OK" reply to the members
 * screen. Other statuses are shown as messages, and a null reply is ignored.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class SendRequestTask extends AsyncTask {

	final GroupTalkMembers members;

	public SendRequestTask(GroupTalkMembers members) {
		this.members = members;
	}

	protected String sendRequest(String... params) {
		String resp = null;
		try {
			String id = params[0];
			resp = members.sendRequestToMember(id);
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
		}
		return resp;
	}

	protected void onRequestDone(String result) {
		try {
			if (result != null) {
				JSONObject resultJSON = new JSONObject(result);
				String status = resultJSON.getString("sts").trim();

				if (status.equals("OK")) {
					members.applyResponse(result);
				} else {
					members.showMessage(status);
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
		} finally {
			if (members.progressDialog != null) {
				try {
					members.progressDialog.dismiss();
				} catch (Exception e) {
				}
				;

				members.progressDialog = null;
			}
		}
	}

	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onRequestDone((String) result);
	}
}
