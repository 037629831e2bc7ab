package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ItemImageHandler extends Handler {

	final ItemActionActivity activity;
	
	ItemImageHandler(ItemActionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Any message, whatever it holds, reloads the item owner's logo into userLogo.
	 */
	@Override
    public void handleMessage(Message msg) {
		
		activity.imageLoader.displayImageWithClick(activity.item.userId, activity.clickableImage, 4, R.drawable.userlogo, activity.item.userId, activity.openProfileListener);
		
		return;
	}
}
