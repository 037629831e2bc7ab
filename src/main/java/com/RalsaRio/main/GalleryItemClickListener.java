/*
 * Selects an emoticon tab when a gallery item is clicked, using the holder's viewType as the tab
 * index. It resets the tabs, scrolls the chosen tab to the centre, greys it and runs the room's
 * task for that index.
 */
package com.RalsaRio.main;

import android.view.View;

class GalleryItemClickListener implements View.OnClickListener {
	final ChatRoom room;

	GalleryItemClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.resetEmoticonTabs();

		int id = ((ChatItemHolder) v.getTag()).viewType;
		View v_item = room.tabContainer.getChildAt(id);
		// center the clicked tab in the scroller
		int scrollx = (v_item.getLeft() + v_item.getRight()) / 2
				- room.tabScroller.getWidth() / 2;
		// Example: a tab spanning 300 to 400 in a 200-wide scroller gives 350 - 100 = 250.
		room.tabScroller.scrollTo(scrollx, 0);
		// Clearing the listener stops the selected tab from reacting to further clicks.
		v_item.setOnClickListener(null);
		v_item.setBackgroundColor(0xffaaaaaa);
		room.doTaskForKey(id);
	}
}
