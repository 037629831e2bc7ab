/*
 * Click listener toggling the compose panel. Opening it hides the status buttons and swaps the
 * compose icon to a close icon; closing it restores the icon. Together with PanelShowListener,
 * this keeps both panels from showing at once.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class PanelToggleListener implements OnClickListener {
	final PublicStatus status;
	
	PanelToggleListener(PublicStatus activity) {
		status = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (status.composeLayout.getVisibility() == View.VISIBLE) {
			status.composeLayout.setVisibility(View.GONE);
			status.composeButton.setImageResource(R.drawable.btn_ic_compose);
		} else {
			status.statusButtons.setVisibility(View.INVISIBLE);			
			status.composeLayout.setVisibility(View.VISIBLE);
			status.composeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		}
	}
}
