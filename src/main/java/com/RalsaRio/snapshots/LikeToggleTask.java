/*
 * Toggles a snapshot's like flag on the server in the background. Then, on the main thread, it
 * flips the local flag, swaps the heart icon, shows a toast and refreshes the adapter. The
 * ViewHolder passed to execute is kept in a field between the two steps.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LikeToggleTask extends AsyncTask {

	private ViewHolder holder;
	final SnapshotFeedAdapter adapter;

	LikeToggleTask(SnapshotFeedAdapter adapter) {
		this.adapter = adapter;
	}

	protected String loadLikeStatus(Object... params) {
		String response = null;
		// Stored in the field so handleLikeResult can reach the same holder after the request
		// returns.
		holder = (ViewHolder) params[0];
		try {
			response = adapter.toggleLike(holder.snapshot);
		} catch (Exception e) {

		}
		return response;
	}

	protected void handleLikeResult(String response) {
		try {
			// Local state changes only when the response's trimmed "sts" is OK; a null response or
			// any other status leaves the flag and icon as they were.
			if ((response != null)
					&& (new JSONObject(response).getString("sts").trim()
							.equals("OK"))) {
				// The flag is flipped first, so the checks below read the new state: liked shows
				// the red heart and "Favorited", unliked the plain heart and "Unfavorited".
				holder.snapshot.toggleLiked();
				if (holder.snapshot.isLiked()) {
					holder.likeIcon.setImageResource(R.drawable.ic_menu_love_red);
					Toast.makeText(adapter.context, "Favorited",
							Toast.LENGTH_SHORT).show();
				} else {
					holder.likeIcon.setImageResource(R.drawable.ic_menu_love);
					Toast.makeText(adapter.context, "Unfavorited",
							Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			AppLog.logVerbose("fetchchatlist exception", e.toString());
		}
		;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadLikeStatus(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		handleLikeResult((String) response);
	}
}
