package com.RalsaRio.main;

import android.content.Context;

/**
 * The HTTP and media helper (MediaHelper) under the name the upload and blog screens use.
 */
public class MediaUploadHelper extends MediaHelper {

	public MediaUploadHelper(Context context) {
		super(context);
	}
}
