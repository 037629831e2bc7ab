package com.RalsaRio.main;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Per-cell view references kept in the cell's tag by PhotoGridAdapter.
 */
class PhotoViewHolder
{
	final PhotoGridAdapter adapter;
	ClickableImage image;
	FrameLayout checkBoxContainer;
	ImageView uncheckedIcon;
	ImageView checkedIcon;
	
	PhotoViewHolder(PhotoGridAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
