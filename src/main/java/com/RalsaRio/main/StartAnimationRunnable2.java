/*
 * Starts the loading wheel's frame animation; the wheel's drawable must be an AnimationDrawable,
 * or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable2 implements Runnable
{
	final FFMSnapMsgPlayer player;
	
	StartAnimationRunnable2(FFMSnapMsgPlayer player)
	{	
		this.player = player;
	}
	
    public void run() {
    	((AnimationDrawable) player.fetchWheel.getDrawable()).start();
    }
}
