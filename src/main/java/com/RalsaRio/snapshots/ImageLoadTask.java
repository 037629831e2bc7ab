/*
 * Fetches one image into the ImageLoader cache off the UI thread, then draws it into the cell it
 * was bound to. setSource must be called before execute, because doInBackground and onPostExecute
 * both read the uri and view it stores.
 */
package com.RalsaRio.snapshots;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

class ImageLoadTask extends AsyncTask<Integer, Void, Boolean> {
	final ImageGridAdapter adapter;
	private Uri uri;
	private SquareImageView imageView;
	
	ImageLoadTask(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	protected Boolean downloadImage(Integer... params)
    {
      boolean success = true;
      try
      {
        if (this.uri == null)
        {
          // With no source nothing loads, and showBitmap later does nothing.
          success = false;
        }
        else
        {
          String url = this.uri.toString();
          // Checked again here because another task may have cached the same URL since getView
          // looked.
          if (!adapter.imageManager.isCached(url))
          {
            byte[] bytes = adapter.imageLoader.loadImageBytes(this.uri, success, adapter.thumbnailCache);
            if (bytes != null)
              adapter.imageManager.cacheBytes(url, bytes);
          }
        }
      }
      catch (Exception e)
      {
        success = false;
      }
      return success;
    }

    public void setSource(Uri uri, SquareImageView imageView, String suffix)
    {
      this.uri = uri;
      this.imageView = imageView;
    }

    /**
     * The result flag is not consulted; the cell changes only when the cached bytes decode to a
     * bitmap.
     */
    protected void showBitmap(Boolean result)
    {
      if (this.uri != null)
      {
        Bitmap bitmap = adapter.imageManager.decodeBytes(adapter.imageManager.getCachedBytes(this.uri
          .toString()), Boolean.valueOf(false));
        if (bitmap != null)
        {
          this.imageView.setImageBitmap(bitmap);
          this.imageView.invalidate();
        }
      }
    }

	@Override
	protected Boolean doInBackground(Integer[] params) {
		return this.downloadImage(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		this.showBitmap(result);
	}

}
