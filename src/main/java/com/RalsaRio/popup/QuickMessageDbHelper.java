/*
 * Creates and versions the SQLite file named data. It holds a contacts table of per-contact
 * ringtone, vibration and LED settings, and the quickmessages table that QuickMessageDatabase
 * reads and writes.
 */
package com.RalsaRio.popup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class QuickMessageDbHelper extends SQLiteOpenHelper 
{	
	 private static final String DATABASE_NAME = "data";
	 private static final int DATABASE_VERSION = 1;

	 QuickMessageDbHelper(Context context)
	 {
	     super(context,DATABASE_NAME,null,DATABASE_VERSION);
	 }

	 @Override
	 public void onCreate(SQLiteDatabase db)
	 {
	     db.execSQL("create table contacts (_id integer primary key, displayname text default 'Unknown', enabled integer default 1, " +
	     		"popup_enabled integer default 1, " +
	    		 "ringtone text default 'content://settings/system/notification_sound', vibrate_enabled integer default 1," +
	    		 " vibrate_pattern text default '0,1200', vibrate_pattern_custom text null, led_enabled integer default 1, " +
	    		 "led_pattern text default '1000,1000', led_pattern_custom text null, led_color text default 'Yellow', " +
	    		 "led_color_custom text null, summary text default 'Default notifications' );");
	     // ordering defaults to 100, the value QuickMessageDatabase relies on when it numbers and
	     // reorders messages.
	     db.execSQL("create table quickmessages (_id integer primary key autoincrement, quickmessage text, ordering integer default 100);");
	 }

	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
	 {
	     // Any version change drops both tables and recreates them, so stored contacts and
	     // messages are lost on upgrade.
	     db.execSQL("DROP TABLE IF EXISTS contacts");
		 db.execSQL("DROP TABLE IF EXISTS quickmessages");	
		 onCreate(db);
	 }
}
