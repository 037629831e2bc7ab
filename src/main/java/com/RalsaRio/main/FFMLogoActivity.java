/*
 * Fragment screen base that shows a logo: initBase closes the screen when there is no account, and
 * showLogo takes a message holding an ImageViewHolder and puts the cached image for its url into
 * that holder's view.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public abstract class FFMLogoActivity extends FFMFragmentActivity {
	protected String logoUrl;
	protected String sessionHash;
    boolean logoLoaded = false;
    
	final Handler logoHandler = new LogoActivityHandler(this);
	
	/**
	 * Only cached bytes are used, and they are also written to "logo_<getTitle2()>.jpg". A blob of
	 * 10 bytes or fewer, or a decode failure, leaves logoLoaded false.
	 */
	protected void showLogo(Message msg) {
		ImageViewHolder holder = (ImageViewHolder) msg.obj;

		byte[] blob = null;
		
		if (dataHelper.isCached(holder.url)) {
			blob = dataHelper.getCachedBytes(holder.url);
			MediaHelper.writeCacheFile(context, blob, "logo_" + account.getTitle2() + ".jpg");
		} 

		if (blob != null && blob.length > 10) {
			try {
				Bitmap logo = dataHelper.decodeBytes(blob, false);
				holder.imageView.setImageBitmap(logo);
				logoLoaded = true;	
				
			} catch (Exception e) {}
		}
	}
	
	@Override
	protected void initBase() { 
		super.initBase();
		
		 if (account == null)
			 finish();
		 else {
	        	logoUrl = account.getTitle2();
	        	sessionHash = account.getName();
        	}       
	}
	
}
