/*
 * Marks a grid photo as selected: it swaps in the checked icon and sets that photo's slot in the
 * activity's shared checked array.
 */
package com.RalsaRio.main;

import android.view.View;

class CheckClickListener implements View.OnClickListener
{
	final PhotoGridAdapter adapter;
	final PhotoViewHolder holder;
	
	CheckClickListener(PhotoGridAdapter adapter, PhotoViewHolder holder)
	{
		super();
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		holder.checkedIcon.setVisibility(View.VISIBLE);
		holder.uncheckedIcon.setVisibility(View.GONE);
		// The container's id holds the grid position that the adapter's getView stored there.
		int itemId = holder.checkBoxContainer.getId();
		adapter.photos.checkedItems[itemId] = true;
	}
}
