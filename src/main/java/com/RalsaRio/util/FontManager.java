/*
 * Keeps a static list of font names fetched from a server, downloads each font file into app
 * private storage, and builds Typefaces from those files. The first initFonts call starts
 * FontFetchTask on a new thread, which calls fetchFontList and then downloadFontFile for fonts
 * missing on disk. getTypeface and loadTypeface read only local files and fall back to monospace
 * until a file exists.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class FontManager{
	public static boolean fontsFetched = false;
	/**
	 * Starts empty and is replaced whole by fetchFontList; it is volatile so other threads see the
	 * list that the download thread assigns.
	 */
	public static volatile ArrayList fontNames = new ArrayList();
	
	public static Typeface getTypeface(int fontId, Context context){
		// fontId must index the current list; before the fetch finishes the list is empty and this
		// throws.
		String fontName = (String)fontNames.get(fontId);
		return loadTypeface(fontName+".ttf", context);
	}

	public static Typeface loadTypeface(String fontName, Context context) {
		AppLog.logDebug("FFM", fontName);
		Typeface typeface = Typeface.MONOSPACE;
		try{
			File file = new File(context.getFilesDir(), fontName);
			// A missing or unreadable file, or one that createFromFile rejects, leaves the
			// monospace default.
			if(file.exists() && file.canRead())
				typeface = Typeface.createFromFile(file);
		}catch(java.lang.RuntimeException err){
			AppLog.logVerbose("font has not been downloaded yet", fontName);
		}
		return typeface;
	}
	
	public static void startFontDownload(Context context){
		new Thread(new FontFetchTask(context)).start();
	}

	public static void downloadFontFile(String fontName, String url, Context context) {
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setUseCaches(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is, 8096);
			fos = context.openFileOutput(fontName, Context.MODE_PRIVATE);
			        
	        ByteArrayBuffer baf = new ByteArrayBuffer(8096);
	        int current = 0;
	        // Reads the body one byte at a time into a growable buffer, then writes it in one call
	        // once the stream ends.
	        while ((current = bis.read()) != -1) {
	                baf.append((byte) current);
	            }
	        fos.write(baf.toByteArray());
	        baf.clear();
	        is.close();
	        bis.close();
	        fos.close();        
		} catch (Exception e) {
			AppLog.logVerbose("font download exception", fontName);
			// Deletes the partly written file when the output was opened, so the existence check
			// in FontFetchTask retries the download next time.
			if (fos != null) context.deleteFile(fontName);
		}finally{
			try { if (fos != null) fos.close(); } catch (Exception e) { }
			if(conn != null)
				conn.disconnect();
		}
	}
	
	public static void fetchFontList(Context context){
		HttpURLConnection conn = null;

		try{
			String url = "https://www.app-server.example/api/fetchFonts.php";
			
			AppLog.logDebug("FFM", "downloadFonts=, url="+ url);
			conn = (HttpURLConnection)(new URL(url)).openConnection();
			conn.setUseCaches(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					is));
			String line;
			StringBuffer respvalue = new StringBuffer();

			while ((line = rd.readLine()) != null) {
				respvalue.append(line);
				respvalue.append('\r');
			}

			rd.close();
			String repStr = respvalue.toString();
			is.close();
			JSONObject json = new JSONObject(repStr);
			String status = json.getString("sts");
			// Only a trimmed "sts" of "OK" replaces the list. The "data" array must hold strings;
			// any other element throws and leaves the old list in place.
			if(status.trim().equals("OK")){
				ArrayList list = new ArrayList();
				JSONArray fillList = json.getJSONArray("data");
				
				Integer count = Integer.valueOf(fillList.length());
				for (Integer i = Integer.valueOf(0); i.intValue() < count
						.intValue(); i = Integer.valueOf(i.intValue() + 1))
				{
					
					AppLog.logDebug("FFM", "font name:" + (String) fillList.get(i.intValue()));
					list.add((String) fillList.get(i.intValue()));
				}
				// The list is filled locally and assigned once, so readers never see a half-built
				// list.
				fontNames = list;
			}

		}catch(Exception err){
			AppLog.logVerbose("font list download exception", err.toString());
		}finally{
			if(conn != null)
				conn.disconnect();
		}
		

	}
	
	public static void initFonts(Context context){
		if(!fontsFetched){
			startFontDownload(context);
			fontsFetched = true;
		}
	}

}
