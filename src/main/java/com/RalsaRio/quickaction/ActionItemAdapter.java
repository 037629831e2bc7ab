/*
 * Binds the owning popup's item list to grid cells. Each position is read from popup.itemList, not
 * from the list given to the ArrayAdapter constructor. Items with an image URL get a 75 dp square
 * picture cell. That cell shows the cached picture, or falls back to the label text and asks the
 * popup to load the picture while it is not scrolling. All other items get an icon-and-title cell,
 * styled by selection state and an optional background color.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;

import java.util.ArrayList;

public class ActionItemAdapter extends ArrayAdapter {
	final ChatGridPopup popup;
	final float density;
	int itemWidth;
	int itemHeight;
	/**
	 * The ArrayAdapter list decides how many cells there are, but getView reads popup.itemList by
	 * position. That list must therefore have at least as many entries, in the same order.
	 */
	public ActionItemAdapter(ChatGridPopup popup, Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.popup = popup;
		density = context.getResources().getDisplayMetrics().density;
		// Converts 75 dp to pixels, rounded to the nearest pixel: at density 1.5, 112.5 + 0.5
		// truncates to 113 px.
		itemWidth = (int) (density * 75 + 0.5f);
		itemHeight = (int) (density * 75 + 0.5f);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		String imageUrl = ((QuickActionItem) this.popup.itemList.get(position)).getImageUrl();
		String key = ((QuickActionItem) this.popup.itemList.get(position)).getKey();
		View.OnClickListener clickListener = ((QuickActionItem) popup.itemList.get(position)).getClickListener();
		Integer bgColor = ((QuickActionItem) popup.itemList.get(position)).getBackgroundColor();
		String label = ((QuickActionItem) this.popup.itemList.get(position)).getLabel();
		
		if (imageUrl != null) { // album pic type
			// The grid mixes two cell layouts, so a recycled view is reused here only if it
			// contains albumImage. Otherwise a fresh picture cell is inflated and given the fixed
			// cell size.
			if (convertView == null || convertView.findViewById(R.id.albumImage) == null) {
				view = this.popup.inflater.inflate(R.layout.album_picture, null);
				AbsListView.LayoutParams vp = new AbsListView.LayoutParams(itemWidth, itemHeight);
				view.setLayoutParams(vp);
			}
			ClickableImage imageView = (ClickableImage)view.findViewById(R.id.albumImage);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			TextView title = (TextView) view.findViewById(R.id.albumImageTag);
			if (imageUrl.startsWith("http://")) {
				if (!this.popup.imageLoader.isCached(key)) {
					imageView.setVisibility(View.INVISIBLE);
					title.setVisibility(View.VISIBLE);
					title.setText(label);
					if (clickListener != null) {
						title.setTag(key);
						title.setOnClickListener(clickListener);
					}
					// No load is requested while the popup reports scrolling. The request is made
					// by a later getView call for this position once scrolling is false.
					if (!this.popup.scrolling) {
						this.popup.loadImage(key, imageUrl, position);
					}
				} else {
					byte buf[] = this.popup.imageLoader.getCachedBytes(key);
					// A cached entry of 10 bytes or fewer counts as having no picture, so the
					// label cell is shown.
					if (buf.length <= 10) { // pic already missing
						imageView.setVisibility(View.INVISIBLE);
						title.setVisibility(View.VISIBLE);
						title.setText(label);
						if (clickListener != null) {
							title.setTag(key);
							title.setOnClickListener(clickListener);
						}
					} else {
						title.setVisibility(View.GONE);
						// The title is removed from the layout and the loader fills the image
						// view, passing the key and the click listener along.
						this.popup.imageLoader.displayImageWithClick(key, imageView, 4, R.drawable.place_holder, key, clickListener);
					}
				}
			} else {
				imageView.setVisibility(View.INVISIBLE);
				title.setVisibility(View.VISIBLE);
				title.setText(label);
				if (clickListener != null) {
					title.setTag(key);
					title.setOnClickListener(clickListener);
				}
			}
		} else {
			if (convertView == null) {
				if (bgColor != null) {
					view = this.popup.inflater.inflate(R.layout.chatoption_fixed_item, null);
				} else {
					view = this.popup.inflater.inflate(R.layout.chatoption_item, null);
				}
			}
			Drawable icon = ((QuickActionItem) popup.itemList.get(position)).getIcon();
			// A null selection state gets the same unselected background as false.
			Boolean selected = ((QuickActionItem) popup.itemList.get(position)).isSelected();
			if (selected != null) {
				if (selected) {
					view.setBackgroundResource(R.drawable.action_item_btn_sel);
				} else {
					view.setBackgroundResource(R.drawable.action_item_btn);
				}
			} else {
				view.setBackgroundResource(R.drawable.action_item_btn);
			}
			ImageView img = (ImageView)view.findViewById(R.id.icon);
			TextView text = (TextView) view.findViewById(R.id.title);
			if (icon != null) {
				img.setImageDrawable(icon);
			} 
			// Colored items sit inside a FrameLayout. A selected item gets padding 3,3,4,0 px on a
			// transparent frame. Otherwise the item gets a 1 px frame in a fixed color.
			if (bgColor != null) {
				img.setBackgroundColor(bgColor);
				FrameLayout fl = (FrameLayout)img.getParent();
				if (selected != null) {
					if (selected) {
						fl.setPadding(3, 3, 4, 0);
						fl.setBackgroundColor(Color.TRANSPARENT);
					} else {
						fl.setPadding(1, 1, 1, 1);
						fl.setBackgroundColor(-9408400);
					}
				} else {
					fl.setPadding(1, 1, 1, 1);
					fl.setBackgroundColor(-9408400);
				}
			}
			if (label != null) {
				text.setVisibility(View.VISIBLE);
				text.setText(label);
				text.setTypeface(Typeface.DEFAULT);
			} else {
				// With no label the title is hidden but still takes the key as its text.
				text.setVisibility(View.GONE);
				String key1 = ((QuickActionItem) popup.itemList.get(position)).getKey();
				if (key1 != null) {
					text.setText(key1);
				}
			}
			if (clickListener != null) {
				view.setOnClickListener(clickListener);
			}
		}
		return view;		
	}
}
