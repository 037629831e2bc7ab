package com.RalsaRio.main;

import android.view.View;

class ProfileRefreshClickListener  implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileRefreshClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		// Exceptions from openBlog are swallowed; the click then does nothing.
		try{
				profile.openBlog();
		}catch(Exception e){}
	}

}
