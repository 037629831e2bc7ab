/*
 * Cursor loader whose query asks the profile's TalkDatabase for findThread with the static
 * selection. That selection is shared by all instances and must be set before a load starts.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.database.Cursor;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.object.TalkDatabase;

public class SelectionCursorLoader extends AbstractCursorLoader{
	
	public static String selection;
	private TalkDatabase dataStore = FFMApp.getProfile();
	
	public SelectionCursorLoader(Context context) {
	    super(context);
	}

	@Override
	public Object loadInBackground() {
	    return query();
	}

	@Override
	public Cursor query() {
		return dataStore.findThread(selection);
		}
}
