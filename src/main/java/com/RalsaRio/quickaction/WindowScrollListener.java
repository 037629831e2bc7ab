/*
 * Keeps the popup window following its anchor while the view tree scrolls. On each change, if the
 * anchor reference still yields a view and the popup view exists, the position is recomputed from
 * the window's stored offsets. The window is then updated in place, and -1 for width and height
 * keeps its current size.
 */
package com.RalsaRio.quickaction;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class WindowScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final FFMPopupWindow window;
	WindowScrollListener(FFMPopupWindow window) {
		this.window = window;
	}
	@Override
	public void onScrollChanged() {
		View anchor = window.anchorRef.get();
	        if (anchor != null && window.popupView != null) {
	            WindowManager.LayoutParams p = (WindowManager.LayoutParams)
	                    window.popupView.getLayoutParams();
	            window.setPosition(window.computePosition(anchor, p, window.xOffset, window.yOffset));
	            window.update(p.x, p.y, -1, -1, true);
	        }

	}

}
