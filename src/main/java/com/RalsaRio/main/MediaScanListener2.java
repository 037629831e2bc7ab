/*
 * Scan callback that carries a file path and title. Once the media scanner finishes, it hands the
 * resulting content URI to the player on the UI thread.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener2 implements MediaScannerConnection.OnScanCompletedListener  {
	final FFMPhotoPlayer player;
	final String filePath;
	final String title;
	MediaScanListener2(FFMPhotoPlayer player, String filePath, String title) {
		this.player = player;
		this.filePath = filePath;
		this.title = title;
	}

    public void onScanCompleted(String path, Uri uri) {
    	// The scan callback may run off the UI thread, so the share step is posted to it.
    	player.runOnUiThread(new ScanCompletedRunnable(this, uri));
     }
}
