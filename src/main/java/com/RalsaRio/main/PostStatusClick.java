/*
 * Opens PublicStatus for the profile's uid with type 1 under request code 1, bringing an existing
 * instance to the front.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, PublicStatus

class PostStatusClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        Intent intent = new Intent(profile.context, PublicStatus.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("uid", profile.profileUid);
        // isCompose is set only when the signed-in user owns the profile; on other profiles, or
        // when signed out, the key is absent from the bundle.
        if (profile.currentUser != null
                && profile.currentUser.uid.equals(profile.profileUid)) {
            bundle.putBoolean("isCompose", true);
        }
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        profile.startActivityForResult(intent, 1);
    }

    final FFMUserProfileMe profile;

    PostStatusClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
