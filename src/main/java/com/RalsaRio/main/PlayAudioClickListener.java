package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

class PlayAudioClickListener implements View.OnClickListener {

	final ItemActionActivity activity;
	
	PlayAudioClickListener(ItemActionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Starts AudioPlayer with item.url as its data and the item name under "name".
	 */
	@Override
	public void onClick(View v) {
		
        Intent intent = new Intent(activity.context, AudioPlayer.class);
        
        Bundle extras = new Bundle();
        extras.putString("name",activity.item.name);
        intent.putExtras(extras);
        
        intent.setData(Uri.parse(activity.item.url));
        
        activity.startActivity(intent);
		return;
	}
}
