/*
 * Two-step control for the about section: a tap while collapsed only expands it, and a tap while
 * expanded collapses it and opens the web profile page, which is blogBaseUrl plus
 * "iui/wprof.php?uid=" and the uid.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class WebProfileClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        try {
            if (profile.aboutExpanded) {
                // The flag and the view are collapsed before launching, so a failed launch, which
                // is swallowed, still leaves the section collapsed.
                profile.aboutExpanded = false;
                profile.setAboutExpanded(false);
                String url = (new StringBuilder(String.valueOf(profile.blogBaseUrl)))
                        .append("iui/wprof.php?uid=").append(profile.profileUid)
                        .toString();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                profile.startActivity(intent);
            } else {
                profile.aboutExpanded = true;
                profile.setAboutExpanded(true);
            }
        } catch (Exception e) {
            // No op
        }
    }

    final FFMUserProfileMe profile;

    WebProfileClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
