/*
 * Removes the filter image overlay: its bitmap is dropped and the view is set to GONE so it takes
 * no layout space.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

class ClearImageListener implements View.OnClickListener 
{	
	final GreetingCradEditMainActivity activity;
	
	ClearImageListener(GreetingCradEditMainActivity mainActivity)
	{
		this.activity = mainActivity;
	}
	
	@Override
	public void onClick(View v) 
	{	
		activity.filterImageView.setImageBitmap(null);
		activity.filterImageView.setVisibility(View.GONE);
	}
}
