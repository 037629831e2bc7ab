/*
 * Opens the profile's comments web page, which is blogBaseUrl plus "iui/wcmts.php?uid=" and the
 * profile uid, in whatever app handles ACTION_VIEW for that URL.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class CommentsPageClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // Any exception, such as no app being able to view the URL, is swallowed and the tap does
        // nothing.
        try {
            String url = (new StringBuilder(String.valueOf(profile.blogBaseUrl)))
                    .append("iui/wcmts.php?uid=").append(profile.profileUid)
                    .toString();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            profile.startActivity(intent);
        } catch (Exception e) {
            // No op
        }
    }

    final FFMUserProfileMe profile;

    CommentsPageClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
