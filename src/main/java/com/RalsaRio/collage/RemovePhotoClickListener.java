/*
 * Click handler for a strip thumbnail: it removes the view, drops its tagged item from the static
 * list and updates the count label.
 */
package com.RalsaRio.collage;

import android.view.View;

import com.RalsaRio.library.ImageItem;

class RemovePhotoClickListener implements View.OnClickListener {
	
	final CollagePhotos photos;

	RemovePhotoClickListener(CollagePhotos parent) {
		photos = parent;
	}
	

	@Override
	public void onClick(View v) {
		photos.selectedContainer.removeView(v);
		ImageItem item = (ImageItem) v.getTag();
		// List.remove drops only the first entry equal to the item.
		CollagePhotos.selectedPhotos.remove(item);
		String countText = "Selected: " + photos.selectedContainer.getChildCount();
		photos.countText.setText(countText);
		
		
		
	}
	
}
