/*
 * Adapts View.OnClickListener to AddSelector.clickHandler, passing the clicked view through
 * unchanged.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class ClickHandlerListener implements View.OnClickListener {
	final AddSelector selector;

	ClickHandlerListener(AddSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onClick(View v) {
		selector.clickHandler(v);
	}
}
