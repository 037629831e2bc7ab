/*
 * Replaces the player's picture list with the "sslist" parcelable list from the player's intent in
 * the background, then sets loadedCount to that list's size on the UI thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.BlogItemEntry;

import java.util.ArrayList;

 class SlideListLoadTask extends AsyncTask<Boolean, Object, Boolean> {
	 
	 final BlogPhotoPlayer player;
	 
	 SlideListLoadTask(BlogPhotoPlayer player) {
			this.player = player;
		}
	 
	@Override
	protected Boolean doInBackground(Boolean ... params) {
		
		player.pictures = new ArrayList<BlogItemEntry>();
		return loadSlideList();
	}
	private Boolean loadSlideList() {
		// This overwrites the empty list assigned just before.
		player.pictures = player.getIntent().getParcelableArrayListExtra("sslist");
		
		return true;
	}
	
	protected void onPostExecute(Boolean result) {
		 player.loadedCount = player.pictures.size();
	}

}
