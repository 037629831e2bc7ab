/*
 * Switches the list to a filtered stream when a popup row is picked. labels and values are
 * parallel arrays indexed by that row, supplying the title and the topKind filter.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class FilterSelectListener implements View.OnClickListener {
    final MBlogList list;
    final MsgOptionsPopup quickAction;
    final String[] labels;
    final String[] values;

    FilterSelectListener(MBlogList list, com.RalsaRio.quickaction.MsgOptionsPopup quickAction, String[] labels, String[] values) {
        this.list = list;
        this.quickAction = quickAction;
        this.labels = labels;
        this.values = values;
    }

    public void onClick(View v) {
        int position = quickAction.getPositionForView(v);
        quickAction.dismiss();
        list.streamTitle = labels[position];
        list.topKind = values[position];
        list.selectedListId = null;
        // Type 7 also makes StatusPostTask stop paging once 100 items are reached.
        list.streamType = 7;
        list.reloadStatusList();
    }
}
