/*
 * Sends one photo to a server as a multipart/form-data POST in the background, then hands the
 * server's reply to the photo activity. upload loads either a resized copy or the full original
 * into memory, computes the exact body length, writes the file part and then one part per form
 * parameter, and reads the reply as text. The activity supplies the photo URI, form parameters,
 * cookie value and file name; the caller passes the URL and mode. Once the task finishes, the
 * upload dialog is dismissed and the reply is passed on.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

class UploadTask extends AsyncTask
{
	final ManagePhotos photos;
	
	UploadTask(ManagePhotos photos)
	{
		super();
		this.photos = photos;
	}
	
	/**
	 * Returns the response body with its lines joined by '\r'. It returns null if resizing
	 * produced no data or if any exception was thrown, and exceptions are only logged.
	 */
	public String upload(String strUrl, Hashtable params, Uri uri, String cookieId, boolean resize){  
		String result = null;  
		HttpURLConnection connection = null;
	
		try {  
			URL url = new URL(strUrl);  
			connection = (HttpURLConnection) url.openConnection();    
			String boundary =  "*****************************************";     
	
			InputStream in = null;
			byte[] resizedBytes = null;
			int imageByteLength = 0; 
			if (resize)
			{
				// The resized data is limited to 960 x 960 by cameraHelper. A null or empty result
				// returns before anything is sent.
				resizedBytes = photos.cameraHelper.resizeImageData(uri, 960, 960);
				if (resizedBytes == null)
				{
					return result;
				}
				imageByteLength = resizedBytes.length;
				if (imageByteLength <= 0)
				{
					return result;
				}
			}
			else
			{
				in = photos.getContentResolver().openInputStream(uri);
				in = new ByteArrayInputStream(ImageDownloadUtils.readAll(in));
				// The stream was fully read into a byte array first, so available() equals the
				// file size, which the length calculation needs.
				imageByteLength = in.available();
			}
			
			// With no label set, the file part is named upload.jpg, and that default is saved on
			// the activity.
			if (photos.extraLabel == null)
			{
				photos.extraLabel = "upload.jpg";
			}
	
			// the body length is computed up front for fixed-length streaming
			String first = "--" + boundary + "\r\n";
			String second = "Content-Disposition: form-data; name=\"file\";filename=\""+photos.extraLabel+"\"\r\n\r\n";
			String last = "\r\n" + "--" + boundary + "--" + "\r\n";  
			// writeBytes keeps only the low byte of each char, so these char counts match the
			// bytes written only for single-byte characters.
			int contentLength = imageByteLength + first.length() + second.length() + last.length();  
	
			Enumeration pnum = params.keys();  
	
			while(pnum.hasMoreElements())  
			{           
				String key = pnum.nextElement().toString();  
				String param = (String)params.get(key);  
				String pair = "--"+boundary+"\r\n";  
				// Each parameter counts the same opening boundary line, header, value and closing
				// boundary that the later write loop emits, so the two loops must stay in step.
				contentLength += pair.length();  
				pair = "Content-Disposition: form-data;" +  
						"name=\""+key+"\"\r\n\r\n"+param+"\r\n"+  
						"--"+boundary+"--\r\n";   
	
				contentLength += pair.length();  
			}  
	
			// Fixed-length mode streams the body without buffering it, so the bytes written must
			// add up to exactly contentLength.
			connection.setFixedLengthStreamingMode(contentLength);  
			connection.setDoInput(true);  
			connection.setDoOutput(true);  
			connection.setUseCaches(false);  
			connection.setRequestMethod("POST");  
			connection.setRequestProperty("Connection", "Keep-Alive");  
	
			// The cookie value is photos.uploadQuery, passed in by uploadInBackground.
			connection.setRequestProperty("Cookie", cookieId);  
			connection.setRequestProperty("Content-Type", "multipart/form-data;"+"boundary="+boundary);    
	
			DataOutputStream dos = new DataOutputStream(  
					connection.getOutputStream() );  
			dos.writeBytes("--"+ boundary +"\r\n");              
			dos.writeBytes("Content-Disposition: form-data; name=\"");  
			dos.writeBytes("file"+"\";filename=\"" +photos.extraLabel+ "\"" + "\r\n\r\n");  
	
			if (resize)
			{
				int bytesRead = 0;
				// The resized bytes are written in chunks of MediaHelper.bufferSize, with the last
				// chunk cut short. For example, 10,000 bytes with a 4096-byte chunk go out as
				// 4096, 4096 and 1808.
				int length = MediaHelper.bufferSize;
				while (bytesRead < resizedBytes.length)
				{
					if (bytesRead + MediaHelper.bufferSize > resizedBytes.length)
					{
						length = resizedBytes.length - bytesRead;
					}
					dos.write(resizedBytes, bytesRead, length);
					bytesRead += length;
				}
			}
			else
			{
				// Reads at most 4096 bytes at a time. Once the in-memory stream is used up,
				// available() is 0, read returns 0 and the loop ends.
				int bytesAvailable = Math.min(in.available(), 4096);
				byte[] bytesFrom = new byte[bytesAvailable];
				
				int readReturn = in.read(bytesFrom,0,bytesAvailable);  
				while(readReturn > 0)  
				{  
					dos.write(bytesFrom, 0, readReturn);  
					dos.flush();  
					bytesAvailable = Math.min(in.available(), 4096);
					readReturn = in.read(bytesFrom,0,bytesAvailable);  
				}  
				in.close();  
			}
	
			dos.writeBytes("\r\n");  
			dos.writeBytes("--" + boundary + "--" + "\r\n");  
	
			// Each parameter is written after the file part as its own part, followed by a closing
			// boundary.
			pnum = params.keys();  
			while(pnum.hasMoreElements())  
			{           
				String key = pnum.nextElement().toString();  
				String param = (String)params.get(key);  
				dos.writeBytes("--"+boundary+"\r\n");  
				dos.writeBytes("Content-Disposition: form-data;" +  
						"name=\""+key+"\"\r\n\r\n"+param);  
				dos.writeBytes("\r\n");  
				dos.writeBytes("--"+boundary+"--"+"\r\n");  
			}  
	
			dos.flush();  
			dos.close();  
	
			// getInputStream throws for an error status, which leaves the result null.
			BufferedReader reader = new BufferedReader(  
					new InputStreamReader(  
							connection.getInputStream() ));  
			StringBuffer buff = new StringBuffer();  
			String line;  
			while((line = reader.readLine()) != null) {  
				buff.append(line).append('\r');  
			}  
			result = buff.toString();  
			reader.close();  
		}
		catch(MalformedURLException e) {  
			AppLog.logVerbose("MalformedURLException",e.toString());
		} catch(IOException e) {  
			AppLog.logVerbose("IOException",e.toString());
		}
		catch(Exception e)
		{
			AppLog.logVerbose("Exception",e.toString());
		}
		finally
		{
			// The connection is released on every path, including the early returns.
			if (connection != null) connection.disconnect();
		}
	
		return result;  
	}  

	/**
	 * Expects the upload URL and a mode string. The photo, parameters and cookie come from the
	 * activity, and any failure gives null.
	 */
	protected String uploadInBackground(String ... params)
	{
		String uploadResponse = null;
		String urlString = params[0];
		String ssrnId = params[1];
		try 
		{
			// "0" uploads the original file, anything else a resized copy
			if (ssrnId != null && ssrnId.equals("0"))
			{
				uploadResponse = upload(urlString, photos.uploadParams, ManagePhotos.photoUri,
						photos.uploadQuery, false);
			}
			else
			{
				uploadResponse = upload(urlString, photos.uploadParams, ManagePhotos.photoUri,
						photos.uploadQuery, true);
			}
		} 
		catch (Exception e) 
		{
		}	
		return uploadResponse;
	}
	
	/**
	 * Runs on the UI thread after the upload. The dialog is dismissed and the reply, which may be
	 * null, goes to handleUploadResponse; any exception there is swallowed.
	 */
	protected void handleResult(String result)
	{
		try
		{
			photos.uploadDialog.dismiss();
			photos.handleUploadResponse(result);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds only when execute is given String arguments, which arrive as a String[].
		return uploadInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
