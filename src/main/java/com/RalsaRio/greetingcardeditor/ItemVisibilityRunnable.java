/*
 * Makes a ViewHolder's stored view visible when run; the view is read from the holder at run time,
 * not at construction.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

class ItemVisibilityRunnable implements Runnable {

    private final GreetingCradEditMainActivity activity;
    private final ViewHolder item;

    ItemVisibilityRunnable(GreetingCradEditMainActivity activity, ViewHolder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        View view = item.view;
        view.setVisibility(View.VISIBLE);
    }
}
