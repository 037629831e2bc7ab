/*
 * Turns a tap on one of the profile's count labels into navigation; the view's tag, which must be
 * a non-null String, names the counter. Photo, like, friend, follower and following counts each
 * launch a list activity with the profile's uid and name, the comment count calls openComments,
 * and any other tag does nothing. Several branches check whether the signed-in user owns the
 * profile to choose extras or the target activity.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, BlogAlbum

class CountTagClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // A tag that is not a String throws ClassCastException here, and a null tag throws
        // NullPointerException at the first equals.
        String tag = (String) v.getTag();
        Intent intent;
        Bundle bundle;
        if (tag.equals("piccnt")) {
            intent = new Intent(profile.context, BlogAlbum.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bundle = new Bundle();
            bundle.putString("uid", profile.profileUid);
            bundle.putString("uname", profile.profileName);
            bundle.putString("item_type", "SS");
            // The album opens with public false only when the viewer is signed in and owns the
            // profile; signed-out visitors and other users get public true.
            if (profile.currentUser != null
                    && profile.currentUser.uid.equals(profile.profileUid)) {
                bundle.putBoolean("public", false);
            } else {
                bundle.putBoolean("public", true);
            }
            bundle.putInt("source", 6);
            intent.putExtras(bundle);
            profile.startActivity(intent);
        } else if (tag.equals("cmtcnt")) {
            profile.openComments();
        } else if (tag.equals("likecnt")) {
            // Likes open WallpaperList with "type" set to "SS" and "manage" set to 4, whereas the
            // album receives "SS" under item_type.
            intent = new Intent(profile.context, WallpaperList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bundle = new Bundle();
            bundle.putString("uid", profile.profileUid);
            bundle.putString("uname", profile.profileName);
            bundle.putString("type", "SS");
            bundle.putInt("manage", 4);
            intent.putExtras(bundle);
            profile.startActivity(intent);
        } else if (tag.equals("friendcnt")) {
            // The owner gets GFriendList, keyed by user_id plus the session's hashCode; everyone
            // else gets FriendList keyed by uid. The same ownership test runs twice, once to pick
            // the class and once to pick the extras.
            if (profile.currentUser != null
                    && profile.currentUser.uid.equals(profile.profileUid)) {
                intent = new Intent(profile.context, GFriendList.class);
            } else {
                intent = new Intent(profile.context, FriendList.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bundle = new Bundle();
            if (profile.currentUser != null
                    && profile.currentUser.uid.equals(profile.profileUid)) {
                bundle.putString("user_id", profile.profileUid);
                bundle.putString("hash_code", profile.currentUser.hashCode);
            } else {
                bundle.putString("uid", profile.profileUid);
            }
            bundle.putString("uname", profile.profileName);
            bundle.putBoolean("profile", true);
            intent.putExtras(bundle);
            profile.startActivity(intent);
        } else if (tag.equals("flwcnt")) {
            // Followers and followings both open FriendList and differ only in the type extra,
            // "followers" or "followings".
            intent = new Intent(profile.context, FriendList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bundle = new Bundle();
            bundle.putString("uid", profile.profileUid);
            bundle.putString("uname", profile.profileName);
            bundle.putBoolean("profile", true);
            bundle.putString("type", "followers");
            intent.putExtras(bundle);
            profile.startActivity(intent);
        } else if (tag.equals("flwingcnt")) {
            intent = new Intent(profile.context, FriendList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bundle = new Bundle();
            bundle.putString("uid", profile.profileUid);
            bundle.putString("uname", profile.profileName);
            bundle.putBoolean("profile", true);
            bundle.putString("type", "followings");
            intent.putExtras(bundle);
            profile.startActivity(intent);
        }
    }

    final FFMUserProfileMe profile;

    CountTagClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
