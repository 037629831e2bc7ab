/*
 * Share button handler: dismisses the popup first, then launches the share link built by
 * shareItem.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener2 implements OnClickListener {
	final BlogItemPopup popup;
	ShareClickListener2(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View mView) {
        popup.dismiss();
        popup.shareItem();
    }
}
