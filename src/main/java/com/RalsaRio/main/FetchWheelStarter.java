/*
 * Runnable that starts the frame animation of the fetchWheel image inside
 * PublicStatus.fetchingLayout. That image's drawable must be an AnimationDrawable, or the cast
 * fails.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelStarter implements Runnable
{
    final PublicStatus publicStatus;

    FetchWheelStarter(PublicStatus status)
    {
        super();
        publicStatus = status;
    }

    public void run()
    {
        ImageView view = (ImageView)publicStatus.fetchingLayout.findViewById(R.id.fetchWheel);
        AnimationDrawable frameAnimation = (AnimationDrawable)view.getDrawable();
        frameAnimation.start();
    }
}
