/*
 * Runnable that tells the photo grid adapter its data changed and restores the selection header
 * text.
 */
package com.RalsaRio.collage;

class AdapterRefreshTask implements Runnable {
	
	final CollagePhotos photos;

	AdapterRefreshTask(CollagePhotos parent) {
		photos = parent;
	}
	

	@Override
	public void run() {
		photos.adapter.notifyDataSetChanged();
		photos.headerText.setText("Collage: Select Photos");
	}
	
	
}
