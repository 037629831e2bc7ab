/*
 * Click handler that passes the "send" command to the list's sendVoiceMessage.
 */
package com.RalsaRio.main;

import android.view.View;

class SendListener implements View.OnClickListener {
	final BlogCommentList list;
	SendListener(BlogCommentList listRef) {
		list = listRef;
	} 

	@Override
	public void onClick(View view) {
		list.sendVoiceMessage("send");
	}
}
