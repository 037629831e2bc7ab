/*
 * Runnable that hides the player's action panel when run.
 */
package com.RalsaRio.main;

class PhotoPlayerUpdater implements Runnable {
final FacebookPhotoPlayer player;
PhotoPlayerUpdater(FacebookPhotoPlayer p)
{this.player = p;}
@Override
public void run() {
player.hideActionPanel();
}
}
