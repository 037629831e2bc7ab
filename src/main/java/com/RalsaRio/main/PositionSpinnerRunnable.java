/*
 * Shows the animated wheel in a chat view, places it with top and left margins derived from its
 * parent's size, then starts its frame animation.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class PositionSpinnerRunnable implements Runnable {
	
	final ChatRoom room;
	final ImageView view;
	
	PositionSpinnerRunnable(ChatRoom room, ImageView view) {
		this.room = room;
		this.view = view;
	}
	
	public void run() {
		
	    view.setVisibility(View.VISIBLE);
		view.setImageResource(R.drawable.wheel);
		
		int w = (int)(((View)view.getParent()).getWidth() - 8 * ImageLoader.density);
	    int h = (int)(((View)view.getParent()).getHeight() - 8 * ImageLoader.density);
		// With a 400 by 300 parent and density 2, w is 384 and h is 284, giving margins x 176 and
		// y 126.
		int x =  (w - 32) / 2;
		int y =  (h - 32) / 2;
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		margin.setMargins(x, y, 0, 0);    
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
		
		// The cast works only while R.drawable.wheel is an AnimationDrawable.
		AnimationDrawable animation = (AnimationDrawable) view.getDrawable();
		animation.start();			
	}	
}
