/*
 * Wraps the recentlist table of contacts used recently, matched by phone number and ordered by
 * send count. open or openDatabase must run before the other methods, because database is null
 * until then. close releases the helper so that a later open builds a new one.
 */
package com.RalsaRio.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecentContactsDb {

	private RecentListDbHelper helper;
	private final Context context;
	private SQLiteDatabase database;

	public RecentContactsDb(Context ctx) 
	{
		this.context = ctx;
		helper = null;
		database = null;
	}

	/**
	 * A new number is inserted and takes the column default count of 1. A known number gets the
	 * new name and a count one higher. Returns the row id after an insert and 0 after an update.
	 */
	public long addContact(String number, String name)	{
		long rowId = 0;
		
		ContentValues initialValues = new ContentValues();
		String contactPhone = number;
		initialValues.put("_phonenumber", contactPhone);
		String contactName = name;
		initialValues.put("_name", contactName);

		Cursor c = findByPhone(contactPhone);
		// If it's a new sender, insert it
		if (c == null)
		{
			rowId = database.insert("recentlist", 
					null, 
					initialValues);
		} else
		{
			// If it's an existing sender, increment it
			int count = c.getInt(2);
			// Index 2 is sent_count in findByPhone's column order, so a stored 3 is written back
			// as 4.
			count++;

			initialValues.put("sent_count", count);
			database.update("recentlist", 
					initialValues, 
					"_phonenumber" + "=?", 
					new String[] { contactPhone });

			c.close();
			AppLog.logFfm("SMSPopupDbAdapter: contact exists");
		}

		return rowId;
	}

	public Cursor findByPhone(String phone)	{
		// Do a query for the recipient
		Cursor c = database.query(true, "recentlist", 
				new String[] { "_phonenumber", "_name", "sent_count" }, 
				"_phonenumber" + "=?", new String[] { phone },
				null, null, null, null);

		// Returns the cursor already on its first match, or closes it and returns null when
		// nothing matches.
		if (c != null && c.moveToFirst())
			return c;
		else
		{
			if (c != null)
				c.close();
			return null;
		}
	}

	public RecentContactsDb open() 
	{			
		return openDatabase(false);
	}

	public RecentContactsDb openDatabase(boolean readOnly)	{
		if (helper == null)
		{
			AppLog.logFfm("Opened database");
			helper = new RecentListDbHelper(context);
			if(readOnly)
				database=helper.getReadableDatabase();
			else
				database=helper.getWritableDatabase();

		}
		return this;
	}

	public void close()	{
		if(helper!=null)
		{
			AppLog.logFfm("Closed database");
			helper.close();
			helper = null;
		} 
	}

	public Cursor getRecentContacts()	{

		Cursor cursor = database.query(true, "recentlist", 
				new String[] {"_id", "_phonenumber", "_name", "sent_count"}, 
				null, null, null, null,
				"sent_count DESC", null);
		
		return cursor;
	}

}
