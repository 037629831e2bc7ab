package com.google.android.gms.iid;

import java.security.MessageDigest;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the push service's instance id: no push service is reached. The token for a sender and
 * scope is made on the device from its id, the app's package and the sender, so one device gives one
 * token per app and sender, and another device another.
 */
public class InstanceID {

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	/** The app's instance id. */
	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	/** A token for the sender (authorizedEntity) and scope, as hex. */
	public String getToken(String authorizedEntity, String scope) throws java.io.IOException {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (device == null)
			device = Build.FINGERPRINT + Build.SERIAL;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(
					(device + ":" + context.getPackageName() + ":" + authorizedEntity + ":" + scope).getBytes("UTF-8"));
			StringBuilder token = new StringBuilder();
			for (byte b : digest)
				token.append(String.format("%02x", b & 0xff));
			return token.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new java.io.IOException(e);
		}
	}
}
