package com.RalsaRio.main;

/**
 * Notifies the list adapter that its data changed.
 */
class AdapterRefreshRunnable implements Runnable {
    final ffmList activity;

    AdapterRefreshRunnable(ffmList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter must be non-null when this runs. Android expects notifyDataSetChanged on the
        // UI thread.
        activity.menuAdapter.notifyDataSetChanged();
    }
}
