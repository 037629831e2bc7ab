/*
 * On the UI thread, passes the scanned content URI together with the file path and name to the
 * player's sendIntent.
 */
package com.RalsaRio.main;

import android.net.Uri;

class WallPaperScanRunnable implements Runnable {
	final WallPaperScanListener listener;
	final Uri uri;

	WallPaperScanRunnable(WallPaperScanListener listener, Uri uri) {
		this.listener = listener;
		this.uri = uri;
	}

	public void run() {
		listener.player.sendIntent(listener.filePath, uri,
				listener.fileName);
	}
}
