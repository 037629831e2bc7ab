/*
 * Unpacks the FollowEntry carried in each message's obj and hands its total, title, subtitle and
 * position to the owning list's showImage, with null as the fourth argument.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class FollowListHandler extends Handler {
	final FFMFollowList followList;
	
	FollowListHandler(FFMFollowList owner){
		followList = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		FollowEntry curr = (FollowEntry)msg.obj;
		
		followList.showImage(curr.total,curr.title,curr.subtitle,null,curr.position);
	} 
	
}
