/*
 * Supplies the cells of the wallpaper grid. It picks one of three cell layouts from the owning
 * list's itemType, sizes each new cell, and binds either tone text or a thumbnail to it.
 * Thumbnails are loaded through the list's image loader with a click listener chosen by type.
 * While the list's initialized flag is false, uncached thumbnails are also requested directly.
 * When the cell being bound is the last item fetched and the server has more, it shows the bottom
 * loading bar, starts its spinner and launches an ItemListTask for the next page.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

class AlbumAdapter extends ArrayAdapter {
	AlbumAdapter(WallpaperList wallpaperList, Context context, int resource,
			ArrayList objects) {
		super(context, resource, objects);
		this.list = wallpaperList;
	}

	final WallpaperList list;

	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;

		// A recycled convertView is reused as is; only a fresh view is inflated and sized.
		if (itemView == null) {
			try {
				LayoutInflater inflater = list.getLayoutInflater();

				// "VD" uses the blogvd layout and "RT" the tone layout; any other type falls
				// through to the picture layout.
				if (list.itemType.equals("VD")) {
					itemView = inflater.inflate(R.layout.blogvd_item, null);
				} else if (list.itemType.equals("RT")) {
					itemView = inflater.inflate(R.layout.blogtone_item, null);
				} else {
					itemView = inflater.inflate(R.layout.blogpic_item, null);
				}
			} catch (Exception e) {
				// Inflation failed, so there is no view to size; convertView is null here and is
				// returned as such.
				return convertView;
			}

			try {
				// The grid has three columns after 16dp is taken off the screen width. For
				// example, 1080 px at density 3 gives (1080 - 48) / 3 = 344 px.
				int itemWidth = (int) ((ImageLoader.screenWidth -
						(16.0F * ImageLoader.density)) / 3.0F);

				// Adding 0.5 rounds the dp value to the nearest pixel, so at density 3, 103dp
				// becomes 309 px. RT cells use 93dp instead.
				int itemHeight = (int) (103.0F * ImageLoader.density + 0.5F);

				if (list.itemType.equals("RT")) {
					itemHeight = (int) (93.0F * ImageLoader.density + 0.5F);
				}
				itemView.setLayoutParams(new AbsListView.LayoutParams(
						itemWidth, itemHeight));

			} catch (Exception e) {
				// If sizing fails, the cell is returned unsized and unbound.
				return itemView;
			}
		}

		try {
			// Data is read from list.items, not from the adapter's own array, so a position past
			// its end is returned unbound.
			if (position < list.items.size()) {

				BlogItem item = (BlogItem) list.items.get(position);

				if (item == null)
					return itemView;

				if (list.itemType.equals("RT")) {
					TextView typeView = (TextView) itemView.findViewById(R.id.tonetype);
					TextView nameView = (TextView) itemView.findViewById(R.id.tonename);
					TextView sizeView = (TextView) itemView.findViewById(R.id.tonesize);

					// Null fields are skipped, which leaves whatever text the recycled cell
					// already shows.
					if (item.size != null) {
						sizeView.setText(item.size + " KB");
					}
					if (item.title != null) {
						nameView.setText(item.title);
					}
					if (item.fileExtension != null) {
						typeView.setText(item.fileExtension);
					}
				} else {

					ClickableImage imageView  = (ClickableImage) itemView.findViewById(R.id.albumImage);
					// The old bitmap is dropped from the recycled view before a new thumbnail is
					// requested into it.
					imageView.recycleBitmap();
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					// Both calls pass the same size, place holder and position tag. Only the click
					// listener differs: the video listener opens the item, and the image listener
					// opens the preview or the photo player.
					if (list.itemType.equals("VD")) {
						list.imageLoader.displayImageWithOptions(item.thumbnailUrl,
								imageView, 4, R.drawable.place_holder, Integer.valueOf(position), list.videoClickListener,
								Boolean.valueOf(false), list.thumbWidth, list.thumbHeight);
					} else {
						list.imageLoader.displayImageWithOptions(item.thumbnailUrl,
								imageView, 4, R.drawable.place_holder, Integer.valueOf(position), list.imageClickListener,
								Boolean.valueOf(false), list.thumbWidth, list.thumbHeight);
					}

					// ScrollListener sets initialized to true during a fling, so uncached
					// thumbnails are requested here only while the grid is not flinging.
					if (!list.initialized) {
						if (!list.imageLoader.isCached(item.thumbnailUrl)) {
							list.requestThumbnail(item.thumbnailUrl, position);
						}
					}
				}
				// startOffset counts the items fetched so far, so position + 1 equal to it means
				// the last loaded cell is being bound. With 30 loaded, binding position 29 fetches
				// more if totalCount is above 30.
				if (position + 1 == list.startOffset.intValue()) {
					// Requiring the bar to be GONE keeps a second fetch from starting while one is
					// in progress; ItemListTask hides the bar when it finishes.
					if ((list.startOffset.intValue() < list.totalCount.intValue())
							&& (list.fetchingLayout.getVisibility() == View.GONE)) {

						RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);

						list.fetchingLayout.setLayoutParams(para);
						list.fetchingLayout.setVisibility(View.VISIBLE);

						((AnimationDrawable) list.fetchWheel.getDrawable()).start();
						try {
							// ItemListTask reads searchKey and paging state from the list, so it
							// takes no arguments.
							new ItemListTask(list).execute(new String[0]);
						} catch (Exception e) {
							AppLog.logVerbose("itemlist downloader exception",
									e.toString());
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Any exception while binding is swallowed, and the cell is returned as far as it got.
		return itemView;
	}

}
