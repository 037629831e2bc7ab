/*
 * Click handler that switches the list's input mode to "text".
 */
package com.RalsaRio.main;

import android.view.View;

class TextModeListener implements View.OnClickListener {
	final BlogCommentList list;
	TextModeListener(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		list.setInputMode("text");
	}
}
