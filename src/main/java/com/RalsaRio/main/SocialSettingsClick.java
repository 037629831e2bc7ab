/*
 * Opens the settings screen with the current user's id and hash as extras; CLEAR_TOP closes any
 * activities above an existing settings instance.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SocialSettingsClick implements View.OnClickListener {
	final Social social;
	
	SocialSettingsClick(Social outer) {
		social = outer;
	}
	public void onClick(android.view.View v) {
	    Intent intent = new Intent(social, Settings.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    Bundle mBundle = new Bundle();
	    mBundle.putString("user_id", social.user.userId);
	    mBundle.putString("hash_code", social.user.userHash);
	    intent.putExtras(mBundle);
	    social.startActivity(intent);
	}
}
