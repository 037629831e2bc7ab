/*
 * When the album grid comes to rest, requests images for the visible cells, plus up to three
 * positions past them, whose URL is not yet in the image loader's cache; a fling only sets the
 * album's loading flag to true, and rest sets it back to false. checkMissing runs on the visible
 * range before any image is requested.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/** Scroll listener to stop and start loading of album images */
class BlogAlbumScrollListener implements OnScrollListener
{	final BlogAlbum album;

	BlogAlbumScrollListener(BlogAlbum a)
	{	album = a;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{	if(scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			album.loading = false;
			AppLog.debug("scroll view", "IDLE");
			int first = album.gridView.getFirstVisiblePosition();
			int last = album.gridView.getLastVisiblePosition();

			album.checkMissing(first, last);

			// "RT" albums skip image loading here; "SS" reads pictureItems and any other type
			// reads videoItems.
			if(!album.itemType.equals("RT"))
			{	ArrayList items = null;
				if(album.itemType.equals("SS")) items = album.pictureItems;
				else items = album.videoItems;
				// Example: first=10, last=15 tries positions 10 to 18, but the loop stops at the
				// list size, and positions with no child view are skipped.
				for(int i = first; i <= last + 3; i++)
				{	if(i >= items.size()) break;
					// Child views are indexed from the first visible position, so position i maps
					// to child i - first.
					View child = album.gridView.getChildAt(i - first);
					if(child == null) continue;
					ClickableImage ci = (ClickableImage)child.findViewById(R.id.albumImage);
					if(ci == null) continue;
					BlogItemEntry item = (BlogItemEntry)items.get(i);
					// The image URL is passed as both arguments, together with the grid position.
					if(item != null && !album.imageLoader.isCached(item.imageUrl))
						album.loadImage(item.imageUrl, item.imageUrl, i);
				}
			}
		}
		else if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
		{	album.loading = true;
		}
	}
}
