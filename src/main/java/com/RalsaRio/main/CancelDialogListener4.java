/*
 * Dialog button listener that calls the player's shareLink for any button, since the which
 * argument is never read.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {
    final PhotoPlayer player;
    CancelDialogListener4(PhotoPlayer pp) {
        player = pp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.shareLink();
    }

}
