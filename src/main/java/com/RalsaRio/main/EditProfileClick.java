/*
 * Launches GTUserProfileEdit under request code 3333 with the current profile JSON serialized into
 * the "data" extra, then closes the popup.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, GTUserProfileEdit

class EditProfileClick implements android.view.View.OnClickListener {

    final FFMUserProfileMe profile;
    final com.RalsaRio.quickaction.MoreOptionsPopup quickAction;

    EditProfileClick(FFMUserProfileMe fFMUserProfileMe, com.RalsaRio.quickaction.MoreOptionsPopup quickaction) {
        profile = fFMUserProfileMe;
        quickAction = quickaction;
    }

    public void onClick(View v) {
        // Any failure, such as a null profileJson, is swallowed before dismiss runs, so the popup
        // then stays open and nothing is launched.
        try {
            Intent intent = new Intent(profile.context, GTUserProfileEdit.class);
            Bundle bundle = new Bundle();
            bundle.putString("data", profile.profileJson.toString());
            intent.putExtras(bundle);
            profile.startActivityForResult(intent, 3333);
            quickAction.dismiss();
        } catch (Exception e) {
            // No op
        }
    }
}
