package com.RalsaRio.quickaction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the grid popup's layout. Once it knows its popup, a touch that lands on it outside the
 * grid's cells dismisses the popup.
 */
public class ContainedGridView extends LinearLayout {

	ChatGridPopup popup;

	public ContainedGridView(Context context) {
		super(context);
	}

	public ContainedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopup(ChatGridPopup popup) {
		this.popup = popup;
		setOnTouchListener(new GridTouchCloseListener(this));
	}
}
