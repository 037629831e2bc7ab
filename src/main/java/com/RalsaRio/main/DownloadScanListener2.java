/*
 * Receives the media scanner's completion callback and re-posts its path and uri to the player's
 * UI thread as a DownloadCompleteRunnable, keeping the file path given at construction.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class DownloadScanListener2 implements MediaScannerConnection.OnScanCompletedListener {
	final BlogPhotoPlayer player;
	final String filePath;
	
	DownloadScanListener2(BlogPhotoPlayer player, String filePath) {
		this.player = player;
		this.filePath = filePath;
	}
	
	@Override
    public void onScanCompleted(final String path, final Uri uri) { 
	    player.runOnUiThread(new DownloadCompleteRunnable(this, path,uri));
	}            
}
