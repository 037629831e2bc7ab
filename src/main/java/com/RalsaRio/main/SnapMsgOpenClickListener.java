/*
 * Opens the player for the message whose button was clicked. It finds the row from the button's
 * grandparent view, looks up the message JSON at that row's position, and starts FFMSnapMsgPlayer
 * with its "mid" and "mark" values, expecting a result under request code 2. Any failure in this
 * chain is swallowed, so the click then does nothing.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

class SnapMsgOpenClickListener implements View.OnClickListener {
    final SnapMsgList list;

    SnapMsgOpenClickListener(SnapMsgList list) {
        this.list = list;
    }

    public void onClick(View view) {
        try {
            Object parentRef = view.getParent();
            // The button must sit exactly two levels below the row's LinearLayout; any other
            // layout gives a ClassCastException, which is swallowed.
            Object grandParentRef = ((View) parentRef).getParent();
            LinearLayout rowLayout = (LinearLayout) grandParentRef;
            Integer position = list.listView.getPositionForView(rowLayout);
            JSONObject messageObj = list.messages.get(position);
            if (messageObj != null) {
                // getInt throws if either key is missing or not numeric, so the player is not
                // started.
                Integer targetType = messageObj.getInt("mid");
                Integer fromType = messageObj.getInt("mark");
                Intent intent = new Intent(list.context, FFMSnapMsgPlayer.class);
                // REORDER_TO_FRONT brings an existing instance of the player forward instead of
                // stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle extras = new Bundle();
                extras.putInt("mid", targetType);
                extras.putInt("mark", fromType);
                intent.putExtras(extras);
                // The result comes back to the list's onActivityResult under request code 2.
                list.startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            // Suppress exceptions
        }
    }
}
