/*
 * Uploads one image plus form fields as a multipart POST on a background thread and passes the
 * server's reply to the player. upload reads the URL and resize flag from the task arguments and
 * calls postMultipart with the player's parameters, its image URI and uploadQuery, which is sent
 * as the Cookie header. postMultipart counts the body size in advance for fixed-length streaming,
 * writes the file part and then each field, and reads the reply; any exception gives a null
 * result. onPostExecute dismisses the progress dialog and calls onUploadResult.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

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

import com.RalsaRio.util.ImageDownloadUtils;

class UploadTask4 extends AsyncTask {
	private static final String BOUNDARY = "*****************************************";

	final FacebookPhotoPlayer player;

	UploadTask4(FacebookPhotoPlayer player) {
		this.player = player;
	}

	public String postMultipart(String actionUrl, Hashtable	params, Uri imageUri, String cookie, boolean resize) {
		String result = null;
		HttpURLConnection httpUrlConnection = null;
		try {
			 
            URL url = new URL(actionUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoInput(true);         
            httpUrlConnection.setDoOutput(true);         
            httpUrlConnection.setUseCaches(false);         
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Cookie", cookie);
            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            
    		InputStream imageIn = null;
    		int imageLength = 0;
    		byte[] resizedImageData = null;
    		// Resized mode sends the player's resized bytes, requested at 960 by 960; null or
    		// empty data ends the upload with null, and the finally block still disconnects.
    		if (resize) {
            	resizedImageData = player.getResizedImageData(imageUri, 960, 960);
            	if (resizedImageData == null) 
            		return null;
            	
            	imageLength = resizedImageData.length;
            	if (imageLength <= 0)
            		return null;
    		}
    		else {
    	    	imageIn = player.getContentResolver().openInputStream(imageUri);
        	    // Reading the whole stream into a ByteArrayInputStream makes available() equal the
        	    // exact remaining size, which the length count needs.
        	    imageIn = new ByteArrayInputStream(ImageDownloadUtils.readAll(imageIn));
        	    imageLength = imageIn.available();    			
    		}

    		// The default name is stored on the player, so later uploads reuse it.
    		if (player.fileName == null) {
    			player.fileName = "upload.jpg";
    		}
    		
    		// pre count byte size of fixed length post
    		int postSize = 0;
    		
    		// file
    		String disposition = "Content-Disposition: form-data; name=\"file\";filename=\"" + player.fileName + "\"" + "\r\n\r\n";
    		// writeBytes emits one byte per char, so each String length here equals the bytes
    		// written later. The terms follow the write order: opening boundary, disposition,
    		// image bytes, CRLF, closing boundary, CRLF.
    		postSize = "--".length() + BOUNDARY.length() + "\r\n".length() + disposition.length() + imageLength + "\r\n".length() + "--".length() + BOUNDARY.length() + "--".length() + "\r\n".length();
    	    
    		// form params
    		Enumeration keyEnum = params.keys();
            while (keyEnum.hasMoreElements()) {
            	String key = keyEnum.nextElement().toString();
            	String value = (String) params.get(key);
            	// Each field's count covers its opening boundary, header, value and closing
            	// boundary, matching the writes after the image.
            	disposition = "Content-Disposition: form-data;name=\"" + key + "\"" + "\r\n\r\n";
            	disposition += value + "\r\n" + "--" + BOUNDARY + "--" + "\r\n";
            	
            	postSize += "--".length() + BOUNDARY.length() + "\r\n".length() + disposition.length();
    		}
            
            // Fixed-length streaming needs the exact byte count, and the connection reports an
            // error if the body written differs from postSize.
            httpUrlConnection.setFixedLengthStreamingMode(postSize);
            
            DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());

            // upload file
            request.writeBytes("--" + BOUNDARY + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + player.fileName + "\"" + "\r\n\r\n");
            
            // copy the image data
    		if (resize) {
    			int bytesAvailable = MediaHelper.bufferSize;
    			
            	// Writes in chunks of MediaHelper.bufferSize and trims the last chunk: with a
            	// chunk of 4096, 10000 bytes go out as 4096, 4096 and 1808.
            	for (int offset = 0; offset < resizedImageData.length; ) {
            		if (bytesAvailable + offset > resizedImageData.length)
            			bytesAvailable = resizedImageData.length - offset;
            		
            		request.write(resizedImageData, offset, bytesAvailable);
            		offset += bytesAvailable;
            	}
    		}
    		else {
        		// Each read asks for at most 4096 bytes and no more than remain; once the stream
        		// is exhausted, read returns 0 or -1 and the loop ends.
        		int bufSize = Math.min(imageIn.available(), 4096);
        		byte[] imageBuf = new byte[bufSize];
        		
        		int readSize = imageIn.read(imageBuf, 0, bufSize);
        		while (readSize > 0) {
            		request.write(imageBuf, 0, readSize);
            		
            		request.flush();
            		
            		bufSize = Math.min(imageIn.available(), 4096);
        		    readSize = imageIn.read(imageBuf, 0, bufSize);
        		}
        	
        		imageIn.close();
    		}
            
    		request.writeBytes("\r\n");
            request.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            
            // params
            keyEnum = params.keys();
            while (keyEnum.hasMoreElements()) {
            	String key = keyEnum.nextElement().toString();
            	String value = (String) params.get(key);
            	
            	request.writeBytes("--" + BOUNDARY + "\r\n");
            	request.writeBytes("Content-Disposition: form-data;name=\"" + key + "\"" + "\r\n\r\n" + value);
            	request.writeBytes("\r\n");
            	request.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            }
            
            request.flush();
            request.close();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            
            StringBuffer sb = new StringBuffer();            
            String line = null;
            // Reply lines are joined with carriage returns, each replacing a line break.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\r');
            }
            
            result = sb.toString();
           
            reader.close();
        }                    
        catch (MalformedURLException ex) {
        }
        catch (IOException ioe) {        	
        }
        catch (Exception e) {
        }
        finally {
        	// Disconnect runs on every path, including the early null returns.
        	if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }
	
		return result;
	}
	
	
	/**
	 * params[0] is the URL and params[1] the resize flag: only "0" sends the original image, and
	 * any other value or null resizes it.
	 */
	protected String upload(String... params) {		
		String actionUrl = params[0];
		String resize = params[1];
		String result = null;
		
		try {
			if (resize != null && resize.equals("0"))
				result = postMultipart(actionUrl, player.uploadParams, player.imageUri, player.uploadQuery, false);
			else
				result = postMultipart(actionUrl, player.uploadParams, player.imageUri, player.uploadQuery, true);
		}
		catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * Exceptions from the dialog or the player callback are swallowed, and result is null after
	 * any failed upload.
	 */
	protected void showUploadResult(String result) {
		try {
	    	player.progressDialog.dismiss();
	    	player.onUploadResult(result);
		}
		catch (Exception e) {
		}
	}

	/**
	 * The arguments are copied into a String[], so plain String values work too.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return this.upload(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showUploadResult((String)result);
	}
}
