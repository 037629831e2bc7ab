/*
 * Opens FFMUserProfile with CLEAR_TOP from the clicked view's TalkMessage, filling uid from fname,
 * unm from itemName and blog from text.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkSenderProfileClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkSenderProfileClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		Intent profile = new Intent(talk.context,FFMUserProfile.class);
		profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle pdata = new Bundle();
		// The view's tag must be a TalkMessage; any other tag throws, and this method does not
		// catch it.
		TalkMessage speech = (TalkMessage) v.getTag();	
    	pdata.putString("uid",speech.fname);
    	pdata.putString("unm",speech.itemName);
    	pdata.putString("blog",speech.text);
    	profile.putExtras(pdata);
    	talk.startActivity(profile);	
	}
}
