/*
 * An abstract thumbnail maker with one shared instance that getAPI creates on the first call and
 * then reuses. At SDK level 5 or higher it loads FFMThumbUtil5 by reflection, otherwise
 * FFMThumbUtil4.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public abstract class FFMThumbUtil
{

	abstract public Bitmap generateThumbNail(Context context, String filePath);
	
	abstract public Bitmap generateSnapShot(Context context, String filePath);
	
	abstract public Bitmap generateMediumSnapshot(Context context,String filePath);
	
	private static FFMThumbUtil api;

	/*
	 * Picks the implementation matching the OS version's video and image
	 * thumbnail ability and loads it by reflection.
	 */
	public static FFMThumbUtil getAPI()
	{
		if (api == null)
		{
			String className = "com.RalsaRio.util.FFMThumbUtil4";
			if (Integer.parseInt(Build.VERSION.SDK) >= 5)
				className = "com.RalsaRio.util.FFMThumbUtil5";

			try
			{
				// Any failure to load or instantiate the class is rethrown as an
				// IllegalStateException.
				api = Class.forName(className).asSubclass(FFMThumbUtil.class).newInstance();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
		return api;
	}
}
