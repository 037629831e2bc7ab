/*
 * Posts the login form held in activity.extras and acts on the JSON reply. fetchLoginResponse
 * posts once and retries once when the reply is null or empty. postForm encodes the table as a
 * form body, sends it, and returns the reply lines joined by carriage returns. onPostExecute
 * dismisses the progress dialog, and showLoginResult either saves the account and opens the
 * profile or shows the server's status text.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class LoginTask2 extends AsyncTask {
	final LoginActivity activity;

	LoginTask2(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	/**
	 * Returns the reply text, or null on any exception. The finally block dismisses the progress
	 * dialog on every call, so a retry runs with the dialog already gone.
	 */
	private String postForm(String url, Hashtable datatable) {
        try
        {
            URL url1;
            HttpURLConnection httpurlconnection;
            Enumeration enumeration;
            Object postData;
            BufferedReader bufferedreader;
            StringBuffer stringbuffer;
            url1 = new URL(url);
            // An https URL gives an HttpsURLConnection, and both branches then use the shared
            // HttpURLConnection methods.
            if (url.toLowerCase().startsWith("https")) {
            	httpurlconnection = (HttpsURLConnection) url1.openConnection();
            }else {
            	httpurlconnection = (HttpURLConnection) url1.openConnection();
            }
            httpurlconnection.setDoInput(true);
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
            enumeration = datatable.keys();
            // With an empty table the body stays empty and trimming its last character throws,
            // which the outer catch turns into null.
            postData = "";
            // Each value is URL-encoded as UTF-8 and followed by &; for example, phone 555 1234
            // gives phone=555+1234&. Hashtable order is unspecified, so field order can vary.
            do
            {
                if(!enumeration.hasMoreElements()) {
                	break;
                }
                String key = enumeration.nextElement().toString();
                postData = (new StringBuilder(String.valueOf(postData))).append(key).append("=").append(URLEncoder.encode((String)datatable.get(key), "UTF-8")).append("&").toString();
            } while(true);
            // Drop the trailing '&'
            postData = ((String) (postData)).substring(0, -1 + ((String) (postData)).length());
            // The length is the encoded body's byte count; the encoded text is ASCII, so it
            // matches what writeBytes sends.
            httpurlconnection.setRequestProperty("Content-Length", (new StringBuilder()).append("").append(Integer.toString(((String) (postData)).getBytes().length)).toString());
            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());
            dataoutputstream.writeBytes(((String) (postData)));
            dataoutputstream.flush();
            dataoutputstream.close();
            // Each line gets a '\r' appended, so the returned text ends in a carriage return,
            // which JSONObject accepts as trailing whitespace.
            bufferedreader = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream()));
            stringbuffer = new StringBuffer();
            try {
            do
            {
            	String input = bufferedreader.readLine();
                if(input != null) {
                    stringbuffer.append(input);
                    stringbuffer.append('\r');
                } else {
                    bufferedreader.close();
                    return stringbuffer.toString();
                }
            } while(true);
            } catch(IOException readexception) {
                // A read error disconnects before rethrowing, and the outer IOException catch then
                // returns null.
                httpurlconnection.disconnect();
                throw readexception;
            } finally {
                bufferedreader.close();
            }
        }
        catch(MalformedURLException malformedurlexception)
        {
        } catch(IOException ioexception) {
            return null;
        }
        catch(Exception exception) {
            return null;
        }
        finally {
            activity.progressDialog.dismiss();
        }
        return null;
    }

	/**
	 * Returns the reply or null; a second post is made only when the first gives null or empty
	 * text.
	 */
	protected String fetchLoginResponse(String... args) {
		String loginResponse = null;
		String url = args[0];
		try {
			loginResponse = postForm(url, activity.extras);
			if (TextUtils.isEmpty(loginResponse))
				loginResponse = postForm(url, activity.extras);
		} catch (Exception e) {
			activity.progressDialog.dismiss();
		}
		return loginResponse;
	}

	/**
	 * Runs on the UI thread; exceptions from showing the result are swallowed, leaving the screen
	 * as it was.
	 */
	protected void handleResponse(String response) {
		try {
			activity.progressDialog.dismiss();
			showLoginResult(response);
		} catch (Exception e) {
		}
	}

	public void showLoginResult(String response) {
		// A null reply means both attempts failed, so a generic network toast is shown.
		if (response == null) {
			Toast.makeText(
					activity.context,
					"We are currently experiencing  network issues, please try again later",
					Toast.LENGTH_LONG).show();
		} else {
			try {
				String status = null;
				JSONObject jsonobject = new JSONObject(response);
				// Any status other than OK is shown as given in a toast, and the password request
				// view is revealed; a reply without status is only logged.
				status = jsonobject.getString("status").trim();
				if (status.equals("OK")) {
					// The account is saved to the "RalsaRio" preferences before the profile
					// opens.
					FFMApp.storeAccount(jsonobject, activity
							.getSharedPreferences(
									"RalsaRio",
									Context.MODE_PRIVATE));
					Toast.makeText(activity.context,
							"You have successfully logged in",
							Toast.LENGTH_LONG).show();
					// The caller reads the login reply from the "json" extra.
					activity.setResult(Activity.RESULT_OK, new Intent().putExtra("json", response));
					activity.openProfile();
				} else {
					Toast.makeText(activity.context, status, Toast.LENGTH_LONG)
							.show();
					activity.requestPasswordView.setVisibility(View.VISIBLE);
				}
			} catch (Exception exception) {
				AppLog.logDebug("FFM",
						(new StringBuilder("savelogin exception="))
								.append(exception.toString()).toString());
			}
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchLoginResponse((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}
}
