/*
 * Seek bar handler for SliderView that shows the shifted value and applies it through the editor
 * activity, which the slider's context must be. It then forwards the value to any extra listener.
 */
package com.RalsaRio.util;

import android.widget.SeekBar;

import com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity;

class SliderSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

	final SliderView owner;
	
	SliderSeekListener(SliderView view) {
		owner = view;
	}
	
	public void onProgressChanged(SeekBar seek, int value,
			boolean fromTouch) {

		owner.showValue(value);
		((GreetingCradEditMainActivity) owner.context).applyAdjustment(owner.pickerId, owner.offset + value);
		if(owner.seekListener != null)
			owner.seekListener.onProgressChanged(seek, value+owner.offset, fromTouch);

	}

	public void onStartTrackingTouch(SeekBar seekbar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		
	}

}
