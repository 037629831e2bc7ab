/*
 * Handler tied to the roll list that ignores every message it receives.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler2 extends Handler {
  final MBlogRollList rollList;

  EmptyMessageHandler2(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void handleMessage(final Message msg) {

  }
}
