/*
 * Dismisses the ChatOptionsPopup and stores "SS" in the activity's shared searchType field. The
 * field is set before onSearchRequested so that it already holds the new type when that call runs.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Starts a search of type "SS".
 */
class SearchSsAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    SearchSsAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        activity.searchType = "SS";
        activity.onSearchRequested();
    }
}
