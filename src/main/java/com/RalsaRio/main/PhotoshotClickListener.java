/*
 * When a user is signed in, clears the static snapDeleteFlag and starts the photo-capture screen
 * with request code 4. Otherwise it only shows a sign-in toast.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PhotoshotClickListener implements View.OnClickListener {
    final GTUserProfile profile;

    PhotoshotClickListener(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void onClick(View view) {
        if (this.profile.currentUser != null) {
            GTUserProfile.snapDeleteFlag = false;
            Intent intent = new Intent(this.profile.context, Photoshot.class);
            this.profile.startActivityForResult(intent, 4);
            return;
        }
        Toast.makeText(this.profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
    }
}
