package com.RalsaRio.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class FFMThumbUtil5 extends FFMThumbUtil
{
	/*
	 * android version 5 or higher has the ability to generate thumbnail for
	 * images and videos. This function has been overridden to use the same, for
	 * higher version.
	 * 
	 * @see
	 * com.RalsaRio.util.FFMThumbUtil#generateThumbNail(android.content.Context
	 * , java.lang.String)
	 */
	@Override
	public Bitmap generateThumbNail(Context context, String filePath)
	{
		ContentResolver crThumb = context.getContentResolver();
		// filePath must hold a numeric MediaStore image id rather than a path; a non-numeric value
		// throws NumberFormatException.
		return MediaStore.Images.Thumbnails.getThumbnail(crThumb, Integer.parseInt(filePath),
				MediaStore.Images.Thumbnails.MICRO_KIND, null);
	}

	@Override
	public Bitmap generateSnapShot(Context context, String filePath)
	{
		ContentResolver crThumb = context.getContentResolver();
		// The number must be a video row id here, unlike the image lookup above.
		return MediaStore.Video.Thumbnails.getThumbnail(crThumb, Integer.parseInt(filePath),
				MediaStore.Images.Thumbnails.MICRO_KIND, null);
	}

	@Override
	public Bitmap generateMediumSnapshot(Context context, String filePath)
	{
		ContentResolver crThumb = context.getContentResolver();
		// MINI_KIND gives the larger of the two thumbnail sizes used in this class.
		return MediaStore.Video.Thumbnails.getThumbnail(crThumb, Integer.parseInt(filePath),
				MediaStore.Images.Thumbnails.MINI_KIND, null);
	}

}
