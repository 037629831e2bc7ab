/*
 * Closes the selection screen on click by finishing it, without setting a result here.
 */
package com.RalsaRio.main;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
	final FriendListPMM pmm;
	
	CloseClickListener3(FriendListPMM pmm) {
		this.pmm = pmm;
	}
	
	@Override
    public void onClick(View v) {
		pmm.finish();
	}
}
