/*
 * Click handler that gathers the URIs of the strip thumbnails in strip order. It then opens
 * GridActivity with them under the extras key uris. Nothing happens if no thumbnail carries an
 * item.
 */
package com.RalsaRio.collage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

class StartGridClickListener implements View.OnClickListener {
	
	final CollagePhotos photos;

	StartGridClickListener(CollagePhotos parent) {
		photos = parent;
	}
	

	@Override
	public void onClick(View v) {
		
		ArrayList<String> uris = new ArrayList<String>();
		// Reads the strip's views, not the static selectedPhotos list.
		for (int i=0; i< photos.selectedContainer.getChildCount(); i++){
			View view = photos.selectedContainer.getChildAt(i);
			ImageItem item = (ImageItem) view.getTag();
			if (item != null){
				String uri = item.getUri().toString();
				AppLog.logDebug("FFM", "uri=" + uri);
				uris.add(uri);
			}
			
		}
			
		if (uris.size() == 0){
			return;
		}
		
		
		Intent intent = new Intent(photos.context, GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("uris", uris);
		intent.putExtras(bundle);
		photos.startActivity(intent);
		
	}
	
	
}
