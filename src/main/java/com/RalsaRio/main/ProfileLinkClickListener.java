/*
 * Opens another GTUserProfile for the ProfileRecord stored in the clicked view's tag. Its first,
 * second and third fields travel as uid, unm and blog.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileLinkClickListener  implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileLinkClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		// The tag must be a ProfileRecord; another type throws ClassCastException, and a null tag
		// fails at profRecord.first.
		ProfileRecord profRecord = (ProfileRecord)(v.getTag());
		Intent sitem = new Intent(profile.context, GTUserProfile.class);
		Bundle extras = new Bundle();
		extras.putString("uid", profRecord.first);
		extras.putString("unm", profRecord.second);
		extras.putString("blog", profRecord.third);
		sitem.putExtras(extras);
		profile.startActivity(sitem);
	}

}
