package com.RalsaRio.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.media.MediaScannerConnection;

/** The media scanner as a device runs it: it answers, as ScannerShadow does, from a thread of its own. */
@Implements(MediaScannerConnection.class)
public class ScannerThreadShadow {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		new Thread(() -> ScannerShadow.scanFile(context, paths, mimeTypes, callback)).start();
	}
}
