package com.RalsaRio.main;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** The device's media scanner in the tests: keeps the paths it is given and answers each with a content URI. */
@Implements(MediaScannerConnection.class)
public class ScannerShadow {

	static final List<String> scanned = new ArrayList<String>();

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for (String path : paths) {
			scanned.add(path);
			if (callback != null)
				callback.onScanCompleted(path, Uri.parse("content://media/external/images/media/" + scanned.size()));
		}
	}
}
