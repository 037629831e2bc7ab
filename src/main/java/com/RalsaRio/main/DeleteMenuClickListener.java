/*
 * Builds and shows a two-entry confirmation popup anchored at the clicked view, asking whether to
 * delete the selected PMMs.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteMenuClickListener implements View.OnClickListener {
	final PMMList list;

	DeleteMenuClickListener(PMMList pmmList) {
		this.list = pmmList;
	}

	public void onClick(View view) {
		// Any failure while building or showing the popup is swallowed, so the click then does
		// nothing.
		try {
			ChatOptionsPopup menu = new ChatOptionsPopup(view);
			menu.setItemLayout(R.layout.ffm_submenu_item);
			menu.setTitle("Delete selected PMMs ?");
			int[] icons = { R.drawable.menu_no, R.drawable.menu_yes };

			String[] titles = { "no", "yes" };
			// The icon, title and listener arrays are parallel: index 0 is "no" with the cancel
			// listener, index 1 is "yes" with the confirm listener, so their order must stay
			// matched.
			View.OnClickListener[] listeners = {
					new DeleteCancelClickListener(this, menu),
					new DeleteConfirmClickListener(this, menu) };

			for (int i = 0; i < icons.length; i++) {
				QuickActionItem item = new QuickActionItem();
				item.setTitle(titles[i]);
				item.setIcon(this.list.getResources().getDrawable(
						icons[i]));
				item.setOnClickListener(listeners[i]);
				menu.addItem(item);
			}
			menu.setAnimationStyle(2);
			menu.showAtAnchor();
		} catch (Exception e) {
		}
	}
}
