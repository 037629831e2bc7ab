/*
 * Plain holder for an image's Uri, pixel size and bitmap; fields start null or zero.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageInfo {
	public Uri uri = null;
	public int width = 0;
	public int height = 0;
	public Bitmap bitmap = null;
	
	public ImageInfo() {
	}
}
