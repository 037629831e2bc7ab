/*
 * Thread that runs the photo activity's loadPhotos off the calling thread, under the given name.
 */
package com.RalsaRio.collage;

class PhotoLoaderThread extends Thread{
	
	final CollagePhotos photos;

	PhotoLoaderThread(CollagePhotos parent, String name) {
		super(name);
		photos = parent;
	}
	

	@Override
	public void run() {
		photos.loadPhotos();
	}
	
}
