/*
 * When run, replays a click on the captured view through the activity's menuClickListener, at
 * whatever time the runnable executes.
 */
package com.RalsaRio.main;

import android.view.View;

/**
 * Runnable for view update
 */
class ViewUpdateRunnable implements Runnable {
    final ffmList activity;
    final View view;

    ViewUpdateRunnable(ffmList activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.menuClickListener.onClick(view);
    }
}
