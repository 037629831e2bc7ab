/*
 * Uploads an image from GreetingPlayer as a multipart/form-data POST on a background thread and
 * hands the server's response text back to the player. The task takes a URL and a flag: "0" sends
 * the image bytes as read, and any other value sends the copy returned by resizeImageData. The
 * body length is computed first so the connection can stream in fixed-length mode. The file part
 * and the param parts are then written with the same strings. onPostExecute runs on the UI thread,
 * dismisses the progress dialog and passes on the result, which is null on any failure.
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

class PhotoUploadTask extends AsyncTask<String, String, String> {
	final GreetingPlayer player;

	PhotoUploadTask(GreetingPlayer player) {
		this.player = player;
	}

	/**
	 * Any exception from dismissing the dialog or from handling the response is ignored.
	 */
	@Override
	protected void onPostExecute(String result) {
		try {
			player.progressDialog.dismiss();
			player.handleUploadResponse(result);
		} catch (Exception e) {
		}
	}

	/**
	 * param[0] is the server URL and param[1] is the resize flag.
	 */
	protected String uploadInBackground(String... param) {
		String result = null;
		String urlStr = param[0];
		String reQ = param[1];
		try {
			// Only the exact string "0" uploads the original bytes; null or any other value
			// uploads the resized copy.
			if (reQ != null && reQ.equals("0")) {
				result = upload(urlStr, player.uploadParams, player.imageUri,
						player.cookieHeader, false);
			} else {
				result = upload(urlStr, player.uploadParams, player.imageUri,
						player.cookieHeader, true);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the response body with a carriage return after each line, or null on a malformed
	 * URL, an unreadable or empty resized image, or any I/O error. The connection is disconnected
	 * in finally.
	 */
	public String upload(String serverUrl, Hashtable<String, String> params,
			Uri imageUri, String cookieHeaderStr, boolean reQ) {
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;

		String urlServer = serverUrl;
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		// Each part opens with two hyphens and this boundary, and a part is closed by the same
		// line with two more hyphens.
		String boundary = "*****************************************";

		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		int maxBufferSize = MediaHelper.bufferSize;
		byte[] bitmapbts = null;
		InputStream fileInputStream = null;
		try {
			URL url = new URL(urlServer);
			connection = (HttpURLConnection) url.openConnection();

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection
					.setRequestProperty("Cookie", cookieHeaderStr);
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// A null or empty resized result returns before anything is written to the connection.
			if (reQ) {
				bitmapbts = player.resizeImageData(imageUri, 960, 960);
				if (bitmapbts == null)
					return null;
				bytesAvailable = bitmapbts.length;
				if (bytesAvailable <= 0)
					return null;
			} else {
				fileInputStream = player.getContentResolver().openInputStream(
						imageUri);
				// The whole stream is read into memory, so available() on the byte-array copy
				// gives the exact size needed for the content length.
				fileInputStream = new ByteArrayInputStream(ImageDownloadUtils.readAll(fileInputStream));
				bytesAvailable = fileInputStream.available();
			}
			if (player.fileName == null)
				player.fileName = "upload.jpg";

			// The declared length must match the bytes written exactly. It is summed from the same
			// strings written below: the opening boundary line, the file part header, the image
			// bytes, and the closing CRLF with the end delimiter. writeBytes emits one byte per
			// char, so String.length() equals the byte count.
			int contentLength = (twoHyphens + boundary + lineEnd).length()
					+ ("Content-Disposition: form-data; name=\"file\";filename=\""
							+ player.fileName + "\"" + lineEnd + lineEnd)
							.length() + bytesAvailable
					+ (lineEnd + twoHyphens + boundary + twoHyphens + lineEnd)
							.length();

			// add params
			for (Enumeration<String> e = params.keys(); e.hasMoreElements();) {
				String k = e.nextElement().toString();
				String v = params.get(k);
				// Each param part is counted as its opening boundary line, its header, its value,
				// a CRLF and an end delimiter, matching the second loop. params must not change
				// between the two loops, or the totals differ.
				contentLength += (twoHyphens + boundary + lineEnd).length();
				contentLength += ("Content-Disposition: form-data;name=\"" + k
						+ "\"" + lineEnd + lineEnd + v
						+ lineEnd + twoHyphens + boundary + twoHyphens + lineEnd)
						.length();
			}
			// Fixed-length mode streams the body without buffering it and expects exactly
			// contentLength bytes; writing a different count makes the request fail with an
			// IOException.
			connection.setFixedLengthStreamingMode(contentLength);
			outputStream = new DataOutputStream(connection.getOutputStream());

			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream
					.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
							+ player.fileName + "\"" + lineEnd + lineEnd);
			if (reQ) {
				bufferSize = maxBufferSize;
				int c = 0;
				// Writes the resized bytes in chunks of MediaHelper.bufferSize and shrinks the
				// last chunk to what remains. Example: 10000 bytes with a size of 4096 are written
				// as 4096, 4096 and 1808.
				for (c = 0; c < bitmapbts.length; c += bufferSize) {
					if (bufferSize + c > bitmapbts.length) {
						bufferSize = bitmapbts.length - c;
					}
					outputStream.write(bitmapbts, c, bufferSize);
				}
			} else {
				// The buffer is sized once, and later reads never ask for more because available()
				// only shrinks. When no data remains, read returns 0 or -1 and the loop stops.
				bufferSize = Math.min(fileInputStream.available(), 4096);
				buffer = new byte[bufferSize];
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
					outputStream.write(buffer, 0, bytesRead);
					outputStream.flush();
					bufferSize = Math.min(fileInputStream.available(), 4096);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
				fileInputStream.close();
			}
			// This CRLF ends the file data before the part's end delimiter; each param part below
			// opens and closes its own delimiter.
			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);

			// add params
			for (Enumeration<String> e = params.keys(); e.hasMoreElements();) {
				String k = e.nextElement().toString();
				String v = params.get(k);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data;name=\""
						+ k + "\"" + lineEnd + lineEnd + v);
				outputStream.writeBytes(lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);
			}
			outputStream.flush();
			outputStream.close();

			// The response is read only after the body is closed; for an error status,
			// getInputStream throws, which ends in the IOException branch and returns null.
			BufferedReader responseReader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = responseReader.readLine()) != null) {
				sb.append(line);
				sb.append('\r');
			}

			String strResponseCode = sb.toString();

			responseReader.close();

			return strResponseCode;
		} catch (MalformedURLException ex) {
			AppLog.logVerbose("MalformedURLException", ex.toString());
			return null;
		} catch (IOException ioe) {
			AppLog.logVerbose("IOException", ioe.toString());
			return null;
		} catch (Exception et) {
			AppLog.logVerbose("Exception", et.toString());
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Runs off the UI thread; the returned string becomes onPostExecute's argument.
	 */
	@Override
	protected String doInBackground(String... url) {
		return this.uploadInBackground(url);
	}
}
