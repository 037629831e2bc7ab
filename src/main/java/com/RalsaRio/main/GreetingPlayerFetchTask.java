/*
 * Sends a GET for the URL given as the first parameter, with the player's cookie header, off the
 * UI thread. On the UI thread it then dismisses the player's progress dialog and hands the body,
 * or null, to showShareSuccess.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class GreetingPlayerFetchTask extends AsyncTask<String, Void, String>
{
	final GreetingPlayer player;

	GreetingPlayerFetchTask(GreetingPlayer p)
	{
		player = p;
	}

	/**
	 * Returns the body with a carriage return after every line, or null on any failure, which is
	 * logged verbosely. For example, the lines "a" and "b" become "a\rb\r".
	 */
	public String httpGet(String url, String cookie)
	{   
		String result = null;
		HttpURLConnection con = null;
		BufferedReader br = null;
	    try 
	    {
	    	URL theUrl = new URL(url);
	    	
	    	con = (HttpURLConnection) theUrl.openConnection();
	    	con.setDoInput(true);
	    	con.setDoOutput(true);
	    	con.setUseCaches(false);
	    	con.setRequestMethod("GET");
	    	con.setRequestProperty("Connection", "Keep-Alive");
	    	con.setRequestProperty("Cookie", cookie);
	    	
	    	br = new BufferedReader(new InputStreamReader(con.getInputStream()));
	    	StringBuffer buff = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) 
			{
				buff.append(line);
				buff.append('\r');
			}
	    
			// The finally block closes the reader again; closing a closed BufferedReader has no
			// effect, and the finally block also covers the paths where reading threw.
			br.close();
			result = buff.toString();
	    } 
	    catch (MalformedURLException e) 
	    {
	    	AppLog.logVerbose("MalformedURLException", e.toString());
	    } 
	    catch (IOException e) 
	    {
	    	AppLog.logVerbose("IOException", e.toString());
	    } 
	    catch (Exception e) 
	    {
	    	AppLog.logVerbose("Exception", e.toString());
	    }
	    finally
	    {
	    	if (br != null) { try { br.close(); } catch (IOException e) {} }
	    	// Disconnecting releases the connection whether or not the read succeeded.
	    	if (con != null) con.disconnect();
	    }
	    
	    return result;
	}

	@Override
	protected String doInBackground(String... params)
	{
		String url = params[0];
		String response = null;

		try 
		{
			response = httpGet(url, player.cookieHeader);
		} 
		catch (Exception e) {}
		
		return response;
	}

	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			// Both calls share one try block, so if dismiss throws, showShareSuccess is skipped
			// and the exception is silently dropped.
			player.progressDialog.dismiss();
            player.showShareSuccess(result);
		}
		catch (Exception e){}
	}    	
}
