/*
 * Notified by SliderView after its back button hides the slider.
 */
package com.RalsaRio.util;

public interface SliderCallback {
	
	public void onDone();
	
}
