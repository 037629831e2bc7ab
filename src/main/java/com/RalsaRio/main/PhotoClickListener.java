package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class PhotoClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	PhotoClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		Intent video = new Intent(profile.context,FFMPhotoPlayer.class);
		video.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		// The clicked view's tag must be a BlogItem. Its thumbnail, link URL and title are the
		// only data passed to the player.
		BlogItem blog = (BlogItem)v.getTag();
		extras.putString("thumb", blog.thumbUrl);
		extras.putString("iuiurl", blog.linkUrl);
		extras.putString("itnm", blog.title);
		video.putExtras(extras);
		profile.startActivity(video);
	}

}
