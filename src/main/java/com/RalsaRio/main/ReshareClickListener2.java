/*
 * Asks for confirmation before resharing the tapped row. Signed-out users get a toast instead.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class ReshareClickListener2 implements View.OnClickListener {
	final FFMPMMList list;

	ReshareClickListener2(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (list.user == null)
			Toast.makeText(list.context, "You aren't signed in.", Toast.LENGTH_SHORT).show();
		else {
			Integer tag = (Integer) v.getTag();
			// Stored before the dialog opens, because the confirmation (option 2, share) acts
			// later without the view's tag.
			list.selectedPosition = tag;
			String message = list.getString(R.string.pmmreshare);
			AlertDialog confirmDialog = list.createConfirmDialog(message, 2);
			confirmDialog.show();
		}
	}
}
