/*
 * Fills the photo grid. Each cell shows a thumbnail for the matching entry of the activity's image
 * list and, in selection modes, a check box tied to the activity's shared checked array. Cells are
 * recycled through a holder kept in the view's tag. Thumbnails come from the item itself or from
 * the activity's byte cache. Any missing thumbnail starts a ThumbnailLoadTask, which later sets
 * the image on that same view.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.util.AppLog;

class PhotoGridAdapter extends BaseAdapter
{
	final ManagePhotos photos;
	LayoutInflater inflater;

	public PhotoGridAdapter(ManagePhotos photos, LayoutInflater inf) {
		super();
		this.photos = photos;
		inflater = inf;
	}

	@Override
	public int getCount() {
		return photos.imageList.size();
	}

	/**
	 * Returns null for every index, so other code must read photos.imageList directly rather than
	 * going through the adapter.
	 */
	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * View getView
	 * 
	 * @param position
	 *            Position of the view
	 * @param cView
	 *            the convert view to manipulate
	 * @param parent
	 *            Parent viewgroup
	 * @return the generated view
	 */
	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		// Any exception while binding the cell is swallowed, and whatever view was reached is
		// still returned.
		View vi = cView;
		PhotoViewHolder holder;
		try {

			// A recycled view already carries its holder in its tag. Only a new view is inflated
			// and has its child views looked up, and that happens once.
			if (cView != null) {
				vi = cView;
				holder = (PhotoViewHolder) vi.getTag();
			} else {
				holder = new PhotoViewHolder(this);
				vi = inflater.inflate(R.layout.gallery_picture, parent, false);
				holder.image = (ClickableImage) vi
						.findViewById(R.id.albumImage);
				holder.checkBoxContainer = (FrameLayout) vi
						.findViewById(R.id.itemCheckBox);
				holder.uncheckedIcon = (ImageView) vi
						.findViewById(R.id.checkbox_unchecked);
				holder.checkedIcon = (ImageView) vi.findViewById(R.id.checkbox_checked);
				vi.setTag(holder);
			}

			if (position < photos.imageList.size()) {
				ImageItem currItem = photos.imageList.get(position);
				Uri currentUri = currItem.getUri();
				Bitmap m = null;

				if (currItem != null) {
					ViewGroup.LayoutParams params = holder.image
							.getLayoutParams();
					// Fits three cells across the screen width minus 16dp. With screenWidth 720
					// and density 2, the width is (720 - 32) / 3 = 229 px and the height is 103 *
					// 2 + 0.5 = 206 px after truncation.
					params.width = (int) (((float) ImageLoader.screenWidth - (16 * ImageLoader.density)) / 3);
					params.height = (int) (103 * ImageLoader.density + 0.5f);
					holder.image.setLayoutParams(params);
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Items outside the internal content URI, and on API 8 and up also outside the
					// "phoneStorage" volume, use the item's own thumbnail. Every other item, and
					// every item below API 8, is looked up in the byte cache by its URI string.
					if ((currentUri.toString()
							.indexOf(
									MediaStore.Images.Media.INTERNAL_CONTENT_URI
											.toString()) < 0)&&
											((Integer.parseInt(Build.VERSION.SDK) >= 8)&&(currentUri.toString()
											.indexOf(
													MediaStore.Images.Media.getContentUri("phoneStorage").toString()) < 0))) {
						m = currItem.getThumbnail();
						// With no thumbnail, a background load starts and the placeholder icon
						// shows until the task sets the decoded bitmap.
						if (m == null) {
							ThumbnailLoadTask task = new ThumbnailLoadTask(photos);
							task.setSource(currentUri, holder.image, "");
							task.execute(new Integer[0]);
						}
						if (m == null) {
							holder.image
									.setImageResource(android.R.drawable.ic_menu_report_image);
						} else {
							holder.image.setImageBitmap(m);
						}
					} else {
						String path = currentUri.toString();
						// On a cache miss, a background load starts and the cell keeps its current
						// image until the task replaces it.
						if (photos.mediaCache.isCached(path) == false) {
							ThumbnailLoadTask task = new ThumbnailLoadTask(photos);
							task.setSource(currentUri, holder.image, "");
							task.execute(new Integer[0]);
						} else {
							// Cached bytes are decoded at the cell's computed width and height.
							m = photos.mediaCache.decodeBytesScaled(photos.mediaCache.getCachedBytes(path),
									false, params.width, params.height, false);
							if (m != null) {
								holder.image.setImageBitmap(m);
							}
						}
					}
					// Check boxes are made visible only in manage modes 4 and 888.
					if (photos.manageMode == 4
							|| photos.manageMode == 888) {
						holder.checkBoxContainer.setVisibility(View.VISIBLE);
						// Storing the position as the container id lets the check and uncheck
						// listeners find their checkedItems slot. checkedItems must therefore have
						// an entry for every position.
						holder.checkBoxContainer.setId(position);
						if (photos.checkedItems[position]) {
							holder.checkedIcon.setVisibility(View.VISIBLE);
							holder.uncheckedIcon.setVisibility(View.GONE);
						} else {
							holder.uncheckedIcon.setVisibility(View.VISIBLE);
							holder.checkedIcon.setVisibility(View.GONE);
						}
						// Fresh listeners are attached on each bind. Both read the position from
						// the container id at click time.
						holder.checkedIcon.setOnClickListener(new UncheckClickListener(this, holder));
						holder.uncheckedIcon.setOnClickListener(new CheckClickListener(this, holder));
						AppLog.logVerbose("POSITION", String.valueOf(position) + " "+ String.valueOf(photos.checkedItems[position]));
					}
				}
			}

		} catch (Exception e) {
		}
		return vi;
	}
}
