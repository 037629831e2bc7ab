package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Video menu "blog": opens BlogAlbum in list mode for "VD" items of this user (request 3).
 */
class VideoBlogListener implements View.OnClickListener {
	final CommentPoster poster;
	final ChatOptionsPopup quickAction;

	VideoBlogListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
		Intent intent = new Intent(poster, BlogAlbum.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", poster.userId);
		bundle.putString("hash_code", poster.hashCode);
		bundle.putString("item_type", "VD");
		bundle.putBoolean("detail", false);
		bundle.putBoolean("public", true);
		intent.putExtras(bundle);
		poster.startActivityForResult(intent, 3);
	}
}
