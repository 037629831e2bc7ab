/*
 * Click handler that passes the "cancel" command to the list's sendVoiceMessage.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelListener2 implements View.OnClickListener {
	final BlogCommentList list;
	CancelListener2(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		list.sendVoiceMessage("cancel");
	}
}
