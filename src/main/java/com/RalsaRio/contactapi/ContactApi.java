package com.RalsaRio.contactapi;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import java.util.ArrayList;

/**
 * Reads the phone's contacts: phone numbers with their names, mobiles only, and contact groups
 * with their members. One shared instance; set the content resolver before querying.
 */
public class ContactApi {

	private static ContactApi instance;
	private ContentResolver resolver;

	/** Name and number columns, in the order the list rows show them. */
	private static final String[] PHONE_COLUMNS = { Phone.DISPLAY_NAME, Phone.NUMBER };

	public static ContactApi getInstance() {
		if (instance == null)
			instance = new ContactApi();
		return instance;
	}

	public void setContentResolver(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/** Phone rows (_id, name, number) whose name contains the filter, sorted by name. */
	private Cursor queryPhones(String filter, boolean mobileOnly) {
		String selection = null;
		ArrayList<String> args = new ArrayList<String>();
		if (filter != null && filter.length() > 0) {
			selection = Phone.DISPLAY_NAME + " LIKE ?";
			args.add("%" + filter + "%");
		}
		if (mobileOnly) {
			selection = (selection == null ? "" : selection + " AND ") + Phone.TYPE + " = ?";
			args.add(String.valueOf(Phone.TYPE_MOBILE));
		}
		return resolver.query(Phone.CONTENT_URI, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER },
				selection, args.toArray(new String[args.size()]), Phone.DISPLAY_NAME + " ASC");
	}

	/** Every phone number with its contact name, filtered by name. */
	public Cursor queryContacts(String filter) {
		return queryPhones(filter, false);
	}

	/** Same rows as queryContacts; callers read display_name and data1 (the number). */
	public Cursor queryContact(String filter) {
		return queryPhones(filter, false);
	}

	public Cursor queryNumber(String filter) {
		return queryPhones(filter, false);
	}

	/** Mobile numbers only, filtered by name. */
	public Cursor filterMobiles(String filter) {
		return queryPhones(filter, true);
	}

	public String[] getColumns() {
		return PHONE_COLUMNS.clone();
	}

	public String[] getContactColumns() {
		return PHONE_COLUMNS.clone();
	}

	public String getNameColumn() {
		return Phone.DISPLAY_NAME;
	}

	public String getNumberColumn() {
		return Phone.NUMBER;
	}

	/** Visible contact groups (_id, title), sorted by title. */
	public Cursor queryGroups() {
		return resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE },
				Groups.DELETED + " = 0", null, Groups.TITLE + " ASC");
	}

	public String[] getGroupColumns() {
		return new String[] { Groups.TITLE };
	}

	public String getGroupIdColumn() {
		return Groups._ID;
	}

	/** Phone numbers of the group's members. */
	public String[] getGroupNumbers(String groupId) {
		return groupMemberPhones(groupId, Phone.NUMBER);
	}

	/** Names of the group's members, index for index with getGroupNumbers. */
	public String[] getGroupNames(String groupId) {
		return groupMemberPhones(groupId, Phone.DISPLAY_NAME);
	}

	private String[] groupMemberPhones(String groupId, String column) {
		ArrayList<String> values = new ArrayList<String>();
		Cursor members = resolver.query(Data.CONTENT_URI,
				new String[] { GroupMembership.CONTACT_ID },
				GroupMembership.MIMETYPE + " = ? AND " + GroupMembership.GROUP_ROW_ID + " = ?",
				new String[] { GroupMembership.CONTENT_ITEM_TYPE, groupId }, null);
		if (members == null)
			return new String[0];
		try {
			while (members.moveToNext()) {
				Cursor phones = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER, Phone.DISPLAY_NAME },
						Phone.CONTACT_ID + " = ?", new String[] { members.getString(0) }, null);
				if (phones == null)
					continue;
				try {
					while (phones.moveToNext())
						values.add(phones.getString(phones.getColumnIndex(column)));
				} finally {
					phones.close();
				}
			}
		} finally {
			members.close();
		}
		return values.toArray(new String[values.size()]);
	}
}
