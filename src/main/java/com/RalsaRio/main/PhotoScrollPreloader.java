/*
 * Once the grid stops scrolling, starts background thumbnail loads for the cells whose images are
 * not yet cached. Each load uses the token that cell's image carries to build a media URI. The
 * media cursor is queried only to cap the loop at the row count, and is closed afterwards.
 */
package com.RalsaRio.main;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;

class PhotoScrollPreloader implements AbsListView.OnScrollListener
{
	final ManagePhotos photos;
	
	PhotoScrollPreloader(ManagePhotos photos)
	{
		super();
		this.photos = photos;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			int first = photos.gridView.getFirstVisiblePosition();
			int last = photos.gridView.getLastVisiblePosition();
			Cursor cursor = photos.queryMediaCursor();
			if (cursor != null)
			{
				// also preload a few items past the last visible one
				for(int i = first; (i <= last + 3) && (i < cursor.getCount()); ++i)
				{
					// Children are indexed from the first visible cell. With first 6 and last 14,
					// the loop runs i = 6..17, and any child past the attached ones comes back
					// null and is skipped.
					View item = photos.gridView.getChildAt(i-first);
					if (item != null)
					{
						ClickableImage image = (ClickableImage)item.findViewById(R.id.albumImage);
						if (image != null)
						{
							String assetToken = (String) image.getPayload();
							if (assetToken != null)
							{
								// The token is appended as a path segment to the content URI of
								// the activity's storage volume.
								Uri path = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri(photos.storageVolume), assetToken);
								if (null == path)
								{
									return;
								}
								else if (photos.mediaCache.isCached(path.toString()) == false)
								{
									ThumbnailLoadTask task = new ThumbnailLoadTask(photos);
									task.setSource(path, image, assetToken);
									task.execute(new Integer[0]);
								}
							}
						}
					}
				}
				cursor.close();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int itemCount)
	{
	}
}
