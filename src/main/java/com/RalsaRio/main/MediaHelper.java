/*
 * Groups media-store queries, image downscaling, cache and file writes, and HTTP form and
 * multipart requests for the app. Instance methods reach the media store through the context given
 * to the constructor, while the static helpers take a context or path per call. An upload runs
 * from uploadMediaWithRotation, uploadMediaPrivacy or uploadMedia, which build form fields, into
 * uploadMultipart, which may call resizeImageData, and then back to the caller, which reads an
 * item id from the JSON reply. The text requests in httpRequest and sendForm share the static
 * cookieTime: each sends it as a "time" cookie and replaces it from the reply's Set-Cookie header
 * through parseCookieTime. New-image detection needs loadKnownImages to run first and fill
 * knownImageUris, which findNewImage and deleteOtherNewImage then compare the media store against.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.RalsaRio.util.AppLog;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MediaHelper {
	
	/**
	 * Keeps the context whose content resolver every instance query, stream open and delete uses;
	 * the static methods take their own context instead.
	 */
	public MediaHelper(Context context) {
		this.context = context;
	}
	
    /**
     * Reads the ORIENTATION column of one media item as degrees, or -1 unless the query returns
     * exactly one row. resizeImageData and loadImageBytes swap width and height only for 90 and
     * 270, and rotate only for values above 0, so -1 and 0 both leave the image as decoded.
     */
    private int queryOrientation(Context context, Uri photoUri) {
	    int orientation = -1; // unknown
	    Cursor cursor = context.getContentResolver().query(photoUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
	    if (cursor.getCount() == 1) {
	        cursor.moveToFirst();
	        orientation = cursor.getInt(0);
	    }
	    cursor.close();
	    return orientation;
	}
	
	/**
	 * Set to true by sendForm while a request flagged as uploading runs, and back to false after
	 * it returns; sendForm is the only method here that writes it.
	 */
	public Boolean uploading= false;
	Context context;
	/**
	 * Holds the value of the "time" cookie from the last Set-Cookie reply. httpRequest and
	 * sendForm append it as ";time=" to the cookie they send and overwrite it after each reply
	 * that has that header.
	 */
	public static String cookieTime = "";
	public static boolean enabled=true;
    /**
     * Chunk size in bytes for every array-to-stream write loop, for readCacheFile's reads and for
     * uploadMultipart's stream buffer. It is not final, so changing it changes all of them at
     * once.
     */
    public static int bufferSize = 40960;
    /**
     * The same twelve names are used as keys in colorsByName.
     */
    public static final String[] colorNames = {"sky", "aqua", "blue", "lime", "snow", "orange", "pink", "red", "silver", "orchid", "barbie", "coral"};
    public static final HashMap colorsByName = new HashMap();
    public static final HashMap drawablesByColor;
    /**
     * Callers read these columns by position: index 0 (DATA) in getFileName, index 1 (TITLE) in
     * getDisplayName and index 2 (DATE_MODIFIED) in getDateModified, so reordering the array
     * changes what each returns.
     */
    private static final String[] mediaColumns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_MODIFIED};
    /**
     * Holds strings of the form "<external images content URI>/<id>". findNewImage and
     * deleteOtherNewImage build the same form, so indexOf string equality can match them.
     * loadKnownImages appends to it on each call and never clears it.
     */
    public static ArrayList knownImageUris = new ArrayList();
    
    static {
        // Runs once at class load and reads resources through FFMApp.instance, so that instance
        // must be set before any member of this class is first used, or class initialisation
        // fails. Each color is resolved once and cached as an int.
        colorsByName.put("sky", FFMApp.instance.getResources().getColor(R.color.mainbg_sky));
        colorsByName.put("aqua", FFMApp.instance.getResources().getColor(R.color.mainbg_aqua));
        colorsByName.put("blue", FFMApp.instance.getResources().getColor(R.color.mainbg_lime));
        colorsByName.put("lime", FFMApp.instance.getResources().getColor(R.color.mainbg_pine));
        colorsByName.put("snow", FFMApp.instance.getResources().getColor(R.color.mainbg_snow));
        colorsByName.put("orange", FFMApp.instance.getResources().getColor(R.color.mainbg_cream));
        colorsByName.put("pink", FFMApp.instance.getResources().getColor(R.color.mainbg_gold));
        colorsByName.put("red", FFMApp.instance.getResources().getColor(R.color.mainbg_olive));
        colorsByName.put("silver", FFMApp.instance.getResources().getColor(R.color.mainbg_silver));
        colorsByName.put("orchid", FFMApp.instance.getResources().getColor(R.color.mainbg_orchid));
        colorsByName.put("barbie", FFMApp.instance.getResources().getColor(R.color.mainbg_barbie));
        colorsByName.put("coral", FFMApp.instance.getResources().getColor(R.color.mainbg_coral));

        // Keys are resolved color ints, so two resource colors with the same value share one entry
        // and the later put wins. A lookup must use the exact int that colorsByName or the
        // resources give.
        drawablesByColor = new HashMap();
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_sky), R.drawable.listitem_background_sky);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_pine), R.drawable.listitem_background_pine);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_aqua), R.drawable.listitem_background_aqua);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_lime), R.drawable.listitem_background_lime);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_snow), R.drawable.listitem_background_snow);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_cream), R.drawable.listitem_background_cream);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_gold), R.drawable.listitem_background_gold);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_olive), R.drawable.listitem_background_olive);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_silver), R.drawable.listitem_background_silver);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_orchid), R.drawable.listitem_background_orchid);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_barbie), R.drawable.listitem_background_barbie);
        drawablesByColor.put(FFMApp.instance.getResources().getColor(R.color.mainbg_coral), R.drawable.listitem_background_coral);
    }
    
	public static String saveToPictures(Context context, byte[] bytes, String fileName) {
		File externalDir = Environment.getExternalStorageDirectory();
		File dir;
		if (externalDir != null) {
			String path = externalDir.getAbsolutePath() + "/Pictures";
			dir = new File(path);
		}
		else {
			dir = null;
		}
		// When external storage is absent or has no Pictures directory, the file goes to the
		// private cache dir instead, and the returned URL points there.
		if (dir == null || !dir.isDirectory()) dir = context.getCacheDir();
		String url;
		if (dir.isDirectory() && bytes != null && bytes.length > 0 && fileName != null && fileName.length() != 0) {
			FileOutputStream output = null;
			try {
				File file = new File(dir, fileName);
				// The URL is built before the write and reset to null in the catch, so a write
				// that fails part way still returns null.
				url = "file://" + dir.getAbsolutePath() + "/" + fileName;
				AppLog.logVerbose("FFM", "url=" + url);
				output = new FileOutputStream(file);
				int offset = 0;
				int bs = bufferSize;
				// Example with bufferSize 40960 and 100000 bytes: the loop writes 40960, then
				// 40960, then shrinks bs to 18080 for the tail. bs stays shrunk, which is harmless
				// only because that chunk is always the last.
				while (offset < bytes.length) {
					if (offset+bufferSize > bytes.length) bs = bytes.length-offset;
					output.write(bytes, offset, bs);
					offset+=bs;
				}
				output.close();
			}
			catch (Exception ex) {
				AppLog.logVerbose("File IO Error", ex.toString());
				url = null;
			}
			finally {
				// Covers the path where the write throws before the explicit close; closing an
				// already closed FileOutputStream does nothing.
				try { if (output != null) output.close(); } catch (Exception ignored) { }
			}
		}
		else {
			url = null;
		}
		return url;
	}
	
	/**
	 * Deletes fileName inside the app cache dir. The result of delete is ignored, so a missing
	 * file or a failed delete passes silently.
	 */
	public static void deleteCacheFile(Context context, String fileName) {
		File cacheDir = context.getCacheDir();
		if (cacheDir != null && cacheDir.isDirectory() && fileName != null && fileName.length() != 0) {
			File file = new File(cacheDir, fileName);
			if (file != null) file.delete();
		}
	}
	
	/**
	 * Uses the same chunked write into the cache dir and returns the given name on success, so the
	 * caller can pass it on to readCacheFile or deleteCacheFile. It returns null on empty input or
	 * any exception.
	 */
	public static String writeCacheFile(Context context, byte[] bytes, String fileName) {
		File cacheDir = context.getCacheDir();
		if (cacheDir.isDirectory() && bytes != null && bytes.length > 0 && fileName != null && fileName.length() != 0) {
			FileOutputStream output = null;
			try {
				File file = new File(cacheDir, fileName);
				output = new FileOutputStream(file);
				int offset = 0;
				int bs = bufferSize;
				while (offset < bytes.length) {
					if (offset+bufferSize > bytes.length) bs = bytes.length-offset;
					output.write(bytes, offset, bs);
					offset+=bs;
				}
				output.close();
			}
			catch (Exception ex) {
				AppLog.logVerbose("File IO Error", ex.toString());
				fileName = null;
			}
			finally {
				try { if (output != null) output.close(); } catch (Exception ignored) { }
			}
		}
		else {
			fileName = null;
		}
		return fileName;
	}
    
	/**
	 * Builds the form fields for one upload, posts them with the media through uploadMultipart to
	 * server + "blog/uploadIphoneV.php", and returns the numeric item id when the JSON status is
	 * "OK". It returns 0 on a null uri, another status, an unparsable reply or any exception.
	 */
	public int uploadMediaWithRotation(String inappcat,Integer u,String dataType,String server,Uri uri,String userCookie,boolean privacy,boolean useRotation) {
    	int itemId=0;
    	if (uri != null) {
        	// Hashtable rejects null values, so a null inappcat or u throws while the fields are
        	// being filled. The outer catch then logs the error and the method returns 0.
        	Hashtable hash = new Hashtable();
    		try {
    	    	hash.put("i_cat",inappcat);
    	    	hash.put("album", "u"+u.toString());
    	    	hash.put("type", dataType);
    	    	// The item name comes from the media TITLE first, then from the last segment of
    	    	// the DATA path, and finally falls back to "image".
    	    	String itemname = getDisplayName(uri);
    	    	if (itemname == null) itemname = getFileName(uri, false);
    	    	if (itemname == null) itemname = "image";
    	    	hash.put("itemname", itemname.toString());
    	    	if (privacy)
    	    		hash.put("setting","PRIVATE");
    	    	else
    	    		hash.put("setting","PUBLIC");
        		// tm is 0 when the media store has no row for the uri.
        		long tm = getDateModified(uri);
        		if (uri != null) {
        			hash.put("tm", String.valueOf(tm));
            		hash.put("uri", uri.toString());
        		}
        		// The "r" field is only added when useRotation is true; otherwise the server gets
        		// no such field at all.
        		if (useRotation) hash.put("r", "1");
    			String url = server+"blog/uploadIphoneV.php";
    			AppLog.logVerbose("FFM", "FFMHttpUtil,uploadURLjson="+url);
    			String response = uploadMultipart(url,dataType,hash,uri,userCookie);
    			AppLog.logVerbose("FFM", "FFMHttpUtil,uploadMedia json="+response);
    			//JSON: {"status":"OK","item":"274"}
    			if (response != null) {
    				try {
    					// The JSON parse has its own catch, so a non-JSON reply, including the
    					// "error" or "outofmemoryerror" strings from uploadMultipart, only logs
    					// and leaves itemId at 0.
    					JSONObject jo = new JSONObject(response);
    					String status = jo.getString("status").trim();
    					if (status.equals("OK")) {
    						// getInt also accepts the id as a numeric JSON string such as "274",
    						// because org.json coerces numeric strings.
    						itemId = jo.getInt("item");
    					}
    				}
    				catch (Exception ex) {
        		    	AppLog.logVerbose("Exception",ex.toString());
    				}
    			}
    		}catch (Exception ex) {
    			AppLog.logVerbose("FFM", "FFMHttpUtil,exception ="+ex.toString());
    		}
        }
		return itemId;
	}
	
	/**
	 * Follows the same flow as uploadMediaWithRotation. The name comes from itemName, defaulting
	 * to "app image", and no "r" field is sent.
	 */
	public int uploadMediaPrivacy(String inappcat,Integer u,String dataType,String server,Uri uri,String userCookie,boolean privacy, String itemName) {
    	int itemId=0;
    	if (uri != null) {
        	Hashtable hash = new Hashtable();
    		try {
    	    	hash.put("i_cat",inappcat);
    	    	hash.put("album", "u"+u.toString());
    	    	hash.put("type", dataType);
    	    	if (itemName == null) itemName = "app image";
    	    	hash.put("itemname", itemName.toString());
    	    	if (privacy)
    	    		hash.put("setting","PRIVATE");
    	    	else
    	    		hash.put("setting","PUBLIC");
        		long tm = getDateModified(uri);
        		if (uri != null) {
        			hash.put("tm", String.valueOf(tm));
            		hash.put("uri", uri.toString());
        		}
    			String url = server+"blog/uploadIphoneV.php";
    			AppLog.logVerbose("FFM", "FFMHttpUtil,uploadURLjson="+url);
    			String response = uploadMultipart(url,dataType,hash,uri,userCookie);
    			AppLog.logVerbose("FFM", "FFMHttpUtil,uploadMedia json="+response);
    			//JSON: {"status":"OK","item":"274"}
    			if (response != null) {
    				try {
    					JSONObject jo = new JSONObject(response);
    					String status = jo.getString("status").trim();
    					if (status.equals("OK")) {
    						itemId = jo.getInt("item");
    					}
    				}
    				catch (Exception ex) {
        		    	AppLog.logVerbose("Exception",ex.toString());
    				}
    			}
    		}catch (Exception ex) {
    			AppLog.logVerbose("FFM", "FFMHttpUtil,exception ="+ex.toString());
    		}
        }
		return itemId;
	}
	
    /**
     * Follows the same flow again, but setting is passed through verbatim. A null setting makes
     * Hashtable.put throw, and the method returns 0.
     */
    public int uploadMedia(String inappcat,Integer u,String dataType,String server,Uri uri,String userCookie,String setting, String itemName) {
    	int itemId=0;
    	if (uri != null) {
        	Hashtable hash = new Hashtable();
    		try {
    	    	hash.put("i_cat",inappcat);
    	    	hash.put("album", "u"+u.toString());
    	    	hash.put("type", dataType);
    	    	if (itemName == null) itemName = "app image";
    	    	hash.put("itemname", itemName.toString());
    	    	hash.put("setting", setting);
        		long tm = getDateModified(uri);
        		if (uri != null) {
        			hash.put("tm", String.valueOf(tm));
            		hash.put("uri", uri.toString());
        		}
    			String url = server+"blog/uploadIphoneV.php";
    			AppLog.logVerbose("FFM", "FFMHttpUtil,uploadURLjson="+url);
    			String response = uploadMultipart(url,dataType,hash,uri,userCookie);
    			AppLog.logVerbose("FFM", "FFMHttpUtil,uploadMedia json="+response);
    			//JSON: {"status":"OK","item":"274"}
    			if (response != null) {
    				try {
    					JSONObject jo = new JSONObject(response);
    					String status = jo.getString("status").trim();
    					if (status.equals("OK")) {
    						itemId = jo.getInt("item");
    					}
    				}
    				catch (Exception ex) {
        		    	AppLog.logVerbose("Exception",ex.toString());
    				}
    			}
    		}catch (Exception ex) {
    			AppLog.logVerbose("FFM", "FFMHttpUtil,exception ="+ex.toString());
    		}
        }
		return itemId;
	}
	
    /**
     * Queries the external images table with _ID plus a constant projection entry, sorted by _ID
     * descending, so the highest id comes first. The caller owns the cursor and must close it.
     */
    public Cursor queryImages() {
		String[] columns = {
			MediaStore.Images.ImageColumns._ID, 
			"\"" + MediaStore.Images.Media.getContentUri("external") + "\""};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"), columns, null, null, MediaStore.Images.ImageColumns._ID + " DESC");

		return cursor;
    }
    
    /**
     * Returns the TITLE column of the first row, or null when the query returns no cursor or no
     * rows.
     */
    public String getDisplayName(Uri data) {
        Cursor cursor = context.getContentResolver().query(data, mediaColumns, null, null, null);
        String name = null;
        if(cursor != null && cursor.moveToFirst()) {
        	name = cursor.getString(1);
        }
        if (cursor != null) cursor.close();
        return name;
    }

    /**
     * With fullPath set, returns the DATA path as stored; otherwise returns the text after its
     * last '/'. For example, "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg". Returns null for a
     * null uri, a failed query or no rows.
     */
    public String getFileName(Uri data, boolean fullPath) {
        if (data == null)
        {    
        	AppLog.logVerbose("EMPTY", "EMPTY uri");
        	return null;
        }
        Cursor cursor;
        try
        {
        	cursor = context.getContentResolver().query(data, mediaColumns, null, null, null);
        }
        catch(Exception ex)
        {
        	AppLog.logVerbose("Exception", ex.toString());
        	return null;
        }
        String fileName = null;
        String path=null;
        if(cursor != null && cursor.moveToFirst()) {
        	if (fullPath)
        		fileName = cursor.getString(0);
        	else
        	{     
	        	path = cursor.getString(0);
	        	int idx = path.lastIndexOf("/");
	        	// idx must be above 0, so a path with no slash, or with only a leading one such as
	        	// "/a.jpg", leaves fileName null.
	        	if (idx > 0)
	        		fileName = path.substring(idx+1);
        	}
        }
        if (cursor != null) cursor.close();
        return fileName;
    }
    
    /**
     * Returns the DATE_MODIFIED column of the first row, or 0 when there is no row.
     */
    public long getDateModified(Uri data) {
        Cursor cursor = context.getContentResolver().query(data, mediaColumns, null, null, null);
        long time = 0;
        if(cursor != null && cursor.moveToFirst()) {
        	time = cursor.getLong(2);
        }
        if (cursor != null) cursor.close();
        return time;
    }
    
    /**
     * Streams the content at uri as the "file" part of a multipart POST to url +
     * "blog/uploadIphoneV.php", raising a notification progress bar with maximum 20 as the bytes
     * go out. Returns the reply lines, each followed by '\r', or null on any exception.
     */
    public String uploadWithProgress(String url,Hashtable hashtable, Uri uri, String userCookie, Notification notification, NotificationManager mNotificationManager,int NOTIFICATION_ID)
    {
        String response = null;
        String boundary = "*****************************************";
        HttpURLConnection con = null;
        InputStream inputStream = null;
	    try {
	        String fileName = getFileName(uri, false);

	    	// url is the server base, and the upload path is appended here, unlike
	    	// uploadMultipart, which receives the full address.
	    	url=url+"blog/uploadIphoneV.php";
	        URL connectURL = new URL(url);
            
	        // Open a HTTP connection to the URL
	        con = (HttpURLConnection) connectURL.openConnection();
	        con.setDoInput(true);
	        con.setDoOutput(true);
	        con.setUseCaches(false);
	       
	        // Use a post method.
	        con.setRequestMethod("POST");
	        // The cookie is sent exactly as given, without the time value that httpRequest and
	        // sendForm add.
	        con.setRequestProperty("Cookie", userCookie);
	        con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	        
	        int bytesRead;			
	
	        inputStream = context.getContentResolver().openInputStream(uri); 	        
	        Integer totalBytesAvailable = 0;
	        totalBytesAvailable = inputStream.available();
	        String fileHeader="--"+boundary+"\r\n";
	        fileHeader+="Content-Disposition: form-data; name=\"file\";filename=\"" + fileName +"\"\r\n\r\n";        
            Integer chunkSize=4096;
            totalBytesAvailable+=fileHeader.length();                
            totalBytesAvailable+="\r\n".length();
            String lastBytes="--"+boundary+"--"+"\r\n";   
	        totalBytesAvailable+=lastBytes.length();
	        Enumeration keys = hashtable.keys(); 
	        String dataToSend="";
	        Integer totalParamsSend=0;
	        // The total size is computed, but the body is sent in chunked mode.
	        while (keys.hasMoreElements() ) {
	            Object key=keys.nextElement();
	            String strKey=((String)key).toString();
	            String sendData = (String)hashtable.get(strKey);
	            String endData = "--" + boundary + "\r\n"; 
	            totalBytesAvailable+=endData.length();
	            dataToSend="Content-Disposition: form-data;name=\""+strKey+"\"" + "\r\n" + "\r\n" + sendData; 
	            totalParamsSend+=dataToSend.length();
	            dataToSend="\r\n" + "--" + boundary +"--" +"\r\n";      
	            totalParamsSend+=dataToSend.length();                
	        }	        
        	totalBytesAvailable+=totalParamsSend;     
        	// Must be set before getOutputStream. A length of 0 makes the connection pick its
        	// default chunk length, so no Content-Length is sent.
        	con.setChunkedStreamingMode(0);
	        // Create the stream to send the file data to the URL
	        DataOutputStream dataOutputStream = new DataOutputStream(con.getOutputStream());
	        // Write the first part of the Http request, contains the data identifier.
	        dataOutputStream.writeBytes("--" + boundary + "\r\n");
	        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"\r\n\r\n");
	        int oldx=0;
	        // The progress base is what the opened stream reports as available before any read.
	        totalBytesAvailable=inputStream.available();
	        Integer bufferSize = Math.min(totalBytesAvailable, chunkSize);
	        // When available reports 0, a 4096-byte buffer is still allocated, so the first read
	        // happens and can reach the end of the stream.
	        if (bufferSize == 0) bufferSize = chunkSize;
	        Integer bytesAvailable;
	        byte[] buffer = null;       
	        int perc=0;
	        int maxperc=20;        
	        buffer = new byte[bufferSize];	
	        bytesRead = inputStream.read(buffer, 0, bufferSize);	        
			while (bytesRead>0) { 
		        dataOutputStream.write(buffer, 0, bytesRead);	  
		        // Progress uses the bytes still available. Example: a total of 100000 with 52000
		        // left gives 20*48000/100000 = 9 by integer division, before Math.round ever sees
		        // the value.
		        bytesAvailable = inputStream.available();  
				//update notification progress
	            if (totalBytesAvailable > 0) perc=Math.round(maxperc*(totalBytesAvailable-bytesAvailable)/totalBytesAvailable);
	            // The notification is reposted only when the step rises, so it is updated at most
	            // 20 times however many chunks are sent.
	            if (perc>oldx) {	            	
	            	notification.contentView.setProgressBar(R.id.progressBar, maxperc, perc, false);
	            	mNotificationManager.notify(NOTIFICATION_ID, notification);
	            }
	            else {
	            	perc=oldx;
	            }
		        bufferSize = Math.min(bytesAvailable, chunkSize);
		        // A zero available count asks for a full buffer, so read keeps going until it
		        // returns -1, which ends the loop.
		        if (bufferSize == 0) bufferSize = buffer.length;
		        bytesRead = inputStream.read(buffer, 0, bufferSize);		        
	        	oldx=perc;
	        }
	        
	        // Send a CRLF 
	        dataOutputStream.writeBytes("\r\n");
	        // The file part is closed here. Each form field then follows as its own part, ending
	        // with its own closing delimiter.
	        dataOutputStream.writeBytes("--" + boundary + "--" + "\r\n");
            inputStream.close();
            
	    	// Read parameters and put them in the request stream
	        keys = hashtable.keys(); 
	        // A second enumeration is needed because the Enumeration used earlier is already
	        // exhausted.
	        while (keys.hasMoreElements() ) {
	            Object key=keys.nextElement();
	            String strKey=((String)key).toString();
	            String sendData = (String)hashtable.get(strKey);
	            dataOutputStream.writeBytes("--" + boundary + "\r\n"); 
	            dataOutputStream.writeBytes("Content-Disposition: form-data;name=\""+strKey+"\"" + "\r\n" + "\r\n" + sendData); 
	            dataOutputStream.writeBytes("\r\n" + "--" + boundary +"--" +"\r\n");                    
	        }

	        dataOutputStream.flush();            
	        // Close the streams 
	        dataOutputStream.close();
	      
	        // The reply is read only after the request body is flushed and closed, which sends the
	        // final chunk.
	        BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream()));

	        String temp = "";
	        StringBuffer data = new StringBuffer();

	        while ((temp = input.readLine()) != null) {
	            data.append(temp);
	            data.append('\r');
	        }
	        
	        response=data.toString();
	        
	        input.close();
        
	    } catch (MalformedURLException ex) {
	    	response = null;
	    } catch (IOException ioe) {
	    	response = null;
	    } catch (Exception ex) {
	    	response = null;
	    } finally {
	    	// Runs on every path, including the early failures, so the content stream is closed
	    	// and the connection released even when the catch blocks return null.
	    	if (inputStream != null) try { inputStream.close(); } catch (IOException e) { }
	    	if (con != null) con.disconnect();
	    }
	    
	    return response;
    }

	/**
	 * Adds a full-banner ad view into the activity's LinearLayout with id ffmAdLayout and starts
	 * loading an ad. Any failure, such as that layout being absent from the current content view,
	 * is swallowed, so the screen still shows without an ad.
	 */
	public static void showAdBanner(Activity activity) { 
		try {
			String adId = activity.getResources().getString(R.string.ffm_admob_unitid);
			AdView adView = new AdView(activity);		
			adView.setAdUnitId(adId);
			adView.setAdSize(com.google.android.gms.ads.AdSize.FULL_BANNER);
			LinearLayout adLayout = (LinearLayout)activity.findViewById(R.id.ffmAdLayout);
			adLayout.addView(adView);
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}
		catch (AndroidRuntimeException re) {
		}
		catch (Exception ex) {
		}
	}
	
	/** Fetches the bytes at url; GifPlayer loads its GIF with this. */
	public Object getURLContent(String url) throws IOException {
		// The result is a byte[] typed as Object, so callers must cast it. Data is read in
		// 8192-byte chunks until -1. IOException reaches the caller, and the stream and connection
		// are still closed in finally.
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = con.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			con.disconnect();
		}
	}

	public static void setEnabled(boolean b) {
	   enabled=b;
	}

	/** The value after "time=" in a Set-Cookie header, up to the next ';'; current when there is none. */
	static String parseCookieTime(String cookie, String current) {
		int start = cookie.indexOf("time=");
		if (start < 0) return current;
		// Skips the five characters of "time=", so the substring starts at the value itself.
		start += 5;
		int end = cookie.indexOf(';', start);
		// With no ';' after the value, the value runs to the end of the header.
		if (end < 0) end = cookie.length();
		return cookie.substring(start, end);
	}

	/**
	 * Sends a GET with no body. All three static request methods are synchronized on the class, so
	 * they run one at a time and never interleave their updates to cookieTime.
	 */
	public static synchronized String httpGet(String url,String userCookie) {
		String r="";
       	Hashtable post = null;
        r = httpRequest(url,userCookie, post, "GET");
        return r;
    }
	
	/**
	 * Sends post as a URL-encoded body. post must not be null, or the request fails and null is
	 * returned.
	 */
	public static synchronized String httpPost(String url, String userCookie, Hashtable post) {
		return httpRequest(url, userCookie, post, "POST");
	}
	
	/**
	 * Returns the response lines, each followed by '\r', or null when any step throws; the error
	 * is only logged. Cookie handling, body format and the cookieTime update are the same for http
	 * and https.
	 */
	public static synchronized String httpRequest(String requestURL, String userCookie, Hashtable post, String method) {
		String response = null;
		if (userCookie==null) userCookie = "";
		try{
			String timeCookie = "";
			// The Cookie header is sent only for a non-empty userCookie. For example, "sid=9" with
			// cookieTime "42" becomes "sid=9;time=42", and an empty cookieTime gives
			// "sid=9;time=".
			if (userCookie.length() > 0) timeCookie = userCookie+";time="+cookieTime;
			URL url = new URL(requestURL);
			HttpsURLConnection connHttps = null;
			HttpURLConnection conn =  null;
			if (requestURL.toLowerCase().startsWith("https")) {
			 	connHttps = (HttpsURLConnection) url.openConnection();
		        connHttps.setDoInput(true);
		        connHttps.setDoOutput(true);
		        connHttps.setUseCaches(false);
		        connHttps.setRequestProperty("Connection", "Keep-Alive");
		        if (timeCookie.length() > 0) connHttps.setRequestProperty("Cookie", timeCookie);
			}
			else {
		        conn = (HttpURLConnection) url.openConnection();
		        conn.setDoInput(true);
		        conn.setDoOutput(true);
		        conn.setUseCaches(false);
		        conn.setRequestProperty("Connection", "Keep-Alive");
		        if (timeCookie.length() > 0) conn.setRequestProperty("Cookie", timeCookie);
			}

	        // Any method other than "POST" sends no body and ignores post, which httpGet relies on
	        // by passing null.
	        if (method.equals("POST")) {
	        	// Use a post method.
			    if (connHttps != null)
	        		connHttps.setRequestMethod("POST");
			    else
			    	conn.setRequestMethod("POST");
		
	    		Enumeration keys = post.keys(); 
	        	String data="";
		        while (keys.hasMoreElements() ) {
		            String key = ((String) keys.nextElement()).toString();
		            String value =(String) post.get(key);
	                // Example: {a:"x y"} becomes "a=x+y&", always with a trailing '&'. Keys are
	                // not encoded, and Hashtable enumeration order is unspecified, so field order
	                // can vary between calls.
	                data+= key+"="+URLEncoder.encode(value, "UTF-8")+"&";                    
		        }
		        if (connHttps != null) {
			        // Content-Length and Content-Type must be set before getOutputStream opens the
			        // body. The length counts the bytes of the encoded string.
			        connHttps.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
		        	connHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");	
			        DataOutputStream os = new DataOutputStream(connHttps.getOutputStream());
			        os.writeBytes(data);
			        os.flush();
			        os.close();
	
				}
			    else {
			        conn.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
		        	conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");	
			        DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			        os.writeBytes(data);
			        os.flush();
			        os.close();
			    }
	        }

	        BufferedReader input = null; 
	    	if (connHttps != null) {
				input = new BufferedReader(new InputStreamReader(connHttps.getInputStream()));
		        String temp = "";
		        StringBuffer data = new StringBuffer();
		
		        while ((temp = input.readLine()) != null) {
		            data.append(temp);
		            data.append('\r');
		        }
		        response=data.toString();
		        input.close();
		        // Set-Cookie is checked only after the whole body has been read. Without such a
		        // header, cookieTime keeps its previous value.
		        String cookie = connHttps.getHeaderField("set-cookie");
		        if (!TextUtils.isEmpty(cookie)) {
		        	// The time value is cut from just after "time=" up to the next ";" or the end,
		        	// so a header "time=abc; path=/" stores "abc". A server value of "deleted" clears
		        	// it, so later requests send an empty time.
		        	cookieTime = parseCookieTime(cookie, cookieTime);
		        	if (cookieTime.equals("deleted")) cookieTime="";
		        }
	    	}
	    	else {
			    	input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String temp = "";
					StringBuffer data = new StringBuffer();
	
					while ((temp = input.readLine()) != null) {
					data.append(temp);
					data.append('\r');
					}
					response=data.toString();
					input.close();
					String cookie = conn.getHeaderField("set-cookie");
			        if (!TextUtils.isEmpty(cookie)) {
			        	// Updates cookieTime in the same way as the https branch.
			        	cookieTime = parseCookieTime(cookie, cookieTime);
			        	if (cookieTime.equals("deleted")) cookieTime="";
			        }
	    	}
	    }catch (MalformedURLException ex) {
	    	AppLog.logVerbose("MalformedURLException", ex.toString());
	    } catch (IOException ioe) {
	    	AppLog.logVerbose("IOException", ioe.toString());
	    } catch (Exception ex) {
	    	AppLog.logVerbose("Exception", ex.toString());
	    }
		return response;
	}
	
	/**
	 * Returns the whole cache file, or null when the cache dir, the name or the read fails. An
	 * empty file gives a zero-length array, not null.
	 */
	public static byte[] readCacheFile(Context context, String fileName) {
		File cacheDir = context.getCacheDir();
		if (cacheDir == null || !cacheDir.isDirectory()) return null;
		byte[] ba = null;
		if (fileName == null || fileName.length()==0) return null;
		try {
			File file = new File(cacheDir, fileName);
			if (file != null) {
				FileInputStream fis = new FileInputStream(file);
				if (fis != null) {
					try {
						int av = fis.available();
						byte[] data = new byte[av];
						if (data != null) {
							int av2 = data.length;
							int ix = 0;
							while (av2 > 0 && ix < data.length) {
								// Reads up to bufferSize at a time until available reports 0 or
								// the array is full. Example: for 100000 bytes it reads 40960,
								// 40960, then 18080.
								ix += fis.read(data, ix, Math.min(av2, MediaHelper.bufferSize));
								av2 = fis.available();
							}
							ba = data;
						}
					} finally {
						fis.close();
					}
				}
			}
		}
		catch (Exception ex) {
			AppLog.logVerbose("File IO Error", ex.toString());
		}
		return ba;
	}
	
	/**
	 * Passes the request straight to sendForm with "GET" as the method.
	 */
	public String requestGet(String url, String cookie, Hashtable post, Boolean isUploading) {
		String r = sendForm(url, "GET", cookie, post, isUploading);
		return r;
	}
	
	/**
	 * Passes the request straight to sendForm with "POST" as the method.
	 */
	public String requestPost(String url, String cookie, Hashtable post, Boolean isUploading) {
		String r = sendForm(url, "POST", cookie, post, isUploading);
		return r;
	}
	
	// The method argument is not used; the form is always sent with POST.
	String sendForm(String server,String method,String userCookie,Hashtable post,Boolean isUploading) {
		String response = null;
        HttpURLConnection con=null;
        try {
	        // The uploading flag is raised only for isUploading true and lowered after the finally
	        // block. isUploading must not be null, because the unboxing after the try would throw.
	        if (isUploading) uploading = true;
	        // The time value is always appended, so an empty cookie is sent as ";time=" followed
	        // by cookieTime.
	        userCookie+=";time="+cookieTime;
	        URL url = new URL(server);
	        con = (HttpURLConnection) url.openConnection();
	        
	        // Allow Inputs & Outputs
	        con.setDoInput(true);
	        con.setDoOutput(true);
	        con.setUseCaches(false);
	
	        // Enable POST method
	        con.setRequestMethod("POST");
	        con.setRequestProperty("Connection", "Keep-Alive");
	        con.setRequestProperty("Cookie", userCookie);
	        
	        
	        // post must not be null. Otherwise this call throws, the catch logs it and the method
	        // returns null.
	        Enumeration keys = post.keys(); 
	    	String data="";
	        while (keys.hasMoreElements() ) {
	            String key = ((String) keys.nextElement()).toString();
	            String value =(String) post.get(key);
	            
                data+= key+"="+URLEncoder.encode(value, "UTF-8")+"&";                    
	        }
	        
	        con.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
	        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");	
	        DataOutputStream os = new DataOutputStream(con.getOutputStream());
	        os.writeBytes(data);
	        os.flush();
	        os.close();
	        
	        
	        BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream()));

	        String temp = "";
	        StringBuffer sb = new StringBuffer();

	        while ((temp = input.readLine()) != null) {
	            sb.append(temp);
	            sb.append('\r');
	        }

	        
	        response=sb.toString();
	        
	        input.close();
	        // Replaces the shared cookieTime as httpRequest does. sendForm is an instance method
	        // without synchronization, so it can run alongside the static request methods.
	        String cookie = con.getHeaderField("set-cookie");
	        if (!TextUtils.isEmpty(cookie)) {
	        	cookieTime = parseCookieTime(cookie, cookieTime);
	        	if (cookieTime.equals("deleted")) cookieTime="";
	        }
        } catch (MalformedURLException ex) {
    	    AppLog.logVerbose("MalformedURLException",ex.toString());
        } catch (IOException ioex) {
    	    AppLog.logVerbose("IOException",ioex.toString());
        } catch (Exception ex) {
    	    AppLog.logVerbose("Exception",ex.toString());
        } finally {
        	// Releases the connection on every path, including the catch paths that leave response
        	// null.
        	if (con!=null) con.disconnect();
        }
        if (isUploading) uploading = false;
		return response;
	}

    /**
     * Hands url, cookie and params to execute on a new PostTask built with this helper and returns
     * at once; no reply comes back through this method.
     */
    public void postAsync(String url, String cookie, Hashtable params) {
    	new PostTask(this).execute(url, cookie, params);
    }
    
    /**
     * Looks up the MIME type from the path's extension. Returns true when "gif" occurs after index
     * 0, as in "image/gif", where it starts at index 6.
     */
    public boolean isGif(String imagePath) {
    	boolean b = false;
    	if (imagePath != null) {
    		String contentType = getMimeType(imagePath);
        	if (contentType != null && contentType.indexOf("gif") > 0) b=true;
    	}
    	return b;
    }
    
	/**
	 * Takes the extension from MimeTypeMap's URL parsing. When that is empty, it falls back to the
	 * text after the last '.', and an extension with no known mapping gives null.
	 */
	public static String getMimeType(String url) {
	    String type = null;
	    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
	    if (TextUtils.isEmpty(extension)) {
	    	int s = url.lastIndexOf('.');
	    	if (s >= 0) extension = url.substring(s+1);
	    }
	    MimeTypeMap mime = MimeTypeMap.getSingleton();
	    type = mime.getMimeTypeFromExtension(extension);
	    return type;
	}
	
	/**
	 * Returns bytes no larger than the bounds. When no halving is needed, these are the stored
	 * bytes unchanged; otherwise they are a JPEG at quality 80, scaled to fit maxWidth by
	 * maxHeight with the aspect kept and rotated upright from ORIENTATION. A maxWidth of 0 means
	 * 960 by 960. Returns null for a null uri, a failed open or decode, or an OutOfMemoryError.
	 */
	public byte[] resizeImageData(Uri imageUri, int maxWidth, int maxHeight) {
		byte[] imageBytes = null;
        if (imageUri==null) return null;
        if (maxWidth == 0) {
        	maxWidth = 960;
        	maxHeight = 960;
        }
        InputStream imgStream = null;
        
        int bmWidth = 0;
        int bmHeight = 0;
        
        int photoRotation = queryOrientation(context, imageUri);
        
        try {
        	imgStream = context.getContentResolver().openInputStream(imageUri); 
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the header dimensions, without allocating pixels. Width
            // and height are swapped for 90 and 270, so bmWidth and bmHeight describe the upright
            // image.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imgStream, null, opts);
            if (photoRotation == 90 || photoRotation == 270) {
            	bmWidth = opts.outHeight;
            	bmHeight = opts.outWidth;
            }
            else {
	            bmWidth = opts.outWidth;
	            bmHeight = opts.outHeight;
            }
        } catch (FileNotFoundException ex) {
            AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", ex);
            return null;
        } finally {
            if (imgStream != null) {
                try {
                    imgStream.close();
                } catch (IOException ex) {
                    AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", ex);
                }
            }
        }

        // Both dimensions are checked against maxWidth.
        int scaleFactor = 1;
        // Doubles the factor until the image fits. Example: 4000x3000 against 960 tries 4000,
        // 2000, 1000 and then 500 wide, ending with scaleFactor 8 and 500x375.
        while (!(bmWidth / scaleFactor <= maxWidth && bmHeight / scaleFactor <= maxWidth)) {
        	scaleFactor *= 2;
        }     

        // When the image already fits, the stored bytes are returned as is, so no JPEG re-encode
        // and no rotation is applied on this path.
        if (scaleFactor == 1) {
            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();
        		// The stream is opened again because the bounds pass used and closed the first
        		// one.
        		imgStream = context.getContentResolver().openInputStream(imageUri);
                byte[] buffer = new byte[256];
                int count = imgStream.read(buffer);
                while (count >= 0) {
                    output.write(buffer, 0, count);
                    count = imgStream.read(buffer);
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (imgStream != null) {
                    try {
                        imgStream.close();
                    } catch (IOException e) {
                        AppLog.logErrorWithThrowable("upload image", "Failed to close stream", e);
                    }
                }
            }
            return output.toByteArray();
        } 

        Bitmap bitmap = null;
        InputStream in = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The decoder subsamples by this power of two, so the 4000x3000 example decodes to
            // about 500x375 before the exact scaling step.
            opts.inSampleSize = scaleFactor;
	        in = context.getContentResolver().openInputStream(imageUri);
	        if(in == null){
	            return null;
	        }
            ByteArrayOutputStream output = null; 
            try {
	            bitmap = BitmapFactory.decodeStream(in, null, opts);
	            if(bitmap==null) {
	                return null;
	            }
                // f is the larger of the two ratios, so both sides fit. Example: 4000/960 = 4.17
                // beats 3000/960 = 3.125, giving 960x720, where the +0.5 rounds to the nearest
                // pixel.
                float f = ((float) bmWidth)/maxWidth;
                float f2 = ((float) bmHeight)/maxHeight;
                if(!(f > f2)) f = f2;
                int newWidth = (int) (bmWidth/f + 0.5f);
                int newHeight = (int) (bmHeight/f + 0.5f);
                // Rotation is applied to the decoded bitmap before scaling. Because bmWidth and
                // bmHeight were already swapped, newWidth and newHeight match the rotated shape.
                if (photoRotation > 0)
                {
					Matrix matrix = new Matrix();
					matrix.postRotate(photoRotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                if(bitmap==null) {
                	return null;
                }
                output = new ByteArrayOutputStream();
                try {
                    // An OutOfMemoryError while compressing sets output to null, so the method
                    // returns null rather than partial bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    bitmap.recycle();
                } catch (OutOfMemoryError e) {
                    output = null;
                    AppLog.logWarn("upload image", "getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor: " + scaleFactor);
                }
            } catch (OutOfMemoryError e) {
            	output = null;
                AppLog.logWarn("upload image", "getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor: " + scaleFactor);
            }
            imageBytes = (output==null) ? null : output.toByteArray();
	    }
	    catch(FileNotFoundException fe) {
	        AppLog.logVerbose("upload image", fe.toString());
	    }
        finally{
            try{if(in!=null) in.close();}catch(IOException e){ AppLog.logVerbose("upload image", e.toString());}
        }
        return imageBytes;
	}
	
    /**
     * Works like resizeImageData, with bounds taken from ImageLoader's screen size, or 100x100 for
     * thumbnails. It also reports through state: timestamp gets the stream's available count at
     * open, while pageIndex and total get the upright width and height.
     */
    public byte[] loadImageBytes(Uri imageUri, boolean isThumbnail, ListState state) {
        byte[] imageBytes = null;
        if (imageUri==null) return null;
        // Reset first, so a failure before the stream opens leaves timestamp at 0.
        state.timestamp = 0;
        int maxWidth,maxHeight;
        InputStream imgStream = null;
        
        
        int photoRotation = queryOrientation(context, imageUri);
        
        if (!isThumbnail) {
        	maxWidth = ImageLoader.screenWidth;
        	maxHeight = ImageLoader.screenHeight;
        }
        else {
        	maxWidth = 100;
        	maxHeight = 100;
        }
        
        try {
        	imgStream = context.getContentResolver().openInputStream(imageUri);
        	state.timestamp = imgStream.available();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imgStream, null, opts);
            if (photoRotation == 90 || photoRotation == 270) {
            	state.pageIndex = opts.outHeight;
            	state.total = opts.outWidth;
            }
            else {
	            state.pageIndex = opts.outWidth;
	            state.total = opts.outHeight;
            }
        } catch (Exception ex) {
            AppLog.logErrorWithThrowable("FileException", "Exception caught while opening stream", ex);
            return null;
        } finally {
            if (imgStream != null) {
                try {
                    imgStream.close();
                } catch (IOException ex) {
                    AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", ex);
                }
            }
        }

        int scaleFactor = 1;
        // Here the height is checked against maxHeight. Example: a 3000x2000 image on a 1080x1920
        // screen tries 3000, 1500 and then 750 wide, giving scaleFactor 4.
        while (!(state.pageIndex / scaleFactor <= maxWidth && state.total / scaleFactor <= maxHeight)) {
        	scaleFactor *= 2;
        }    

        if (scaleFactor == 1) {
            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();
        		imgStream = context.getContentResolver().openInputStream(imageUri);
                byte[] buffer = new byte[256];
                int count = imgStream.read(buffer);
                while (count >= 0) {
                    output.write(buffer, 0, count);
                    count = imgStream.read(buffer);
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (imgStream != null) {
                    try {
                        imgStream.close();
                    } catch (IOException e) {
                        AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
                    }
                }
            }
            // As in resizeImageData, an image that already fits is returned as the stored bytes,
            // without rotation or re-encode.
            return output.toByteArray();
        } 

        Bitmap bitmap = null;
        InputStream in = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scaleFactor;
	        in = context.getContentResolver().openInputStream(imageUri);
	        if(in == null) {
	            return null;
	        }
            ByteArrayOutputStream output = null; 
            try {
	            bitmap = BitmapFactory.decodeStream(in, null, opts);
	            if(bitmap==null) {
	                return null;
	            }
                if (photoRotation > 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(photoRotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
	            // Thumbnails are forced to exactly 100x100 whatever their aspect. Full images keep
	            // their aspect at the upright size divided by scaleFactor, which is 750x500 in the
	            // earlier example.
	            if (isThumbnail) {
	            	bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
	            }
	            else {
                	bitmap = Bitmap.createScaledBitmap(bitmap, state.pageIndex/scaleFactor, state.total/scaleFactor, false);
	            }
                if (bitmap==null) {
                	return null;
                }
                output = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    bitmap.recycle();
                } catch (OutOfMemoryError e) {
                    AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor: " + scaleFactor);
                }
            } catch (OutOfMemoryError e) {
            	output = null;
                AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor: " + scaleFactor);
            }
            imageBytes = (output==null) ? null : output.toByteArray();
	    }
	    catch(FileNotFoundException fe) {
	    	AppLog.logErrorWithThrowable("TAG", fe.getMessage(), fe);
	    }
        finally{
            try{if(in!=null) in.close();}catch(IOException e){AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);}
        }
        return imageBytes;
    }	
	
    /**
     * Overwrites the file at the DATA path of imageUri and returns the uri's string. Returns null
     * when no path is found, since a null name makes the stream constructor throw, or when the
     * write fails.
     */
    public String writeBytesToUri(byte[] bytes, Uri imageUri) {
    	String fileName = getFileName(imageUri, true);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(fileName);
            int offset = 0;
            int bs = bufferSize;
            while (offset < bytes.length) {
            	if (offset+bufferSize > bytes.length) bs = bytes.length-offset;
            	output.write(bytes, offset, bs);
            	offset+=bs;
            }
    		output.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
        	return null;
        } finally {
        	try { if (output != null) output.close(); } catch (Exception ignored) { }
        }
        return imageUri.toString();
    	
    }

    /**
     * Writes to fileName taken as a plain filesystem path. Returns true only after every byte has
     * been written and the stream closed, and false on any exception.
     */
    public static boolean writeFile(Context context,byte[] bytes,String fileName) {
		boolean success=false;
		FileOutputStream output = null;
		try {
			File file = new File(fileName);
			output = new FileOutputStream(file);
    		int offset = 0;
            int bs = bufferSize;
            while (offset < bytes.length) {
            	if (offset+bufferSize > bytes.length) bs = bytes.length-offset;
            	output.write(bytes, offset, bs);
            	offset+=bs;
            }
    		output.close();
    		success=true;
        } catch (Exception ex) {
        	AppLog.logVerbose("File IO Error", ex.toString());
        } finally {
        	try { if (output != null) output.close(); } catch (Exception ignored) { }
        }
        return success;
	}

	/**
	 * Records the URI string of every current image in knownImageUris as the baseline for
	 * findNewImage and deleteOtherNewImage, so it must run before them. Calling it again appends
	 * each image again.
	 */
	public void loadKnownImages() {
		Cursor cursor = queryImages();
		int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(idColumn);
				if (id != null) {
					// Builds exactly the string form that findNewImage and deleteOtherNewImage
					// compare against.
					String imageUri = MediaStore.Images.Media.getContentUri("external") + "/" + id;
					knownImageUris.add(imageUri);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	// Returns the first image in the media store that is not in knownImageUris.
	public Uri findNewImage() {
		Uri uri = null;
		Cursor cursor = queryImages();
		// When the counts match, no scan runs and null is returned. Otherwise the cursor is sorted
		// by _ID descending, so the unknown image with the highest id is found first.
		if (cursor.getCount() != knownImageUris.size()) {
			int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			String imageUri = null;
			boolean found = false;
			if (cursor.moveToFirst()) {
				do {
					imageUri = cursor.getString(idColumn);
					if (imageUri != null) {
						imageUri = MediaStore.Images.Media.getContentUri("external") + "/" + imageUri;
						if (knownImageUris.indexOf(imageUri) == -1) {
							found = true;
							break;
						}
					}
				} while (cursor.moveToNext());
			}
			// found guards the case where the loop ends without a match, because imageUri then
			// still holds the last row's URI.
			if (found && imageUri != null) uri = Uri.parse(imageUri);
		}
		cursor.close();
		return uri;
	}

	/**
	 * Takes the file name from the DATA path and applies the same rule as isGif: "gif" must appear
	 * after index 0 of the MIME type.
	 */
	public boolean isGifImage(Uri uri) {
		boolean b = false;
		if (uri != null) {
			String fileName = getFileName(uri, false);
			if (fileName != null) {
				String contentType = getMimeType(fileName);
				if (contentType != null && contentType.indexOf("gif") > 0) b = true;
			}
		}
		return b;
	}

	// Deletes the first image that is neither in knownImageUris nor equal to currentUri.
	public boolean deleteOtherNewImage(Uri currentUri) {
		// deleted starts as true, so a null currentUri returns true without touching the store.
		// Equal counts return false. Otherwise the first unknown image, other than currentUri, in
		// descending _ID order is removed, and false is returned when there is none.
		boolean deleted = true;
		if (currentUri != null) {
			Cursor cursor = queryImages();
			if (cursor.getCount() == knownImageUris.size()) {
				deleted = false;
			}
			else {
				int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
				String imageUri = null;
				boolean found = false;
				if (cursor.moveToFirst()) {
					do {
						imageUri = cursor.getString(idColumn);
						if (imageUri != null) {
							imageUri = MediaStore.Images.Media.getContentUri("external") + "/" + imageUri;
							if (knownImageUris.indexOf(imageUri) == -1 && !currentUri.toString().equals(imageUri)) {
								found = true;
								break;
							}
						}
					} while (cursor.moveToNext());
				}
				if (found && imageUri != null) {
					// The number of rows deleted is not checked, so true is returned even if the
					// resolver removed nothing.
					context.getContentResolver().delete(Uri.parse(imageUri), null, null);
				}
				else {
					deleted = false;
				}
			}
			cursor.close();
		}
		return deleted;
	}

	/**
	 * Sends the media as the "file" part of a multipart POST to address, followed by the form
	 * fields. Type "3" sends a 960-bound JPEG built in memory; any other type streams the content
	 * as stored. Returns the reply lines each followed by '\r', "outofmemoryerror" or "error" from
	 * the streaming loop, or null on other failures.
	 */
	public String uploadMultipart(String address,String dataType,Hashtable hash,Uri fileToUpload, String userCookie) {
		 String data=null;
		 HttpURLConnection con=null;
		 InputStream imgStream = null;
		 try {
			 Integer bytesAvailable;
	    	 byte[] bytes=null;
	    	 if (dataType!=null && dataType.equals("3"))
	    	 {	    		
	    		 // Requests a garbage collection before the bitmap decode; the runtime is free to
	    		 // ignore the request.
	    		 System.gc();  
	    		 bytes = resizeImageData(fileToUpload, 960, 960);
	    		 if (bytes==null) return null;
	    		 bytesAvailable=bytes.length;
	    		 // An empty resize result returns null before any connection is opened.
	    		 if (bytesAvailable<=0) return null;
	         }
	    	 else {
	    		 imgStream = context.getContentResolver().openInputStream(fileToUpload);
	             AppLog.logVerbose("FILE LENGTH : ",  " "+new File(fileToUpload.getPath()).length()+" File Path= "+fileToUpload.getPath());
	             AppLog.logVerbose("FILE LENGTH : ",  " "+imgStream.available()+" File Path= "+imgStream.available());
	             bytesAvailable = imgStream.available();
	    	 }
	    	 String fileName= getFileName(fileToUpload, false);
	    	 // Falls back to "upload.jpg" when the DATA path gives no name, so the file part
	    	 // always has a filename.
	    	 if (fileName == null) fileName = "upload.jpg";
		     URL url = new URL(address); 
		        // Open a HTTP connection to the URL
		        con = (HttpURLConnection) url.openConnection();
		        // Allow Inputs
		        con.setDoInput(true);
		        // Allow Outputs
		        con.setDoOutput(true);
		        // Don't use a cached copy.
		        con.setUseCaches(false);
		        // Use a post method.
		        con.setRequestMethod("POST");
		        // The cookie is sent exactly as given, without the time value.
		        con.setRequestProperty("Cookie", userCookie);
		        String boundary="*****************************************";
		        con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

		        // The total size is computed, but the body is sent in chunked mode.
		        int totalBytesAvailable = bytesAvailable;
		        String fileHeader="--"+boundary+"\r\n";
		        totalBytesAvailable+=fileHeader.length();
		        fileHeader="Content-Disposition: form-data; name=\"file\";filename=\"" + fileName +"\"\r\n\r\n";  
		        totalBytesAvailable+=fileHeader.length();
		        String lastBytes="\r\n--"+boundary+"--\r\n";
		        totalBytesAvailable+=lastBytes.length();
			    Enumeration keys = hash.keys(); 
		        while (keys.hasMoreElements() ) {
		            String key = ((String) keys.nextElement()).toString();
		            String sendVar = (String) hash.get(key);
		            String endData = "--" + boundary + "\r\n"; 
		            totalBytesAvailable+=endData.length();
		            String dataToSend="Content-Disposition: form-data;name=\""+key+"\"" + "\r\n" + "\r\n" + sendVar + "\r\n--" + boundary + "--\r\n"; 
		            totalBytesAvailable+=dataToSend.length();
		        }	

		        // Must be set before getOutputStream. 0 picks the default chunk length, so the
		        // size tallied above is not sent as Content-Length.
		        con.setChunkedStreamingMode(0);
		        // Write the first part of the Http request, contains the data identifier.
		        DataOutputStream dos = new DataOutputStream(con.getOutputStream());
		        dos.writeBytes("--" + boundary + "\r\n");
		        dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"\r\n\r\n");
		        if (dataType!=null && dataType.equals("3"))
		        {                     	 
		            // Writes the resized bytes in bufferSize chunks, with the same tail shrink as
		            // saveToPictures.
		            int offset = 0;
		            int bs = bufferSize;
		            while (offset < bytes.length) {
		            	if (offset+bufferSize > bytes.length) bs = bytes.length-offset;
		            	dos.write(bytes, offset, bs);
		            	offset+=bs;
		            }	    	    	
		        }
		        else
		        {
			        // Read file data and write it into request 
			        bytesAvailable = imgStream.available();
			        AppLog.logVerbose("UPLOAD: bytesAvailable= ", ""+bytesAvailable);
			        
			        // The buffer is sized from the first available count, capped at bufferSize. A
			        // count of 0 still gives a bufferSize buffer, so the read can reach the end of
			        // the stream.
			        int readSize = Math.min(bytesAvailable, bufferSize);
			        if (readSize==0) readSize = bufferSize;
			        byte[] buffer = new byte[readSize];
			        	
			        int bytesRead = imgStream.read(buffer, 0, readSize); 
			    	
			    	while (bytesRead > 0)
			    	{ 
			    	    try
			    	    {
				    	    try
							{
				    	    	dos.write(buffer, 0, bytesRead);
							}
							catch (OutOfMemoryError outOfMemoryError)
							{
								outOfMemoryError.printStackTrace();		
								// The marker string is returned in place of a reply. The finally
								// block still disconnects and closes the stream, and callers that
								// parse JSON end with item id 0.
								return "outofmemoryerror";
							}	    					    		   
				    	    bytesAvailable = imgStream.available();
			    	        readSize = Math.min(bytesAvailable, bufferSize);
			    	        if (readSize==0) readSize = buffer.length;
			    	        AppLog.logVerbose("UPLOAD: bytesRead= ", ""+bytesRead);	
			    	        AppLog.logVerbose("UPLOAD: bufferSize= ", ""+readSize);
			    	        AppLog.logVerbose("UPLOAD: bytesAvailable= ", ""+bytesAvailable);
						    bytesRead = imgStream.read(buffer, 0, readSize); 		    	          
						    AppLog.logVerbose("UPLOAD: BytesRead= ", ""+bytesRead);
			    	    }
			    	    catch (Exception ex)
			    	    {
			    	    	ex.printStackTrace();
			    	    	return "error";
			    	    }
			    	}
			     	AppLog.logVerbose("UPLOAD: FINISHED WRITING BYTES[]= ", ""+bytesRead);
		        }

		          // Send a CRLF 
		        dos.writeBytes("\r\n");
		        // The file part is closed before the fields. Each field is then written as its own
		        // part, with its own closing delimiter.
		        dos.writeBytes("--" + boundary + "--" + "\r\n");
			        
			        // The earlier Enumeration is exhausted, so a fresh one is needed to write the
			        // field values.
			        keys = hash.keys(); 
			        while (keys.hasMoreElements() ) {
			            String key = ((String) keys.nextElement()).toString(); 
			            String sendVar = (String) hash.get(key);
			            dos.writeBytes("--" + boundary + "\r\n"); 
			            dos.writeBytes("Content-Disposition: form-data;name=\""+key+"\"" + "\r\n" + "\r\n" + sendVar); 
			            dos.writeBytes("\r\n");
			            dos.writeBytes("--" + boundary + "--" + "\r\n");                      	            
			        }	    	    
			        AppLog.logVerbose("UPLOAD: FINISHED WRITING HEADERS= ", "");

			        dos.flush() ;                                
			        // The body ends before the reply is read: closing it afterwards fails on a
			        // streamed (chunked) request.
			        dos.close();
			        // Read the JSON data from the HTTP response 
                    BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream()));

                    String temp = "";
                    StringBuffer sbuf = new StringBuffer();

                    while ((temp = input.readLine()) != null) {
                        sbuf.append(temp);
                        sbuf.append('\r');
                    }

                    
                    data=sbuf.toString();
                    AppLog.logVerbose("JSON",data);
                    
                    input.close();
			        con.disconnect();
		        }
		      
		   catch (MalformedURLException mex) {
			   AppLog.logVerbose("MalformedURLException",mex.toString());
			   data = null;
	    }
		   catch (IOException ioe) {
			   AppLog.logVerbose("IOException",ioe.toString());
			   data = null;
	    }
		   catch (Exception ex) {
			   AppLog.logVerbose("Exception",ex.toString());
			   data = null;
	    }
		   finally {
			   // Runs after every return inside the try, including the marker strings, so the
			   // connection and the content stream are always released.
			   if (con != null)	con.disconnect();
			   if (imgStream != null) try { imgStream.close(); } catch (IOException e) { }
		       AppLog.logVerbose("con.disconnect()", "OK");
		   }
		        return data;

		     } 
}
