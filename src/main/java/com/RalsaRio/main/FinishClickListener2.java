/*
 * Click handler that finishes the photo management activity; it sets no result itself.
 */
package com.RalsaRio.main;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener
{
	final ManagePhotos photos;
	
	FinishClickListener2(ManagePhotos photos)
	{
		super();
		this.photos = photos;
	}
	
	@Override
	public void onClick(View v)
	{
		photos.finish();
	}
}
