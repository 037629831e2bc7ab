/*
 * Opens the interest edit screen from a popup item and then dismisses the popup. When the loaded
 * profile JSON has an "interest" object, it goes to the screen as a string under "json".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

import org.json.JSONObject;

class InterestEditClickListener4 implements View.OnClickListener {
    final FFMUserProfileMe profile;
    final MoreOptionsPopup menu;
    InterestEditClickListener4(FFMUserProfileMe fFMUserProfileMe, MoreOptionsPopup moreOptionsPopup) {
        this.profile = fFMUserProfileMe;
        this.menu = moreOptionsPopup;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(this.profile.context, GTUserInterestEdit.class);
            // Without an "interest" key the screen starts with no extras at all.
            if (this.profile.profileJson.has("interest")) {
                JSONObject ijson = this.profile.profileJson.getJSONObject("interest");
                Bundle bundle = new Bundle();
                String jstring = ijson.toString();
                bundle.putString("json", jstring);
                i.putExtras(bundle);
            }
            // Request code 888 lets the profile's result callback recognise this screen's result.
            // Any exception here is caught, which also skips dismiss and leaves the popup open.
            this.profile.startActivityForResult(i, 888);
            this.menu.dismiss();
        }
        catch (Exception e) {
        }
    }
}
