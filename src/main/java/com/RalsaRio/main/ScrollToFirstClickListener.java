/*
 * Shows the emoticon panel and hides the more-input panel. It then selects the first tab the way a
 * gallery click does: it centres the tab, drops its listener, greys it and runs task 0.
 */
package com.RalsaRio.main;

import android.view.View;

class ScrollToFirstClickListener implements View.OnClickListener {
	final ChatRoom room;

	ScrollToFirstClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.emoticonPanel.setVisibility(View.VISIBLE);
		room.moreInputPanel.setVisibility(View.GONE);
		room.resetEmoticonTabs();
		// The tab container must have at least one child here.
		View v_item = room.tabContainer.getChildAt(0);
		// center the first tab in the scroller
		int scrollx = (v_item.getLeft() + v_item.getRight()) / 2
				- room.tabScroller.getWidth() / 2;
		// Example: a first tab spanning 0 to 100 in a 400-wide scroller gives 50 - 200 = -150.
		room.tabScroller.scrollTo(scrollx, 0);
		v_item.setOnClickListener(null);
		v_item.setBackgroundColor(0xffaaaaaa);
		room.doTaskForKey(0);
	}
}
