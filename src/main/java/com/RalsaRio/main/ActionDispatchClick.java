/*
 * Picks which popup menu to show for the tapped view from the sign-in and friendship state:
 * signed-out visitors and non-friends get the non-friend menu, the owner of the profile gets the
 * photo menu, and friends get the friend menu.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class ActionDispatchClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        if (profile.currentUser == null) {
            profile.showNonFriendMenu(v);
        } else if (profile.currentUser.uid.equals(profile.profileUid)) {
            profile.showPhotoMenu(v);
        } else if (profile.isFriend) {
            profile.showFriendMenu(v);
        } else {
            profile.showNonFriendMenu(v);
        }
    }

    final FFMUserProfileMe profile;

    ActionDispatchClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
