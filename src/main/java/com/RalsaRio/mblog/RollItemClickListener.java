/*
 * Shows the roll list's post menu for whichever view was clicked.
 */
package com.RalsaRio.mblog;

import android.view.View;

class RollItemClickListener implements View.OnClickListener {
  final MBlogRollList rollList;

  RollItemClickListener(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    rollList.showPostMenu(v);
  }
}
