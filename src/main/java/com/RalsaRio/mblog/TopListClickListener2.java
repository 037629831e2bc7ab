/*
 * Starts the MBlogTopList screen on top of this list, without finishing the current activity.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class TopListClickListener2 implements View.OnClickListener {
	final MBlogListPull pull;
	TopListClickListener2(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pull, MBlogTopList.class);
		pull.startActivity(intent);
	}
}
