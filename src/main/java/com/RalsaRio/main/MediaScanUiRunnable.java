package com.RalsaRio.main;

import android.net.Uri;

/**
 * Carries the scanned URI to the UI thread for sharing.
 */
class MediaScanUiRunnable implements Runnable
{
	final MediaScanListener parent;
	final Uri uri;

	MediaScanUiRunnable(MediaScanListener l, Uri u)
	{
		parent = l;
		uri = u;
	}

	@Override
	public void run()
	{
		//update UI when scanning is done
		parent.parent.preview.list.shareItem(parent.path, uri, parent.title);
	}
}
