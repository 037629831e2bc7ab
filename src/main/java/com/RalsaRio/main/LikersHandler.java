package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class LikersHandler extends Handler {
	
	final ItemLikers itemLikers;

	LikersHandler(ItemLikers itemLikers) {
		this.itemLikers = itemLikers;
	}
	
	/**
	 * Forwards every message unchanged to ItemLikers.
	 */
	@Override
    public void handleMessage(Message msg) {

		itemLikers.handleMessage(msg);
		
	    return;
    }
}
