/*
 * Handles a tap on a background thumbnail by showing a non-cancelable progress dialog and starting
 * a BackgroundSaveTask for the full-size URL at that position.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	final TalkBackgrounds backgrounds;
	
	BackgroundItemClickListener(TalkBackgrounds backgrounds){
		this.backgrounds = backgrounds;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {			
		// The dialog is created on the first tap and reused after that; BackgroundSaveTask
		// dismisses it when it finishes.
		if (backgrounds.progressDialog == null){
			backgrounds.progressDialog = new ProgressDialog(backgrounds);
	    }										
		backgrounds.progressDialog.setTitle("Saving Talk Background");
		backgrounds.progressDialog.setMessage("Saving Talk Background , Please Wait");
		backgrounds.progressDialog.setIndeterminate(true);
		backgrounds.progressDialog.setCancelable(false);				
		backgrounds.progressDialog.show();
		
		// BackgroundListFetchTask fills backgrounds and backgroundUrls in the same loop, so this
		// index picks the full image rather than the thumbnail shown.
		String url = backgrounds.backgrounds.get(position);
		new BackgroundSaveTask(backgrounds).execute(url);					
	}
}
