/*
 * Builds a BlogItem from the clicked view's TalkMessage and starts AudioVideoAction with that
 * item, the sender name, Talk as the origin and the pix URL as intent data.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.object.TalkMessage;

class TalkMediaItemClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkMediaItemClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		TalkMessage media = (TalkMessage) v.getTag();		
		BlogItem item = ItemApi.createItemFromUrl(media.pix, media.url, media.itemName);
		// When createItemFromUrl returns null, the click launches nothing.
		if (item != null) {
			item.itemType = media.type;				
			Bundle loadData = new Bundle();
			Intent playItem = new Intent(talk.context,AudioVideoAction.class);
			loadData.putString("name", media.name);
			loadData.putString("from", "Talk");
			loadData.putParcelable("item", item);
			playItem.setData(Uri.parse(media.pix));
			String type = media.type;
			// Only RT and VD set itemType; any other type is sent without it, and a null type
			// throws.
			if (type.equals("RT")) {
				loadData.putString("itemType", "RT");
			}
			else if (type.equals("VD")) {
				loadData.putString("itemType", "VD");
			}
			playItem.putExtras(loadData);
			talk.startActivity(playItem);	
		}
	}
}
