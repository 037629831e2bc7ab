/*
 * Click listener bound to the roll list whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.RalsaRio.mblog;

import android.view.View;

class BlankClickListener3 implements View.OnClickListener {
  final MBlogRollList rollList;

  BlankClickListener3(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
  }
}
