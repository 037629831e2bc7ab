/*
 * Builds the thumbnail cells of the greeting grid from the static GreetingList.items list and
 * sizes each new cell to a third of the screen width. It hands each thumbnail to the list's image
 * loader, and starts loading the next page once the last loaded cell is drawn. State is shared
 * with the other classes through GreetingList's static fields (items, startOffset, pageCount) and
 * through the list instance (flag, fetchingLayout, imageLoader).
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

import com.RalsaRio.object.ItemDetails;

import java.util.ArrayList;

public class AlbumPictureAdapter extends ArrayAdapter
{
    final GreetingList list;

	public AlbumPictureAdapter(GreetingList gl, Context context, int textViewResourceId, ArrayList objects) 
	{
		super(context, textViewResourceId, objects);
		
		list = gl;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    View view = convertView;

	    if (view == null)
	    {
			// Three columns share the screen width minus 16dp. For example, with screenWidth 720
			// and density 2: (720 - 32) / 3 = 229.33, truncated to 229.
			float width2 = ((ImageLoader.screenWidth - 16.0f * ImageLoader.density) / 3.0f);
			int smallWidth = (int)(width2);
					
			// The 103dp height is rounded by adding 0.5 before truncating. For example, with
			// density 1.5: 154.5 + 0.5 = 155.
			float iVHeight2 = 103.0f * ImageLoader.density + 0.5f;
			int smallHeight = (int)(iVHeight2);

	        LayoutInflater vi = list.getLayoutInflater();	    	
	    	view = vi.inflate(R.layout.blogpic_item, null);	    
	        view.setLayoutParams(new AbsListView.LayoutParams(smallWidth, smallHeight));
	    }

	    ClickableImage image = (ClickableImage)view.findViewById(R.id.albumImage);
	    // A recycled view may still hold the bitmap of an earlier position, so that bitmap is
	    // released before the new thumbnail is set.
	    image.recycleBitmap();
	    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    
	    int size = GreetingList.items.size();
	    // Guards the items lookup, so a position outside the loaded items only gets an empty cell.
	    if (position < size)
	    {
		    ItemDetails item = GreetingList.items.get(position);
		    if (item != null)
		    {
				String urlPath = item.getThumbnail();
				list.imageLoader.displayImageWithOptions(urlPath, image, 4, R.drawable.place_holder, Integer.valueOf(position), list.itemClickListener, false, list.thumbWidth, list.thumbHeight);
			    // While a fling is in progress (flag true), no network request is made.
			    // GreetingListScrollListener requests the uncached visible thumbnails once
			    // scrolling goes idle.
			    if (!list.flag && !list.imageLoader.isCached(urlPath))
			    {
					list.requestThumbnail(urlPath, urlPath, position);
				}
			    
				// Fires when the cell being drawn is the last one loaded, more remain by
				// pageCount, and the fetching layout is hidden. The visible layout acts as the
				// busy marker, so only one page task starts. For example, startOffset 30 and
				// position 29 trigger a load only if pageCount exceeds 30.
				if (position + 1 == GreetingList.startOffset && GreetingList.startOffset < GreetingList.pageCount && list.fetchingLayout.getVisibility() == View.GONE)
				{
				    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				    list.fetchingLayout.setLayoutParams(params);
		    		list.fetchingLayout.setVisibility(View.VISIBLE);

		    		AnimationDrawable frameAnimation = (AnimationDrawable) list.fetchWheel.getDrawable();
		    		frameAnimation.start();

		    		GreetingListPageLoadTask loadTask = new GreetingListPageLoadTask(list);
			        loadTask.execute();
				}
		    }
	    }

	    return view;
	}
}
