/*
 * Runnable that scrolls the strip's scroll view to the strip's full width and height, so its last
 * thumbnail comes into view.
 */
package com.RalsaRio.collage;

import com.RalsaRio.util.AppLog;

class ScrollToEndTask implements Runnable{

	final PhotoItemClickListener parent;
	
	ScrollToEndTask(PhotoItemClickListener listener){
		parent = listener;
	}
	@Override
	public void run() {
		int offsetX = parent.adapter.photos.selectedContainer.getWidth();
		int offsetY = parent.adapter.photos.selectedContainer.getHeight();
		parent.adapter.photos.scrollView.scrollTo(offsetX,offsetY);
		AppLog.logDebug("FFM", "scroll to x=" + offsetX +", y=" +offsetY );
		
	}
	
}
