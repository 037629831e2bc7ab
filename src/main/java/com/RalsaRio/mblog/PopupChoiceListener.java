/*
 * Responds to a choice in a MsgOptionsPopup by switching the roll list to the chosen live feed and
 * refreshing it. labels and liveTypes are parallel arrays read at the same index, so each must
 * have an entry for every popup row.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;
import com.RalsaRio.util.AppLog;

class PopupChoiceListener implements View.OnClickListener {
  final MsgOptionsPopup popup;
  final MBlogRollList rollList;

  final String[] labels;
  final String[] liveTypes;

  PopupChoiceListener(MBlogRollList rollList, MsgOptionsPopup popup, String[] labels, String[] living) {
    this.rollList = rollList;
    this.popup=popup;
    this.labels=labels;
    this.liveTypes=living;
  }

  @Override
  public void onClick(final View v) {
    // The position is read before dismiss, while the tapped view still belongs to the popup.
    final int position=popup.getPositionForView(v);
    popup.dismiss();
    rollList.title=labels[position];
    rollList.liveType=liveTypes[position];
    // The new title, liveType and listType are all set before refreshList, which runs last.
    rollList.listType=3;
    AppLog.logVerbose("FFM", "MBlogRollList, popupLiveList, statusTitle=" + rollList.title + ", liveType=" + rollList.liveType);
    rollList.refreshList();
  }

}
