/*
 * Creates the talkdata SQLite database at schema version 1. onCreate builds the talks table, with
 * defaults for each column, plus an index on the thread id for lookups by thread. onUpgrade drops
 * the table and recreates it, so stored messages are lost on a version change.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TalkDbHelper extends SQLiteOpenHelper {

	TalkDbHelper(Context context) {
		super(context, "talkdata", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String query;
		// The column order is relied on: TalkMessage.fillFromCursor reads by index, with _id at 0,
		// _mid at 1 and so on up to _threadid at 15.
		query = "create table talks (_id integer primary key, " +
				"_mid integer default 0, _uid text default '', _logo text default '', " +
				"_type text default '', _tm text default '', _profile text default '', " +
				"_name text default '', _blog  text default '', _tp text default '', " +
				"_fname text default '', _itemName  text default '', _txt text default '', " +
				"_pix  text default '', _url  text default '', " +
				"_threadid  text not null);";

		db.execSQL(query); //Create new table

		db.execSQL("create index thread_index on talks (_threadid );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS talks"); //Delete old table
		onCreate(db); //Create new table
	}
}
