package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {

	final ItemActionActivity activity;
	
	OpenProfileClickListener(ItemActionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the owner's profile; REORDER_TO_FRONT brings an existing profile activity forward
	 * rather than adding one.
	 */
	@Override
	public void onClick(View v) {
		
		Intent chat = new Intent(activity.context, FFMUserProfile.class); 
		chat.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("uid", activity.item.userId);
		b.putString("unm", activity.item.userName);
		b.putString("blog", activity.item.blog);
		chat.putExtras(b);
		activity.startActivity(chat);
		return;
	}
}
