package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenProfileUrlListener implements View.OnClickListener {
	final NotifLikeCommentList list;

	OpenProfileUrlListener(NotifLikeCommentList paramNotifLikeCommentList) {
		this.list = paramNotifLikeCommentList;
	}

	public void onClick(View paramView) {
		// blogUrl must end with a slash for the path to join. Any failure, such as no activity to
		// handle the intent, is silently dropped.
		try {
			Uri localUri = Uri.parse(this.list.blogUrl + "iui/wcmts.php?uid="+ this.list.uid);
			Intent localIntent = new Intent("android.intent.action.VIEW",
					localUri);
			this.list.startActivity(localIntent);
			return;
		} catch (Exception localException) {
		}
	}
}
