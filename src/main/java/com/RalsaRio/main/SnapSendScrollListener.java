/*
 * Loads user logos only after scrolling stops. During a fling (state 2) hasMore is set, which
 * stops the adapter's own logo loads; on idle it is cleared and logos are requested for the rows
 * on screen.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class SnapSendScrollListener implements AbsListView.OnScrollListener {
	final SnapSendList list;

	SnapSendScrollListener(SnapSendList outer) {
		list = outer;
	}
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			 {
			list.hasMore = false;
			AppLog.logVerbose("scroll view", "IDLE");
			int iFirstIndex = list.listView.getFirstVisiblePosition();
			int iLastIndex = list.listView.getLastVisiblePosition();
			View userRow = null;
			String uid = null;
			// Load logos for the visible rows and a few below them
			for (int i = iFirstIndex; i <= iLastIndex+3 && i<list.userNames.size(); i++) {
				// Child views are indexed from the first visible row, so the extra positions past
				// the last one usually have no child and are skipped.
				userRow = list.listView.getChildAt(i - iFirstIndex);
				if(userRow == null) continue;
				ClickableImage userLogo = (ClickableImage) userRow.findViewById(R.id.userLogo);

				if(userLogo == null) continue;
				uid = list.userNames.get(i);
				JSONObject jobj = list.userData.get(i);
				// Entries whose key is not exactly 10 characters, or that have no data, get no
				// logo.
				if(uid == null || uid.length() != 10 || jobj == null) continue;
				try {
					String pictureUrl = jobj.getString("pix") + "/logo.php?s=1&i=" + uid;
					list.loadUserLogo(uid, pictureUrl, i, userLogo);
				} catch(Exception e) { }

			}
		} else if (scrollState == 2) {
			list.hasMore = true;
		}

	}
}
