/*
 * Routes a view click straight to the AddSelector's handleAddClick, passing nothing from the
 * clicked view.
 */
package com.RalsaRio.snapshots;

import android.view.View;

class AddSelectorClickListener implements View.OnClickListener {
	final AddSelector selector;
	
	AddSelectorClickListener(AddSelector selector) {
		this.selector = selector;
	}
	
	@Override
	public void onClick(View view) {
        selector.handleAddClick();
	}
}
