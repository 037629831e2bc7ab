/*
 * Runs on the UI thread after a downloaded file has been scanned. It tells the user the file is on
 * the phone, records the download against the player's current item, and logs the path and URI the
 * scanner reported.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.widget.Toast;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

class DownloadToastRunnable implements Runnable {
	final DownloadScanListener listener;
	final String fileName;
	final Uri uri;
	
	DownloadToastRunnable(DownloadScanListener listener, String fileName, Uri uri) {
		this.listener = listener;
		this.fileName = fileName;
		this.uri = uri;
	}
	
	@Override
	public void run() {
		Toast.makeText(listener.player.context,
				listener.filePath+" has been downloaded to your phone.", Toast.LENGTH_LONG).show();
		// Uses the player's currentItem as it is when this runnable runs, not as it was when the
		// download began.
		ItemApi.recordDownloadInBackground(listener.player.currentItem.blog, listener.player.currentItem.userId, 
				listener.player.currentItem.itemId, listener.player.currentItem.fileName, "APP");
		AppLog.logInfo("ExternalStorage", "Scanned " + fileName + ":");
		AppLog.logInfo("ExternalStorage", "-> uri=" + uri);
	}
}
