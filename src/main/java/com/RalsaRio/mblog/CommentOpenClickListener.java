/*
 * Opens the MBlogCommentList screen for the clicked status. The status's JSON is passed as the
 * "mblog" string extra.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class CommentOpenClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	CommentOpenClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		// The position found for the clicked view is used directly as an index into usrlst, so
		// both must count rows the same way.
		int pos = pull.statusList.getItemPosition(v);
		Intent intent = new Intent(pull, MBlogCommentList.class);
		Bundle data = new Bundle();
		JSONObject obj = (JSONObject) pull.usrlst.get(pos);
		data.putString("mblog", obj.toString());						
		intent.putExtras(data);
		pull.startActivity(intent);
	}
}
