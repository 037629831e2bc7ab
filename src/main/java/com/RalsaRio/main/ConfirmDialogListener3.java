/*
 * Dialog button listener that opens the player's blog album on any button, ignoring which.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmDialogListener3 implements DialogInterface.OnClickListener {
	final PhotoPlayer player;
	ConfirmDialogListener3(PhotoPlayer pp) {
		player = pp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.openBlogAlbum();
	}	
}
