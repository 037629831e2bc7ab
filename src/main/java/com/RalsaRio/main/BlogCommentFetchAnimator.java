/*
 * Starts the frame animation of the fetch wheel inside the blog comment list's fetching layout,
 * then logs a debug line naming that layout.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class BlogCommentFetchAnimator implements Runnable
{
    final BlogCommentList    blogList;
    BlogCommentFetchAnimator(BlogCommentList blogList)
    {
        this.blogList=blogList;
    }
    @Override
    public void run()
    {
        // The cast holds only if the fetchWheel image's drawable is an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) blogList.fetchingLayout
                .findViewById(R.id.fetchWheel)).getDrawable();
        animation.start();
        AppLog.logDebug("FFM", "turning fetchview=" + blogList.fetchingLayout.toString());
    }

}
