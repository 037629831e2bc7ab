/*
 * Clears a grid photo's selection, the reverse of CheckClickListener. It shows the unchecked icon
 * and sets the checked array slot at the stored position to false.
 */
package com.RalsaRio.main;

import android.view.View;

class UncheckClickListener implements View.OnClickListener
{
	final PhotoGridAdapter adapter;
	final PhotoViewHolder holder;
	
	UncheckClickListener(PhotoGridAdapter adapter, PhotoViewHolder holder)
	{
		super();
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		holder.uncheckedIcon.setVisibility(View.VISIBLE);
		holder.checkedIcon.setVisibility(View.GONE);
		// The position comes from the container id that getView set.
		int itemId = holder.checkBoxContainer.getId();
		adapter.photos.checkedItems[itemId] = false;
	}
}
