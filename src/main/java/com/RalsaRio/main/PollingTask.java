/*
 * TimerTask that drives the status screen's periodic indicator, refresh and load messages by
 * reading and updating shared PublicStatus flags and posting to its handlers. Any exception is
 * swallowed, so none escapes run().
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

class PollingTask extends TimerTask {
	final PublicStatus status;

	PollingTask(PublicStatus activity) {
		status = activity;
	}
	
	@Override
    public void run() {
		try {
			// When reloading starts with no indicator flag set, hasMore is raised to start the
			// indicator.
			if (!status.canRefresh && !status.hasMore && status.reloading) {
				status.lastUpdateTime = System.currentTimeMillis(); // guarantee to show for 5 seconds
		    	status.hasMore = true;
		    	status.canRefresh = false;
			}
			// After reloading ends, the indicator lasts until 5000 ms past lastUpdateTime; then
			// both flags clear and hideHandler gets arg1 0.
			if ((status.canRefresh || status.hasMore) && !status.reloading) {
				if (System.currentTimeMillis() - status.lastUpdateTime > 5000) {
					status.hasMore = false;
					status.canRefresh = false;
					status.fetchMessage = Message.obtain(status.hideHandler);
					status.fetchMessage.arg1 = 0;
					status.fetchMessage.sendToTarget();
					status.fetchMessage = null;
				}
			}
			// While a flag is set, the two swap on each tick, so hideHandler gets arg1 2 and arg1
			// 1 in turn.
			if (status.canRefresh) {
		    	status.hasMore = true;
		    	status.canRefresh = false;
		    	
				status.fetchMessage = Message.obtain(status.hideHandler);
				status.fetchMessage.arg1 = 2;
				status.fetchMessage.sendToTarget();
				status.fetchMessage = null;
			} else if (status.hasMore) {
		    	status.canRefresh = true;
		    	status.hasMore = false;
		    	
				status.fetchMessage = Message.obtain(status.hideHandler);
				status.fetchMessage.arg1 = 1;
				status.fetchMessage.sendToTarget();
				status.fetchMessage = null;
			}
			if (status.reloading && status.pendingMessage == null) {
				// touching records whether the list has scrolled past its first row before
				// refreshHandler gets arg1 1.
				if (status.statusList.getFirstVisiblePosition() > 0) {
					status.touching = true;
				} else {
					status.touching = false;
				}
				
				status.pendingMessage = Message.obtain(status.refreshHandler);
				status.pendingMessage.arg1 = 1;
				status.pendingMessage.sendToTarget();
				status.pendingMessage = null;
			}
			// This fires every tenth tick: at 0, rollStep resets to 10, and the decrement below
			// leaves 9.
			if (status.rollStep % 10 == 0) {
				status.rollStep = 10;
				if (status.fetchTask == null) {
					status.rollMessage = Message.obtain(status.loadHandler);
			    	// rollCount runs 0, then 5 with arg1 1, then 4, 3, 2, 1 with arg1 0, so every
			    	// fifth load message has arg1 1; a tick with a live fetchTask skips both.
			    	if (status.rollCount % 5 == 0) {
			    		status.rollCount = 5;
						status.rollMessage.arg1 = 1;			    		
			    	} else {
						status.rollMessage.arg1 = 0;			    		
			    	}
					status.rollMessage.sendToTarget();
					status.rollMessage = null;
					if (status.rollCount > 0) {
						status.rollCount--;
					}
				}
			}
			if (status.rollStep > 0) {
				status.rollStep--;
			}
		} catch (Exception e) {}
	}
}
