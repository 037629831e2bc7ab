/*
 * Opens PublicStatus in compose mode for the profile's uid, bringing an existing instance forward
 * with REORDER_TO_FRONT, under request code 1, then closes the popup the button was shown in.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, PublicStatus

class ComposeDismissClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        Intent intent = new Intent(profile.context, PublicStatus.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("uid", profile.profileUid);
        bundle.putInt("type", 1);
        bundle.putBoolean("isCompose", true);
        intent.putExtras(bundle);
        profile.startActivityForResult(intent, 1);
        // The popup is dismissed only after the launch call, so an exception from
        // startActivityForResult leaves it open.
        quickAction.dismiss();
    }

    final FFMUserProfileMe profile;
    final com.RalsaRio.quickaction.MoreOptionsPopup quickAction;

    ComposeDismissClick(FFMUserProfileMe fFMUserProfileMe, com.RalsaRio.quickaction.MoreOptionsPopup quickaction) {
        profile = fFMUserProfileMe;
        quickAction = quickaction;
    }
}
