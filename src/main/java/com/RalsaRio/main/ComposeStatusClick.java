/*
 * Opens PublicStatus for the profile's uid with type 1 and isCompose always true, bringing an
 * existing instance forward, and waits for a result under request code 1. Unlike PostStatusClick,
 * it sets isCompose even on another user's profile.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, PublicStatus

class ComposeStatusClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        Intent intent = new Intent(profile.context, PublicStatus.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("uid", profile.profileUid);
        bundle.putInt("type", 1);
        bundle.putBoolean("isCompose", true);
        intent.putExtras(bundle);
        profile.startActivityForResult(intent, 1);
    }

    final FFMUserProfileMe profile;

    ComposeStatusClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
