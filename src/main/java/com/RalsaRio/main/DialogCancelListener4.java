/*
 * Dialog button handler that cancels the dialog it belongs to and leaves the members screen
 * unchanged.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogCancelListener4 implements DialogInterface.OnClickListener {
    final FriendListMembers members;

    DialogCancelListener4(FriendListMembers members) {
            this.members = members;
    }

    public void onClick(DialogInterface dialog, int which)
    {
            dialog.cancel();
    }
}
