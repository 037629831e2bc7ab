package com.RalsaRio.main;

import android.view.View;

class TalkTabScrollClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkTabScrollClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		// reset all options to default look
		talk.resetTabs();
		// Get the selected item which has its position associated
		MenuGroupTag selectedOption = (MenuGroupTag) v.getTag();
		// The tag must be a TalkTabOption whose position is the tab's child index in tabContainer.
		int idx = selectedOption.index;
		// adjust tab scroller 
		View tabSelected = talk.menuGroup.getChildAt(idx);
		// Centers the tab, e.g. a tab spanning 200–300 in a 120-wide scroller gives 250 − 60 =
		// 190.
		int panelX = (tabSelected.getLeft() + tabSelected.getRight())/2;
		int scrollX = panelX - (talk.menuScroller.getWidth()/2);
		talk.menuScroller.scrollTo(scrollX,0);
		// clear selected and set look
		tabSelected.setOnClickListener(null);
		tabSelected.setBackgroundColor(0xFF808080);  //Gray, selected
		// display group
		talk.filterByTab(idx);						
	}
}
