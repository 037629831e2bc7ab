/*
 * When the media scanner finishes, posts a SaveScanRunnable with the resulting uri to the player's
 * UI thread; the scanner's path is ignored in favour of the path and name given at construction.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final BlogPhotoPlayer player;
	final String filePath;
	final String fileName;
	
	SaveScanListener(BlogPhotoPlayer player, String path, String fileName) {
		this.player = player;
		this.filePath = path;
		this.fileName = fileName;
	}
	
	@Override  
	public void onScanCompleted(String path, final Uri uri) {  
		player.runOnUiThread(new SaveScanRunnable(this,uri));		    
	}
}
