/*
 * View click handler that sends any click to AddSelector.onBackPressed, so the view acts like the
 * back key.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final AddSelector selector;

	BackClickListener2(AddSelector selector) {
		this.selector = selector;
	}

	public void onClick(View v) {
		selector.onBackPressed();
	}
}
