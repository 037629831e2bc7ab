/*
 * Each click builds an MBlogItemPopup anchored to the clicked view and shows it straight away.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.view.View.OnClickListener;

class ActionClickListener implements OnClickListener {
	final BlogItemPopup popup;
	ActionClickListener(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View mView) {
        MBlogItemPopup popup = new MBlogItemPopup(mView);
        popup.showPopup();
    }
}
