/*
 * Holds a cell's image view in the cell's tag, so reused cells skip the lookup.
 */
package com.RalsaRio.snapshots;

import android.widget.ImageView;

class PhotoGridHolder {
	
	ImageView image;
	
}
