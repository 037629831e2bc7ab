package com.RalsaRio.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Every method returns null, so callers must handle a missing bitmap.
 */
public class FFMThumbUtil4 extends FFMThumbUtil
{

	@Override
	/*
	 * android version 4 doesn't have the ability to generate thumbnail for images and videos.
	 */
	public Bitmap generateThumbNail(Context context, String filePath)
	{
		return null;
	}

	@Override
	public Bitmap generateSnapShot(Context context, String filePath)
	{
		return null;
	}

	@Override
	public Bitmap generateMediumSnapshot(Context context, String filePath)
	{
		return null;
	}

}
