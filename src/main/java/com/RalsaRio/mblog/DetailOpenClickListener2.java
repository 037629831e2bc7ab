/*
 * Opens MBlogDetail for the status whose JSONObject is stored as the clicked view's tag. The
 * status JSON and its list position go in as extras, and a result is expected under request code
 * 1.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class DetailOpenClickListener2 implements View.OnClickListener {
	final MBlogListPull pull;
	DetailOpenClickListener2(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		try {
			// A null tag fails at toString below, and a tag that is not a JSONObject fails at this
			// cast. Either way the catch logs it and nothing is launched.
			JSONObject obj = (JSONObject)v.getTag();
			pull.holdView = v;
			int pos = pull.statusList.getItemPosition(v);
			AppLog.logVerbose("MBLOG", "detail_listener,pos=" + pos);
			Intent intent = new Intent(pull, MBlogDetail.class);
			Bundle data = new Bundle();
			data.putString("mblog", obj.toString());
			data.putInt("pos", pos);
			intent.putExtras(data);
			// Request code 1 differs from the 0 that RepostClickListener2 uses for the repost
			// editor, so the two launches return distinct codes.
			pull.startActivityForResult(intent, 1);				
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
