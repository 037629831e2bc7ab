/*
 * Opens MBlogNew in repost mode for the status row containing the clicked button, but only when a
 * user is signed in.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class RepostClickListener implements View.OnClickListener {
    final MBlogList list;

    RepostClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View view) {
        try {
            if (list.userId == null || list.userId.length() <= 0) {
                Toast.makeText(list.context,
                        "You are not signed in.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (view != null) {
                // The button's grandparent is the row, which is also stored in list.itemView.
                View v = (View)view.getParent().getParent();
                if (v != null) {
                    list.itemView = v;
                    int position = list.statusList.getPositionForView(v);
                    JSONObject jsonItem = (JSONObject)list.displayedItems.get(position);

                    Intent intent = new Intent(list, MBlogNew.class);
                    Bundle bundle = new Bundle();
                    // The editor gets action repost, the whole item JSON as text under mblog and
                    // the row position under pos. Request code 0 returns its result to the list.
                    bundle.putString("action", "repost");
                    bundle.putString("mblog", jsonItem.toString());
                    bundle.putInt("pos", position);
                    intent.putExtras(bundle);
                    list.startActivityForResult(intent, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
