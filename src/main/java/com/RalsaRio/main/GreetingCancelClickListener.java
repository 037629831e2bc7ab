/*
 * Closes the preview popup when Cancel is tapped; ImageHolder.dismiss also stops any running GIF
 * thread.
 */
package com.RalsaRio.main;

import android.view.View;

class GreetingCancelClickListener implements View.OnClickListener {
	GreetingCancelClickListener(ImageHolder imageHolder) {
		this.popup = imageHolder;
	}

	final ImageHolder popup;	
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
