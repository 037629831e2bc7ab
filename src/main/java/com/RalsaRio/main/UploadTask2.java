/*
 * AsyncTask that uploads the selected tone as a multipart/form-data POST with a cookie, then on
 * the main thread dismisses ManageTones' progress dialog and passes the server's text, or null on
 * any failure, to onUploadResult. postFile reads the whole file into memory, sums the exact body
 * length, fixes the streaming length, then writes the file part and one part per postParams entry.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

class UploadTask2 extends AsyncTask {

   final ManageTones tones;

   UploadTask2(final ManageTones t) {
      super();
      tones = t;
   }

   public String postFile(String strurl, Hashtable par, Uri fileUri, String fileName) {
      String response = null;
      HttpURLConnection connection = null;
      try {
         String twoHyphens = "--";
         String boundary = "*****************************************";
         String lineEnd = "\r\n";
         long contentLength = 0;

         // The cookie carries ManageTones' userId and hashCode fields as they are.
         String cookie = "sdir=" + tones.userId + ";h=" + tones.hashCode;
         URL url = new URL(strurl);
         connection = (HttpURLConnection) url.openConnection();

         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setUseCaches(false);
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Connection", "Keep-Alive");
         connection.setRequestProperty("Cookie", cookie);
         connection.setRequestProperty("Content-Type",  "multipart/form-data;boundary=" + boundary);

         InputStream fis = tones.getContentResolver().openInputStream(fileUri);
         DataOutputStream dos;
         int bytesRead, bytesAvailable, bufferSize;
         byte[] buffer;
         int maxBufferSize = 1024*4;
         // Buffering the whole file makes available() equal the full remaining length, which both
         // the length sum and the copy loop rely on.
         fis = new ByteArrayInputStream(ImageDownloadUtils.readAll(fis));

         // Each string counted here must match, byte for byte, what is written below, since
         // writeBytes emits one byte per char and a mismatch breaks the fixed-length request.
         int ca = fis.available();
         contentLength += ca;
         contentLength += (twoHyphens + boundary + lineEnd).length();
         contentLength += ("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"" + lineEnd+ lineEnd).length();
         contentLength += (lineEnd + twoHyphens + boundary + twoHyphens + lineEnd).length();

         Enumeration names = par.keys();
         while (names.hasMoreElements()) {
            String name = ((String) names.nextElement()).toString();
            String value = (String) par.get(name);
            contentLength += (twoHyphens + boundary + lineEnd).length();
            contentLength += ("Content-Disposition: form-data;name=\"" + name + "\"" + lineEnd + lineEnd + value + lineEnd + twoHyphens + boundary + twoHyphens + lineEnd).length();
         }

         // Fixed-length mode makes the connection stream a body of exactly this many bytes instead
         // of buffering it.
         connection.setFixedLengthStreamingMode((int)contentLength);

         dos = new DataOutputStream(connection.getOutputStream());
         dos.writeBytes(twoHyphens + boundary + lineEnd);
         dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"" + lineEnd + lineEnd);

         bytesAvailable = fis.available();
         AppLog.logVerbose("bytesAvailable",Integer.toString(bytesAvailable));
         // The copy reads up to 4096 bytes per pass until available() reaches zero: 10000 bytes go
         // out as 4096, 4096 and 1808, then a zero-length read ends the loop; an empty file writes
         // no data. The buffer is sized once, and later passes never ask for more.
         bufferSize = Math.min(bytesAvailable, maxBufferSize);
         buffer = new byte[bufferSize];
         bytesRead = fis.read(buffer, 0, bufferSize);
         while (bytesRead > 0) {
            dos.write(buffer, 0, bytesRead);
            dos.flush();
            bytesAvailable = fis.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = fis.read(buffer, 0, bufferSize);
         }

         dos.writeBytes(lineEnd);
         dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

         fis.close();

         // Only the total length from the first pass must match, not the order in which the parts
         // are written.
         names = par.keys();
         while (names.hasMoreElements()) {
            String name = ((String) names.nextElement()).toString();
            String value = (String) par.get(name);
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data;name=\"" + name + "\"" + lineEnd + lineEnd + value);
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
         }

         dos.flush();
         dos.close();
         BufferedReader d = new BufferedReader(new InputStreamReader(connection.getInputStream()));
         StringBuffer returnValue = new StringBuffer();
         // Response lines are joined with a carriage return after each one, including the last.
         for (;;) {
            String s = d.readLine();
            if (s == null)
                  break;
            returnValue.append(s);
            returnValue.append('\r');
         }
         response = returnValue.toString();
         d.close();
         return response;
      }
      catch (Exception e) {
         AppLog.logVerbose("Exception", e.toString());
         return null;
      }
      finally {
         // The connection is disconnected on success and on failure alike.
         if (connection != null) connection.disconnect();
      }
   }

   protected String upload(String ... paths) {
      String response = null;
      if(tones.selectedTone != null && tones.selectedTone.uri != null) {
         String requestUrl = paths[0];

         try {
            String fileName = tones.selectedTone.fileName;
            // Only the part after the last slash is sent: "/sdcard/tones/a.wav" becomes "a.wav",
            // while a lone slash at index 0 is kept. A null fileName throws and yields a null
            // response.
            int slashLoc = fileName.lastIndexOf("/");
            if ( slashLoc > 0) {
                   fileName = fileName.substring(slashLoc + 1);
            }

            response = postFile(requestUrl, tones.postParams, tones.selectedTone.uri, fileName);
         }
         catch (Exception e) {
            response = null;
         }
      }
      return response;
   }

   /**
    * The dialog is dismissed before the result is handed over; any exception from either call is
    * swallowed.
    */
   protected void showResult(String response) {
      try {
         tones.progressDialog.dismiss();
         tones.onUploadResult(response);
      }
      catch (Exception e) {
      }
   }//showResult

   /**
    * The parameter array must be a String[] at run time, with the URL first, or the cast throws.
    */
   protected Object doInBackground(Object[] parms) {
      return upload((String[])parms);
   }

   protected void onPostExecute(Object result) {
      showResult((String)result);
   }

}//UploadTask2
