/*
 * Maps a clicked checkbox back to its list position and lets the list toggle that user's
 * selection.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class SnapSendCheckClick implements View.OnClickListener {
	final SnapSendList list;

	SnapSendCheckClick(SnapSendList outer) {
		list = outer;
	}
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		Integer pos = list.listView.getPositionForView(v);
		list.toggleSelection(pos, cb);
	}

}
