/*
 * Opens the profile of the user whose id is the payload of the tapped view, which must be a
 * ClickableImage.
 */
package com.RalsaRio.main;

import android.view.View;

class ImageClickListener2 implements View.OnClickListener {
	final BlogCommentList list;
	ImageClickListener2(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		
		ClickableImage image = (ClickableImage) view;
        String userId = (String)image.getPayload();
        list.openProfile(view, userId);
		
	}
}
