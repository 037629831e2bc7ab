/*
 * Starts a LogoFetchTask for each uncached photo among the visible cells and up to three past them
 * once the grid comes to rest. A fling sets the owner's isRunning flag, which
 * UserLogoCursorAdapter checks to hold off its own fetches. A fresh image query supplies only the
 * row count that bounds the loop, and each cell's id comes from its ClickableImage payload.
 */
package com.RalsaRio.main;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/** Scroll listener that loads thumbnails of the visible photos once scrolling stops */
class UserLogoScrollListener implements OnScrollListener
{	final SetFFMUserLogo logo;

	UserLogoScrollListener(SetFFMUserLogo sl)
	{	logo = sl;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{	if(scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			logo.isRunning = false;
			int first = logo.photoGrid.getFirstVisiblePosition();
			int last = logo.photoGrid.getLastVisiblePosition();
			Cursor cursor = null;
			// A new query is run only to read the row count, and it is closed at once.
			cursor = logo.queryImages();
			if(cursor != null)
			{	int count = cursor.getCount();
				// The cursor is unmanaged before closing so the activity does not later act on a
				// closed cursor.
				logo.stopManagingCursor(cursor);
				cursor.close();
				// Example: first=0, last=8 with 20 images tries positions 0 to 11; positions
				// without a child view are skipped.
				for(int i = first; i <= last + 3; i++)
				{	if(i >= count) break;
					View child = logo.photoGrid.getChildAt(i - first);
					if(child == null) continue;
					ClickableImage ci = (ClickableImage)child.findViewById(R.id.albumImage);
					if(ci == null) continue;
					String id = (String)ci.getPayload();
					// Cells without an id payload are skipped.
					if(id == null) continue;
					Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri(logo.storageVolume), id);
					// A null URI ends the whole pass, not just this cell.
					if(uri == null) return;
					String url = uri.toString();
					if(!logo.imageCache.isCached(url))
					{	LogoFetchTask fetcher = new LogoFetchTask(logo);
						fetcher.setTarget(uri, ci, id);
						fetcher.execute(new Integer[0]);
					}
				}
			}
		}

		else if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
		{	logo.isRunning = true;
		}
	}
}
