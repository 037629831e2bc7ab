package com.RalsaRio.mms;

/**
 * Posted after an image from the web joins the photo block of sendPMM; scrolls like
 * PhotoScrollRunnable.
 */
class ImageScrollRunnable extends PhotoScrollRunnable {

	ImageScrollRunnable(sendPMM activity) {
		super(activity);
	}
}
