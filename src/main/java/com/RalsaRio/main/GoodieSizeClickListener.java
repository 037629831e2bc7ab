/*
 * Toggles the clicked view between a small and a large size, given in dp and converted to pixels
 * with ImageLoader.density, rounding by adding 0.5.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.RalsaRio.util.AppLog;

class GoodieSizeClickListener implements View.OnClickListener {
	final NotifLikeCommentList list;

	GoodieSizeClickListener(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void onClick(View view) {
		try {
			ViewGroup.LayoutParams layoutParams = view
					.getLayoutParams();
			AppLog.logDebug("FFM", "goodie height=" + layoutParams.height);
			// A height up to 80dp counts as small and grows to 240x200dp; anything taller shrinks
			// to 90x75dp. At density 2.0 the threshold is 160px, so a 150px-high view becomes
			// 480x400px.
			if (layoutParams.height <= (int) (80.0F * ImageLoader.density + 0.5F))
				view
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (240.0F * ImageLoader.density + 0.5F),
								(int) (200.0F * ImageLoader.density + 0.5F)));
			else
				view
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (90.0F * ImageLoader.density + 0.5F),
								(int) (75.0F * ImageLoader.density + 0.5F)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
