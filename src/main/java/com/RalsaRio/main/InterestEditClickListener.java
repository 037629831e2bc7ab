/*
 * Quick-action handler that opens the interest editor and waits for its result under request code
 * 888. When the loaded profile JSON has an "interest" object, it is passed as a string under
 * "json".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

import org.json.JSONObject;

class InterestEditClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final MoreOptionsPopup quickAction;

    InterestEditClickListener(GTUserProfile gTUserProfile, MoreOptionsPopup quickAction) {
        this.profile = gTUserProfile;
        this.quickAction = quickAction;
    }

    public void onClick(View view) {
        try {
            Intent intent = new Intent(this.profile.context, GTUserInterestEdit.class);
            // Without an "interest" key the editor starts with no extras. If profileJson is null
            // the exception is swallowed, nothing opens, and the popup stays open.
            if (this.profile.profileJson.has("interest")) {
                JSONObject jInterest = this.profile.profileJson.getJSONObject("interest");
                Bundle bundle = new Bundle();
                bundle.putString("json", jInterest.toString());
                intent.putExtras(bundle);
            }
            this.profile.startActivityForResult(intent, 888);
            this.quickAction.dismiss();
        } catch (Exception e) {
        }
    }
}
