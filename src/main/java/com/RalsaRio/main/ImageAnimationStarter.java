/*
 * Runnable that starts the frame animation of the given image view's drawable. If the drawable is
 * missing or is not an AnimationDrawable, the exception is swallowed and nothing happens.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class ImageAnimationStarter implements Runnable {

    final FFMFollowList followList;

	public void run(){
		try{
		AnimationDrawable frameAnimation = 
		    (AnimationDrawable) view.getDrawable();
		    frameAnimation.start();
		}
		catch (ClassCastException c)
		{
			;
		}
		catch (Exception exf)
		{
			;
		}

	}

    ImageAnimationStarter(FFMFollowList list, ImageView imageview) {
        super();
        followList = list;
        view = imageview;
    }

    final ImageView view;
}
