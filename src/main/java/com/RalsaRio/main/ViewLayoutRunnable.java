package com.RalsaRio.main;

import android.view.View;

/**
 * Runs the list's view layout for the given view.
 */
class ViewLayoutRunnable implements Runnable {
    final ffmList activity;
    final View view;

    ViewLayoutRunnable(ffmList activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Holds the view so layoutView(view) can run later, wherever this runnable is posted.
        activity.menuClickListener.onClick(view);
    }
}
