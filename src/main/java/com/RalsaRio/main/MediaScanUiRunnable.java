package com.RalsaRio.main;

import android.net.Uri;

/**
 * Carries the scanned URI to the UI thread, where it closes the preview and shares.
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
		parent.parent.preview.dismiss();
		parent.parent.preview.list.shareItem(parent.path, uri, parent.title);
	}
}
