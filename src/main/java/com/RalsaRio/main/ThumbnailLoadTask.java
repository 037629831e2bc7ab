/*
 * Loads one image's bytes into the activity's cache in the background. On the UI thread it then
 * decodes the cached bytes and sets them on the target image. setSource must be called before
 * execute, because both steps read the URI and image it stores.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

class ThumbnailLoadTask extends AsyncTask
{
	final ManagePhotos photos;
	private Uri uri;
	private ClickableImage image;

	ThumbnailLoadTask(ManagePhotos photos)
	{
		super();
		this.photos = photos;
	}
	
	protected Boolean loadBitmap(Integer ... params)
	{
		try
		{
			// Without a source URI, nothing is loaded and displayBitmap does nothing.
			if (uri == null)
			{
				return false;
			}
			else
			{
				String path = uri.toString();
				if (photos.mediaCache.isCached(path) == false)
				{
					byte[] bytes = photos.cameraHelper.loadImageBytes(uri, true, photos.selection);
					if (bytes != null)
					{
						photos.mediaCache.cacheBytes(path, bytes);
					}
				}
				// Returns true even when no bytes were loaded. displayBitmap ignores this flag and
				// depends on the cache alone.
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	public void setSource(Uri uri, ClickableImage image, String url)
	{
		this.uri = uri;
		this.image = image;
	}

	protected void displayBitmap(Boolean worked)
	{
		if (uri != null)
		{
			Bitmap m = photos.mediaCache.decodeBytes(photos.mediaCache.getCachedBytes(uri.toString()), false);
			if (m != null)
			{
				image.setImageBitmap(m);
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Callers pass new Integer[0], so the array is already an Integer[] and the cast holds.
		return loadBitmap((Integer[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		displayBitmap((Boolean)result);
	}
}
