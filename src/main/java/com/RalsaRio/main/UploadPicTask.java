/*
 * Uploads the picture at SnapMsgList.mediaUri as a multipart POST addressed to the recipient id
 * given to execute, then merges the server's reply into the message list. doInBackground calls
 * sendPicMessage, which shrinks the image through getResizedImageData; that method in turn reads
 * the EXIF rotation through getExifRotation. sendPicMessage then streams the image together with
 * the request arguments. onPostExecute resets the UI, may delete the source media, and prepends or
 * appends the returned messages. The task works directly on SnapMsgList's instance and static
 * fields, so mediaUri must be set before execute, and it is cleared afterwards.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadPicTask extends AsyncTask<String, Void, String> {

    UploadPicTask (SnapMsgList list) {
        this.list = list;
    }

    SnapMsgList list;
    /**
     * Dimensions measured by getResizedImageData. They are swapped for 90 and 270 degree EXIF
     * rotations so that they describe the upright image.
     */
    int imageWidth;
    int imageHeight;

    private int getExifRotation(Context context, Uri bmUri)
    {
        // Resolves the uri to a file path, because the ExifInterface here is built from a path
        // string.
        String imageFilePath = list.requester.getFileName(bmUri, true);
        ExifInterface ei = null;
        // Stays 0 when there is no tag, when the orientation is normal or any other value, and on
        // any failure such as a null path or an unparsable tag.
        int orientation = 0;
        try 
        {
        	ei = new ExifInterface(imageFilePath);
            String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientString != null)
            {
            	int integerOrientation = Integer.valueOf(orientString);
	            orientation = 0;
	            switch (integerOrientation) 
	            {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                	orientation = 90;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                	orientation = 180;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    orientation = 270;
	                    break;
	                default:
	                    break;
	            }
            }
        } catch (Exception e) {}

        return orientation;
    }
    
    private byte[] getResizedImageData(Uri imageUri, int targetWidth, int targetHeight)
    {
    	InputStream in = null;
    	byte[] imageData = null;
    	if (imageUri != null)
    	{
        	// The rotation is read first so that the measured size can be swapped, and so that the
        	// decoded bitmap can be turned upright later.
        	int orientation = getExifRotation(list.context, imageUri);
        	AppLog.logDebug("FFM", "userprofile snappic orientation=" + orientation + ", uri=" + imageUri);
        	try 
        	{
        		// First decode with inJustDecodeBounds=true to check dimensions
		        in = list.getContentResolver().openInputStream(imageUri);
			    BitmapFactory.Options options = new BitmapFactory.Options();
		    	options.inJustDecodeBounds = true;
		    	// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
		    	// returns no bitmap, so the stream is opened again for the real read.
		    	BitmapFactory.decodeStream(in, null, options);
		    	// Sideways rotations swap width and height so that the sample size is computed
		    	// against the upright image.
		    	if (orientation == 90 || orientation ==270)
		    	{
		    		// rotate 90 or 270
		    		imageWidth = options.outHeight;
		    		imageHeight = options.outWidth;
		    	} 
		    	else 
		        {
		    		imageWidth = options.outWidth;
		    		imageHeight = options.outHeight;
		        }
        	} catch (Exception e) {
        	    AppLog.logErrorWithThrowable("FileException", "Exception caught while opening stream", e);
        	    // Any failure while opening or measuring returns null, which sendPicMessage treats
        	    // as nothing to send. The finally block still closes the stream.
        	    return null;
        	} finally {
        	    // close the stream
        	    if (in != null)
        	    {
                    try {
                        in.close();
                    } catch (IOException ie) {
                        AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", ie);
                    }
        	    }
        	}

            // Calculate inSampleSize
            int sampleSize = 1;
            // Doubles the sample size until both sides fit. For example, 4000x3000 against 960x960
            // goes 1, 2, 4, 8, because 4000/4 is 1000, which is still over 960; the result is
            // 500x375.
            while (imageWidth / sampleSize > targetWidth || imageHeight / sampleSize > targetHeight)
                sampleSize *= 2;
            // An image already within the target is sent as its original bytes, with no rotation
            // or recompression, so its EXIF tag goes out unchanged.
            if (sampleSize == 1) //no need to scale
            {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    in = list.getContentResolver().openInputStream(imageUri);
                    byte[] buf = new byte[256];
                    int len;
                    while ((len = in.read(buf)) >= 0) {
                        baos.write(buf, 0, len);
                    }
                    // If reading throws, imageData stays null and the empty catch lets the method
                    // return null.
                    imageData = baos.toByteArray();
                }catch(IOException e){
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
                        }
                    }
                }
            }
        	else
        	{
        	    try {
                    // Decode bitmap with inSampleSize set
                    in = null;
                    BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                    // inSampleSize makes the decoder produce a bitmap reduced by that factor on
                    // each side, which keeps memory use down before the exact scaling.
                    bfOptions.inSampleSize = sampleSize;
                    in = list.getContentResolver().openInputStream(imageUri);
                    if (in== null)
                    {
                        return null;
                    }
                    Bitmap sampledBitmap = null;
                    ByteArrayOutputStream resizedBaos = null;
                    try {
                        sampledBitmap =
                                BitmapFactory.decodeStream(in, null, bfOptions);
                        if (sampledBitmap == null) return null;

                        // Rotation is applied to the pixels because the JPEG produced by compress
                        // carries no EXIF orientation.
                        if (orientation > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(orientation);
                            sampledBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap
                                            .getWidth(), sampledBitmap.getHeight(),
                                    matrix, true);
                        }
                        // Scales by the smaller ratio so that the result fits the target box and
                        // keeps its aspect. Continuing the example, 500x375 gives ratios 1.92 and
                        // 2.56, so 1.92 is chosen and the bitmap grows to 960x720.
                        float ratioX = targetWidth / (float) sampledBitmap.getWidth();
                        float ratioY = targetHeight / (float) sampledBitmap.getHeight();
                        float ratio = ratioX < ratioY ? ratioX : ratioY;
                        int newWidth = (int) (ratio * sampledBitmap.getWidth());
                        int newHeight = (int) (ratio * sampledBitmap.getHeight());
                        Bitmap resizedBmp = Bitmap.createScaledBitmap(sampledBitmap, newWidth, newHeight, false /* filter */);
                        if (resizedBmp == null) {
                            return null;
                        }
                        resizedBaos = new ByteArrayOutputStream();
                        // Recompresses as JPEG at quality 80. The stream holds the bytes that are
                        // returned below.
                        resizedBmp.compress(Bitmap.CompressFormat.JPEG, 80, resizedBaos);
                        resizedBmp.recycle();
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError during decoding, rotating or scaling leaves
                        // imageData null, so the method returns null and the upload is abandoned.
                        resizedBaos = null;
                        //Probably image is too big
                        AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try "
                                + " with smaller scale factor, cur scale factor: " + sampleSize);
                    }

                    imageData = resizedBaos != null ? resizedBaos.toByteArray() : null;

                } catch (FileNotFoundException e) {
                    // A FileNotFoundException is logged and null is returned. Other exceptions
                    // from this block propagate to sendPicMessage and then to doInBackground,
                    // which yields null.
                    AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
                        }
                    }
                }
            }
        }
    	return imageData;
    }
    
	@Override
    protected String doInBackground(String... params) 
	{
        String ret = null;
        try {
            // params[0] is the recipient user id. Any exception, including a missing parameter,
            // makes the result null.
            ret = sendPicMessage(params[0]);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String ret) 
    {
        if (ret == null)
        {
            AppLog.logDebug("FFM", "upload ret=null");
        } 
        else 
        {
            AppLog.logDebug("FFM", "upload ret len=" + ret.length());
        }
        try 
        {
            // The icon, the progress dialog and the sending flag are reset before any reply is
            // parsed, so they recover even when the reply is null.
            list.reloadButton.setImageResource(R.drawable.toolbar_refresh_icon);
            if (list.progressDialog != null)
            {
                list.progressDialog.dismiss();
                list.progressDialog = null;
            }
            list.sending = false;
            // When the flag is set, the source media is deleted only after an upload attempt
            // that received a server response.
            if(ret != null && SnapMsgList.deleteAfterSend && SnapMsgList.mediaUri != null)
    		{
    		    // Deletes through the content resolver and then passes the file path to
    		    // MediaScanUpdater. This happens only when a reply body arrived, whatever its
    		    // status.
    		    list.getContentResolver().delete(SnapMsgList.mediaUri, null, null);
    		    String fileName = list.requester.getFileName(SnapMsgList.mediaUri, true);
    		    if (fileName != null){
    		        new MediaScanUpdater(list.context, fileName);
    		    }
    		}
            // mediaUri is cleared whether or not the upload worked, so another send needs it set
            // again.
            SnapMsgList.mediaUri = null;
        	// Decided from startIndex before the reply replaces it. Unlike FetchMessagesTask, no
        	// direction is involved, so any list with a positive startIndex gets the new items at
        	// the top.
        	boolean prepend = (list.startIndex > 0);
            if (ret != null) {
                JSONObject reader = new JSONObject(ret);
                // check if server returned success
                String str_status = reader.getString("sts");
                if (str_status != null) {
                    AppLog.logDebug("FFM", "status=" + str_status);
                }
                // A missing field throws into the empty catch below, which skips the rest of the
                // update without logging.
                if (str_status.trim().equals("OK")) {
                    if (reader.has("msg")) {
                        String str_msg = reader.getString("msg");
                        Toast.makeText(list.context, str_msg, Toast.LENGTH_SHORT).show();
                    }
                    if (reader.has("ttl")) {
                        list.defaultTitle = reader.getString("ttl");
                    }
                    //now append new list
                    list.startIndex = Integer.valueOf(reader.getString("num"));
                    // num and new arrive as strings. A non-numeric value throws here and leaves
                    // the items unmerged.
                    list.pendingCount = Integer.valueOf(reader.getString("new"));
                    DeviceHelper.setCounter(list.pendingCount);
                    JSONArray newList = reader.getJSONArray("lst");
                    Integer len = newList.length();
                    if (prepend) {
	                    // append to the top
	                    for (Integer i=len; i > 0; i--) {
	                        // Inserting from last to first keeps the server's order at the top, as
	                        // in FetchMessagesTask.
	                        JSONObject listItem = newList.getJSONObject(i-1);
	                        String id = listItem.getString("mid");
	                        list.addMessageFirst(id, listItem);
	                    }
                    } else {
	                    // append to the bottom
	                    for (Integer i=0; i < len; i++) {
	                        // Unlike the fetch task, appending here has no 50-item cap.
	                        JSONObject listItem = newList.getJSONObject(i);
	                        String id = listItem.getString("mid");
	                        list.addMessage(id, listItem);
	                    }
                    }
                    // A short page pins startIndex to the held count, as in FetchMessagesTask, so
                    // no further automatic fetch follows.
                    if (len < 50) {
                        list.startIndex = list.messageIds.size(); //no more to fetch
                    }
                    list.showTitle(); // show title year|month
                    list.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
		// The info layout shows whenever startIndex ends at 0, whatever the outcome, including
		// after a failed upload into an empty list.
		if (list.startIndex == 0) {
            list.infoLayout.setVisibility(View.VISIBLE);
        } else {
            list.infoLayout.setVisibility(View.GONE);
        }
    }

    // upload pic message
    public String sendPicMessage(String touid)
    {
        String urlString = "https://mm4.msgserver.example/api/uploadPicMessage.php";
        String responseString = null;

        // With no signed-in user or no recipient, the method returns null without any network
        // access. Otherwise it returns the reply body, or null if the request fails.
        if (list.currentUser != null && touid != null)
        {
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            byte[] imageData = null;
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****************************************";
            int bufferSize;

            // Authentication is sent as a cookie built from the user's directory and auth hash.
            String cookie = "sdir=" + list.currentUser.userDir + ";h=" + list.currentUser.authHash;
            Hashtable<String, String> args = new Hashtable<String, String>();
            args.put("app", "main");
            args.put("v", FFMApp.getVersion());
            args.put("lst", "1");
            args.put("uid", touid);
            if (list.messageIds != null && list.messageIds.size() > 0)
            {
            	// Hashtable rejects null values, so a null first id throws here, outside the try,
            	// and doInBackground turns that into a null result.
            	args.put("mid", list.messageIds.get(0));
            }
            args.put("stt", Integer.toString(0));
            args.put("lmt", Integer.toString(50));
            args.put("mark", "9");
            // get resized image bytes
            imageData = getResizedImageData(SnapMsgList.mediaUri, 960, 960);
            if (imageData == null) return null;
            int filesize = imageData.length;
            if (filesize <= 0) return null;
            AppLog.logDebug("FFM", "filesize=" + filesize);
            try
            {
                URL url = new URL(urlString);
                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                conn = httpUrlConnection;
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cookie", cookie);
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
                // file part header, written after the opening boundary line
                String filename = "upload.jpg";
                String header = "Content-Disposition: form-data; name=\"file\";filename=\"" + filename + "\"" + lineEnd + lineEnd; 
                String footer = lineEnd + twoHyphens +boundary+ twoHyphens + lineEnd;
                String formattedArgs = "";
                int formattedSize = 0;
                // This first pass only measures: it sums the length of every argument part so that
                // the exact body size is known before streaming. Lengths count chars, which equal
                // bytes because writeBytes emits one byte per char.
                Enumeration<String> keys = args.keys();
                while (keys.hasMoreElements()) 
                {
                    String k = keys.nextElement().toString();
                    String value = args.get(k);
                    formattedSize += (twoHyphens + boundary + lineEnd).length();
                    formattedArgs = "Content-Disposition: form-data;name=\"" + k + "\"" + lineEnd + lineEnd +
                    value + lineEnd + twoHyphens + boundary + twoHyphens + lineEnd ;
                    formattedSize += (formattedArgs).length();
                }
                // The total is the opening boundary, the file header, the image bytes, the footer
                // and all the argument parts. It must match the bytes written below exactly,
                // because fixed-length streaming mode rejects any mismatch.
                int filelen = (twoHyphens + boundary + lineEnd).length() + filesize + header.length() + footer.length() + formattedSize;
                conn.setFixedLengthStreamingMode(filelen);
                dos = new DataOutputStream(conn.getOutputStream());
                // write header
                dos.writeBytes(twoHyphens + boundary + lineEnd); 
                dos.writeBytes(header);
                // write file bytes
                bufferSize = MediaHelper.bufferSize;
                int bytesWritten = 0;
                while(bytesWritten < imageData.length)
                {
                    if((bytesWritten+bufferSize) > imageData.length)
                        bufferSize = imageData.length-bytesWritten;
                    dos.write(imageData, bytesWritten, bufferSize);
                    bytesWritten += bufferSize;
                }
                AppLog.logDebug("FFM", "write imagefile size=" + bytesWritten);
                // write footer
                dos.writeBytes(lineEnd);
                dos.writeBytes(twoHyphens +boundary+ twoHyphens + lineEnd);
                // write url parameters
                keys = args.keys();
                while (keys.hasMoreElements()) 
                {
                    String k = keys.nextElement().toString();
                    String value = args.get(k);
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data;name=\"" + k + "\"" + lineEnd + lineEnd + value);
                    dos.writeBytes(lineEnd);
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                }

                dos.flush();
                // Closing completes the fixed-length body before the response is requested.
                dos.close();
                //handle response
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = "";
                StringBuffer responseOutput = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null)
                {
                    // Lines are joined with carriage returns, and onPostExecute parses the result
                    // as JSON.
                    responseOutput.append(line).append('\r');
                }
                responseString = responseOutput.toString();
                bufferedReader.close();
            }
            catch (MalformedURLException mex)
            {
                // Errors are only logged. responseString stays null unless the failure comes after
                // the body was read.
                AppLog.logVerbose("MalformedURLException", mex.toString());
            }
            catch (IOException ioex)
            {
                AppLog.logVerbose("IOException", ioex.toString());
            }
            catch (Exception e)
            {
                AppLog.logVerbose("Exception", e.toString());
            }
            finally
            {
                // Closes the stream when a failure skipped the normal close. disconnect then
                // releases the connection in every case.
                if (dos != null)
                {
                    try {
                        dos.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
        }
        return responseString;
    }
}
