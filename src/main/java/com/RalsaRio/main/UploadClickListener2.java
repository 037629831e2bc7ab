/*
 * Starts uploading the checked photos, or shows a toast asking for a choice when none is checked.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class UploadClickListener2 implements View.OnClickListener
{
	final ManagePhotos photos;
	
	UploadClickListener2(ManagePhotos photos)
	{
		super();
		this.photos = photos;
	}
	
	@Override
	public void onClick(View v)
	{
		int selectedCount = 0;
		// Counts every checked slot, though only zero versus nonzero decides what happens next.
		for (int i=0; i < photos.checkedItems.length; ++i)
		{
			if (photos.checkedItems[i])
			{
				++selectedCount;
			}
		}
		
		if (selectedCount == 0)
		{
			Toast.makeText(photos, "Please select at least one photo to upload.", Toast.LENGTH_LONG).show();
		}
		else
		{
			photos.uploadSelected(false);
		}
	}
}
