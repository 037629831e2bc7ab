/*
 * When the photo grid stops scrolling, starts loads for the visible cells and up to four positions
 * past them whose images are not yet cached. Each cell's ImageView tag is read as a media id and
 * appended to the external images content URI. The result is the cache key and load source.
 */
package com.RalsaRio.collage;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class ScrollLoadListener implements AbsListView.OnScrollListener {
	
	final CollagePhotos photos;

	ScrollLoadListener(CollagePhotos parent) {
		photos = parent;
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
		if (scrollState == SCROLL_STATE_IDLE) {
			
			int visibleStart = photos.photoGrid.getFirstVisiblePosition() ;
			int visibleEnd = photos.photoGrid.getLastVisiblePosition() ;
			// Stop is inclusive. For example, visible 10..21 checks 10..25, bounded by the cursor
			// count and by which children exist.
			int stop = visibleEnd + 4;
			
			// The cursor is used only for its row count and is closed after the loop.
			Cursor imageCursor = photos.queryImages();
			
			if (imageCursor != null){
				
				// load thumbnails for the visible items and a few beyond
				for (int i = visibleStart; i <= stop && i < imageCursor.getCount() ; i++){
					
					// Children are indexed from the first visible position, so positions past the
					// attached cells give null and are skipped.
					View holder = photos.photoGrid.getChildAt(i - visibleStart);
					if (holder==null){
						continue;
					}
					
					ImageView imgView = (ImageView)holder.findViewById(R.id.albumImage);
					
					if (imgView==null){
						continue;
					}
					
					String path = (String)imgView.getTag();
					
					if (path==null){
						continue;
					}
					
					Uri imgPath = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), path);
					if (imgPath==null){
						return;
					}
					String keyPath = imgPath.toString();
					
					if (!photos.imageCache.isCached(keyPath)){
						ImageLoadTask imageLoadTask = new ImageLoadTask(photos);
						
						imageLoadTask.setSource(imgPath, imgView, path);			
						imageLoadTask.execute(new Integer[0]);
					}	
				}	
				imageCursor.close();
			}
		}
		
	}
	

	


	
	
}
