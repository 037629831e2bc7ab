/*
 * Opens FFMPhotoPlayer with CLEAR_TOP for the clicked view's TalkMessage, passing a thumbnail URL,
 * the message's url and its item name.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkPhotoClickListener implements View.OnClickListener { // android.view.View.OnClickListener
	final Talk talk;
	TalkPhotoClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {	
		Intent slide = new Intent(talk.context,FFMPhotoPlayer.class);
		slide.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle pdata = new Bundle();
		TalkMessage summary = (TalkMessage) v.getTag();
		// Every "still." in pix becomes "thumb.", e.g. a/still.jpg gives a/thumb.jpg.
		String thumb = summary.pix.replace("still.","thumb.");
		pdata.putString("thumb",thumb);	
		pdata.putString("iuiurl",summary.url);	
		pdata.putString("itnm",summary.itemName);	
		slide.putExtras(pdata);
		talk.startActivity(slide);	
	}
}
