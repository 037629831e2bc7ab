/*
 * Shows or hides the buttons bar of a status row when a view inside it is clicked. It climbs to
 * the row view and flips that bar between GONE and VISIBLE.
 */
package com.RalsaRio.mblog;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;

class ButtonsToggleListener implements View.OnClickListener {
    final MBlogList list;

    ButtonsToggleListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View view) {
        try {
            if (view != null) {
                // Same SDK cutoff that MBlogAdapter uses to inflate mblog_item_21 below version 8,
                // so the climb matches the inflated layout.
                int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
                // The older item layout nests the clicked view one level deeper.
                View v = sdkVersion < 8 ? (View)view.getParent().getParent(): (View)view.getParent();
                if (v != null) {
                    LinearLayout buttonsLayout = (LinearLayout)v.findViewById(R.id.buttons);
                    if (buttonsLayout.getVisibility() == View.GONE)
                        buttonsLayout.setVisibility(View.VISIBLE);
                    else
                        buttonsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A row without a buttons bar gives a null from findViewById; the resulting exception
            // is printed and the click ignored.
            e.printStackTrace();
        }
    }
}
