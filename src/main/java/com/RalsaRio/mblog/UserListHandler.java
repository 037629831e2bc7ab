/*
 * Passes image messages whose arg1 is 1 to the user list's showListImage; all others are dropped.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class UserListHandler extends Handler {
	final MBlogUserList userList;
    UserListHandler(MBlogUserList userList) {
		this.userList = userList;
	}
    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            userList.showListImage(msg);
        }
    }
}
