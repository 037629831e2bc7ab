/*
 * Uploads the player's current image as a multipart/form-data POST on a background thread, then on
 * the UI thread dismisses the upload dialog and passes the response text to
 * player.handleUploadResponse. The second task parameter picks the payload: "0" sends the image
 * bytes as stored, and any other value sends bytes from player.getResizedImageData. The whole body
 * length is computed before anything is written because the connection uses fixed-length
 * streaming. The result is the response text, or null when anything fails.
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

class PhotoUploadTask3 extends AsyncTask {
    final SingerPhotoPlayer player;

    PhotoUploadTask3(SingerPhotoPlayer player) {
        this.player = player;
    }

    /**
     * The body holds a file part followed by one part per entry in parameters, and each part ends
     * with its own closing "--boundary--" line. The method returns null if resizing yields no data
     * or if any exception occurs.
     */
    public String uploadMultipart(String requestUrl, Hashtable parameters, Uri photoUri, String cookie, boolean resized) {
        String responseText = null;
        final String boundary = "*****************************************";
        URL requestTarget;
        HttpURLConnection connection = null;
        try {
            requestTarget = new URL(requestUrl);
            int totalLength = 0;
            connection = (HttpURLConnection) requestTarget.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // The cookie argument goes out unchanged as the Cookie header; runUpload passes
            // player.uploadSettings here.
            connection.setRequestProperty("Cookie", cookie);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            int payloadLength = 0;
            InputStream payloadStream = null;
            byte[] resizedPayload = null;
            // A null or empty resized image ends the upload before any body bytes are written, and
            // the finally block still disconnects.
            if (resized) {
                resizedPayload = player.getResizedImageData(photoUri, 960, 960);
                if (resizedPayload == null) {
                    return null;
                }
                payloadLength = resizedPayload.length;
                if (payloadLength <= 0) {
                    return null;
                }
            } else {
                // The whole image is read into memory first, so available() on the
                // ByteArrayInputStream gives its exact remaining length.
                payloadStream = new ByteArrayInputStream(ImageDownloadUtils.readAll(
                        player.getContentResolver().openInputStream(photoUri)));
                payloadLength = payloadStream.available();
            }

            // The default name is stored on the player, so later uploads reuse it while fileName
            // stays set.
            if (player.fileName == null) {
                player.fileName = "upload.jpg";
            }

            // totalLength must equal the bytes actually written, or fixed-length streaming fails,
            // so any change to a written string must be matched here. length() counts chars and
            // writeBytes writes one byte per char, so the two agree.
            totalLength += payloadLength + ("--" + boundary + "\r\n").length()
                + ("Content-Disposition: form-data; name=\"file\";filename=\"" + player.fileName + "\"\r\n\r\n").length()
                + ("\r\n--" + boundary + "--\r\n").length();
            // The same Hashtable is walked again when writing; each part's size does not depend on
            // order, so the sum matches even if the two walks differ in order.
            Enumeration parameterKeys = parameters.keys();
            while (parameterKeys.hasMoreElements()) {
                String key = parameterKeys.nextElement().toString();
                String value = (String) parameters.get(key);
                totalLength += ("--" + boundary + "\r\n").length()
                    + ("Content-Disposition: form-data;name=\"" + key + "\"\r\n\r\n" + value + "\r\n--" + boundary + "--\r\n").length();
            }
            connection.setFixedLengthStreamingMode(totalLength);

            DataOutputStream requestStream = new DataOutputStream(connection.getOutputStream());
            requestStream.writeBytes("--" + boundary + "\r\n");
            requestStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + player.fileName + "\"\r\n\r\n");

            if (resized) {
                int bytesWritten = 0;
                int chunkSize = MediaHelper.bufferSize;
                // The last chunk is cut to what remains. For example, with a buffer size of 4 and
                // a 10-byte payload, the writes are 4, 4 and 2 bytes.
                while (bytesWritten < resizedPayload.length) {
                    if (bytesWritten + MediaHelper.bufferSize > resizedPayload.length) {
                        chunkSize = resizedPayload.length - bytesWritten;
                    }
                    requestStream.write(resizedPayload, bytesWritten, chunkSize);
                    bytesWritten += chunkSize;
                }
            } else {
                // Each read asks for at most 4096 bytes of what remains. For 10000 bytes the reads
                // are 4096, 4096 and 1808; then available() is 0, a zero-length read returns 0,
                // and the loop ends.
                int chunkSize = Math.min(payloadStream.available(), 4096);
                byte[] chunkBuffer = new byte[chunkSize];
                int bytesRead = payloadStream.read(chunkBuffer, 0, chunkSize);
                while (bytesRead > 0) {
                    requestStream.write(chunkBuffer, 0, bytesRead);
                    requestStream.flush();
                    chunkSize = Math.min(payloadStream.available(), 4096);
                    bytesRead = payloadStream.read(chunkBuffer, 0, chunkSize);
                }
                payloadStream.close();
            }
            // The CRLF ends the file data before the closing boundary line, matching the trailing
            // string counted in totalLength.
            requestStream.writeBytes("\r\n");
            requestStream.writeBytes("--" + boundary + "--" + "\r\n");

            Enumeration fieldKeys = parameters.keys();
            while (fieldKeys.hasMoreElements()) {
                String key = fieldKeys.nextElement().toString();
                String value = (String) parameters.get(key);
                requestStream.writeBytes("--" + boundary + "\r\n");
                requestStream.writeBytes("Content-Disposition: form-data;name=\"" + key + "\"\r\n\r\n" + value);
                requestStream.writeBytes("\r\n");
                requestStream.writeBytes("--" + boundary + "--" + "\r\n");
            }
            requestStream.flush();
            requestStream.close();

            // Reading the response waits for the server; an HTTP error status makes getInputStream
            // throw an IOException, which is logged and gives null.
            BufferedReader responseReader = new BufferedReader(
                new InputStreamReader(connection.getInputStream())
            );
            StringBuffer responseBuffer = new StringBuffer();
            String responseLine;
            while ((responseLine = responseReader.readLine()) != null) {
                responseBuffer.append(responseLine);
                // Lines are joined with '\r', so the text keeps a trailing '\r' after its last
                // line.
                responseBuffer.append('\r');
            }
            responseText = responseBuffer.toString();
            responseReader.close();
        } catch (MalformedURLException e) {
            com.RalsaRio.util.AppLog.logVerbose("MalformedURLException", e.toString());
        } catch (IOException e) {
            com.RalsaRio.util.AppLog.logVerbose("IOException", e.toString());
        } catch (Exception e) {
            com.RalsaRio.util.AppLog.logVerbose("Exception", e.toString());
        } finally {
            // Disconnecting here covers every exit, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseText;
    }

    /**
     * params[0] is the URL and params[1] the mode, so at least two elements are needed. A null
     * mode or any value other than "0" selects the resized upload.
     */
    protected String runUpload(String... params) {
        String targetUrl = params[0];
        String uploadMode = params[1];
        String result = null;
        try {
            if (uploadMode != null && uploadMode.equals("0")) {
                result = uploadMultipart(targetUrl, player.uploadParams, player.currentUri, player.uploadSettings, false);
            } else {
                result = uploadMultipart(targetUrl, player.uploadParams, player.currentUri, player.uploadSettings, true);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * This runs on the UI thread. The dialog is dismissed before the response is handled; if
     * either call throws, the exception is swallowed.
     */
    protected void handleUploadResult(String result) {
        try {
            player.uploadDialog.dismiss();
            player.handleUploadResponse(result);
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Arrays.copyOf throws ArrayStoreException if any element is not a String, before
        // runUpload starts.
        return runUpload(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        handleUploadResult((String) o);
    }
}
