package com.RalsaRio.mms;

import android.os.Bundle;
import android.telephony.SmsManager;

/**
 * MMS limits of the carrier: the largest message and the largest image a message may carry.
 * Read from the carrier configuration once; a device that offers none gets the common limits of
 * 300 KB and 640x480.
 */
public class MmsSettings {
	static final int DEFAULT_MAX_MESSAGE_SIZE = 300 * 1024;
	static final int DEFAULT_MAX_IMAGE_WIDTH = 640;
	static final int DEFAULT_MAX_IMAGE_HEIGHT = 480;

	private static Bundle carrierValues;
	private static boolean loaded;

	private static synchronized int get(String key, int fallback) {
		if (!loaded) {
			loaded = true;
			try {
				carrierValues = SmsManager.getDefault().getCarrierConfigValues();
			} catch (Exception e) {
				carrierValues = null;
			}
		}
		if (carrierValues != null) {
			int value = carrierValues.getInt(key, fallback);
			if (value > 0) {
				return value;
			}
		}
		return fallback;
	}

	/** Largest message in bytes. */
	public static int getMaxMessageSize() {
		return get(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, DEFAULT_MAX_MESSAGE_SIZE);
	}

	/** Widest image in pixels. */
	public static int getMaxImageWidth() {
		return get(SmsManager.MMS_CONFIG_MAX_IMAGE_WIDTH, DEFAULT_MAX_IMAGE_WIDTH);
	}

	/** Tallest image in pixels. */
	public static int getMaxImageHeight() {
		return get(SmsManager.MMS_CONFIG_MAX_IMAGE_HEIGHT, DEFAULT_MAX_IMAGE_HEIGHT);
	}
}
