/*
 * Wraps the quickmessages SQLite table with add, update, delete, lookup and reordering of short
 * messages. open must run before any query, since it creates the helper and stores the database
 * handle; close releases the helper. Rows list by ordering, then by id, so moving a message up
 * gives it an ordering below the current minimum.
 */
package com.RalsaRio.popup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class QuickMessageDatabase
{
	private final Context context;
	private QuickMessageDbHelper dbHelper;
	private SQLiteDatabase database;
	
	public QuickMessageDatabase(Context context)
	{
		this.context = context;
		this.dbHelper = null;
		this.database = null;
	}
	
	/**
	 * A second open while already open is ignored, so the readonly choice from the first call
	 * holds until close.
	 */
	public QuickMessageDatabase open(boolean readonly)
	{
		if(dbHelper == null)
		{
			dbHelper = new QuickMessageDbHelper(context);
			if(readonly)
			{
				database = dbHelper.getReadableDatabase();
			}
			else
			{
				database = dbHelper.getWritableDatabase();
			}
		}
		
		return this;
	}
	
	public void close()
	{
		if(dbHelper != null)
		{
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	/**
	 * Returns true when at least one row with that id was removed.
	 */
	public boolean deleteMessage(long rowId)
	{
		return database.delete("quickmessages","_id=" + String.valueOf(rowId),null) > 0;
	}
	
	public boolean updateMessage(long rowId,String quickmessage)
	{
		ContentValues cv = new ContentValues();
		cv.put("quickmessage", quickmessage);
		return database.update("quickmessages",cv,"_id=" + rowId,null) > 0;
	}
	
	/**
	 * Null or blank text, after trimming, is not stored, and -1 is returned.
	 */
	public long addMessage(String quickmessage)
	{
		long rowId = -1;
		if(quickmessage != null)
		{
			quickmessage = quickmessage.trim();
			if(!TextUtils.isEmpty(quickmessage))
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put("quickmessage", quickmessage);
				// New messages get one more than the highest ordering, so they sort last. An empty
				// table reports 100, so the first message gets 101. A maximum of zero or less
				// leaves the column default of 100.
				int maxId = getMaxOrdering();
				if(maxId > 0)
				{
					int newmax = ++maxId;
					initialValues.put("ordering", newmax);
				}
	
				rowId = database.insert("quickmessages", null, initialValues);
			}
		}
		return rowId;
	}

	public Cursor getAllMessages()
	{
		return database.query("quickmessages", new String[] { "_id", 
				"quickmessage", "ordering" }, null, null, null, null,"ordering,_id");
	}
	
	/**
	 * Returns the cursor already positioned on the row, or null when no row has that id; the
	 * caller must close a returned cursor.
	 */
	public Cursor getMessage(long rowId)
	{
		Cursor cursor = database.query(true,"quickmessages", new String[] { "_id", 
				"quickmessage", "ordering" }, "_id=" + rowId, null, null, null, null, null);
		if(cursor == null || !cursor.moveToFirst())
		{
			if(cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}
		
		return cursor;
	}
	
	private int getMinOrdering()
	{
		int min = -1;
		Cursor cursor = database.rawQuery("select min(ordering) from quickmessages",null);
		if(cursor != null)
		{
		    if (cursor.moveToFirst())
		    {
		    	min = cursor.getInt(0);
		    	cursor.close();
		    }
		}
		
		return min;
	}
	
	private int getMaxOrdering()
	{
		int max = -1;
		Cursor cursor = database.rawQuery("select max(ordering) from quickmessages",null);
		if(cursor != null)
		{
		    if (cursor.moveToFirst())
		    {
		    	if(cursor.isNull(0))
		    	{
		    		max = 100;
		    	}
		    	else
		    	{
		    	  max = cursor.getInt(0);
		    	  cursor.close();
		    	}
		    }
		}
		
		return max;
	}

	public boolean moveMessageUp(long rowId)
	{
		boolean deleted = false;

        int min = getMinOrdering();
        // An ordering of 0, or a failed lookup, blocks the move and returns false. Otherwise the
        // row gets the minimum minus one, so a minimum of 100 gives 99.
        if (min != -1 && min != 0)
        {
        	// When the minimum is already 1, every row first shifts up by 100, making the old
        	// minimum 101, and the moved row takes 100, below all others.
        	if (min == 1)
        	{
        		database.execSQL("update quickmessages set ordering=ordering+100");
        		min = 100;
        	}
        	else
        	{
        		--min;
        	}
        	
        	ContentValues initialValues = new ContentValues();
            initialValues.put("ordering", min);
            deleted = database.update("quickmessages", initialValues, "_id=" + rowId, null) > 0;
        }
		
		return deleted;
	}
}
