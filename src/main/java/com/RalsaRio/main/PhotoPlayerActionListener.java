/*
 * Dialog click handler that calls openAlbum() whichever item was chosen.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PhotoPlayerActionListener implements DialogInterface.OnClickListener
{final FacebookPhotoPlayer player;
PhotoPlayerActionListener(FacebookPhotoPlayer p)
{this.player = p;}
public void onClick(DialogInterface dialog, int item)
{player.openAlbum();}
}
