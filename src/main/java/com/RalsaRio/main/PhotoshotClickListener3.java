/*
 * Starts the Photoshot activity for a result with request code 4, after clearing the static
 * snapDelete flag. A signed-out user gets a toast instead.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PhotoshotClickListener3 implements View.OnClickListener {
    
    PhotoshotClickListener3(FFMUserProfile profile) {
        this.profile = profile;
    }
    
    final FFMUserProfile profile;

    @Override
    public void onClick(View v) {
        
        if (profile.currentUser == null) {
            Toast t = Toast.makeText(profile.context, "You are not signed in.",
                    Toast.LENGTH_SHORT);
            t.show();
            return;
        }
        
        // snapDelete is static on FFMUserProfile, so clearing it affects every profile instance,
        // not just this one.
        FFMUserProfile.snapDelete = false;
        Intent i = new Intent(profile.context, Photoshot.class);

        profile.startActivityForResult(i, 4);
    }
}
