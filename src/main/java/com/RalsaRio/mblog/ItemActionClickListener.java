/*
 * Opens the comment editor for the post in the tapped row, but only for a signed-in user. The row
 * is the clicked view's grandparent. It is stored in rollList.itemView before its list position
 * picks the post from rollList.objects. Users who are not signed in get a toast instead.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class ItemActionClickListener implements View.OnClickListener {
  final MBlogRollList rollList;

  ItemActionClickListener(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(View v) {
    try {
      // A null or empty userId counts as not signed in.
      if(rollList.userId!=null && rollList.userId.length()>0) {
        if(v!=null) {
          // A view with no parent makes getParent() return null, and the NullPointerException is
          // caught below.
          final View parent=(View)v.getParent().getParent();
          if(parent!=null) {
            rollList.itemView=parent;
            final int position=rollList.listView.getPositionForView(parent);
            String newId=(String) rollList.ids.get(position);
            final JSONObject msgObj=(JSONObject) rollList.objects.get(position);
            // The editor receives the post object and the same list position used to find it.
            rollList.openCommentEditor(msgObj,position);
          }
        }
      }
      else {
        Toast.makeText(rollList.context, "You are not signed in.",Toast.LENGTH_SHORT)
            .show();
      }
    } catch(Exception ee) {
      ee.printStackTrace();
    }
  }

}
