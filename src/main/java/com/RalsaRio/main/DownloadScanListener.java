/*
 * Receives the media scanner's completion callback for a downloaded file. That callback arrives
 * off the main thread, so it posts DownloadToastRunnable to the player's UI thread with the
 * scanned path and URI.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class DownloadScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final WallPaperPhotoPlayer player;
	final String filePath;
	
	DownloadScanListener(final WallPaperPhotoPlayer player, final String filePath) {
		this.player = player;
		this.filePath = filePath;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		player.runOnUiThread(new DownloadToastRunnable(this, path, uri));
	}
}
