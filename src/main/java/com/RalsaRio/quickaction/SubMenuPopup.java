package com.RalsaRio.quickaction;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A small titled menu of items (such as a yes/no confirmation), shown below its anchor.
 */
public class SubMenuPopup extends QuickActionMenu {

	public SubMenuPopup(View anchor) {
		super(anchor, 5);
	}

	/**
	 * More than one column lays the items side by side; one column stacks them.
	 */
	public void setColumns(int columns) {
		((LinearLayout) getTrackContainer()).setOrientation(
				columns > 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}
}
