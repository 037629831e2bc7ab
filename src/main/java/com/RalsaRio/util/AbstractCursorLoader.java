package com.RalsaRio.util;

import android.content.Context;
import android.database.Cursor;

public abstract class AbstractCursorLoader extends android.support.v4.content.a{
	
	private Cursor cursor;
	
	public AbstractCursorLoader(Context context) {
	    super(context);
	}
	
	abstract public Cursor query();
	
	public void swapCursor(Cursor cursor){
	    if(j()){
	        if (cursor != null) {
	        	cursor.close();
	        }
	        return;
	    }
	    Cursor oldcursor = this.cursor;
	    this.cursor = cursor;
	    if (h()) {
	    	super.b(cursor);
	    }
	    if (oldcursor != null && oldcursor != cursor && !oldcursor.isClosed()) {
	    	oldcursor.close();
	    }
	}
	
	@Override
	public void a(Object cursor){
	    closeCursor((Cursor) cursor);
	}
	
	   public void closeCursor(Cursor cursor) {
	        if(cursor != null && !cursor.isClosed()){
	            cursor.close();
	        }
	    }
	    
	    @Override
	    public void b(Object cursor) {
	        swapCursor((Cursor) cursor);
	    }
	    
	    @Override
	    public Object d() {
	        return query();
	    }
	    
	    @Override
	    protected void l() {
	        if (cursor != null) {
	            swapCursor(cursor);
	        }

	        if (u() || cursor == null) {
	            n();
	        }
	    }
	    
	    @Override
	    protected void p() {
	    	m();
	    }
	    
	    @Override
	    protected void t() {
	        super.t();
	    	p();
	        if (cursor != null && !cursor.isClosed()) {
	        	cursor.close();
	        }
	        cursor = null;
	    }

}
