/*
 * Opens the MBlogNew screen to write a new post and waits for its result.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class NewPostClickListener2 implements View.OnClickListener {
  final MBlogRollList rollList;

  NewPostClickListener2(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    final Intent intent=new Intent(rollList,MBlogNew.class);
    // Uses request code 0, the same code RepostClickListener4 uses.
    rollList.startActivityForResult(intent,0);
  }

}
