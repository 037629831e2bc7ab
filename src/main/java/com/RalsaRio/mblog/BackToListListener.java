/*
 * Click handler that leaves the blog detail screen for a list screen. A logged-in user is sent to
 * MBlogList with type 0 and the current user's id and name. Anyone else gets MBlogRollList with an
 * empty bundle. Either way the detail activity is then finished.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMApp;

class BackToListListener
implements View.OnClickListener
{
	final MBlogDetail detail;
	
	BackToListListener(MBlogDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent;
		if (FFMApp.isLoggedIn()) {
			intent = new Intent(detail.appContext, MBlogList.class);
			bundle.putInt("type", 0);
			bundle.putString("user_id", detail.currentUser.userId);
			bundle.putString("name", detail.currentUser.name);
		} else {
			intent = new Intent(detail.appContext, MBlogRollList.class);
		}
		
		intent.putExtras(bundle);
		detail.startActivity(intent);
		// Finishing the detail screen means pressing back from the new list does not return to
		// this detail.
		detail.finish();
	}
}
