/*
 * Forwards a click on the grid's add cell to the adapter's host, calling onAddClick on an
 * UploadActivity or a ShareActivity; any other context makes the click do nothing.
 */
package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.main.ShareActivity;
import com.RalsaRio.main.UploadActivity;

class AddButtonClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	
	AddButtonClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.context instanceof UploadActivity)
        	((UploadActivity) adapter.context).onAddClick(view);
        else if (adapter.context instanceof ShareActivity)
        	((ShareActivity) adapter.context).onAddClick(view);
	}
}
