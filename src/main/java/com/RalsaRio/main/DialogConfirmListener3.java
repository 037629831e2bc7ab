/*
 * Dialog button handler that tells the members screen to send its request, whichever button it is
 * attached to.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogConfirmListener3 implements DialogInterface.OnClickListener {
    final FriendListMembers members;

    DialogConfirmListener3(FriendListMembers members) {
            this.members = members;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	members.sendRequest();
    }
}
