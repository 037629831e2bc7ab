/*
 * Each click builds a new BlogItemPopup from the clicked view, whose tag must be the item JSON,
 * and shows it.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.view.View.OnClickListener;

class PopupOpenClickListener implements OnClickListener { // On click for item
	final BlogItemPopup popup;
	PopupOpenClickListener(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View mView) {

        BlogItemPopup popup = new BlogItemPopup(mView);
        popup.showPopup();
    }
}
