package com.RalsaRio.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the one collage menu panel on show (templates, backgrounds, border or photo options).
 */
public class CollageMenuContainer extends FrameLayout {
	private View menu;

	public CollageMenuContainer(Context context) {
		super(context);
	}

	public CollageMenuContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the given panel in place of the current one; null leaves the container empty. */
	public void showMenu(View newMenu) {
		removeAllViews();
		menu = newMenu;
		if (menu != null) {
			if (menu.getParent() != null)
				((FrameLayout) menu.getParent()).removeView(menu);
			addView(menu);
		}
	}

	/** The panel on show, or null. */
	public View getMenu() {
		return menu;
	}
}
