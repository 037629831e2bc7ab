/*
 * Click handler for the blog detail screen: each click calls openCommentList on the MBlogDetail it
 * was built with.
 */
package com.RalsaRio.mblog;

import android.view.View;

class DetailCloseListener implements View.OnClickListener
{
  final MBlogDetail detail;

  DetailCloseListener(MBlogDetail detail)
  {
      this.detail = detail;
  }

  @Override
  public void onClick(View view)
  {
      detail.openCommentList();
  }
}
