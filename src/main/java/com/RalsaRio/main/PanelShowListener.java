/*
 * Click listener toggling the status button panel. Hiding uses INVISIBLE, so the panel keeps its
 * layout space. Showing it also closes the compose panel, restores the compose icon, and schedules
 * a refresh with 2000.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class PanelShowListener implements OnClickListener {
	final PublicStatus status;
	
	PanelShowListener(PublicStatus activity) {
		status = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (status.statusButtons.getVisibility() == View.VISIBLE) {
			status.statusButtons.setVisibility(View.INVISIBLE);
		} else {
			status.composeLayout.setVisibility(View.GONE);
			status.composeButton.setImageResource(R.drawable.btn_ic_compose);
			status.statusButtons.setVisibility(View.VISIBLE);
			status.scheduleRefresh(2000);
		}
	}
}
