package com.RalsaRio.mblog;

import android.view.View;

class ActionSheetClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	ActionSheetClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {		
		// Builds a new BlogItemPopup on every click instead of reusing one.
		BlogItemPopup action = new BlogItemPopup(v);
		action.showPopup();
	}
}
