package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.MsgOptionsPopup;

class QuickActionSortListener
    implements View.OnClickListener
{
	final MBlogLiveList list;
	final MsgOptionsPopup popup;
	final String[] texts;

	QuickActionSortListener( MBlogLiveList paramMBlogLiveList, MsgOptionsPopup paramPopup, String[] str)
	{
		list = paramMBlogLiveList;
		popup = paramPopup;
		texts = str;
	}

    @Override
    public void onClick(View paramView)
    {
        int i = popup.getPositionForView(paramView);
        popup.dismiss();
        list.titleText = texts[0];
        MBlogLiveList.listId = null;
        switch (i)
        {
        case 0:
            list.listType = 2;
            list.reloadStatuses();
            break;
        default:
            // entries after the first one map to the friend lists
            list.listType = 2;
            list.setFriendList(i - 1);
            break;
        }
    }
}
