/*
 * Maps a tapped background thumbnail to a remote image address and asks the activity to load it.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.ImageView;

class BackgroundClickListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    BackgroundClickListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageView imageView = (ImageView) view;
        int which = (Integer) imageView.getTag();
        // The Integer tag indexes backgroundUrls, and the same address goes in as both
        // loadBackground arguments.
        String imageFileName = "http://www.cardserver.example/images/backgrounds/"
                + GreetingCradEditMainActivity.backgroundUrls.get(which);
        activity.loadBackground(imageFileName, imageFileName);
    }
}
