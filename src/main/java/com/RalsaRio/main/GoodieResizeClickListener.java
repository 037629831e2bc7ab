/*
 * Switches a clicked view between a small and a large size in density-scaled pixels, choosing by
 * its current layout height.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.RalsaRio.util.AppLog;

class GoodieResizeClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	GoodieResizeClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View view) {
		try{
			ViewGroup.LayoutParams params = view.getLayoutParams();
			AppLog.logDebug("FFM","goodie height="+params.height);
			// At 80dp or below, the view grows to 240x200dp; otherwise it shrinks to 90x75dp,
			// which is again under 80dp. At density 2.0 the limit is (int)160.5 = 160 px, so a 150
			// px view becomes 480x400 px.
			if(params.height<=(int)(80 * ImageLoader.density + 0.5f))
				view.setLayoutParams
					(new LinearLayout.LayoutParams((int)(240 * ImageLoader.density + 0.5f), (int)(200 * ImageLoader.density + 0.5f)));
			else
				view.setLayoutParams
					(new LinearLayout.LayoutParams((int)(90 * ImageLoader.density + 0.5f), (int)(75 * ImageLoader.density + 0.5f)));
		} catch (Exception e) {e.printStackTrace();}
	}
}
