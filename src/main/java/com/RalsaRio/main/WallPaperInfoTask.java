/*
 * Fetches info for the player's current item in the background and applies it on the UI thread.
 * vals[0] is the mode passed to getItemInfo, and vals[1] is a flag that decides whether user info
 * is shown and the view redrawn. An OK reply sets the like and comment counts; in mode 1 it also
 * sets the user name, age and sex. It then merges the JSON into the current item.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class WallPaperInfoTask extends AsyncTask<Integer, Void, String> {
	final WallPaperPhotoPlayer player;
	int mode;
	int flag;
	String userId;

	WallPaperInfoTask(WallPaperPhotoPlayer player) {
		super();
		this.player = player;
	}
	
	protected String fetchInfo(Integer... vals) {
		String jsonStr = null;
		mode = vals[0];
		flag = vals[1];
		// userId is captured before the fetch, so the name is copied to the item only if the
		// current item's user is still the same when the reply arrives.
		userId = player.currentItem.userId;
		jsonStr = ItemApi.getItemInfo(player.currentItem, mode);

		return jsonStr;
	}

	protected void applyInfo(String jsonStr){
		if(player.headerLayout.getVisibility() == View.VISIBLE) {
			// A visible header turns on user info and refresh even when the caller passed flag 0.
			flag = 1;
		}
		if (jsonStr != null) {

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String sts = jsonObj.getString("sts");
				sts = sts.trim();
				AppLog.logDebug("FFM", "sts=" + sts);
				if (sts.equals("OK")) {
					player.likeCount = jsonObj.getInt("lks");
					player.commentCount = jsonObj.getInt("cmt");
					if (mode == 1) {
						player.itemUserName = jsonObj.getString("name");
						if (userId != null
								&& userId.equals(player.currentItem.userId))
							player.currentItem.userName = player.itemUserName;
						String age = jsonObj.getString("age");
						String sex = jsonObj.getString("sex");
						AppLog.logDebug("FFM", "display userinfo="
								+ player.itemUserName);
						if (flag == 1) {
							player.showUserInfo(player.itemUserName,
									sex, age);
						}
					}
					player.applyItemJson(jsonObj);
					// applyItemJson runs against the old item before updateBlogItem replaces
					// currentItem with the updated one.
					player.currentItem = player.updateBlogItem(jsonObj, player.currentItem);
					if (flag == 1) {
						player.refreshView();
					}
				}

			} catch (Exception ex) {
				// Parse errors or missing keys are printed, and whatever fields were set before
				// the failure stay set.
				ex.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected String doInBackground(Integer... vals) {
		return fetchInfo(vals);
	}

	@Override
	protected void onPostExecute(String jsonStr) {
		applyInfo(jsonStr);
	}

}
