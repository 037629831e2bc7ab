/*
 * Runnable that attaches the activity's photo adapter to its grid view.
 */
package com.RalsaRio.collage;

class SetAdapterTask implements Runnable {
	
	final CollagePhotos photos;

	SetAdapterTask(CollagePhotos parent) {
		photos = parent;
	}
	

	@Override
	public void run() {
		photos.photoGrid.setAdapter(photos.adapter);
	}
	
}
