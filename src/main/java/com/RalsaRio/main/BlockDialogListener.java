/*
 * Stores the tapped row's position, read from the view tag, in selectedIndex, then shows the
 * confirmation dialog of type "BU".
 */
package com.RalsaRio.main;

import android.view.View;

class BlockDialogListener implements View.OnClickListener {
	final BlogCommentList list;
	BlockDialogListener(BlogCommentList listRef) {
		list = listRef;
	}

	@Override
	public void onClick(View view) {
		list.selectedIndex = (Integer)view.getTag();
		list.buildConfirmDialog("BU").show();
	}
}
