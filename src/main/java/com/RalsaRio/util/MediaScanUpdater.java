/*
 * Asks the media scanner to scan one file and, once the scan completes, writes a stored text value
 * into a column of a given content URI. The constructor connects at once, so setUpdateTarget must
 * be called before the scan finishes for the update to happen.
 */
package com.RalsaRio.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Date;

public class MediaScanUpdater implements MediaScannerConnection.MediaScannerConnectionClient{
	
	private MediaScannerConnection scanner;
	private String filePath;
	private Context context;
	private Uri uri;
	private String timeColumn;
	private long timeValue;
	private String textValue;
	private String textColumn;
	private String mimeType;
	private boolean scanPending = false;
	
	public MediaScanUpdater(Context context, String filePath) {
		
		this.filePath = filePath;
		this.context = context;
		scanner = new MediaScannerConnection(context, this);
		scanner.connect();
	}
	
	public void setUpdateTarget(String data, Uri uri, String column) {
		
		textValue = data;
		this.uri = uri;
		textColumn = column;
	}

	public void onMediaScannerConnected() {
		
		scanner.scanFile(filePath, mimeType);
	}

	public void onScanCompleted(String path, Uri uri) {
		
		scanner.disconnect();
		// Without a target URI the scan is the only effect; in either case the scanner is
		// disconnected first.
		if(this.uri != null) {
			ContentValues values = new ContentValues();
			if(textValue != null) {
				values.put(textColumn, textValue);
			}
			
			Date now = new Date();
			long timestamp = now.getTime() / 1000;
			if(timeColumn != null) {
				values.put(timeColumn, timeValue);
			}
			this.context.getContentResolver().update(this.uri, values, null, null);
		}
	}
}
