/*
 * Posts user.params as a URL-encoded form in the background to the URL given as the first execute
 * argument. On the UI thread it then dismisses the progress dialog and passes the response to
 * handleSignupResponse, or null if the request failed.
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

class TwitterSSOPostTask extends AsyncTask {
	final TwitterSSOConfirmUser user;
	TwitterSSOPostTask(TwitterSSOConfirmUser user){
		this.user = user;
	}
	/**
	 * Returns the response body or null on any failure; the finally block disconnects in both
	 * cases.
	 */
	public String postForm( String str, Hashtable params ) 
	{
        String result = null;
        HttpURLConnection connection = null;
        
        try{
        	URL url = new URL(str);        	  
        	if(str.toLowerCase().startsWith("https")){
	        connection = (HttpsURLConnection)url.openConnection();
        	}else{connection = (HttpURLConnection)url.openConnection();}
        	connection.setDoInput (true);
        	connection.setDoOutput(true);
        	connection.setUseCaches (false);
        	connection.setRequestMethod("POST");
        	connection.setRequestProperty("Connection", "Keep-Alive");

        	// Create the form content
        	String name = null;
        	String value = null;
        	Enumeration names = params.keys();
        	String v = "";
        	// Order follows Hashtable enumeration, not insertion order. URLEncoder turns a space
        	// into "+" and "@" into "%40", so a nick of "x y" becomes "nick=x+y&".
        	while ( names.hasMoreElements() ) 
        	{
                 name = ((String)names.nextElement()).toString();
                 value = (String) params.get(name);
                 value = URLEncoder.encode(value, "UTF-8");
                 v = v + name +"="+ value+ "&";
        	}
        	
        	// Drops the trailing "&". With no params v is empty, substring throws, and the generic
        	// catch returns null.
        	String postString = v.substring(0, v.length()-1);
        	// The encoded string is pure ASCII, so its byte count equals its character count, and
        	// writeBytes sends exactly that many bytes.
        	connection.setRequestProperty("Content-Length", ""+Integer.toString(postString.getBytes().length));
        	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        	DataOutputStream wr = new DataOutputStream (
        			connection.getOutputStream ());
        	wr.writeBytes (postString);
        	wr.flush ();
        	wr.close ();

        	//Get Response
        	BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        	String line;
        	StringBuffer response = new StringBuffer(); 
        	// readLine strips line endings and each line gets a '\r' back, so a body of "a\nb"
        	// comes out as "a\rb\r".
        	while((line = rd.readLine()) != null) {
        		response.append(line);
        		response.append('\r');
        	}
        	rd.close();
        	return response.toString();
        }catch (MalformedURLException me){
        	AppLog.logVerbose("MalformedURLException", me.toString());
        }catch (IOException ie){
        	AppLog.logVerbose("IOException", ie.toString());
        }catch (Exception e){
        	AppLog.logVerbose("Exception", e.toString());
        }finally{
        	if(connection != null){connection.disconnect();}
        }
        return result;
}
    	   
    
    protected String fetchResponse(String... arg) {
    	String result = null;
    	String url = arg[0];
    	try {
    		// Any exception is dropped, leaving null for deliver.
    		result = postForm(url, user.params);
    	} catch ( Exception e ) 
    	{
    	}
		return result;
	}

	protected void deliver ( String result )
	{
		try
		{
			// The dialog is dismissed before the response is handled; an exception from either
			// call is dropped.
			user.progressDialog.dismiss();
			user.handleSignupResponse(result);
		} catch ( Exception e ) 
		{
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchResponse((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliver ((String)result);
	}

}
