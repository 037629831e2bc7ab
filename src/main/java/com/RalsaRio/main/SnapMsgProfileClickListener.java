/*
 * Opens the profile of the user behind a message row. The row is the clicked view's grandparent
 * LinearLayout, and its position picks the message JSON. The "unm", "uid" and "blog" strings from
 * that JSON go as extras to FFMUserProfile, which starts without asking for a result. Any
 * exception along the way, such as a different view nesting or a missing key, is swallowed, so the
 * click then does nothing.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

class SnapMsgProfileClickListener implements View.OnClickListener {
    final SnapMsgList list;

    SnapMsgProfileClickListener(SnapMsgList list) {
        this.list = list;
    }

    public void onClick(View view) {
        try {
            Object parentRef = view.getParent();
            Object grandParentRef = ((View) parentRef).getParent();
            LinearLayout rowLayout = (LinearLayout) grandParentRef;
            Integer position = list.listView.getPositionForView(rowLayout);
            JSONObject messageObj = list.messages.get(position);
            if (messageObj != null) {
                // getString throws when a key is missing, so a message lacking any of the three
                // fields opens no profile.
                String targetUserName = messageObj.getString("unm");
                String targetUserId = messageObj.getString("uid");
                String targetBlog = messageObj.getString("blog");
                Intent intent = new Intent(list.context, FFMUserProfile.class);
                // REORDER_TO_FRONT brings an open profile screen forward instead of starting
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle extras = new Bundle();
                extras.putString("uid", targetUserId);
                extras.putString("unm", targetUserName);
                extras.putString("blog", targetBlog);
                intent.putExtras(extras);
                list.startActivity(intent);
            }
        } catch (Exception e) {
            // Suppress exceptions
        }
    }
}
