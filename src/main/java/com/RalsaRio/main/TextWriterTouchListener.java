/*
 * On any touch, sets the activity window to keep the soft keyboard visible, then returns false so
 * the view still handles the touch.
 */
package com.RalsaRio.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class TextWriterTouchListener implements View.OnTouchListener {
	 final TextWriterActivity activity;
	 TextWriterTouchListener(TextWriterActivity activity){
		this.activity = activity;
     }


	 @Override
	 public boolean onTouch(View v, MotionEvent event) { 
		 activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	     return false;
	 }
};
