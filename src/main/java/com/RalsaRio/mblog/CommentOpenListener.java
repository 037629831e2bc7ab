/*
 * Opens MBlogCommentList for the post whose row was clicked. It looks up the row's adapter
 * position, takes the post at that index in rollList.objects, and hands it over as JSON text under
 * the "mblog" key.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class CommentOpenListener implements View.OnClickListener {
  final MBlogRollList rollList;

  CommentOpenListener(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    final int position=rollList.listView.getPositionForView(v);
    final Intent intent=new Intent(rollList,MBlogCommentList.class);
    final Bundle b=new Bundle();
    // A Bundle cannot hold a JSONObject, so the post is sent as its string form.
    final String poststr=((JSONObject) rollList.objects.get(position)).toString();
    b.putString("mblog",poststr);
    intent.putExtras(b);
    rollList.startActivity(intent);
  }
}
