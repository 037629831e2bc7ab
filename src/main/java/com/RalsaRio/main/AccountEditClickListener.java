/*
 * Quick-action handler that opens the account-edit screen with the profile's stored phone
 * registration value under "phonereg", then closes the popup menu.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class AccountEditClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final MoreOptionsPopup quickAction;

    AccountEditClickListener(GTUserProfile gTUserProfile, MoreOptionsPopup quickAction) {
        this.profile = gTUserProfile;
        this.quickAction = quickAction;
    }

    /**
     * Request code 6 lets the profile activity recognise this result. Any exception, including a
     * failed launch, is swallowed, and the popup then stays open because dismiss is skipped.
     */
    public void onClick(View view) {
        try {
            Intent intent = new Intent(this.profile.context, FFMAccountEdit.class);
            Bundle bundle = new Bundle();
            bundle.putString("phonereg", this.profile.phoneNumber);
            intent.putExtras(bundle);
            this.profile.startActivityForResult(intent, 6);
            this.quickAction.dismiss();
        } catch (Exception e) {
        }
    }
}
