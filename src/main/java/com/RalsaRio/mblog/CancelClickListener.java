/*
 * Cancel button handler that only dismisses the BlogItemPopup it was created with.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final BlogItemPopup popup;
	CancelClickListener(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View mView) {
        popup.dismiss();
    }
}
