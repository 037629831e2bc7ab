/*
 * An ImageView that carries an arbitrary payload object and keeps the last bitmap set through
 * setImageBitmap. That bitmap is recycled when replaced or when recycleBitmap is called.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClickableImage extends ImageView {

	private Object payload = null;
	/**
	 * Only bitmaps set through setImageBitmap are held here. reset and setImageDrawable leave it
	 * untouched.
	 */
	private Bitmap mBitmap = null;
	
	public ClickableImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickableImage(Context context) {
		super(context);
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
	

	/**
	 * Clears the shown image and the payload, so a reused row shows nothing stale.
	 */
	public void reset() {
		payload = null;
		setImageDrawable(null);
	}

	/**
	 * Recycles at most once and forgets the reference, so repeated calls do nothing.
	 */
	public void recycleBitmap() {
		if(mBitmap != null)
		{
			if(!mBitmap.isRecycled()) mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) 
	{
		// The old bitmap is recycled before the new one is stored and shown.
		recycleBitmap();
		mBitmap = bm;
		super.setImageBitmap(bm);
	}
}
