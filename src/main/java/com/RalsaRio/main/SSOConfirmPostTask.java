/*
 * Posts the SSOConfirmUser's requestParams as a URL-encoded form on a background thread, then, on
 * the UI thread, closes its progress dialog and passes the response to handleLoginResponse. The
 * target URL is the first execute parameter, while the fields are read straight from
 * owner.requestParams, so they must be filled in before execute. Any failure during the post
 * leaves the response null, and that null is still handed on.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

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

class SSOConfirmPostTask extends AsyncTask<String,Void,String>
{	final SSOConfirmUser owner;

	SSOConfirmPostTask(SSOConfirmUser c)
	{	owner = c;
	}

	public String postForm(String object, Hashtable params)
	{
		String rv = null;
		HttpURLConnection con = null;

		try
		{	URL url = new URL(object);

			if(object.toLowerCase().startsWith("https"))
				con = (HttpsURLConnection) url.openConnection();
			else
				con = (HttpURLConnection) url.openConnection();

			con.setDoInput (true);
			con.setDoOutput (true);
			con.setUseCaches (false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			// Hashtable key order is not fixed, so the field order in the body can differ between
			// runs.
			Enumeration iter = params.keys();

			String key;
			String value;
			String postString = "";

			// Only values are encoded and each pair ends with '&': {a:"1", b:"x y"} builds
			// "a=1&b=x+y&".
			while(iter.hasMoreElements())
			{	key = ((String)iter.nextElement()).toString();
				value = URLEncoder.encode((String)(params.get(key)), "UTF-8");
				postString += key + "=" + value + "&";
			}

			// Drops the final '&'; with no parameters the string is empty, substring throws, and
			// the catch below returns null.
			postString = postString.substring(0, postString.length() - 1);
			// The encoded body is plain ASCII, so its byte count matches what writeBytes sends.
			con.setRequestProperty("Content-Length", "" + Integer.toString(postString.getBytes().length));
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			DataOutputStream output = new DataOutputStream(con.getOutputStream ());
			try
			{	output.writeBytes(postString);
				output.flush();
			}
			finally
			{	output.close();
			}

			BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer response = new StringBuffer();

			try
			{	// Lines are rejoined with '\r', so the result always ends with '\r' when not empty.
				while((value = input.readLine()) != null)
				{	response.append(value);
					response.append('\r');
				}
			}
			finally
			{	input.close();
			}

			rv = response.toString();
		}

		catch(MalformedURLException e)
		{	AppLog.debug("MalformedURLException", e.toString());
		}

		catch(IOException e)
		{	AppLog.debug("IOException", e.toString());
		}

		catch(Exception e)
		{	AppLog.debug("Exception", e.toString());
		}

		finally
		{	if(con != null)
				con.disconnect();
		}

		// Null after any exception; a successful reply ends with '\r' whenever it is not empty.
		return(rv);
	}

	// Posts the request parameters to the given URL and returns
	// the response as a string.

	protected String fetchUrl(String ...params)
	{
		String urlString = params[0];
		String rv = null;

		// Any exception here is dropped, so the caller sees null exactly as for a failed post.
		try
		{	rv = postForm(urlString, owner.requestParams);
		}

		catch (Exception e)
		{
		}

		return(rv);
	}

	// Dismisses the progress dialog and hands the response to the activity.

	protected void handleResponse(String response)
	{
		// The dialog is closed before the response is handled; if dismiss throws,
		// handleLoginResponse is not reached and the exception is dropped.
		try
		{   owner.progressDialog.dismiss();
			owner.handleLoginResponse(response);
		}

        catch(Exception e)
        {
        }
	}

	@Override
	protected String doInBackground(String... params)
	{
		return fetchUrl(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		handleResponse(result);
	}
}
