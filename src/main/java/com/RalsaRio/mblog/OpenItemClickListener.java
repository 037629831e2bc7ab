/*
 * Opens the comment editor for the status row containing the clicked button, but only when a user
 * is signed in.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class OpenItemClickListener implements View.OnClickListener {
    final MBlogList list;

    OpenItemClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View view) {
        // Any lookup failure, such as a position outside the displayed lists, is printed and the
        // click dropped.
        try {
            if (list.userId == null || list.userId.length() <= 0) {
                Toast.makeText(list.context,
                        "You are not signed in.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (view != null) {
                // The button's grandparent is the row; its list position indexes displayedIds and
                // displayedItems.
                View v = (View)view.getParent().getParent();
                if (v != null) {
                    // Records the row in list.itemView before the editor opens, as
                    // RepostClickListener also does.
                    list.itemView = v;
                    int position = list.statusList.getPositionForView(v);
                    String itemId = (String)list.displayedIds.get(position);
                    JSONObject jsonItem = (JSONObject)list.displayedItems.get(position);
                    list.openCommentEditor(jsonItem, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
