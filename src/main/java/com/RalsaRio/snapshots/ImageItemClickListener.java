/*
 * Asks the host activity to confirm removing the tapped photo, taking its index from the Integer
 * tag that ImageGridAdapter sets on each cell. Hosts other than UploadActivity and ShareActivity
 * are ignored.
 */
package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.main.ShareActivity;
import com.RalsaRio.main.UploadActivity;

class ImageItemClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	
	ImageItemClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		final int index = (Integer) view.getTag();
        if (adapter.context instanceof UploadActivity)
        	((UploadActivity) adapter.context).confirmRemovePhoto(index);
        else if (adapter.context instanceof ShareActivity)
        	((ShareActivity) adapter.context).confirmRemovePhoto(index);
	}
}
