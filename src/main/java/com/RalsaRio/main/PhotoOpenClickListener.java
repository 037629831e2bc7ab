package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class PhotoOpenClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	PhotoOpenClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(profile.context, FFMPhotoPlayer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();

		// The clicked view's tag must be a BlogItem. Only its thumbUrl, wapUrl and title are
		// passed on.
		BlogItem item = (BlogItem) v.getTag();
		
		b.putString("thumb", item.thumbUrl);
		b.putString("iuiurl", item.wapUrl);
		b.putString("itnm", item.title);

		intent.putExtras(b);
		profile.startActivity(intent);
	}
}
