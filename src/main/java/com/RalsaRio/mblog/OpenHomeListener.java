/*
 * Returns to the ffmList screen and closes this live list.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class OpenHomeListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenHomeListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(list, ffmList.class);
        // CLEAR_TOP removes the activities above an existing ffmList instance, and finish then
        // closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list.startActivity(intent);
        list.finish();
    }
}
