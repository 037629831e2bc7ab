package com.RalsaRio.mms;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A contact picked from the suggestions of the "to" field of sendPMM: its number and name join
 * the recipients and the chips are drawn again.
 */
class RecipientItemClickListener implements AdapterView.OnItemClickListener {
	final sendPMM activity;
	final RecipientsAdapter adapter;

	RecipientItemClickListener(sendPMM activity, RecipientsAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = adapter.getCursor();
		if (cursor == null || !cursor.moveToPosition(position)) {
			return;
		}
		String name = cursor.getString(RecipientsAdapter.NAME_INDEX);
		String number = activity.digitsOnly(cursor.getString(RecipientsAdapter.NUMBER_INDEX));
		activity.phoneNumbers.add(number);
		activity.recipientNames.add(name != null ? name : number);
		activity.showRecipientSpans();
	}
}
