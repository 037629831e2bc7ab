/*
 * Opens the profile of the user whose avatar was tapped, using the image's payload as the user id.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageClickListener2 implements View.OnClickListener {
  final MBlogRollList rollList;

  ImageClickListener2(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    // Throws ClassCastException unless the view is a ClickableImage carrying a String payload.
    final ClickableImage img=(ClickableImage)v;
    final String id=(String) img.getPayload();
    rollList.openUserProfile(v, id);
  }
}
