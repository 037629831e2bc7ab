/*
 * Holder for a thread row's index, offset, logo view and title, tied to its picker.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class ThreadViewHolder {

	int index;
	int offset;
	ImageView logo;
	String title;
	
	final TalkInboxPicker picker;
	
	public ThreadViewHolder(TalkInboxPicker picker) {
		this.picker = picker;
	}
}
