/*
 * Clears the old highlight and marks the clicked holder's selection view. It then scrolls
 * menuScroller to center the menuGroup child at the holder's index and opens that tab.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

class ThumbSelectListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    ThumbSelectListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearMenuSelection();
        ViewHolder holder = (ViewHolder) v.getTag();
        View view = holder.view;
        view.setVisibility(View.VISIBLE);
        int index = holder.index;
        v = activity.menuGroup.getChildAt(index);
        // Scroll so the chosen item sits in the middle of the scroller
        int thumbWidth = v.getRight() + v.getLeft();
        thumbWidth /= 2;
        int scrollerHalf = activity.menuScroller.getWidth() / 2;
        int pos = thumbWidth - scrollerHalf;
        activity.menuScroller.scrollTo(pos, 0);
        v.setOnClickListener(null);
        activity.selectMenuTab(index);
    }
}
