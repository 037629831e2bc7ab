/*
 * On dismissal, recycles the bitmap the popup displayed to free its memory; nothing happens if
 * none was loaded.
 */
package com.RalsaRio.mblog;

import com.RalsaRio.quickaction.DismissListener;

class PopupDismissListener implements DismissListener {
	final BlogItemPopup popup;
	PopupDismissListener(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onDismiss() {
        if (popup.image != null)
            popup.image.recycle();

    }

}
