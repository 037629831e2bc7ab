/*
 * Ends the picker with RESULT_OK when a photo is tapped, returning its id and full photo URL as
 * the "photoId" and "photoUrl" extras. The position indexes activity.albums, the list the album
 * click put into the grid.
 */
package com.RalsaRio.snapshots;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhotoPickerItemClickListener implements AdapterView.OnItemClickListener {
	final FBPhotoPickerActivity activity;
	
	PhotoPickerItemClickListener(FBPhotoPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		
		data.putExtra("photoId", ((PickerPhoto) activity.albums.get(position)).getId());
		data.putExtra("photoUrl", ((PickerPhoto) activity.albums.get(position)).getPhotoUrl());
		
		activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
	}
}
