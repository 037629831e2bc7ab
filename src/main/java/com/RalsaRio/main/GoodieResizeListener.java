/*
 * Toggles a tapped goodie image between a small and a large size given in dp. A height at or below
 * 80 dp switches to 240x200 dp, and a larger one returns to 90x75 dp, whose 75 dp height enlarges
 * again on the next tap.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.RalsaRio.util.AppLog;

class GoodieResizeListener implements View.OnClickListener {
	final BlogCommentList list;
	GoodieResizeListener(BlogCommentList listRef) {
		list = listRef;
	}
	@Override
	public void onClick(View view) {
    	try {
    		ViewGroup.LayoutParams pm = view.getLayoutParams();
    		AppLog.logDebug("FFM", "goodie height=" + pm.height);
    		// dp are converted to pixels with rounding; at density 1.5, 80 dp gives (int)120.5 =
    		// 120 px.
    		final int NORMAL_HEIGHT = (int) (80 * BitmapCache.density + 0.5f);
	    	// wrap_content and match_parent heights are negative, so a view with either enlarges
	    	// on the first tap.
	    	if (pm.height <= NORMAL_HEIGHT) {
		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (240 * BitmapCache.density + 0.5f),(int) (200 * BitmapCache.density + 0.5f));			    		
		    	view.setLayoutParams(params);
	    	} else {
	    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (90 * BitmapCache.density + 0.5f),(int) (75 * BitmapCache.density + 0.5f));
		    	view.setLayoutParams(params);
	    	}
    	} catch (Exception exp) {
    		exp.printStackTrace();
    	}
	}
}
