/*
 * Relays messages whose arg1 is 1 to the roll list's handleNoOp method; all other messages are
 * ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class RollMessageRelayHandler extends Handler {
  final MBlogRollList rollList;

  RollMessageRelayHandler(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void handleMessage(Message msg) {
    if(msg.arg1==1) {
      rollList.handleNoOp(msg);
    }
  }
}
