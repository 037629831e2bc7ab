/*
 * Background task that fetches an item's info JSON through ItemApi.getItemInfo and, on the UI
 * thread, copies the counts, file size, owner details and playback URL into the AudioVideoAction
 * that created it. doInBackground calls fetchInfo, and onPostExecute calls applyInfo, which reads
 * the same mode field. A parse failure is printed, and the fields set before it stay in place.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class AudioVideoInfoTask extends AsyncTask {
	int mode;
	final AudioVideoAction action;

	AudioVideoInfoTask(AudioVideoAction audiovideoaction) {
		super();
		action = audiovideoaction;
	}

	protected String fetchInfo(Integer... args) {
		// Stored here so applyInfo can later decide whether to load owner details; execute needs
		// at least one Integer argument.
		mode = args[0].intValue();
		String url = ItemApi.getItemInfo(action.blogItem, mode);
		return url;
	}

	protected void applyInfo(String url) {
		if (url != null)
			try {
				JSONObject jsonobject = new JSONObject(url);
				String status = jsonobject.getString("sts").trim();
				AppLog.logDebug("FFM", (new StringBuilder("sts=")).append(status).toString());
				if (status.equals("OK")) {
					action.likeCount = jsonobject.getInt("lks");
					action.commentCount = jsonobject.getInt("cmt");
					String currentSize = action.blogItem.fileSize;
					// The size is filled in only when it is missing, either empty or the literal
					// text "null"; an item already holding "120" keeps it.
					if (TextUtils.isEmpty(currentSize) || currentSize.equalsIgnoreCase("null")) {
						action.blogItem.fileSize = jsonobject.getString("file_size");
						if (action.toneSizeView != null && action.blogItem.fileSize != null)
							action.toneSizeView.setText((new StringBuilder(String.valueOf(action.blogItem.fileSize))).append(" KB").toString());
					}
					// Mode 1 also shows the owner's name, sex and age, and builds the logo path
					// from the pixhost value plus the owner id.
					if (mode == 1) {

						String name = jsonobject.getString("name");
						String age = jsonobject.getString("age");
						String sex = jsonobject.getString("sex");
						String pixHost = jsonobject
								.getString("pixhost");
						action.logoPath = (new StringBuilder(
								String.valueOf(pixHost))).append(
								"/logo.php?s=1&i=")
								.append(action.blogItem.ownerId).toString();
						action.loadUserLogo();
						action.bindUserInfo(name, sex, age);
					}
					action.refreshEngagementView();
					if (jsonobject.has("search")) {
						String search = jsonobject.getString("search");
						action.blogItem.search = search;
					}
					action.blogItem = action.parseItemInfo(jsonobject,
							action.blogItem);
					action.applyPrivacyRestrictions();
					// For Talk the URL is mediaHost + "d" + pre + "/" + ownerId + "/" + fileName,
					// and only the RT and VD item types take it.
					if (action.source.equals("Talk")) {
						String talkUrl = (new StringBuilder(
								String.valueOf(jsonobject
										.getString("mediaHost"))))
								.append("d")
								.append(jsonobject.getString("pre"))
								.append("/").append(action.blogItem.ownerId).append("/")
								.append(action.blogItem.fileName).toString();
						if (action.blogItem.itemType.equals("RT"))
							action.blogItem.url = talkUrl;
						else if (action.blogItem.itemType.equals("VD"))
							action.blogItem.url = talkUrl;
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return fetchInfo((Integer[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyInfo((String) result);
	}
}
