/*
 * Click listener for a ClickableImage: it reads the user id from the image's payload and asks the
 * picker to open that profile.
 */
package com.RalsaRio.main;

import android.view.View;

class UserImageClickListener2 implements View.OnClickListener {
	final TalkInboxPicker picker;

	UserImageClickListener2(TalkInboxPicker talkInboxPicker) {
		this.picker = talkInboxPicker;
	}

	@Override
	public void onClick(View view) {
		String uid = (String)((ClickableImage)view).getPayload();
		picker.openProfile(view, uid);
	}
}
