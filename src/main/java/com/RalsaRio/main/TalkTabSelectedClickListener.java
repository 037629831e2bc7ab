package com.RalsaRio.main;

import android.view.View;

class TalkTabSelectedClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkTabSelectedClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		// show the tab panel and hide the default tab
		talk.emojiLayout.setVisibility(View.VISIBLE);
		talk.inputSelectLayout.setVisibility(View.GONE);
		// reset all options to default look
		talk.resetTabs();
		// select first tab
		View prevTab = talk.menuGroup.getChildAt(0);
		// adjust tab scroller
		int panelX = (prevTab.getLeft() + prevTab.getRight())/2;
		// Centers tab 0, e.g. a tab spanning 0–100 in a 300-wide scroller gives 50 − 150 = −100.
		int scrollX = panelX - (talk.menuScroller.getWidth()/2);
		talk.menuScroller.scrollTo(scrollX,0);
		// clear selected and set look
		prevTab.setOnClickListener(null);
		prevTab.setBackgroundColor(0xFF808080);
		// display group
		talk.filterByTab(0);						
	}
}
