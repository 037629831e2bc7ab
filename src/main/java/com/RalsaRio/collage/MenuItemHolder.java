package com.RalsaRio.collage;

import android.view.View;

/**
 * Tag of a collage menu tab: its 1-based menu position and the mark shown while it is selected.
 */
class MenuItemHolder {
	int position;
	View selectedMark;
}
