/*
 * Uploads the activity's selected image as a multipart/form-data POST on a background thread and
 * passes the server's reply to the activity. doInBackground takes the target URL and a resize
 * flag, postMultipart builds and sends the body, and onPostExecute dismisses the upload dialog and
 * shows the result. The body holds the file part first and then one part per entry in
 * activity.postParams. Its exact byte length is computed before anything is written.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

class UserLogoUploadTask extends AsyncTask<String, Void, String> {

	/**
	 * Separates the parts of the body; by the multipart rules it must not appear inside the image
	 * bytes or the parameter values.
	 */
	private static final String boundary = "*****************************************";
	private static final String lineEnd = "\r\n";
	private static final String formFieldName = "file";

	final SetFFMUserLogo activity;

	UserLogoUploadTask(SetFFMUserLogo activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... Urls) {
		// Urls[0] is the target and Urls[1] is the resize flag; both are read before the try
		// block, so two arguments must be passed.
		String Url = Urls[0];
		String resize = Urls[1];
		String resp = null;
		try {
			// Only an explicit "0" disables resizing.
			boolean isResize = resize != null && resize.equals("0") ? false : true;
			// postData is sent as the raw Cookie header; any exception leaves resp null.
			resp = postMultipart(Url, activity.postParams, activity.selectedUri,
					activity.postData, isResize);
		} catch (Exception e) {
		}
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Any exception while dismissing or reporting is ignored; result is null after every
			// failed upload.
			activity.uploadDialog.dismiss();
			activity.showUploadSuccess(result);
		} catch (Exception e) {
		}
	}

	public String postMultipart(String targetUrl, Hashtable params,
			Uri selectedUri, String rawCookieValue, boolean resize) {
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		byte[] resizedData = null;
		InputStream is = null;
		int bytesRead, bufferSize;
		String response = null;
		int requestLength = 0;
		int fileNewSize;
		try {
			URL url = new URL(targetUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Cookie", rawCookieValue);
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			// With resize on, the image is requested at 300 by 300; a null or empty result ends
			// the upload with a null response.
			if (resize) {
				resizedData = activity.fileUtil.resizeImageData(selectedUri, 300,
						300);
				if (resizedData == null)
					return null;
				fileNewSize = resizedData.length;
				if (fileNewSize <= 0)
					return null;
			} else {
				is = activity.getContentResolver().openInputStream(selectedUri);
				resizedData = ImageDownloadUtils.readAll(is);
				fileNewSize = resizedData.length;
			}

			requestLength = fileNewSize;

			// The default name is stored back on the activity, so it also stays set for later
			// uploads.
			if(activity.pendingFileName == null)
				activity.pendingFileName = "upload.jpg";

			// The body length is computed up front for fixed-length streaming.
			requestLength += ("--" + boundary + lineEnd).length();
			// String lengths equal byte counts only while the text is ASCII, because writeBytes
			// emits one byte per char. Example: with a 1000-byte image named upload.jpg, a
			// boundary of B chars and no params, the length is 1000 + (B+4) + 69 + (B+8) = 1081 +
			// 2B.
			requestLength += ("Content-Disposition: form-data; name=\"" + formFieldName
					+ "\";filename=\"" + activity.pendingFileName + "\"" + lineEnd + lineEnd)
					.length();
			requestLength += (lineEnd + "--" + boundary + "--" + lineEnd)
					.length();
			// Each parameter is counted with exactly the strings written for it in the loop below;
			// the two loops must stay in step, and params must not change between them.
			Enumeration enu1 = params.keys();
			while (enu1.hasMoreElements()) {
				String key = ((String) enu1.nextElement()).toString();
				String value = (String)params.get(key);
				requestLength += ("--" + boundary + lineEnd).length();
				requestLength += ("Content-Disposition: form-data;name=\""
						+ key + "\"" + lineEnd + lineEnd + value + lineEnd + "--"
						+ boundary + "--" + lineEnd).length();
			}

			// The body is streamed without buffering; writing more or fewer bytes than
			// requestLength makes the request fail.
			connection.setFixedLengthStreamingMode(requestLength);
			outputStream = new java.io.DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes("--" + boundary + lineEnd);
			outputStream
					.writeBytes("Content-Disposition: form-data; name=\""
							+ formFieldName + "\";filename=\"" + activity.pendingFileName + "\""
							+ lineEnd + lineEnd);

			// Writes in MediaHelper.bufferSize chunks and trims the last chunk to what remains;
			// bufferSize must be positive, or offset never advances. Example: with a chunk size of
			// 4096 and 10000 bytes, the writes are 4096, 4096 and 1808.
			if (resizedData != null) {
				int treshold = MediaHelper.bufferSize;
				int offset = 0;
				while (offset < resizedData.length) {
					if ((offset + MediaHelper.bufferSize) > resizedData.length) {
						treshold = resizedData.length - offset;
					}
					outputStream.write(resizedData, offset, treshold);
					offset += treshold;
				}
			} else {
				// Each read asks for at most 4096 bytes, sized by available(); the loop stops at
				// the first read that returns zero or fewer bytes.
				bufferSize = Math.min(is.available(), 4096);
				byte buffer[] = new byte[bufferSize];
				bytesRead = is.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
					outputStream.write(buffer, 0, bytesRead);
					outputStream.flush();
					bufferSize = Math.min(is.available(), 4096);
					bytesRead = is.read(buffer, 0, bufferSize);
				}
				is.close();
			}

			// Ends the file part with CRLF and a closing boundary; each parameter part below also
			// ends with its own closing boundary.
			outputStream.writeBytes(lineEnd);

			outputStream.writeBytes("--" + boundary + "--"
					+ lineEnd);
			Enumeration enu = params.keys();
			while (enu.hasMoreElements()) {
				String key = ((String) enu.nextElement()).toString();
				String value = (String)params.get(key);
				outputStream.writeBytes("--" + boundary + lineEnd);
				outputStream
						.writeBytes("Content-Disposition: form-data;name=\""
								+ key + "\"" + lineEnd + lineEnd + value);
				outputStream.writeBytes(lineEnd + "--" + boundary + "--"
						+ lineEnd);
			}
			outputStream.flush();
			outputStream.close();

			// Joins the reply lines with a carriage return, and one also follows the last line.
			BufferedReader stream = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer buf = new StringBuffer();
			while (true) {
				String in = stream.readLine();
				if (in == null)
					break;
				buf.append(in);
				buf.append('\r');
			}
			response = buf.toString();
			stream.close();
		} catch (MalformedURLException ex) {
			AppLog.logVerbose("MalformedURLException", ex.toString());
			response = null;
		} catch (IOException ioe) {
			// Only this IOException branch disconnects, and every failure branch returns null.
			if (connection != null)
				connection.disconnect();
			AppLog.logVerbose("IOException", ioe.toString());
			response = null;
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
			response = null;
		} finally {
			// Closes the stream on every exit; on the resize path it is still null here.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return response;
	}
}
