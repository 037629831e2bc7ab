package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Receives the scan result on the scanner's thread and posts closing the preview and sharing to the
 * UI thread.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final GreetingPreviewSaveListener parent;
	final String path;
	final String title;

	MediaScanListener(GreetingPreviewSaveListener saveListener, String filePath, String itemTitle)
	{
		parent = saveListener;
		path = filePath;
		title = itemTitle;
	}

	@Override
	public void onScanCompleted(String p, Uri uri)
	{
		// Sharing uses the content URI the scanner returned.
		Runnable runner = new MediaScanUiRunnable(this, uri);
		parent.preview.list.runOnUiThread(runner);
	}
}
