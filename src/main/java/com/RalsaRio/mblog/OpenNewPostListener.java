/*
 * Opens the new-post screen with request code 0, the same code that RepostClickListener3 uses, so
 * results from both arrive under one code.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

class OpenNewPostListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenNewPostListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(list, MBlogNew.class);
        list.startActivityForResult(intent, 0);
    }
}
