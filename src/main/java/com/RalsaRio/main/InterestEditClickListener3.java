/*
 * Opens GTUserInterestEdit from the profile's popup menu and starts it for a result with request
 * code 888, then closes the popup. When the profile data has an "interest" object, it is passed as
 * a string under "json".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

import org.json.JSONObject;

class InterestEditClickListener3 implements View.OnClickListener {
    
    InterestEditClickListener3(FFMUserProfile profile, MoreOptionsPopup popupMenu) {
        this.profile = profile;
        this.popupMenu = popupMenu;
    }

    final FFMUserProfile profile;
    
    final MoreOptionsPopup popupMenu; 
    
    @Override
    public void onClick(View v) {
        
        try {
            // start new activity to edit interest
            Intent i = new Intent(profile.context,
                    GTUserInterestEdit.class);
            // Without an "interest" key, the editor starts with no extras; if profileJson is still
            // null, the exception is swallowed and nothing opens.
            if (profile.profileJson.has("interest")) {
                JSONObject interestJson = profile.profileJson.getJSONObject("interest");
                Bundle bundle = new Bundle();
                bundle.putString("json", interestJson.toString());
                i.putExtras(bundle);
            }
            profile.startActivityForResult(i, 888);
            
            popupMenu.dismiss();
            
        } catch (Exception ex) {

        }
    }
}
