/*
 * Records fling state in list.flag, which AlbumPictureAdapter reads to hold back thumbnail
 * requests. When scrolling stops, it requests the thumbnails that are not yet cached for the cells
 * on screen and a few beyond them.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.object.ItemDetails;

class GreetingListScrollListener implements AbsListView.OnScrollListener
{
	final GreetingList list;

	GreetingListScrollListener(GreetingList l)
	{
		list = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
	    {
			// The flag is cleared first, so getView calls made from now on may request thumbnails
			// again.
			list.flag = false;
			
			int f = list.gridView.getFirstVisiblePosition();
			int e = list.gridView.getLastVisiblePosition();
			// The loop runs three positions past the last visible one, but getChildAt returns null
			// outside its child range, so those positions are skipped. For example, with f = 10
			// and e = 18 it tries 10 to 21, and child indexes 9 to 11 exist only if the grid holds
			// that many children.
			for (int ii = f; ii <= e + 3; ii++)
			{
				// The loop stops at the end of the loaded list, so items.get is never called past
				// the entries the page task added.
				if (ii >= GreetingList.albumList.size())
				{
					break;
				}
				
				View child = list.gridView.getChildAt(ii - f);
				if (child == null)
				{
					continue;
				}

				ClickableImage cached = (ClickableImage) child.findViewById(R.id.albumImage);
		        if (cached == null)
		        {
		        	continue;
		        }

				ItemDetails item = GreetingList.items.get(ii);
				if (item != null)
				{
					String urlPath = item.getThumbnail();
					if (!list.imageLoader.isCached(urlPath))
					{
						list.requestThumbnail(urlPath, urlPath, ii);
					}
				}
			}
	    }
	    else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
	    {
	    	// Set during a fling, so cells bound while flinging only show what is already cached.
	    	list.flag = true;
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
