/*
 * Backs a grid of chosen photo URIs followed by an add cell, for an UploadActivity or
 * ShareActivity host. getView shows cached bytes at once and otherwise starts an ImageLoadTask
 * that fills the cell when its load finishes. The two click listeners read the host from context
 * and the photo index from the view tag set here.
 */
package com.RalsaRio.snapshots;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ListState;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	
	Context context;
	ImageLoader imageManager;
	/**
	 * Each ImageLoadTask passes this to MediaHelper.loadImageBytes, so all loads from this adapter
	 * share it.
	 */
	ListState thumbnailCache = new ListState();
	 private View.OnClickListener  itemClickListener = new ImageItemClickListener(this);
	    private View.OnClickListener addClickListener = new AddButtonClickListener(this);
	    MediaHelper imageLoader;
    private ArrayList photos;

	public ImageGridAdapter(Context context, ArrayList photos) {
		this.context = context;
		this.photos = photos;
		this.imageLoader = new MediaHelper(this.context);
		// Initialises ImageLoader only while getInstance() still returns null, before the instance
		// is fetched.
		if (ImageLoader.getInstance() == null)
		{
			ImageLoader.init(this.context);
		}
		this.imageManager = ImageLoader.getInstance();
	}
	
	// One extra slot for the add button, at most 12 cells in total
	@Override
	public int getCount() {
		// With 3 photos this gives 4 cells, the last one the add cell. With 12 or more photos the
		// count stays 12, position photos.size() is never reached, and no add cell shows.
		return Math.min(12, photos.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored; every call inflates a new cell.
        SquareImageView imageView = (SquareImageView) mInflater.inflate(R.layout.image_row, null);
		imageView.setImageResource(0);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (position == photos.size()) { 
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.addmember_btn_normal));
			imageView.setOnClickListener(addClickListener);

		 } else { 
			 imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 final Uri uri = (Uri) photos.get(position);
			 String imageUrl = uri.toString();
			 Bitmap bitmap;
			 if (!this.imageManager.isCached(imageUrl))
			 {
				 ImageLoadTask imageLoadTask = new ImageLoadTask(this);
				 imageLoadTask.setSource(uri, imageView, "");
				 imageLoadTask.execute(new Integer[0]);
			 }
			 else
			 {
		   		 	// Scales 48 by ImageLoader.density and rounds half up; with density 2.0, 48 *
		   		 	// 2.0 + 0.5 = 96.5 truncates to 96.
		   		 	final int _w = (int)(ImageLoader.density * 48 + .5f);
			 		final int _h = (int)(ImageLoader.density * 48 + .5f);

				 bitmap = 
						 this.imageManager.decodeBytesScaled(this.imageManager.getCachedBytes(imageUrl), Boolean.valueOf(false), _w, _h, false);
				 if (bitmap != null)
				 {
					 imageView.setImageBitmap(bitmap);
				 }
			 }
			 imageView.setOnClickListener(itemClickListener);
		 } 
		imageView.invalidate();
		// ImageItemClickListener reads this tag as the index of the photo to remove.
		imageView.setTag(position);
		return imageView;
	}
	
}
