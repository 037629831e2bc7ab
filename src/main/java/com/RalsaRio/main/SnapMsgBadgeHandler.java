/*
 * Updates the "OPEN" badge on a visible message row. arg1 is the row's adapter position and arg2 a
 * count. A positive count is shown on the badge; otherwise the badge is hidden and the unread
 * count is lowered.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

class SnapMsgBadgeHandler extends Handler {
    final SnapMsgList list;

    SnapMsgBadgeHandler(SnapMsgList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        int position = msg.arg1;
        int seen = msg.arg2;
        Integer firstVisible = list.listView.getFirstVisiblePosition();
        // Only on-screen rows have child views. For position 7 with 5 first visible this is child
        // 2, and a row scrolled out of view gives null, so the message is dropped.
        View view = list.listView.getChildAt(position - firstVisible);
        if (view != null) {
            Button badge = (Button) view.findViewById(R.id.openBox);
            if (seen > 0) {
                badge.setText("OPEN" + " - " + seen);
            } else if (badge.getVisibility() == View.VISIBLE) {
                badge.setVisibility(View.GONE);
                // The count stops at zero, and the device counter and the title text are updated
                // together from the new value.
                if (list.pendingCount > 0) {
                    list.pendingCount--;
                    com.RalsaRio.util.DeviceHelper.setCounter(list.pendingCount);
                    list.defaultTitle = "Photo Chat" + " (" + list.pendingCount + " unread)";
                    list.showTitle();
                }
            }
        }
    }
}
