/*
 * Sends a save or unsave request for the post in the tapped row, for signed-in users only. The
 * post's "svs" value carries both the count and whether this user already saved it.
 * StatusRequestTask3 stores a saved count s as -(s+1).
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class SaveClickListener3 implements View.OnClickListener {
  final MBlogRollList rollList;

  SaveClickListener3(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(View view) {
    try {
      if(rollList.userId!=null && rollList.userId.length()>0) {
        if(view!=null) {
          final View parent=(View)view.getParent().getParent();
          if(parent!=null) {
            final int position=rollList.listView.getPositionForView(parent);
            final String id=(String) rollList.ids.get(position);
            final JSONObject msgObj=(JSONObject) rollList.objects.get(position);
            final String uid=msgObj.getString("uid");
            // getInt throws if the post has no "svs", and the click then only prints a stack
            // trace.
            final int svs=msgObj.getInt("svs");
            String act="save";
            // A negative value means already saved. For example, -3 sends "unsave", while 2 sends
            // "save".
            if(svs<0) act="unsave";
            // No text is needed for saving. The row view is passed so it can be redrawn after the
            // reply.
            rollList.sendRequest(uid, id, null, act, position, parent);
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
