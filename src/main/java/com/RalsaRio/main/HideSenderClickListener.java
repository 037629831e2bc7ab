/*
 * Asks for confirmation before hiding the sender of the tapped row, naming the sender when the row
 * has one.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class HideSenderClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	HideSenderClickListener(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		// Stored before the dialog opens, because the confirmation (option 1, hide) acts later
		// without the view's tag.
		list.selectedPosition = tag;
		JSONObject json = list.items.get(list.selectedPosition);
		String unm = null;
		try {
			unm = json.getString("munm");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String message = null;
		if (unm != null)
			message = list.getString(R.string.hidesender) + " " + unm;
		else
			message = list.getString(R.string.hidesenderthisuser);
		AlertDialog confirmDialog = list.createConfirmDialog(message, 1);
		confirmDialog.show();
	}
}
