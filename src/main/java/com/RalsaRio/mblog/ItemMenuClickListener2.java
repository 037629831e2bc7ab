/*
 * Builds an MBlogItemPopup for the clicked view and shows it on each click.
 */
package com.RalsaRio.mblog;

import android.view.View;

class ItemMenuClickListener2 implements View.OnClickListener {
  final MBlogRollList rollList;

  ItemMenuClickListener2(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(View v) {
    new MBlogItemPopup(v).showPopup();
  }

}
