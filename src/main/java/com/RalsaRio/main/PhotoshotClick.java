/*
 * Starts Photoshot for request code 4 when a user is signed in; otherwise it shows a short "not
 * signed in" toast.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, Photoshot

class PhotoshotClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        if (profile.currentUser == null) {
            Toast toast = Toast.makeText(profile.context,
                    "You are not signed in.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // The shared static snapDelete flag is reset to false before each launch.
            FFMUserProfileMe.snapDelete = false;
            Intent intent = new Intent(profile.context, Photoshot.class);
            profile.startActivityForResult(intent, 4);
        }
    }

    final FFMUserProfileMe profile;

    PhotoshotClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
