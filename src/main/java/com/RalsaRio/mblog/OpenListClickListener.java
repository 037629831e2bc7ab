/*
 * Opens MBlogList with list type 0 for the roll list's current user.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenListClickListener implements View.OnClickListener {
  final MBlogRollList rollList;

  OpenListClickListener(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    final Intent intent = new Intent(rollList.context, MBlogList.class);
    final Bundle b=new Bundle();
    b.putInt("type", 0);
    // Without a current user, the bundle carries only the type, with no user id or name.
    if(rollList.currentUser!=null) {
      b.putString("user_id", rollList.currentUser.userId);
      b.putString("name", rollList.currentUser.nickname);
    }
    intent.putExtras(b);
    rollList.startActivity(intent);
  }

}
