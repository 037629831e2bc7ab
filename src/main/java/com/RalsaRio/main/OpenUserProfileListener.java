/*
 * Opens FFMUserProfile for the BlogUser stored as the tapped view's tag, passing its uid, its name
 * and a blog URL built with blogHost as the subdomain. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
 * already running profile screen forward instead of stacking another.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenUserProfileListener implements View.OnClickListener {
	final BlogCommentList list;
	OpenUserProfileListener(BlogCommentList listRef) {
		list = listRef;
	}
	@Override
	public void onClick(View view) {

		BlogUser user = (BlogUser)(view.getTag());
		String blog = "http://"+user.blogHost+".site.example/";
		Intent intent = new Intent(list.context, FFMUserProfile.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		extras.putString("uid", user.uid);
		extras.putString("unm", user.userName);
		extras.putString("blog", blog);
		intent.putExtras(extras);
		list.startActivity(intent);
	}
}
