/*
 * Sends a tap on the attached view to the album screen as a search request through
 * onSearchRequested.
 */
package com.RalsaRio.main;

import android.view.View;

class BlogAlbumSearchClickListener implements View.OnClickListener {
	final BlogAlbum album;
	
	BlogAlbumSearchClickListener(BlogAlbum album) {
		this.album = album;
	}
	
	@Override
	public void onClick(View v) {
		album.onSearchRequested();
	}

}
