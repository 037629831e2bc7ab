/*
 * Downloads one page of likes and comments for NotifLikeCommentList in the background and merges
 * the JSON reply into the list's shared state on the UI thread. fetchCommentList runs in
 * doInBackground; applyResponse then appends comments to the parallel comments and commentKeys
 * lists, records each new liker once, updates the counters and title, hides the loading view and
 * advances page.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class FetchCommentsTask extends AsyncTask {
	final NotifLikeCommentList list;

	FetchCommentsTask(NotifLikeCommentList commentList) {
		this.list = commentList;
	}

	protected String downloadComments(String[] params) {
		String response = null;
		try {
			response = this.list.fetchCommentList();
		} catch (Exception e) {
		}
		return response;
	}

	protected void applyResponse(String response) {
		// Cleared before any parsing, so it is false on every outcome, including a null or
		// malformed reply.
		this.list.fetching = false;
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// A reply whose sts is not "OK" changes nothing apart from the flag cleared above;
				// the loading view stays as it is.
				if (json.getString("sts").trim().equals("OK")) {
					if (json.has("data")) {
						JSONArray data = json.getJSONArray("data");
						if (json.has("cnt_total"))
							this.list.loadedCount = json.getInt("cnt_total");
						if (json.has("cnt_new")) {
							this.list.cachedCount = json.getInt("cnt_new");
							if (this.list.cachedCount > 0)
								this.list.titleView.setText("Likes/Comments: "
										+ this.list.cachedCount + " new");
							else
								this.list.titleView.setText("Likes/Comments");
						}
						Integer fetchCount = Integer.valueOf(data.length());
						AppLog.logDebug("FFM", "fetch_cnt=" + fetchCount);
						for (int k = 0; k < fetchCount.intValue(); k++) {
							JSONObject comment = data.getJSONObject(k);
							// comments and commentKeys are appended together, so index k in one
							// matches index k in the other; the adapter reads commentKeys by row
							// position.
							this.list.comments.add(comment.getString("nid"));
							if (comment.has("uid")) {
								String uid = comment.getString("uid");
								this.list.getOrCreateUser(uid, comment);
							}
							this.list.commentKeys.add(comment);
							// Caps both lists: when an add brings the size to 500, the oldest
							// entry is dropped from each, so the size returns to 499.
							if (this.list.comments.size() >= 500) {
								this.list.comments.remove(0);
								this.list.commentKeys.remove(0);
							}
						}
						this.list.listView.setVisibility(View.VISIBLE);
						if (fetchCount.intValue() > 0) {
							this.list.adapter.notifyDataSetChanged();
							// Only the first non-empty batch scrolls the list back to the top.
							if (this.list.pageOffset == 0)
								this.list.listView.setSelection(0);
							// pageOffset holds the size of the last non-empty batch, not a running
							// total; the adapter compares it with loadedCount to decide whether to
							// fetch more.
							this.list.pageOffset = fetchCount;
						}
					}
					if (json.has("like")) {
						JSONArray likes = json.getJSONArray("like");
						// Walks the likers from last to first; the likerIds check means each uid
						// is registered once, even across pages.
						for (Integer i = Integer.valueOf(-1 + likes.length()); i.intValue() >= 0; i = Integer.valueOf(-1 + i.intValue())) {
							JSONObject liker = likes.getJSONObject(i.intValue());
							if (liker.has("uid")) {
								String uid = liker.getString("uid");
								if (!this.list.likerIds.contains(uid)) {
									this.list.getOrCreateUser(uid, liker);
									this.list.likerIds.add(uid);
								}
							}
						}
					}
					if (json.has("lkcnt"))
						this.list.likeCount = json.getInt("lkcnt");
					if ((this.list.fetchingLayout != null)
							&& (this.list.fetchingLayout.getVisibility() != View.GONE))
						this.list.fetchingLayout.setVisibility(View.GONE);
					this.list.refreshLikeInfo();
					// The comment input is shown only after the first page when type is "input";
					// type then becomes "text" so later pages never show it again.
					if ((this.list.type.equals("input")) && (this.list.page == 0))
						this.list.showCommentInput();
					this.list.page = (1 + this.list.page);
					this.list.type = "text";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A null response, from a failed download, only hides the loading view; counters and
			// page stay unchanged.
			if ((this.list.fetchingLayout != null)
					&& (this.list.fetchingLayout.getVisibility() != View.GONE))
				this.list.fetchingLayout.setVisibility(View.GONE);
		}
	}

	protected Object doInBackground(Object[] params) {
		return downloadComments((String[]) params);
	}

	protected void onPostExecute(Object result) {
		applyResponse((String) result);
	}
}
