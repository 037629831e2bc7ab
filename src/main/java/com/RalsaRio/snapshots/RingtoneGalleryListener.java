package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.ManageTones;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Audio menu "gallery": picks a tone from ManageTones, which returns its "url" under request 8.
 */
class RingtoneGalleryListener implements View.OnClickListener {
	final CommentPoster poster;
	final ChatOptionsPopup quickAction;

	RingtoneGalleryListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
		Intent intent = new Intent(poster, ManageTones.class);
		Bundle bundle = new Bundle();
		bundle.putInt("manage", 2);
		intent.putExtras(bundle);
		poster.startActivityForResult(intent, 8);
	}
}
