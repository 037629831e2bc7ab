/*
 * Fills a picker grid from a list of PickerPhoto items, reusing recycled cells through a
 * PhotoGridHolder kept in each cell's tag. It hands each cell's image view and thumbnail URL to
 * com.c.a.p.a.
 */
package com.RalsaRio.snapshots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.RalsaRio.main.R;

import java.util.List;

public class PhotoGridAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater;

	/**
	 * getView inflates view_photo_grid_item itself, so resourceId only reaches ArrayAdapter; the
	 * album click passes 0.
	 */
	@SuppressWarnings("unchecked")
	public PhotoGridAdapter(final Context context, final int resourceId,
			final List objects) {
		
		super(context, resourceId, objects);
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		PhotoGridHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_photo_grid_item, parent, false);
			holder = new PhotoGridHolder();
			
			holder.image = (ImageView) convertView.findViewById(R.id.imageView_photo);

			convertView.setTag(holder);
		} else {
			holder = (PhotoGridHolder) convertView.getTag();
		}
		
		// Every item must be a PickerPhoto, or this cast throws.
		PickerPhoto photo = (PickerPhoto) getItem(position);

		com.c.a.p.a(holder.image, photo.getThumbnailUrl());

		return convertView;
	}
	
}
