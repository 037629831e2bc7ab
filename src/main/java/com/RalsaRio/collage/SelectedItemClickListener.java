/*
 * Click handler for a strip thumbnail added by PhotoItemClickListener. It removes the view, drops
 * its item from the static selection list and shows the new count.
 */
package com.RalsaRio.collage;

import android.view.View;

import com.RalsaRio.library.ImageItem;

class SelectedItemClickListener implements View.OnClickListener {

	final PhotoItemClickListener parent;
	
	SelectedItemClickListener(PhotoItemClickListener listener){
		parent = listener;
	}
	
	@Override
	public void onClick(View v) {
		parent.adapter.photos.selectedContainer.removeView(v);
		ImageItem item = (ImageItem) v.getTag();
		// List.remove drops only the first equal entry.
		CollagePhotos.selectedPhotos.remove(item);
		String countText = "Selected: " + parent.adapter.photos.selectedContainer.getChildCount();
		parent.adapter.photos.countText.setText(countText);		
		
	}

}
