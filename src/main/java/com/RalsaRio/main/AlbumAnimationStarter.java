/*
 * Runnable that starts the frame animation on the album's fetchWheel image, whose drawable must be
 * an AnimationDrawable for the cast to succeed.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AlbumAnimationStarter implements Runnable {
	final BlogAlbum album;

	AlbumAnimationStarter(BlogAlbum activity) {
		album = activity;
	}
	
	@Override
	public void run() {
    	AnimationDrawable aa = (AnimationDrawable)album.fetchWheel.getDrawable();
    	aa.start();
	}
}
