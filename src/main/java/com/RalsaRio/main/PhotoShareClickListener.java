/*
 * Dialog click handler that calls shareToMessage() without checking which item index was chosen.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PhotoShareClickListener implements DialogInterface.OnClickListener{
final FacebookPhotoPlayer player;
PhotoShareClickListener(FacebookPhotoPlayer p)
{this.player = p;}
public void onClick(DialogInterface dialog, int item)
{player.shareToMessage();}
}
