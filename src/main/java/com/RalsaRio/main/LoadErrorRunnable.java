/*
 * Posted by LoadSoundFileThread when loading throws, it shows the exception text in the info
 * label, then raises a ReadError error with the read_error string and the exception.
 */
package com.RalsaRio.main;

class LoadErrorRunnable implements Runnable {
	LoadErrorRunnable(LoadSoundFileThread loadsoundfilethread, Exception ex) {
		super();
		this.loadsoundfilethread = loadsoundfilethread;
		e = ex;
	}

	@Override
	public void run() {
		loadsoundfilethread.activity.infoText.setText(e.toString());
		loadsoundfilethread.activity
				.showError(
						"ReadError",
						loadsoundfilethread.activity
								.getResources()
								.getText(R.string.read_error),
						e);
	}

	final LoadSoundFileThread loadsoundfilethread;
	final Exception e;
}
