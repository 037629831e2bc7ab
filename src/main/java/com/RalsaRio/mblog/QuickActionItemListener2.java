/*
 * Dispatches a tap in the blog detail's options menu by its position. The menu is dismissed before
 * the action runs.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionItemListener2 implements View.OnClickListener {
	
	final MBlogDetail detail;
	final MsgOptionsPopup menu;

	QuickActionItemListener2(MBlogDetail detail, MsgOptionsPopup menu) {
		this.detail = detail;
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		// The position must be read before dismiss, while the view still belongs to the menu.
		int position = menu.getPositionForView(view);
		menu.dismiss();
		// 0 shares, 1 opens the report menu and 3 opens the same menu in "delete" mode. Position 2
		// and any other position only close the menu.
		switch (position) {
		case 0:
			detail.shareMblog();
			break;
		case 1:
			detail.showReportMenu(view, "report");
			break;
		case 3:
			detail.showReportMenu(view, "delete");
			break;
		}
	}
}
