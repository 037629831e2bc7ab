/*
 * Goes back to ffmList. The clear-top flag removes activities stacked above an existing ffmList,
 * and finish() also closes this screen.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class HomeNavigationClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	HomeNavigationClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pull, ffmList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pull.startActivity(intent);
		pull.finish();
	}
}
