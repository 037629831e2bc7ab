/*
 * Click listener that passes its fixed label and key to profile.openItem, so one listener class
 * can serve any number of profile rows.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileActionClickListener3 implements View.OnClickListener {
	
    final FFMUserProfile profile;

	ProfileActionClickListener3(FFMUserProfile profile, String mLabel,
			String mKey) {
		this.profile = profile;
		this.mLabel = mLabel;
		this.mKey = mKey;
	}
	
	final String mLabel;
	
    final String mKey;
    
	@Override
	public void onClick(View v) {
		profile.openItem(mLabel, mKey);
	}
}
