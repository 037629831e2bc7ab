/*
 * Opens the account edit screen from a popup menu item, passing the profile's stored phone number
 * under the "phonereg" extra, then dismisses the popup.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class AccountEditClickListener3 implements View.OnClickListener {
    final FFMUserProfileMe profile;
    final MoreOptionsPopup menu;
    AccountEditClickListener3(FFMUserProfileMe fFMUserProfileMe, MoreOptionsPopup moreOptionsPopup) {
        this.profile = fFMUserProfileMe;
        this.menu = moreOptionsPopup;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(this.profile.context, FFMAccountEdit.class);
            Bundle bundle = new Bundle();
            bundle.putString("phonereg", this.profile.phoneNumber);
            i.putExtras(bundle);
            // Request code 6 is handed back to the profile's result callback, so it can tell this
            // screen's result apart; if building or starting the intent throws, the catch also
            // skips dismiss and the popup stays open.
            this.profile.startActivityForResult(i, 6);
            this.menu.dismiss();
        }
        catch (Exception e) {
        }
    }
}
