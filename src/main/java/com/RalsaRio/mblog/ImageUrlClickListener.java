/*
 * Reads a user id from a ClickableImage's payload and passes it, together with the clicked view,
 * to openUserProfile on the list activity.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageUrlClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	ImageUrlClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		ClickableImage photo = (ClickableImage)v;
		String userId =(String)photo.getPayload();
		pull.openUserProfile(v, userId);
	}
}
