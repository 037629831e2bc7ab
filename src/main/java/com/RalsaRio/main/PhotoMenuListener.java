/*
 * Dispatches a chosen item of menuWithRotate2 to the player by comparing its label text; a label
 * matching none of the five cases does nothing.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PhotoMenuListener implements DialogInterface.OnClickListener{
final FacebookPhotoPlayer player;
PhotoMenuListener(FacebookPhotoPlayer p)
{this.player = p;}
public void onClick(DialogInterface dialog, int item) {
if (item < 0 || item >= player.menuWithRotate2.length) return;
CharSequence selectedItem = player.menuWithRotate2[item];
// The "Delete" label opens showShareMenu for lastView.
if (selectedItem.equals("Set Wallpaper")) player.setAsWallpaper();
else if (selectedItem.equals("Share")) player.shareToMessage();
else if (selectedItem.equals("Delete")) player.showShareMenu(player.lastView);
else if (selectedItem.equals("Rotate")) player.saveRotatedImage();
else if (selectedItem.equals("Close")) player.finish();
}
}
