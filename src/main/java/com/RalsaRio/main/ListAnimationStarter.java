/*
 * Runnable that starts the frame animation on the list's active reload icon. It silently does
 * nothing if the icon is null or its drawable is not an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class ListAnimationStarter implements Runnable {

    final FFMFollowList followList;

	public void run(){
		try{
				AnimationDrawable frameAnimation = 
		    (AnimationDrawable) followList.activeReloadIcon.getDrawable();
		// Start the animation.
		    frameAnimation.start();
		}
		catch (ClassCastException c)
		{

		}
		catch (Exception exf)
		{

		}

	}

	ListAnimationStarter(FFMFollowList list) {
        super();
        followList = list;
    }
}
