package com.RalsaRio.greetingcardeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Sends the user to ManagePhotos in the com.RalsaRio.main package to choose a photo.
 */
class ManagePhotosTopListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    ManagePhotosTopListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Let the user pick a photo through the ManagePhotos screen
        ImageView imageView = (ImageView) view;
        Intent intent = new Intent();
        intent.setClassName("com.RalsaRio.main", "com.RalsaRio.main.ManagePhotos");
        Bundle extras = new Bundle();
        extras.putInt("manage", 2);
        extras.putBoolean("camera", false);
        intent.putExtras(extras);
        // Request code 3 comes back to onActivityResult. The bottom picker sends request code 2
        // and is otherwise the same.
        activity.startActivityForResult(intent, 3);
    }
}
