/*
 * Opens FFMPhotoPlayer for the BlogItem stored as the tapped view's tag, passing its thumbnail
 * URL, image URL and name as extras. FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running
 * player instance forward instead of starting another.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class OpenPhotoListener implements View.OnClickListener {
	final BlogCommentList list;
	OpenPhotoListener(BlogCommentList listRef) {
		list = listRef;
	}
	@Override
	public void onClick(View view) {

		Intent intent = new Intent(list.context, FFMPhotoPlayer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();

		BlogItem blogItem = (BlogItem)view.getTag();	
		extras.putString("thumb", blogItem.thumbUrl);
		extras.putString("iuiurl", blogItem.imageUrl);
		extras.putString("itnm", blogItem.itemName);
		intent.putExtras(extras);
		list.startActivity(intent);
		
	}
}
