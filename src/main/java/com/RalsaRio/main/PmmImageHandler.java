/*
 * Hands image-ready messages to the selection screen so it can update a friend's logo. Only
 * messages with arg1 equal to 1 count.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PmmImageHandler extends Handler {
	
	final FriendListPMM pmm;

	PmmImageHandler(FriendListPMM pmm) {
		super();
		this.pmm = pmm;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		
		if (msg.arg1 == 1) {
			pmm.updateFriendLogo(msg);
		} 
	}
}
