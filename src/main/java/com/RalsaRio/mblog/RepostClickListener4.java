/*
 * Starts a repost of the post in the tapped row, for signed-in users only. It finds the row as the
 * clicked view's grandparent and keeps it in rollList.itemView. It then opens MBlogNew for a
 * result, with the post and its position.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class RepostClickListener4 implements View.OnClickListener {
  final MBlogRollList rollList;

  RepostClickListener4(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(View v) {
    try {
      if(rollList.userId!=null && rollList.userId.length()>0) {
        if(v!=null) {
          // A view without a parent causes a NullPointerException, which is caught and printed
          // below.
          final View parent=(View)v.getParent().getParent();
          if(parent!=null) {
            rollList.itemView=parent;
            final int position=rollList.listView.getPositionForView(parent);
            final JSONObject msgObj=(JSONObject) rollList.objects.get(position);
            final Intent intent=new Intent(rollList,MBlogNew.class);
            final Bundle b=new Bundle();
            // The "repost" action tells MBlogNew to treat the passed post as the one being
            // reposted.
            b.putString("action", "repost");
            final String msgstr=msgObj.toString();
            b.putString("mblog", msgstr);
            // The list position travels with the request so the result can be matched back to the
            // row.
            b.putInt("pos", position);
            intent.putExtras(b);
            rollList.startActivityForResult(intent,0);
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
