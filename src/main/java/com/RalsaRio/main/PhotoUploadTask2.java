/*
 * Uploads PhotoPlayer's photo as a multipart/form-data POST in the background and passes the
 * server's reply to PhotoPlayer. doInBackground copies its arguments into a String array, and
 * upload uses the second element to decide whether postMultipart resizes. On the UI thread,
 * onPostExecute dismisses the upload dialog and calls handleUploadResponse. Any failure yields
 * null, which still reaches handleUploadResponse.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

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

class PhotoUploadTask2 extends AsyncTask
{
    final PhotoPlayer photoPlayer;
    
    PhotoUploadTask2(PhotoPlayer player)
    {
        super();
        photoPlayer = player;
    }

    /**
     * Returns the response body with each line followed by a carriage return, or null on any
     * exception or when resizing yields no bytes. uploadHeader is sent as the Cookie header.
     */
    public String postMultipart(String uploadUrl, Hashtable parameters, Uri uri, String uploadHeader, boolean resize)
    {
        URL url;
        HttpURLConnection con = null;
        Enumeration enumKey;
        InputStream inputStream = null;
        int bytesRead;
        byte buffer[];
        byte resizedPic[];
        DataOutputStream request;
        int bytesAvailable;
        int maxBufferSize;
        int bufferSize;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // Each part starts with two hyphens plus this boundary; it must not appear inside the
        // photo bytes or the parameter values.
        String boundary = "*****************************************";
        int totalLength = 0;
        BufferedReader reader;
        StringBuffer buff;
        String line;
        String response;
        try
        {
            url = new URL(uploadUrl);
            con = (HttpURLConnection)url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Cookie", uploadHeader);
            con.setRequestProperty("Content-Type", (new StringBuilder()).append("multipart/form-data;boundary=").append(boundary).toString());
            if(resize)
            {
                // photoHelper resizes within 960 by 960. A null or empty result returns null
                // before any body is written.
                resizedPic = photoPlayer.photoHelper.resizeImageData(uri, 960, 960);
                if(resizedPic == null)
                {
                    return null;
                }
                bytesAvailable = resizedPic.length;
                if(bytesAvailable <= 0)
                {
                    return null;
                }
                inputStream = null;
            } else
            {
                inputStream = photoPlayer.getContentResolver().openInputStream(uri);
                bytesAvailable = inputStream.available();
                resizedPic = null;
            }

            // A missing fileName defaults to upload.jpg, and the default is stored on photoPlayer.
            if(photoPlayer.fileName == null)
                photoPlayer.fileName = "upload.jpg";

            // Size of the multipart body; computed but not used since the body is sent chunked
            totalLength = (new StringBuilder()).append(twoHyphens).append(boundary).append(lineEnd).toString().length() + bytesAvailable + (new StringBuilder()).append("Content-Disposition: form-data; name=\"file\";filename=\"").append(photoPlayer.fileName).append("\"").append(lineEnd).append(lineEnd).toString().length() + (new StringBuilder()).append(lineEnd).append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd).toString().length();
            enumKey = parameters.keys();
            do
            {
                if(!enumKey.hasMoreElements())
                    break;
                String key = enumKey.nextElement().toString();
                String value = (String)parameters.get(key);
                totalLength += (new StringBuilder()).append(twoHyphens).append(boundary).append(lineEnd).toString().length();
                totalLength += (new StringBuilder()).append("Content-Disposition: form-data;name=\"").append(key).append("\"").append(lineEnd).append(lineEnd).append(value).append(lineEnd).append("--").append(boundary).append("--").append(lineEnd).toString().length();
            } while(true);
            // A chunk length of 0 selects HttpURLConnection's default chunk size, so the body
            // streams without a Content-Length header.
            con.setChunkedStreamingMode(0);
            request = new DataOutputStream(con.getOutputStream());
            request.writeBytes((new StringBuilder()).append(twoHyphens).append(boundary).append(lineEnd).toString());
            // The file part's field is named file; the blank line from the two line ends separates
            // its header from the raw bytes.
            request.writeBytes((new StringBuilder()).append("Content-Disposition: form-data; name=\"file\";filename=\"").append(photoPlayer.fileName).append("\"").append(lineEnd).append(lineEnd).toString());
            bufferSize = 0;
            maxBufferSize = MediaHelper.bufferSize;
            if(resize)
            {
                // Writes the resized bytes in MediaHelper.bufferSize slices, with a shorter last
                // slice. For example, with 10000 bytes and a slice size of 4096 it writes 4096,
                // 4096, then 1808 bytes.
                for(; bufferSize < resizedPic.length; bufferSize += maxBufferSize)
                {
                    if(bufferSize + MediaHelper.bufferSize > resizedPic.length)
                        maxBufferSize = resizedPic.length - bufferSize;
                    request.write(resizedPic, bufferSize, maxBufferSize);
                }

            } else
            {
                bufferSize = 4096;
                buffer = new byte[bufferSize];
                // Copies the original stream in 4096-byte reads, flushing after each write, until
                // read returns -1 at end of stream.
                for(bytesRead = inputStream.read(buffer, 0, bufferSize); bytesRead > 0; bytesRead = inputStream.read(buffer, 0, bufferSize))
                {
                    request.write(buffer, 0, bytesRead);
                    request.flush();
                }

                inputStream.close();
            }
            // Each part, the file and every parameter alike, ends with CRLF, then the boundary
            // followed by two hyphens and CRLF.
            request.writeBytes(lineEnd);
            request.writeBytes((new StringBuilder()).append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd).toString());
            
            // Parameters follow in the Hashtable's key enumeration order, which has no defined
            // sequence.
            enumKey = parameters.keys();
            do
            {
                if(!enumKey.hasMoreElements())
                    break;
                String key = enumKey.nextElement().toString();
                String value = (String)parameters.get(key);
                request.writeBytes((new StringBuilder()).append(twoHyphens).append(boundary).append(lineEnd).toString());
                request.writeBytes((new StringBuilder()).append("Content-Disposition: form-data;name=\"").append(key).append("\"").append(lineEnd).append(lineEnd).append(value).toString());
                request.writeBytes(lineEnd);
                request.writeBytes((new StringBuilder()).append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd).toString());
            } while(true);

            request.flush();
            request.close();
            // getInputStream completes the request and waits for the reply. An HTTP error status
            // makes it throw IOException, which makes the method return null.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            buff = new StringBuffer();

            while((line = reader.readLine()) != null) 
                buff.append(line).append('\r');
            response = buff.toString();
            reader.close();
            return response;
        }
        catch(MalformedURLException ex)
        {
            AppLog.logVerbose("MalformedURLException", ex.toString());
            return null;
        }
        catch(IOException ioe)
        {
            AppLog.logVerbose("IOException", ioe.toString());
            return null;
        }
        catch(Exception e)
        {
            AppLog.logVerbose("Exception", e.toString());
            return null;
        }
        finally
        {
            // finally runs after the early returns and the exceptions too, closing the original
            // stream if one was opened and disconnecting the connection.
            if(inputStream != null)
            {
                try { inputStream.close(); } catch(IOException e) { }
            }
            if(con != null)
                con.disconnect();
        }
    }

    /**
     * params[0] is the upload URL and params[1] the resolution flag. Only the exact string 0
     * uploads the original; null or any other value resizes first. At least two elements are
     * required.
     */
    protected String upload(String params[])
    {
        String uploadUrl = params[0];
        String lowResolution = params[1];
        String result = null;
        try
        {
            if(lowResolution != null && lowResolution.equals("0"))
                result = postMultipart(uploadUrl, photoPlayer.uploadParams, photoPlayer.photoUri, photoPlayer.uploadHeader, false);
            else
                result = postMultipart(uploadUrl, photoPlayer.uploadParams, photoPlayer.photoUri, photoPlayer.uploadHeader, true);
        }
        catch(Exception e)
        {
            result = null;
        }
        return result;
    }

    /**
     * Runs on the UI thread. It dismisses uploadDialog and then passes the reply, null included,
     * to handleUploadResponse; any exception from either step is ignored.
     */
    protected void onUploadResult(String s)
    {
        try
        {
            photoPlayer.uploadDialog.dismiss();
            photoPlayer.handleUploadResponse(s);
        }
        catch(Exception e) { }
    }

    /**
     * Runs in the background. params are copied into a String array, so plain values work too.
     */
    @Override
    protected Object doInBackground(Object params[])
    {
        // Each element must be a String or null; copyOf with String[].class throws
        // ArrayStoreException for any other type.
        return upload(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        // The cast holds because upload returns only a String or null.
        onUploadResult((String)obj);
    }
}
