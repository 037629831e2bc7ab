/*
 * Opens FFMUserProfile with CLEAR_TOP for the author of the clicked view's TalkMessage, passing
 * its uid, name and blog as uid, unm and blog.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.TalkMessage;

class TalkReplyProfileClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkReplyProfileClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		Intent profile = new Intent(talk.context,FFMUserProfile.class);
		profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle pdata = new Bundle();
		// The view's tag must be a TalkMessage, or the cast throws, and nothing here catches it.
		TalkMessage speech = (TalkMessage) v.getTag();	
    	pdata.putString("uid",speech.uid);
    	pdata.putString("unm",speech.name);
    	pdata.putString("blog",speech.blog);
    	profile.putExtras(pdata);
    	talk.startActivity(profile);	
	}
}
