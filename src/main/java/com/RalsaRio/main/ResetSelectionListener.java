/*
 * With a sound loaded, resets the waveform selection, copies the waveform's new start, end and
 * scroll offset into the activity, then clamps and redraws; without a sound file a click does
 * nothing. It differs from ClearSelectionListener only in the waveform call.
 */
package com.RalsaRio.main;

import android.view.View;

class ResetSelectionListener implements View.OnClickListener {
	ResetSelectionListener(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.soundFile != null) {
			activity.waveform.resetSelection();
			activity.startPos = activity.waveform.getSelectionStart();
			activity.endPos = activity.waveform.getSelectionEnd();
			activity.offset = activity.waveform.getScrollOffset();
			activity.zoomOffset = activity.waveform.getScrollOffset();
			activity.previousZoomOffset = activity.zoomOffset;
			activity.clampSelection();
			activity.updateDisplay();
		}
	}

	final RingtoneMakerActivity activity;
}
