package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

/**
 * Starts the wheel animation inside fetchingLayout. The wheelAnim view must exist and its drawable
 * must be an AnimationDrawable, since nothing here catches either failure.
 */
class LoadingAnimRunnable implements Runnable
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    LoadingAnimRunnable(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ImageView imgView = (ImageView) owner.fetchingLayout.findViewById(R.id.wheelAnim);
        AppLog.logVerbose("imgview", imgView.toString());
        AnimationDrawable frame = (AnimationDrawable) imgView.getDrawable();
        AppLog.logVerbose("frame", frame.toString());
        frame.start();
    }
}
