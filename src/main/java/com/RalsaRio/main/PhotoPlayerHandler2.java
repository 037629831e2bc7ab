/*
 * Handler that passes a message to showFetchedImage only when arg1 is 1; other messages are
 * dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PhotoPlayerHandler2 extends Handler{
final FacebookPhotoPlayer player;
PhotoPlayerHandler2(FacebookPhotoPlayer p)
{this.player = p;}
public void handleMessage(Message inputMessage){
  if (inputMessage.arg1 == 1)         
  player.showFetchedImage(inputMessage);
 }       
}
