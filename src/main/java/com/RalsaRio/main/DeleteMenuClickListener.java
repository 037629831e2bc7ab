package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteMenuClickListener implements View.OnClickListener {
	final PMMList list;

	DeleteMenuClickListener(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	/**
	 * Shows a no/yes confirm popup anchored to the clicked view. Nothing is deleted until yes is
	 * chosen.
	 */
	public void onClick(View paramView) {
		try {
			ChatOptionsPopup menu = new ChatOptionsPopup(paramView);
			menu.setItemLayout(R.layout.ffm_submenu_item);
			menu.setTitle("Delete selected PMMs ?");
			// Icons, titles and listeners are matched by index, so all three arrays must keep the
			// same order and length.
			int[] arrayOfInt1 = { R.drawable.menu_no, R.drawable.menu_yes };

			String[] arrayOfString = { "no", "yes" };
			View.OnClickListener[] arrayOfOnClickListener = {
					new DeleteCancelClickListener(this, menu),
					new DeleteConfirmClickListener(this, menu) };

			for (int i = 0; i < arrayOfInt1.length; i++) {
				QuickActionItem localItem = new QuickActionItem();
				localItem.setTitle(arrayOfString[i]);
				localItem.setIcon(this.list.getResources().getDrawable(
						arrayOfInt1[i]));
				localItem.setOnClickListener(arrayOfOnClickListener[i]);
				menu.addItem(localItem);
			}
			menu.setAnimationStyle(2);
			menu.showAtAnchor();
		} catch (Exception localException) {
		}
	}
}
