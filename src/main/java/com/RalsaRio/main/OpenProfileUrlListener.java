/*
 * Opens the list's blog url plus the wcmts.php path for the current uid through ACTION_VIEW; any
 * exception, such as no app to handle it, is ignored.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenProfileUrlListener implements View.OnClickListener {
	final NotifLikeCommentList list;

	OpenProfileUrlListener(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	public void onClick(View view) {
		try {
			Uri uri = Uri.parse(this.list.blogUrl + "iui/wcmts.php?uid="+ this.list.uid);
			Intent intent = new Intent(Intent.ACTION_VIEW,
					uri);
			this.list.startActivity(intent);
			return;
		} catch (Exception e) {
		}
	}
}
