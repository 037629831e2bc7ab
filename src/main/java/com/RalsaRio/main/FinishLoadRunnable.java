/*
 * Posted by LoadSoundFileThread after a successful, uncancelled load, it calls onSoundLoaded on
 * the handler's thread.
 */
package com.RalsaRio.main;

class FinishLoadRunnable implements Runnable {
	FinishLoadRunnable(LoadSoundFileThread loadsoundfilethread) {
		super();
		this.loadsoundfilethread = loadsoundfilethread;
	}

	@Override
	public void run() {
		loadsoundfilethread.activity.onSoundLoaded();
	}

	final LoadSoundFileThread loadsoundfilethread;
}
