/*
 * Built in one of two modes: the SMSSend constructor sets the popup and leaves dialog null, while
 * the AlbumNameDialog constructor sets only dialog.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Closes the chat options popup without changing any recipients, or the given AlbumNameDialog.
 */
class PopupDismissListener implements View.OnClickListener {
	final SMSSend activity;
	final ChatOptionsPopup quickAction;
	final AlbumNameDialog dialog;

	PopupDismissListener(SMSSend smssend,
			ChatOptionsPopup chatoptionspopup) {
		super();
		activity = smssend;
		quickAction = chatoptionspopup;
		dialog = null;
	}

	PopupDismissListener(AlbumNameDialog d) {
		activity = null;
		quickAction = null;
		dialog = d;
	}

	@Override
	public void onClick(View view) {
		// A set dialog takes priority, so quickAction, null in that mode, is never touched.
		if (dialog != null) {
			dialog.dismiss();
			return;
		}
		quickAction.dismiss();
	}
}
