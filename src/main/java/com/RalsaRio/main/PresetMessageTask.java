/*
 * Fills the quick message database from the default preset array in the background, then on the
 * main thread sets isPresetInputAdded in preferences once that has succeeded. addPresets turns any
 * failure into a runtime exception, which runInBackground catches and reports as the string
 * Exception. onPostExecute skips the flag only for that value, so a failed run leaves the flag
 * unset and the presets can be added again.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.RalsaRio.popup.QuickMessageDatabase;

/**
 * Adds the default preset Quick Messages to the DB in a background
 * thread, then sets a shared preference flag once done.
 */
public class PresetMessageTask extends AsyncTask<String, Void, String> {
	
	final FFMApp app;
	
	protected PresetMessageTask(FFMApp app) {
		super();
		this.app = app;
	}
	
	@SuppressWarnings("unused")
	protected String addPresets(String ignore) {
		try {
	    	String[] qChatsInit = app.getApplicationContext().getResources().getStringArray(R.array.message_preset_default);
	    	int size = qChatsInit.length;
	    		    	
	    	QuickMessageDatabase msgDBase = new QuickMessageDatabase(app.getApplicationContext());
			msgDBase.open(true);
			try {
				for (int i=0; i<size; i++) {
					msgDBase.addMessage(qChatsInit[i]);
				}
			} finally {
				// Closing in finally releases the database even when adding a message throws.
				msgDBase.close();
			}
			
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		
		return "";
	}

	protected String runInBackground(String... task) {
		String result = "Exception";
		try {
			result = addPresets(task[0]);
			
		} catch (Exception ex) { }
		return result;
	}
	
	public void markPresetsAdded(String result) {
		SharedPreferences.Editor ed = app.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit();
		ed.putBoolean("isPresetInputAdded", true);
		ed.commit();
	}
  
	@Override
	protected String doInBackground(String... task) {
		return runInBackground(task);
   	} 
  
	@Override
	protected void onPostExecute(String result) {
		if (!"Exception".equals(result)) {
			markPresetsAdded(result);
		}
	}
}
