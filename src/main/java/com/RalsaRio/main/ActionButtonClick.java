/*
 * Routes taps on the profile's action buttons by view id, but only for a signed-in user; with no
 * currentUser every button just shows a short "not signed in" toast. Talk starts TalkStatusTask3
 * when the profile is online and otherwise opens the web private-message page. The other ids open
 * the add-friend menu, send a follow or stop request, or show a confirm dialog.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, TalkStatusTask3

class ActionButtonClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        if (profile.currentUser == null) {
            Toast toast = Toast.makeText(profile.context,
                    "You are not signed in.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            int id = v.getId();
            if (id == R.id.talk) {
                if (profile.isOnline) {
                    profile.showProgress("Processing...");
                    (new TalkStatusTask3(profile)).execute(new String[] { profile.profileUid });
                } else {
                    String url = (new StringBuilder(String.valueOf(profile.blogBaseUrl)))
                            .append("iui/wSendPM.php?uid=").toString();
                    url = (new StringBuilder(String.valueOf(url)))
                            .append(profile.profileUid).append("&tname=")
                            .toString();
                    // Encoding or launch exceptions are caught and ignored, so the tap then has no
                    // visible effect.
                    try {
                        url = (new StringBuilder(String.valueOf(url)))
                                .append(URLEncoder
                                        .encode(profile.profileName)).toString();

                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        profile.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            } else if (id == R.id.addfriend) {
                profile.showAddFriendMenu();
            } else if (id == R.id.followuser) {
                // isFollowing picks the request: "stop" when already following, "follow"
                // otherwise; no key is passed.
                if (profile.isFollowing) {
                    profile.sendRequest("stop", null);
                } else {
                    profile.sendRequest("follow", null);
                }
            } else if (id == R.id.accept) {
                profile.buildConfirmDialog("APP").show();
            } else if (id == R.id.reject) {
                profile.buildConfirmDialog("REJ").show();
            }
        }
    }

    final FFMUserProfileMe profile;

    ActionButtonClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
