/*
 * Passes each message's arg1 to the roll list's updateNewStatusVisibility, on the thread whose
 * looper this handler uses.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {
  final MBlogRollList rollList;

  ProgressMessageHandler(MBlogRollList rollList) {
    this.rollList = rollList;
  }
  
  @Override
  public void handleMessage(final Message msg) {
    rollList.updateNewStatusVisibility(msg.arg1);
  }
}
