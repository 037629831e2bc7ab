/*
 * Border seek bar listener that applies progress as the template's border and stores it as the
 * activity's spacing. Values below 2 also switch the border off in the activity and its border
 * menu.
 */
package com.RalsaRio.collage;

import android.widget.SeekBar;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

	final GridActivity activity;
	
	SeekProgressListener(GridActivity inActivity){
		activity = inActivity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Negative progress is ignored entirely.
		if (progress <0){
			return;
		}
		
		if (progress <2){
			activity.isActive = false;
			activity.borderMenu.setActive(activity.isActive);
		}
		activity.templateView.setBorder(progress, activity.isActive);
		
		activity.spacing = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		

	}

}
