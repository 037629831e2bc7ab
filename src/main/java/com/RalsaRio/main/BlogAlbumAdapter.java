/*
 * Grid adapter for a blog album that shows ringtones, videos or pictures depending on the album's
 * itemType, reading the matching lists and totals from the shared BlogAlbum. Each call builds or
 * reuses a sized cell and fills it with text or a thumbnail. It starts an image load when the
 * album is idle and the URL is not cached. At the last loaded position it shows the fetching bar
 * and starts a BlogAlbumLoader for the next page.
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

import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

public class BlogAlbumAdapter extends ArrayAdapter {
	final BlogAlbum album;

	public BlogAlbumAdapter(BlogAlbum blogAlbum, Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);

		album = blogAlbum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// RT selects the ringtone layout and lists, and VD the video ones; null or any other
		// itemType falls back to pictures.
		Boolean isRingTone = false;
		Boolean isVideo = false;
		if (album.itemType != null && album.itemType.equals("RT") ){
			isRingTone = true;
		}else if (album.itemType != null && album.itemType.equals("VD") ){
			isVideo = true;
		}
		
		if (convertView == null) {
			LayoutInflater inflater = album.getLayoutInflater();
			View row;
			if (isRingTone){
				row = inflater.inflate(R.layout.blogtone_item, null);
			}else if (isVideo){
				row = inflater.inflate(R.layout.blogvd_item, null);
			}else {
				row = inflater.inflate(R.layout.blogpic_item, null);
			}
			// Cell height is 103 dp rounded, e.g. density 2 gives 206 px. The width is then
			// overwritten to a third of the screen less 16 dp, e.g. (1080 - 48) / 3 = 344 at
			// density 3.
			int ix = (int) (103 * ImageLoader.density + 0.5f);
			int iy = (int) (103 * ImageLoader.density + 0.5f);
			
			// Three columns across the screen
			ix = (int) ((ImageLoader.screenWidth - 16 * ImageLoader.density) / 3);
			if (isRingTone){
				iy = (int) (93 * ImageLoader.density + 0.5f);
			}
			row.setLayoutParams(new AbsListView.LayoutParams(ix, iy));
			convertView = row;
		}
		// Only one set is filled: text views for ringtones, the image for the other types.
		ClickableImage image = null;
		TextView ton_size = null,ton_type = null,ton_name = null;
		if (isRingTone){
			ton_type = (TextView)convertView.findViewById(R.id.tonetype);
			ton_size = (TextView)convertView.findViewById(R.id.tonesize);
			ton_name = (TextView)convertView.findViewById(R.id.tonename);
		}
		else{
			image = (ClickableImage)convertView.findViewById(R.id.albumImage);
			// A reused cell still holds the previous position's bitmap, so recycleBitmap runs on
			// it before the new thumbnail is requested.
			image.recycleBitmap();
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		ArrayList pictures = album.pictures;
		ArrayList entries = album.pictureItems;
		int total = album.pictureTotal;
		if (isRingTone){
			pictures = album.ringtones;
			entries = album.ringtoneItems;
			total = album.ringtoneTotal;
		}else if(isVideo){
			pictures = album.videos;
			entries = album.videoItems;
			total = album.videoTotal;
		}
		BlogItemEntry ne = null;
		if (isRingTone){
			// Ringtone rows read ringtoneItems directly; a null entry or field leaves that text
			// view as it was.
			ne = (BlogItemEntry) album.ringtoneItems.get(position);
			if (ne != null && ton_type != null && ne.i != null)
				ton_type.setText(ne.i);
			if (ne != null && ton_size != null && ne.g != null)
				ton_size.setText(ne.g + " KB");
			if (ne != null && ton_name != null && ne.f != null)
				ton_name.setText(ne.f);
			convertView.setTag(position);
			convertView.setOnClickListener(album.imageClickListener);
		}else{
			image.setVisibility(View.GONE);
			ne = (BlogItemEntry) entries.get(position);
			album.imageLoader.displayImageWithOptions(
					((BlogItemEntry) entries.get(position)).d,
					image,
					4,
					R.drawable.place_holder,
					position,
					album.imageClickListener,
					false,
					album.thumbWidth,
					album.thumbHeight);
			// A load is started only while the album is not already loading and the URL is not
			// cached.
			if (album.loading == false && album.imageLoader.isCached(ne.d) == false)
				album.loadImage(((BlogItemEntry) entries.get(position)).d,ne.d,position);
		}

		// Reached the last loaded item: fetch the next page
		if (position + 1 == pictures.size()
				&& pictures.size() < total
				&& album.fetchingLayout.getVisibility() == View.GONE) {
			// Reached only at the last loaded position while fewer items are loaded than the
			// total, e.g. position 29 of 30 with a total of 45. The GONE check keeps a second page
			// request from starting while the bar is showing.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			album.fetchingLayout.setLayoutParams(lp);
			album.fetchingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable) album.fetchWheel.getDrawable()).start();
			try {
				new BlogAlbumLoader(album).execute(new String[] { album.itemType });
			} catch (Exception e) {
				AppLog.logVerbose("album downloader exception", e.toString());
			}
		}
		return convertView;
	}

}
