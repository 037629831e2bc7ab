/*
 * Opens the greetingsendlist SQLite database at version 1. On first creation it makes the
 * recentlist table with an autoincrement _id, the phone number, a name that defaults to empty and
 * a sent_count that defaults to 1.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RecentListDbHelper extends SQLiteOpenHelper {
	
	RecentListDbHelper(Context context) {
		super(context, "greetingsendlist", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String DATABASE_CREATE = "create table recentlist " + "(_id integer primary key autoincrement, "
				+ "_phonenumber text  key, "
				+ "_name text default '', "
				+ "sent_count integer default 1 );";
		AppLog.logFfm("RecentListDbAdapter: Creating Database " + DATABASE_CREATE);
		db.execSQL(DATABASE_CREATE);	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.logFfm("RecentListDbAdapter: Upgrading Database");
		onCreate(db);
	}

}
