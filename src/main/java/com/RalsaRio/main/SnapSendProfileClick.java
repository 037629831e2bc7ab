/*
 * Opens the profile screen for the user in the clicked row, with REORDER_TO_FRONT bringing an
 * existing profile activity forward. Rows whose key is not exactly 10 characters, or that have no
 * data, are ignored, and rows missing "unm", "uid" or "blog" never launch because the exception
 * skips it.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class SnapSendProfileClick implements View.OnClickListener {
	final SnapSendList list;

	SnapSendProfileClick(SnapSendList outer) {
		list = outer;
	}
	public void onClick(View v) {
		Integer pos = list.listView.getPositionForView(v);
		String uid = list.userNames.get(pos);
		JSONObject jobj = list.userData.get(pos);
		if(uid == null || uid.length() != 10 || jobj == null) return;
		String url = null;
		try {
			String unm = jobj.getString("unm");
			String profileId = jobj.getString("uid");
			url = jobj.getString("blog");
			AppLog.logDebug("FFM", "snaplist selected=" + uid);
			Intent intent = new Intent(list.context, FFMUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle mBundle = new Bundle();
			mBundle.putString("uid", profileId);
			mBundle.putString("unm", unm);
			mBundle.putString("blog", url);
			intent.putExtras(mBundle);
			list.startActivity(intent);
		} catch(Exception e) { }
	}
}
