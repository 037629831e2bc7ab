/*
 * Click handler that adds a grid photo to the selection strip. It uses the item's bitmap, or else
 * decodes one from the shared cache, fetching and caching the bytes first if needed. It then
 * inflates a thumbnail and appends it to the strip and the static selection list, up to nine. A
 * delayed task then scrolls the strip to its end.
 */
package com.RalsaRio.collage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class PhotoItemClickListener implements View.OnClickListener {
	
	final PhotoGridAdapter adapter;

	PhotoItemClickListener(PhotoGridAdapter parentAdapter) {
		adapter = parentAdapter;
	}
	

	@Override
	public void onClick(View v) {
		
		ImageItem item = (ImageItem) v.getTag();
		
		Bitmap bm = item.getBitmap();
		
		AppLog.logDebug("FFM", "uri="+ item.getUri());
		// Items with neither a bitmap nor a URI are ignored.
		if (bm == null){
			Uri uri = item.getUri();
			if (uri!=null){
				String filePath = uri.toString();
		        if (!adapter.photos.imageCache.isCached(filePath)){
		        	byte[] rawBytes = adapter.photos.fetchBytes(uri, true);
		        	if (rawBytes!=null){
		        		adapter.photos.imageCache.cacheBytes(filePath, rawBytes);
		        		
		        	}
		        }
		        bm = adapter.photos.imageCache.decodeBytes(adapter.photos.imageCache.getCachedBytes(filePath), false);
			}else{
				return;
			}
			
		}
		
		if (bm != null){
			View inflated = adapter.inflater.inflate(R.layout.collage_selected_item, null);
			ImageView imageView = (ImageView) inflated.findViewById(R.id.addedimg);
        	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	imageView.setImageBitmap(bm);		        	
	        
	        // The limit counts strip children, not list entries. The thumbnail is inflated before
	        // the check, even when it is then discarded.
	        if (adapter.photos.selectedContainer.getChildCount() >= 9){
				Toast.makeText(adapter.photos.context, "You can only select up to 9 pictures.", Toast.LENGTH_SHORT).show();
			}else{
	        
			// Tapping the added thumbnail removes it again.
			inflated.setOnClickListener(new SelectedItemClickListener(this));
			
			inflated.setTag(item);
			
			CollagePhotos.selectedPhotos.add( item );
			
			adapter.photos.selectedContainer.addView(inflated);
			// Counted after the add, so the label includes the new photo.
			String countText = "Selected: " + adapter.photos.selectedContainer.getChildCount();
			adapter.photos.countText.setText(countText);
			
			// scroll to the newly added item after a quarter second
			adapter.photos.scrollView.postDelayed( new ScrollToEndTask(this), 250);
			
		}
		}
		
		
	}

	
	
}
