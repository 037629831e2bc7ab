/*
 * Sends the signup form in activity.params as a URL-encoded HTTPS POST on a background thread. If
 * the first try gives an empty or null reply, it tries once more. Then, on the UI thread, it
 * dismisses the progress dialog and passes the reply to activity.handleResponse. postForm turns
 * every failure into a null result instead of throwing.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

class SignupRequestTask extends AsyncTask {

    final SignupActivity activity;

    SignupRequestTask(SignupActivity activity) {
        this.activity = activity;
    }

    /**
     * Pairs are written as key=value&, with only values encoded as UTF-8; their order follows
     * Hashtable enumeration, which is unspecified.
     */
    public String postForm(String requestUrl, Hashtable parameters) {
        URL requestTarget;
        HttpsURLConnection connection = null;
        DataOutputStream outputStream = null;
        BufferedReader responseReader = null;
        String responseText = null;
        String parameterPayload = "";
        try {
            requestTarget = new URL(requestUrl);
            // A non-HTTPS URL gives a connection that fails this cast; the exception is caught and
            // the result is null.
            connection = (HttpsURLConnection) requestTarget.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");

            Enumeration parameterKeys = parameters.keys();
            while (parameterKeys.hasMoreElements()) {
                String key = parameterKeys.nextElement().toString();
                String value = (String) parameters.get(key);
                parameterPayload += key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
            }

            // This drops the trailing '&'. For {a:"1", b:"x y"}, "a=1&b=x+y&" becomes "a=1&b=x+y".
            // An empty table makes substring(0, -1) throw, which also ends in null.
            parameterPayload = parameterPayload.substring(0, parameterPayload.length() - 1);
            // Content-Length counts the payload's bytes, and writeBytes sends one byte per char,
            // so the two match while the text is ASCII.
            connection.setRequestProperty("Content-Length", "" + Integer.toString(parameterPayload.getBytes().length));
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(parameterPayload);
            outputStream.flush();
            outputStream.close();

            // The status and message are read but not checked. An error status makes the following
            // getInputStream throw an IOException, which gives null.
            connection.getResponseCode();
            connection.getResponseMessage();

            responseReader = new BufferedReader(
                new InputStreamReader(connection.getInputStream())
            );
            StringBuffer responseBuffer = new StringBuffer();
            String responseLine;
            while ((responseLine = responseReader.readLine()) != null) {
                responseBuffer.append(responseLine);
                // Lines are joined with '\r', leaving a trailing '\r'.
                responseBuffer.append('\r');
            }
            responseReader.close();
            responseText = responseBuffer.toString();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            // The streams are closed again here to cover exits that skip the closes inside the
            // try; the exceptions that second close may throw are ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (responseReader != null) {
                try {
                    responseReader.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseText;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one triggers exactly one more try with
     * the same URL and parameters.
     */
    protected String sendRequest(String... param) {
        String targetUrl = param[0];
        String responseText = null;
        try {
            responseText = postForm(targetUrl, activity.params);
            if (TextUtils.isEmpty(responseText)) {
                responseText = postForm(targetUrl, activity.params);
            }
        } catch (Exception e) {
            responseText = null;
        }
        return responseText;
    }

    /**
     * This runs on the UI thread. If dismiss throws, for example on a null dialog, the exception
     * is swallowed and handleResponse is skipped.
     */
    protected void handleResponse(String result) {
        try {
            activity.progressDialog.dismiss();
            activity.handleResponse(result);
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // execute must be given a String array with the URL first, or this cast fails.
        return sendRequest((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResponse((String) o);
    }
}
