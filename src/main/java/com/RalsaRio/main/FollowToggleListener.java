/*
 * Click listener for a follow button inside a status row. It checks sign-in, finds the row's list
 * position from the button's ancestor view, and redraws that row. It then sends "follow" or "stop"
 * for the row's author through status.sendRequest. Any exception is printed and swallowed.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class FollowToggleListener implements OnClickListener {
	final PublicStatus status;
	
	FollowToggleListener(PublicStatus activity) {
		status = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (status.currentUser == null) {
				Toast.makeText(status.appContext, "You are not signed in.", Toast.LENGTH_SHORT).show();			
			} else if (v != null) {
				// the list row is five levels above the clicked button
				View vw = (View)(v.getParent().getParent().getParent().getParent().getParent());
				if (vw != null) {
					Integer pos = status.statusList.getPositionForView(vw);
					// The row is redrawn before the request goes out.
					status.getStatusView(pos, vw);
					String usn = PublicStatus.statusItems.get(pos).userId;
					ChatterInfo ci = null;
					if (usn != null) {
						ci = status.userCache.getUser(usn);
					}
					if (ci != null) {
						// A negative followState means the user is already followed, so "stop" is
						// sent; zero or positive sends "follow".
						String key = (ci.followState < 0)? "stop" : "follow";
						status.sendRequest(usn, null, null, key, pos, vw);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
