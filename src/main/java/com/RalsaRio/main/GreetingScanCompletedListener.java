package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

class GreetingScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	GreetingScanCompletedListener(GreetingSendClickListener sendClickListener, String fileName, String title) {
		this.sendListener = sendClickListener;
		this.fileName = fileName;
		this.title = title;
	}
	
	final GreetingSendClickListener sendListener;
	final String fileName;
	final String title;

	/**
	 * Runs on the scanner's thread, so it posts closing the popup and sharing to the UI thread with
	 * the scanned Uri.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		sendListener.popup.list.runOnUiThread(new GreetingScanUiRunnable(this, uri));
	}

}
