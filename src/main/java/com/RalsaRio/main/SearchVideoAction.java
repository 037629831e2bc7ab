/*
 * Dismisses the ChatOptionsPopup and stores "VD" in the activity's shared searchType field. The
 * field is set before onSearchRequested so that it already holds the new type when that call runs.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Starts a video search.
 */
class SearchVideoAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    SearchVideoAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        activity.searchType = "VD";
        activity.onSearchRequested();
    }
}
