/*
 * Posted by RegisterRingtoneThread after a successful media store insert, it passes the clip
 * duration in milliseconds to onRingtoneRegistered.
 */
package com.RalsaRio.main;

class RegisterDoneRunnable implements Runnable {
	RegisterDoneRunnable(RegisterRingtoneThread registerringtonethread, long l) {
		super();
		registrar = registerringtonethread;
		duration = l;
	}

	@Override
	public void run() {
		registrar.parent.activity.onRingtoneRegistered(duration);
	}

	final RegisterRingtoneThread registrar;
	final long duration;
}
