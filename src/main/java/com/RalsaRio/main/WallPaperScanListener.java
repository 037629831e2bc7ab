/*
 * Waits for the media scan of a saved file. On completion it posts WallPaperScanRunnable to the
 * player's UI thread with the scanned URI, keeping the file path and name for that runnable.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class WallPaperScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final WallPaperPhotoPlayer player;
	final String filePath;
	final String fileName;

	WallPaperScanListener(WallPaperPhotoPlayer player, String filePath, String fileName) {
		this.player = player;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public void onScanCompleted(String path, Uri uri) {
		player.runOnUiThread(new WallPaperScanRunnable(this, uri));
	}
}
