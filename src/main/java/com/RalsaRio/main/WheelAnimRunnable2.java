/*
 * Starts the spinning-wheel animation inside MatchContactList's fetchingLayout when run, logging
 * the image view and its drawable first. The wheelAnim image must hold an AnimationDrawable, or
 * the cast fails.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class WheelAnimRunnable2
   implements Runnable
{

    public void run()
    {
       ImageView imageview = (ImageView)owner.fetchingLayout.findViewById(R.id.wheelAnim);
       com.RalsaRio.util.AppLog.logVerbose("imgview", imageview.toString());
       AnimationDrawable animationdrawable = (AnimationDrawable)imageview.getDrawable();
       com.RalsaRio.util.AppLog.logVerbose("frame", animationdrawable.toString());
       animationdrawable.start();
    }

    WheelAnimRunnable2(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
