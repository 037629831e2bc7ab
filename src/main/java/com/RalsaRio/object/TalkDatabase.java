/*
 * Wraps the local SQLite store of talk messages kept in the talks table. open builds a
 * TalkDbHelper and gets a readable or writable database, and every query, insert or delete relies
 * on open having run first. close releases the helper so a later open can start again.
 */
package com.RalsaRio.object;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TalkDatabase {

	private final Context context;
	private TalkDbHelper helper;
	private SQLiteDatabase database;

	public TalkDatabase(Context context) {
		this.context = context;
		this.helper = null;
		this.database = null;
	}

	public static TalkDatabase create(Context context) {
		return new TalkDatabase(context);
	}
	
	/**
	 * Returns a cursor already on the first matching row. If no row matches, it closes the cursor
	 * and returns null. The caller must close any cursor it receives.
	 */
	public Cursor findThread(String threadId){
		
		Cursor cursor = database.query(true, "talks", null,"_threadid = ?", new String[]{threadId}, null, null,
				null, null);
		
		if (null == cursor || !cursor.moveToFirst())
		{
			if(cursor != null) cursor.close();
			return null;
		}
		
		return cursor;
	
	}

	public TalkDatabase open() {
		return open(false);
	}

	/**
	 * Only the first call after construction or close opens a database. Later calls return this
	 * unchanged, even with a different readOnly value.
	 */
	public TalkDatabase open(boolean readOnly)
	{
		if(null == helper)
		{
			helper = new TalkDbHelper(context);
			if (readOnly)
			{
				database = helper.getReadableDatabase();
			}
			else
			{
				database = helper.getWritableDatabase();
			}
		}		
		return this;
	}

	public boolean deleteMessage(String threadId, int mid)
	{
		return database.delete("talks", "_threadid = ? AND _mid="+mid, new String[]{threadId}) > 0;
	}

	/**
	 * Inserts every element in one transaction, so the rows are committed together. Each element
	 * must be a ContentValues. The method returns true whatever each insert reports.
	 */
	public boolean insertAll(ArrayList vars)
	{
		database.beginTransaction();
		int len = vars.size();

		for(int n=0; n<len ; n++){
			ContentValues args = (ContentValues)vars.get(n);

			database.insert("talks", null, args);
		}

		database.setTransactionSuccessful();
		database.endTransaction();
		
		return true;
	}

	/**
	 * Clearing helper lets the next open call create a fresh helper and database.
	 */
	public void close()
	{
		if (null != helper)
		{
			helper.close();
			helper = null;
		}
	}

	public boolean deleteThread(String threadId){
		
		return database.delete("talks", "_threadid = ?", new String[]{threadId}) > 0;
	
	}
}
