/*
 * Switches the activity to the menu tab whose index is stored as an Integer tag on the clicked
 * FrameLayout; a view of another type fails the cast.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.FrameLayout;

class TagSelectListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    TagSelectListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FrameLayout frame = (FrameLayout) view;
        int index = (Integer) frame.getTag();
        activity.selectMenuTab(index);
    }
}
