/*
 * Attaches the photos adapter to the grid and hides the fetching layout, both in one run.
 */
package com.RalsaRio.main;

import android.view.View;

class PhotoGridAdapterRunnable implements Runnable
{
	final ManagePhotos photos;
	
	PhotoGridAdapterRunnable(ManagePhotos photos)
	{
		this.photos = photos;
	}
	
	public void run()
  	{
		photos.gridView.setAdapter(photos.adapter);
		photos.fetchingLayout.setVisibility(View.GONE);
  	}

}
