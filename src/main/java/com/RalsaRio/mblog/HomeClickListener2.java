/*
 * Returns to the ffmList screen and closes the roll list.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class HomeClickListener2 implements View.OnClickListener {
  final MBlogRollList rollList;
 

  HomeClickListener2(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    final Intent intent=new Intent(rollList,ffmList.class);
    // CLEAR_TOP reuses an ffmList already in the task and removes the activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    rollList.startActivity(intent);
    rollList.finish();
  }
}
