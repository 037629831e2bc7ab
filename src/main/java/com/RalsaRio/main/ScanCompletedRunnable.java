/*
 * Runnable that passes the scanned file's path, content URI and title from its listener to the
 * player's share step.
 */
package com.RalsaRio.main;

import android.net.Uri;

class ScanCompletedRunnable implements Runnable {
	final MediaScanListener2 listener;
	final Uri uri;
	ScanCompletedRunnable(MediaScanListener2 listener, Uri uri) {
		this.listener = listener;
		this.uri = uri;
	}

	@Override
	public void run() {
		listener.player.sendShareIntent(listener.filePath, uri, listener.title);
	}
}
