/*
 * Dialog button handler whose action code, fixed at construction, picks what runs: 1 hides the
 * item, 2 sends an item message, and any other value does nothing.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogActionListener implements android.content.DialogInterface.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
			if(action==1)
				followList.hideItem();
			else if(action==2)
				followList.sendItemMessage();
	}
    final int action;

    DialogActionListener(FFMFollowList list, int i) {
        super();
        followList = list;
        action = i;
    }
}
