package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the profile of the user whose logo or row was tapped. The logo carries the user id as
 * its payload; a row is resolved by its list position.
 */
class PeopleByInterestListItemClickListener implements View.OnClickListener {
	final PeopleByInterestList list;

	PeopleByInterestListItemClickListener(PeopleByInterestList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		String userId;
		if (v.getId() == R.id.userLogo)
			userId = (String) ((ClickableImage) v).getPayload();
		else
			userId = list.userIds.get(list.list.getPositionForView(v));
		CachedUser user = list.userCache.getUser(userId);
		if (user != null) {
			Intent intent = new Intent(list.context, GTUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle extras = new Bundle();
			extras.putString("uid", userId);
			extras.putString("unm", user.nickname);
			extras.putString("blog", "http://" + user.background + ".mobileblogs.example/");
			intent.putExtras(extras);
			list.startActivity(intent);
		}
	}
}
