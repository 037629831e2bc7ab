package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoPlayClickListener2 implements View.OnClickListener {

	final ItemActionActivity activity;
	
	VideoPlayClickListener2(ItemActionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Plays item.url in VideoPlayer; if building or starting the intent throws, the click has no
	 * effect.
	 */
	@Override
    public void onClick(View v) {
	
		try {
		Uri streamUri = Uri.parse(activity.item.url);
		Intent si = new Intent(activity.context, VideoPlayer.class);
		si.setData(streamUri);
		activity.startActivity(si);
		} catch (Exception ex) {
		
		}
	}
}
