/*
 * Opens FFMPhotoPlayer for the tapped thumbnail. It passes the thumbnail url, image url and item
 * name of the BlogItem in the view's tag under "thumb", "iuiurl" and "itnm".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class NotifThumbClickListener implements View.OnClickListener
{
	final NotifLikeCommentList activity;
	
    NotifThumbClickListener(NotifLikeCommentList c) {activity=c;}

    @Override
    public void onClick(View v)
    {
		Intent intent = new Intent(activity.context, FFMPhotoPlayer.class);
		// REORDER_TO_FRONT brings an existing player activity forward instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b=new Bundle();
		BlogItem item=(BlogItem)v.getTag();
		b.putString("thumb", item.thumbnailUrl);
		b.putString("iuiurl", item.imageUrl);
		b.putString("itnm", item.itemName);
		intent.putExtras(b);
		activity.startActivity(intent);
    }
}
