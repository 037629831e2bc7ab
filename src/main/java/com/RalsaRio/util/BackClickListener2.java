/*
 * Back-button handler that hides the slider's parent container, which must be a ViewContainer,
 * then calls the slider's onDone callback if one is set.
 */
package com.RalsaRio.util;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
	final SliderView owner;

	BackClickListener2(SliderView view){
		owner = view;
	}

	public void onClick(View v) {

		((ViewContainer)owner.getParent()).setContentVisible(false);
		
		if(owner.listener != null)
			owner.listener.onDone();
	}
}
