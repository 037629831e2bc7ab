/*
 * Loads one profile photo on this handler's thread from a ProfilePhotoHolder in msg.obj, passing
 * its url, image view and index to loadImage.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ProfileUpdateHandler2 extends Handler
{
	final FFMUserProfile profile;
	
	ProfileUpdateHandler2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	public void handleMessage(Message msg)
	{    			
		ProfilePhotoHolder holder = (ProfilePhotoHolder) msg.obj;		    			
		profile.loadImage(holder.url, holder.image, holder.index);
	}
}
