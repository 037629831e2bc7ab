/*
 * Click handler that opens the talk's media menu in ringtone mode, anchored on the clicked view.
 */
package com.RalsaRio.main;

import android.view.View;

class TalkRingtoneClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkRingtoneClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) { talk.showMediaMenu(v, "ringtone"); }
}
