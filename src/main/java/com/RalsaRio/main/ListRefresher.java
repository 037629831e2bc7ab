/*
 * Runnable that puts focus on startMarker, applies zoom level index and the density scale to the
 * waveform, then redraws through updateDisplay.
 */
package com.RalsaRio.main;

class ListRefresher implements Runnable {
	final RingtoneMakerActivity activity;
	final int index;

	ListRefresher(RingtoneMakerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

    @Override
    public void run() {
        activity.startMarker.requestFocus();
        activity.focusMarker(activity.startMarker);
        activity.waveform.setZoomLevel(index);
        activity.waveform.setZoomScale(activity.density);
        activity.updateDisplay();
	}
}
