/*
 * Opens the ManagePhotos screen in com.RalsaRio.main by explicit class name for a photo pick; the
 * result comes back to the activity under request code 2.
 */
package com.RalsaRio.greetingcardeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

class ManagePhotosBottomListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    ManagePhotosBottomListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Let the user pick a photo through the ManagePhotos screen
        ImageView imageView = (ImageView) view;
        Intent intent = new Intent();
        intent.setClassName("com.RalsaRio.main", "com.RalsaRio.main.ManagePhotos");
        Bundle extras = new Bundle();
        // The extras ask for manage mode 2 with the camera off; the receiving screen defines what
        // they mean.
        extras.putInt("manage", 2);
        extras.putBoolean("camera", false);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 2);
    }
}
