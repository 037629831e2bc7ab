/*
 * When run, starts the frame animation of the fetch wheel image inside the comment list's fetching
 * layout.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class FetchWheelRunnable2
    implements Runnable
{
	final MBlogCommentList list;

	FetchWheelRunnable2(MBlogCommentList	commentList)
    {
		list = commentList;
    }

    @Override
    public void run()
    {
        ((AnimationDrawable)((ImageView)list.fetchingLayout.findViewById(R.id.fetchWheel)).getDrawable()).start();
    }
}
