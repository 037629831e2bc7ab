/*
 * Opens GTUserInterestEdit for request code 888, passing the profile's "interest" object as a JSON
 * string under "json" when profileJson has that key; without the key, the editor starts with no
 * extras.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, GTUserInterestEdit

class InterestEditClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // Exceptions, for example when "interest" is not a JSON object, are swallowed and nothing
        // is launched.
        try {
            Intent it = new Intent(profile.context, GTUserInterestEdit.class);
            if (profile.profileJson.has("interest")) {
                JSONObject interest = profile.profileJson.getJSONObject("interest");
                Bundle bd = new Bundle();
                bd.putString("json", interest.toString());
                it.putExtras(bd);
            }
            profile.startActivityForResult(it, 888);
        } catch (Exception e) {
            // No op
        }
    }

    final FFMUserProfileMe profile;

    InterestEditClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
