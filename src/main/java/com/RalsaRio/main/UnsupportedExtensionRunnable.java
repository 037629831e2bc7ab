/*
 * Posted when AudioInfo.load returns null, it shows the extension message as an
 * UnsupportedExtension error, passing a new message-less Exception since none was thrown.
 */
package com.RalsaRio.main;

class UnsupportedExtensionRunnable implements Runnable {
	UnsupportedExtensionRunnable(LoadSoundFileThread loadsoundfilethread,
			String s) {
		super();
		this.loadsoundfilethread = loadsoundfilethread;
		message = s;
	}

	@Override
	public void run() {
		loadsoundfilethread.activity.showError(
				"UnsupportedExtension",
				message, new Exception());
	}

	final LoadSoundFileThread loadsoundfilethread;
	final String message;
}
