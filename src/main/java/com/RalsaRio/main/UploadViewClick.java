/*
 * Builds an upload URL from the signed-in user's upload base, file name and user path, then opens
 * it with ACTION_VIEW, attaching a new FFMUserProfileMe$MyResultReceiver for the profile under
 * "receiver".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class UploadViewClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        String avaUrl = profile.currentUser.getUploadBase().replace("http",
                "upload");
        // The resulting form is base + "101/" + hash + "/" + user path, the order ManagePhotos reads.
        avaUrl = (new StringBuilder(String.valueOf(avaUrl))).append("101")
                .append("/").append(profile.currentUser.getFileName())
                .append("/").append(profile.currentUser.getUserPath())
                .toString();
        Uri uri = Uri.parse(avaUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("receiver",
                new FFMUserProfileMe$MyResultReceiver(profile, null));
        profile.startActivity(intent);
    }

    final FFMUserProfileMe profile;

    UploadViewClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
