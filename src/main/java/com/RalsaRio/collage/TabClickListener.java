/*
 * Click handler for a menu tab: it clears the old mark, centers the tab in the scroller, switches
 * the menu and marks the tab selected.
 */
package com.RalsaRio.collage;

import android.view.View;

class TabClickListener implements
View.OnClickListener {

	final GridActivity activity;
	
	TabClickListener(GridActivity inActivity){
		activity = inActivity;
	}
	
	@Override
	public void onClick(View item) {
		activity.clearMenuSelection();
		MenuItemHolder holder = (MenuItemHolder) item.getTag();
		// Holder positions are 1-based, hence the child at menuId - 1 below.
		int menuId = holder.position;
			
		// center the tapped tab in the scroller
		View by = activity.menuGroup.getChildAt(menuId - 1);
		int left = by.getLeft();
		int right = by.getRight();
		int midPoint = (left + right) / 2;
		// Example: a tab spanning 300..400 in a 240-wide scroller has midpoint 350 and scrolls to
		// 230.
		int scrollX = midPoint - activity.menuScroller.getWidth()/2;
		activity.menuScroller.scrollTo(scrollX,0);
		activity.switchMenu(menuId);
		holder.selectedMark.setVisibility(View.VISIBLE);
		activity.selectedMenu = menuId;
	}
	
	
}
