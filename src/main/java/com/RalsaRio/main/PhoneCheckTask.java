/*
 * Asks the server whether a phone number is registered, then switches LoginActivity between the
 * phone and email login forms. checkPhoneInBackground replaces activity.extras with a single phone
 * field and posts it through postPhoneCheck, retrying once on a null or empty reply.
 * onPhoneCheckResult reads status, passwd and uname, and stores the mode and name when they
 * change. It then shows the matching form. A phone counts as registered when the reply carries a
 * non-empty uname.
 */
package com.RalsaRio.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.RalsaRio.util.AppLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

class PhoneCheckTask extends AsyncTask {
	final LoginActivity activity;

	PhoneCheckTask(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	/**
	 * Returns the reply lines joined with '\r', or null on any failure; finally disconnects the
	 * connection, including after a successful return.
	 */
	protected String postPhoneCheck() {
		String response = null;
		HttpURLConnection httpurlconnection = null;
		try {
			URL url = new URL(
					"https://www.mobileapp.example/api/LoginCheckPhone.php");
			AppLog.logDebug("FFM", (new StringBuilder(
					"phonecheck url=")).append(url).toString());
			httpurlconnection = (HttpURLConnection) url
					.openConnection();
			httpurlconnection.setDoInput(true);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setRequestMethod("POST");
			httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
			// Same encoding as LoginTask2.postForm: UTF-8 URL-encoded pairs, each followed by &,
			// with the trailing & cut off below.
			Enumeration enumeration = activity.extras.keys();
			String body = "";
			do {
				if (!enumeration.hasMoreElements())
					break;
				String key = enumeration.nextElement().toString();
				body = (new StringBuilder(String.valueOf(body))).append(key)
						.append("=")
						.append(URLEncoder.encode(
								(String) activity.extras.get(key), "UTF-8"))
						.append("&").toString();
			} while (true);
			// Drop the trailing '&'
			String postData = body.substring(0, -1 + body.length());
			httpurlconnection.setRequestProperty("Content-Length",
					(new StringBuilder()).append("")
							.append(Integer.toString(postData.getBytes().length))
							.toString());
			httpurlconnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			DataOutputStream dataoutputstream = new DataOutputStream(
					httpurlconnection.getOutputStream());
			dataoutputstream.writeBytes(postData);
			dataoutputstream.flush();
			dataoutputstream.close();
			httpurlconnection.getResponseCode();
			httpurlconnection.getResponseMessage();
			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(httpurlconnection.getInputStream()));
			StringBuffer stringbuffer = new StringBuffer();
			do {
				String line = bufferedreader.readLine();
				if (line != null) {
					stringbuffer.append(line);
					stringbuffer.append('\r');
					continue;
				}
				bufferedreader.close();
				return stringbuffer.toString();
			} while (true);
		} catch (MalformedURLException malformedurlexception) {
		} catch (IOException ioexception) {
		} catch (Exception exception) {
			AppLog.logDebug("FFM",
					(new StringBuilder("phone check exception="))
							.append(exception.toString()).toString());
		} finally {
			if (httpurlconnection != null)
				httpurlconnection.disconnect();
		}
		return response;
	}

	protected String checkPhoneInBackground(String... args) {
		String response = null;
		try {
			// extras is replaced, so fields left over from an earlier login attempt are dropped
			// before the check.
			activity.extras = new Hashtable();
			activity.extras.put("phone", args[0]);
			response = postPhoneCheck();
			if (response == null || TextUtils.isEmpty(response))
				response = postPhoneCheck();
		} catch (Exception exception) {
		}
		return response;
	}

	protected void onPhoneCheckResult(String response) {
		// With these defaults, a failed or non-OK reply counts as unregistered: uname stays empty
		// and the email form is shown.
		String passwordFlag = "1";
		String uname = "";
		if (response != null)
			try {
				JSONObject jsonobject = new JSONObject(response);
				String status = jsonobject.getString("status").trim();
				if (status.equals("OK")) {
					// A passwd value of "0" hides the phone form's password field; any other
					// value, or no value, shows it.
					if (jsonobject.has("passwd"))
						passwordFlag = jsonobject.getString("passwd");
					if (jsonobject.has("uname"))
						uname = jsonobject.getString("uname");
				}
			} catch (Exception e) {
			}
		// The loading image is hidden whatever the outcome.
		activity.pageLoading.setVisibility(View.GONE);
		if (uname.length() > 0) {
			// Phone is registered: remember it and show the phone login
			if (activity.loginMode.intValue() == 0
					|| !uname.equals(activity.username)) {
				activity.loginMode = Integer.valueOf(1);
				activity.username = uname;
				// Written only when the mode or name changes; phonereg 1, with the name under key
				// n, records a registered phone.
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putInt("phonereg", 1);
				editor.putString("n", uname);
				editor.commit();
			}
			// The tabs appear only for a registered phone, so the user can switch back to the
			// email form.
			activity.usernameView.setText(uname);
			activity.loginTabs.setVisibility(View.VISIBLE);
			activity.emailLayout.setVisibility(View.GONE);
			activity.phoneLayout.setVisibility(View.VISIBLE);
			// An empty password in LoginSubmitListener relies on this: with the field hidden, no
			// length check is made.
			if (passwordFlag.equals("0"))
				activity.passwordLayout.setVisibility(View.GONE);
			else
				activity.passwordLayout.setVisibility(View.VISIBLE);
			activity.phoneLoginTab
					.setBackgroundResource(R.drawable.tab_btn_focused);
			activity.mailLoginTab
					.setBackgroundResource(R.drawable.tab_btn_normal);
		} else {
			// Switching to email mode stores phonereg 0 and an empty name; for example, mode 1
			// with username A becomes mode 0 with an empty username.
			if (activity.loginMode.intValue() == 1
					|| !uname.equals(activity.username)) {
				activity.loginMode = Integer.valueOf(0);
				activity.username = uname;
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putInt("phonereg", 0);
				editor.putString("n", uname);
				editor.commit();
			}
			activity.loginTabs.setVisibility(View.GONE);
			activity.emailLayout.setVisibility(View.VISIBLE);
			activity.phoneLayout.setVisibility(View.GONE);
			activity.mailLoginTab
					.setBackgroundResource(R.drawable.tab_btn_focused);
			activity.phoneLoginTab
					.setBackgroundResource(R.drawable.tab_btn_normal);
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return checkPhoneInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPhoneCheckResult((String) result);
	}
}
