/*
 * Starts the photos screen's fetchWheel animation; its drawable must be an AnimationDrawable, or
 * the cast fails.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class PhotoLoadingAnimRunnable implements Runnable
{
	final ManagePhotos photos;
	
	PhotoLoadingAnimRunnable(ManagePhotos photos)
	{		  
		  this.photos = photos;
	}
	
	
	public void run()
	{
		((AnimationDrawable) photos.fetchWheel.getDrawable()).start();
	}
}
