/*
 * Routes taps on the profile's counter views by their String tag. Photos, comments, likes,
 * friends, followers and followings each open a matching screen, most carrying the profile uid and
 * name. Every launched intent uses REORDER_TO_FRONT, so an existing instance of that screen is
 * brought forward instead of stacked again. The friend counter opens a different list for the
 * profile's owner than for visitors.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileCountClickListener implements View.OnClickListener {
    final GTUserProfile profile;

    ProfileCountClickListener(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void onClick(View view) {
        // A view without a tag throws NullPointerException on equals; a tag matching no branch
        // does nothing.
        String tag = (String) view.getTag();
        Intent it;
        Bundle bu;
        if (tag.equals("piccnt")) {
            it = new Intent(profile.context, BlogAlbum.class);
            it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bu = new Bundle();
            bu.putString("uid", profile.profileUid);
            bu.putString("uname", profile.profileUserName);
            bu.putString("item_type", "SS");
            // "public" is false only when the signed-in id equals the profile uid; for example, a
            // user with id "42" viewing uid "42" gets false, and any other viewer gets true.
            if (this.profile.currentUser == null || !this.profile.currentUser.id.equals(this.profile.profileUid)) {
                bu.putBoolean("public", true);
            } else {
                bu.putBoolean("public", false);
            }
            bu.putInt("source", 6);
            it.putExtras(bu);
            this.profile.startActivity(it);
        } else if (tag.equals("cmtcnt")) {
            // The comment counter opens the comments through the profile's own method, with no
            // intent built here.
            this.profile.openComments();
        } else if (tag.equals("likecnt")) {
            it = new Intent(this.profile.context, WallpaperList.class);
            it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bu = new Bundle();
            bu.putString("uid", this.profile.profileUid);
            bu.putString("uname", this.profile.profileUserName);
            bu.putString("type", "SS");
            bu.putInt("manage", 4);
            it.putExtras(bu);
            this.profile.startActivity(it);
        } else if (tag.equals("friendcnt")) {
            // Same ownership test as the photo branch; visitors and signed-out users get
            // FriendList with the uid under "uid".
            if (this.profile.currentUser == null || !this.profile.currentUser.id.equals(this.profile.profileUid)) {
                it = new Intent(this.profile.context, FriendList.class);
                it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                bu = new Bundle();
                bu.putString("uid", this.profile.profileUid);
                bu.putString("uname", this.profile.profileUserName);
                bu.putBoolean("profile", true);
                it.putExtras(bu);
                this.profile.startActivity(it);
                return;
            }
            // Own profile: open the editable friend list
            it = new Intent(this.profile.context, GFriendList.class);
            it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bu = new Bundle();
            bu.putString("user_id", this.profile.profileUid);
            // This branch sends the uid as "user_id" and adds the signed-in user's hash;
            // currentUser cannot be null here because the visitor branch already returned.
            bu.putString("hash_code", this.profile.currentUser.hash);
            bu.putString("uname", this.profile.profileUserName);
            bu.putBoolean("profile", true);
            it.putExtras(bu);
            this.profile.startActivity(it);
        } else if (tag.equals("flwcnt")) {
            it = new Intent(this.profile.context, FriendList.class);
            it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bu = new Bundle();
            bu.putString("uid", this.profile.profileUid);
            bu.putString("uname", this.profile.profileUserName);
            bu.putBoolean("profile", true);
            // Followers and followings open the same FriendList screen and differ only in the
            // "type" extra.
            bu.putString("type", "followers");
            it.putExtras(bu);
            this.profile.startActivity(it);
        } else if (tag.equals("flwingcnt")) {
            it = new Intent(this.profile.context, FriendList.class);
            it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            bu = new Bundle();
            bu.putString("uid", this.profile.profileUid);
            bu.putString("uname", this.profile.profileUserName);
            bu.putBoolean("profile", true);
            bu.putString("type", "followings");
            it.putExtras(bu);
            this.profile.startActivity(it);
        }
    }
}
