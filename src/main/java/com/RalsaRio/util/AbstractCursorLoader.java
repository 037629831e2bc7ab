/*
 * Loads a Cursor off the main thread through the support AsyncTaskLoader and manages its lifetime.
 * loadInBackground runs the subclass query(), and every result goes through swapCursor. swapCursor
 * keeps the newest cursor, delivers it while the loader is started and closes the cursor it
 * replaces. Reset closes and drops the held cursor.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.database.Cursor;

public abstract class AbstractCursorLoader extends android.support.v4.content.AsyncTaskLoader{
	
	private Cursor cursor;
	
	public AbstractCursorLoader(Context context) {
	    super(context);
	}
	
	abstract public Cursor query();
	
	public void swapCursor(Cursor cursor){
	    // A result that arrives after reset has no client, so it is closed instead of being kept.
	    if(isReset()){
	        if (cursor != null) {
	        	cursor.close();
	        }
	        return;
	    }
	    Cursor oldcursor = this.cursor;
	    this.cursor = cursor;
	    if (isStarted()) {
	    	super.deliverResult(cursor);
	    }
	    // The old cursor is closed only after the new one has been delivered, so the client never
	    // holds a closed cursor.
	    if (oldcursor != null && oldcursor != cursor && !oldcursor.isClosed()) {
	    	oldcursor.close();
	    }
	}
	
	@Override
	public void onCanceled(Object cursor){
	    closeCursor((Cursor) cursor);
	}
	
	   public void closeCursor(Cursor cursor) {
	        if(cursor != null && !cursor.isClosed()){
	            cursor.close();
	        }
	    }
	    
	    @Override
	    public void deliverResult(Object cursor) {
	        swapCursor((Cursor) cursor);
	    }
	    
	    @Override
	    public Object loadInBackground() {
	        return query();
	    }
	    
	    @Override
	    protected void onStartLoading() {
	        if (cursor != null) {
	            swapCursor(cursor);
	        }

	        if (takeContentChanged() || cursor == null) {
	            forceLoad();
	        }
	    }
	    
	    @Override
	    protected void onStopLoading() {
	    	cancelLoad();
	    }
	    
	    @Override
	    protected void onReset() {
	        super.onReset();
	    	onStopLoading();
	        if (cursor != null && !cursor.isClosed()) {
	        	cursor.close();
	        }
	        cursor = null;
	    }

}
