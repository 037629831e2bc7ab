package com.RalsaRio.main;

import android.net.Uri;

class GreetingScanUiRunnable implements Runnable {
	GreetingScanUiRunnable(GreetingScanCompletedListener scanCompletedListener, Uri uri) {
		this.scanListener = scanCompletedListener;
		this.uri = uri;
	}
	
	final GreetingScanCompletedListener scanListener;
	final Uri uri;
	
	/**
	 * Closes the popup, then shares the saved image by its item file name and title, using the
	 * scanned Uri.
	 */
	@Override
	public void run() {
		scanListener.sendListener.popup.dismiss();
		scanListener.sendListener.popup.list.shareImage(scanListener.fileName, uri, scanListener.title);		
	}
}
