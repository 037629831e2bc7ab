/*
 * Adds the tapped contact as a recipient: reads its row from the adapter cursor, appends name and
 * digits-only number to SMSSend's parallel lists, and redraws the recipient text.
 */
package com.RalsaRio.main;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.mms.RecipientsAdapter;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	ContactItemClickListener(SMSSend smssend, RecipientsAdapter recipientsadapter) {
		super();
		activity = smssend;
		adapter = recipientsadapter;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(i);
		String name = cursor.getString(5);
		String mobile = cursor.getString(3);
		// There is no duplicate check, so tapping one contact twice adds it twice.
		activity.recipientNames.add(name);
		activity.recipientNumbers.add(activity.extractDigits(mobile));
		activity.refreshRecipientText();
	}

	final SMSSend activity;
	final RecipientsAdapter adapter;
}
