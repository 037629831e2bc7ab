/*
 * Background task that makes sure one image URI's bytes are in the shared cache. It then decodes
 * them on the UI thread into a target ImageView. setSource must be called before execute:
 * doInBackground fetches and caches, and onPostExecute decodes from the cache.
 */
package com.RalsaRio.collage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

class ImageLoadTask extends AsyncTask{



	private Uri uri;
	private ImageView target;
	final CollagePhotos photos;
	
	
	ImageLoadTask(CollagePhotos parent){
		photos = parent;
	}

	/**
	 * Returns false for a null URI or on any exception. A URI that is already cached is not
	 * fetched again.
	 */
	protected Boolean loadImage(Integer ... params) {

		try {
			if (uri == null){
				return false;
			}
			
			// check if cached
			String filePath = uri.toString();
	        if (!photos.imageCache.isCached(filePath)){
	        	byte[] rawBytes = photos.fetchBytes(uri, true);
	        	if (rawBytes!=null){
	        		photos.imageCache.cacheBytes(filePath, rawBytes);
	        		
	        	}
	        }
			return true;	
		}catch (Exception ie){
		}

		return false;
	}

	public void setSource(Uri filePath, ImageView imgView, String inTag){
		uri = filePath;
		target = imgView;
	}
	
	protected void showResult(Boolean result){	
		
		// The load result is not checked: the cache is read directly, and the view changes only if
		// a bitmap comes back.
		if (uri != null){
			Bitmap decodedBitmap = photos.imageCache.decodeBytes(photos.imageCache.getCachedBytes(uri.toString()), false);
			if (decodedBitmap !=null){
			
				target.setImageBitmap(decodedBitmap);
			}
		}
		
		
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return loadImage((Integer[])arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean)result);
	}
	
}
