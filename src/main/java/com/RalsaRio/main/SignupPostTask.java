/*
 * Posts the activity's params as a URL-encoded form in the background and passes the response text
 * back on the UI thread. doSignup calls sendSignupRequest and retries once on a null or empty
 * result. onSignupResult dismisses the progress dialog and passes the result, which may be null,
 * to onSignupResponse. params must be filled in before execute is called.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

class SignupPostTask extends AsyncTask {
	final PhoneSignupActivity activity;

	SignupPostTask(PhoneSignupActivity sa) {
		activity = sa;
	}

	public String sendSignupRequest() {
		String response = null;
		HttpURLConnection conn = null;
		DataOutputStream output = null;
		BufferedReader br = null;
		try {
			URL url = new URL("https://www.app-service.example/api/SignUpPhone.php");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");

			// build the form body; only the values are URL-encoded
			Enumeration p = activity.params.keys();
			String query = "";
			while (p.hasMoreElements()) {
				Object o = p.nextElement();
				String s = o.toString();
				String v = (String) activity.params.get(s);
				String enc2 = URLEncoder.encode(v, "UTF-8");
				query += s + "=" + enc2 + "&";

			}
			// Drops the trailing '&' from the body, which is built in the order keys() yields.
			// With no params the query is empty, substring(0, -1) throws, and the exception is
			// caught below as a null response.
			query = query.substring(0, query.length() - 1);

			// writeBytes sends one byte per char, so this length matches the bytes sent only while
			// the body is ASCII.
			conn.setRequestProperty("Content-Length", ""
					+ Integer.toString(query.getBytes().length));
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			output = new DataOutputStream(
					conn.getOutputStream());
			output.writeBytes(query);

			output.flush();
			output.close();
			// Neither the status code nor the message is checked. An error status makes
			// getInputStream throw, which ends as a null response.
			conn.getResponseCode();
			conn.getResponseMessage();
			br = new BufferedReader(new InputStreamReader(conn
					.getInputStream()));

			String resString = "";
			StringBuffer response1 = new StringBuffer();
			// Each line is followed by '\r', so a non-empty result ends with '\r' and contains no
			// '\n'.
			while ((resString = br.readLine()) != null) {
				response1.append(resString);
				response1.append('\r');
			}
			br.close();
			response = response1.toString();
		} catch (MalformedURLException e) {
			AppLog.logDebug("FFM", "MalformedURLException=" + e.toString());
			response = null;
		} catch (IOException e) {
			AppLog.logDebug("FFM", "IOException=" + e.toString());
			response = null;
		} catch (Exception e) {
			AppLog.logDebug("FFM", "Exception=" + e.toString());
			response = null;
		} finally {
			closeQuietly(output);
			closeQuietly(br);
			if (conn != null)
				conn.disconnect();
		}
		return response;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	protected String doSignup(String... strs) {

		String result = null;
		try {

			result = sendSignupRequest();
			// Retries once: a null or empty first response triggers one more request, and that
			// result is returned as it is.
			if (TextUtils.isEmpty(result))
				result = sendSignupRequest();
		} catch (Exception ex) {
			result = null;
		}

		return result;
	}

	protected void onSignupResult(String result) {
		try {
			// Runs on the UI thread. If dismissing the dialog throws, onSignupResponse is skipped,
			// and exceptions from either call are swallowed.
			activity.progressDialog.dismiss();

			activity.onSignupResponse(result);
		} catch (Exception ex) {
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The string arguments are not used by the request, which reads activity.params instead.
		return doSignup((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSignupResult((String) result);
	}
}
