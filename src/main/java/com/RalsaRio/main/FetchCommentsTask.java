package com.RalsaRio.main;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

/**
 * Fetches one page of comments in the background and merges it into the list on the UI thread.
 */
class FetchCommentsTask extends AsyncTask {
	final NotifLikeCommentList list;

	FetchCommentsTask(NotifLikeCommentList paramNotifLikeCommentList) {
		this.list = paramNotifLikeCommentList;
	}

	/**
	 * Any failure yields null, which applyResponse treats as no data.
	 */
	protected String downloadComments(String[] paramArrayOfString) {
		String str = null;
		try {
			str = this.list.fetchCommentList();
		} catch (Exception localException) {
		}
		return str;
	}

	protected void applyResponse(String paramString) {
		// Cleared first, so the flag resets even when the response is null or unparseable.
		this.list.fetching = false;
		if (paramString != null) {
			try {
				JSONObject localJSONObject = new JSONObject(paramString);
				// Only an OK status applies anything. Other statuses leave all state untouched,
				// including the fetch wheel.
				if (localJSONObject.getString("sts").trim().equals("OK")) {
					if (localJSONObject.has("data")) {
						JSONArray localJSONArray3 = localJSONObject.getJSONArray("data");
						if (localJSONObject.has("cnt_total"))
							this.list.loadedCount = localJSONObject.getInt("cnt_total");
						if (localJSONObject.has("cnt_new")) {
							this.list.cachedCount = localJSONObject.getInt("cnt_new");
							if (this.list.cachedCount > 0)
								this.list.titleView.setText("Likes/Comments: "
										+ this.list.cachedCount + " new");
							else
								this.list.titleView.setText("Likes/Comments");
						}
						Integer localInteger = Integer.valueOf(localJSONArray3.length());
						AppLog.logDebug("FFM", "fetch_cnt=" + localInteger);
						for (int k = 0; k < localInteger.intValue(); k++) {
							JSONObject localJSONObject3 = localJSONArray3.getJSONObject(k);
							this.list.comments.add(localJSONObject3.getString("nid"));
							if (localJSONObject3.has("uid")) {
								String str2 = localJSONObject3.getString("uid");
								this.list.getOrCreateUser(str2, localJSONObject3);
							}
							this.list.commentKeys.add(localJSONObject3);
							// Caps the list at 499 entries by dropping the oldest comment and its
							// key together, so both lists stay aligned by index.
							if (this.list.comments.size() >= 500) {
								this.list.comments.remove(0);
								this.list.commentKeys.remove(0);
							}
						}
						this.list.listView.setVisibility(0);
						if (localInteger.intValue() > 0) {
							this.list.adapter.notifyDataSetChanged();
							if (this.list.pageOffset == 0)
								this.list.listView.setSelection(0);
							// pageOffset holds the size of the latest page, not a running total;
							// an empty page leaves it unchanged.
							this.list.pageOffset = localInteger;
						}
					}
					if (localJSONObject.has("like")) {
						JSONArray localJSONArray2 = localJSONObject.getJSONArray("like");
						// Walks likers from last to first and adds each uid only once.
						for (Integer localInteger = Integer.valueOf(-1 + localJSONArray2.length()); localInteger.intValue() >= 0; localInteger = Integer.valueOf(-1 + localInteger.intValue())) {
							JSONObject localJSONObject2 = localJSONArray2.getJSONObject(localInteger.intValue());
							if (localJSONObject2.has("uid")) {
								String str1 = localJSONObject2.getString("uid");
								if (!this.list.likerIds.contains(str1)) {
									this.list.getOrCreateUser(str1, localJSONObject2);
									this.list.likerIds.add(str1);
								}
							}
						}
					}
					if (localJSONObject.has("lkcnt"))
						this.list.likeCount = localJSONObject.getInt("lkcnt");
					if ((this.list.fetchingLayout != null)
							&& (this.list.fetchingLayout.getVisibility() != 8))
						this.list.fetchingLayout.setVisibility(8);
					this.list.refreshLikeInfo();
					// The comment input opens only after the first page, and only when the screen
					// was opened as input; type then becomes text.
					if ((this.list.type.equals("input")) && (this.list.page == 0))
						this.list.showCommentInput();
					this.list.page = (1 + this.list.page);
					this.list.type = "text";
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		} else {
			if ((this.list.fetchingLayout != null)
					&& (this.list.fetchingLayout.getVisibility() != 8))
				this.list.fetchingLayout.setVisibility(8);
		}
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return downloadComments((String[]) paramArrayOfObject);
	}

	protected void onPostExecute(Object paramObject) {
		applyResponse((String) paramObject);
	}
}
