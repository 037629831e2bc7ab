/*
 * Opens the GFriendList activity for a result, passing the talk's user id and hash code plus true
 * flags for refresh, online, uidlst and forresult.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TalkFriendListClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkFriendListClickListener(Talk talk) { this.talk=talk; }

	@Override public void onClick(View v) {
		// Launch friend list activity
		Intent glist = new Intent(talk,GFriendList.class);
		Bundle guserInfo = new Bundle();
		guserInfo.putString("user_id",talk.userId);
		guserInfo.putString("hash_code",talk.hashCode);
		guserInfo.putBoolean("refresh",true);
		guserInfo.putBoolean("online",true);
		guserInfo.putBoolean("uidlst",true);
		guserInfo.putBoolean("forresult",true);
		glist.putExtras(guserInfo);
		// Request code 999 marks this result when it comes back to the talk activity's
		// onActivityResult.
		talk.startActivityForResult(glist, 999); 
	}
}
