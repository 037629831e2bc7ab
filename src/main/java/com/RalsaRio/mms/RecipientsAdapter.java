package com.RalsaRio.mms;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * Phone contact suggestions for a RecipientsEditor. Each row of the cursor holds, in this order,
 * the id, contact id, number type, number (column 3), label and name (column 5); the click
 * listeners read the number and name at those columns.
 */
public class RecipientsAdapter extends ResourceCursorAdapter {

	static final String[] PROJECTION = {
			ContactsContract.CommonDataKinds.Phone._ID,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.TYPE,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.LABEL,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
	public static final int NUMBER_INDEX = 3;
	public static final int NAME_INDEX = 5;

	public RecipientsAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2, null, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(NAME_INDEX));
		((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(NUMBER_INDEX));
	}

	/** The text a chosen suggestion leaves in the editor: "name <number>", or the number alone. */
	@Override
	public CharSequence convertToString(Cursor cursor) {
		String number = cursor.getString(NUMBER_INDEX);
		String name = cursor.getString(NAME_INDEX);
		if (name == null || name.length() == 0) {
			return number;
		}
		return name + " <" + number + ">";
	}

	/** Contacts whose name or number contains the typed text, by name. */
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		String selection = null;
		String[] args = null;
		if (constraint != null && constraint.toString().trim().length() > 0) {
			String like = "%" + constraint.toString().trim() + "%";
			selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR "
					+ ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
			args = new String[] { like, like };
		}
		return mContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, selection, args,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
	}
}
