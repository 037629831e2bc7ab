/*
 * Runnable that scrolls statusList toward its top by 2000 pixels over 50000 ms.
 */
package com.RalsaRio.main;

class ScrollRunnable implements Runnable {
	final PublicStatus status;

	ScrollRunnable(PublicStatus activity) {
		status = activity;
	}

	@Override
	public void run() {
		status.statusList.smoothScrollBy(-2000, 50000);
	}

}
