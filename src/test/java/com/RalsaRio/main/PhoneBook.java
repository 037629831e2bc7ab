package com.RalsaRio.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Groups;
import android.provider.MediaStore;

/**
 * The phone's contacts, call log and media store for the tests, as the device's providers give them: tables by uri
 * path (phone numbers, contacts, groups, calls) filled by the test; a query answers the whole table, an update of a
 * row by id changes it; an insert (a media file) is kept and given the next id.
 */
public class PhoneBook extends ContentProvider {

	private static final Map<String, String[]> COLUMNS = new HashMap<String, String[]>();
	private static final Map<String, List<Object[]>> TABLES = new HashMap<String, List<Object[]>>();
	/** The rows inserted, in order. */
	public static final List<ContentValues> INSERTED = new ArrayList<ContentValues>();

	static {
		COLUMNS.put(Phone.CONTENT_URI.getPath(), new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE });
		COLUMNS.put("/contacts", new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LAST_TIME_CONTACTED,
				ContactsContract.Contacts.STARRED, ContactsContract.Contacts.TIMES_CONTACTED });
		COLUMNS.put(Groups.CONTENT_URI.getPath(), new String[] { Groups._ID, Groups.TITLE });
		COLUMNS.put(CallLog.Calls.CONTENT_URI.getPath(), new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
				CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL });
	}

	/** Empties the tables and registers the providers under the contacts and call log authorities. */
	public static void install() {
		TABLES.clear();
		INSERTED.clear();
		for (String path : COLUMNS.keySet())
			TABLES.put(path, new ArrayList<Object[]>());
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
		Robolectric.buildContentProvider(PhoneBook.class).create(CallLog.AUTHORITY);
		Robolectric.buildContentProvider(PhoneBook.class).create(MediaStore.AUTHORITY);
	}

	/** Phone numbers (name, number), mobiles, each a contact of its own. */
	public static void phones(String[]... rows) {
		for (String[] row : rows) {
			int id = TABLES.get("/contacts").size() + 1;
			TABLES.get(Phone.CONTENT_URI.getPath()).add(new Object[] { id, row[0], row[1], Phone.TYPE_MOBILE });
			TABLES.get("/contacts").add(new Object[] { id, null, row[0], 0, 0, 0 });
		}
	}

	/** A row of the table at the uri's path, in its columns' order. */
	public static void add(Uri uri, Object... row) {
		TABLES.get(uri.getPath()).add(row);
	}

	/** A value of a row (by id) of the table at the path. */
	public static Object value(String path, int id, String column) {
		int at = Arrays.asList(COLUMNS.get(path)).indexOf(column);
		for (Object[] row : TABLES.get(path))
			if (((Integer) row[0]) == id)
				return row[at];
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS.get(uri.getPath()));
		for (Object[] row : TABLES.get(uri.getPath()))
			cursor.addRow(row);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String path = uri.getPath().substring(0, uri.getPath().lastIndexOf('/'));
		List<String> columns = Arrays.asList(COLUMNS.get(path));
		for (Object[] row : TABLES.get(path))
			if (String.valueOf(row[0]).equals(uri.getLastPathSegment())) {
				for (String key : values.keySet())
					row[columns.indexOf(key)] = values.get(key);
				return 1;
			}
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		INSERTED.add(values);
		return Uri.withAppendedPath(uri, String.valueOf(INSERTED.size()));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
