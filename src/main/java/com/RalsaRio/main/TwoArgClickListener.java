/*
 * Captures an item key and name at construction and hands both to the profile's openItem on every
 * tap, regardless of the view passed in.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe

class TwoArgClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        profile.openItem(itemKey, itemName);
    }

    final FFMUserProfileMe profile;
    final String itemKey;
    final String itemName;

    TwoArgClickListener(FFMUserProfileMe profileMe, String key, String name) {
        profile = profileMe;
        itemKey = key;
        itemName = name;
    }
}
