package com.RalsaRio.main;

import android.view.View;

/**
 * Runs the list's view refresh for the given view.
 */
class ViewRefreshRunnable implements Runnable {
    final ffmList activity;
    final View view;

    ViewRefreshRunnable(ffmList activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Holds the view so refreshView(view) can run later, wherever this runnable is posted.
        activity.menuClickListener.onClick(view);
    }
}
