/*
 * Pinch handler that multiplies the selected region's zoom by the gesture factor, clamped to
 * 0.1..8, and re-renders that region.
 */
package com.RalsaRio.collage;

import android.graphics.Bitmap;
import android.view.ScaleGestureDetector;

class RegionScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	final TemplateRegionImgView region;

	RegionScaleListener(TemplateRegionImgView t) {
		region = t;
	}
	

	@Override
	public boolean onScale(final ScaleGestureDetector detector) {

		// Set on every scale event, even when no region is selected.
		region.scaleHandled = true;

		if (region.selectedIndex >= 0 && region.regionBitmaps != null) {
			int mIndex = region.selectedIndex;
			Bitmap bm = (Bitmap) region.regionBitmaps.get(mIndex);
			RegionState rs = (RegionState) region.regions.get(mIndex);
			if (bm != null && rs != null) {
				double newFactor = rs.zoom * detector.getScaleFactor();
				// Example: zoom 6 with factor 1.5 gives 9, which clamps to 8.
				double newZoom = Math.max(0.1f, Math.min(newFactor, 8f));

				if (newZoom < 0.1f || newZoom > 8f) {
					// already out of bound
				} else {

					rs.zoom = newZoom;
					region.renderRegion(region.selectedIndex);
					region.invalidate();
				}
			}
		}

		// Returning true marks each event handled. The detector then gives incremental factors,
		// which is why zoom is multiplied.
		return true;
	}
	
	
	
	
}
