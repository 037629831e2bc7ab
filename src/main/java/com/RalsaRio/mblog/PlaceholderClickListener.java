/*
 * Click listener bound to the roll list whose onClick does nothing.
 */
package com.RalsaRio.mblog;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
  final MBlogRollList rollList;

  PlaceholderClickListener(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
  }

}
