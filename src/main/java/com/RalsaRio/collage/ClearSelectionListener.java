/*
 * Click handler that empties the photo selection: it resets the count label, removes every strip
 * thumbnail and clears the static selection list.
 */
package com.RalsaRio.collage;

import android.view.View;

class ClearSelectionListener implements View.OnClickListener {
	
	final CollagePhotos photos;

	ClearSelectionListener(CollagePhotos parent) {
		photos = parent;
	}
	

	@Override
	public void onClick(View v) {
		photos.countText.setText("Selected: 0");
		photos.selectedContainer.removeAllViews();
		CollagePhotos.selectedPhotos.clear();
	}
	
	
}
