package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionFilterListener
    implements View.OnClickListener
{
	final MBlogLiveList list;
	final MsgOptionsPopup popup;
	final String[] texts;
	final String[] values;

	QuickActionFilterListener(MBlogLiveList paramMBlogLiveList, MsgOptionsPopup paramPopup, String[] text,
			String[] val)
    {
		list = paramMBlogLiveList;
		texts=text;
		values=val;
		popup=paramPopup;
    }

    @Override
    public void onClick(View paramView)
    {
        int i = popup.getPositionForView(paramView);
        popup.dismiss();
        list.titleText = texts[i];
        list.liveTypeFilter = values[i];
        MBlogLiveList.listId = null;
        list.listType = 3;
        list.reloadStatuses();
    }
}
