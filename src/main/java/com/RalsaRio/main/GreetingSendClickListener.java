/*
 * On Send, writes the previewed item's cached full image to a picture path and asks the media
 * scanner to index it. The scan listener then closes the popup and shares the file. If the image
 * bytes are not cached, the tap does nothing.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class GreetingSendClickListener implements View.OnClickListener {
	GreetingSendClickListener(ImageHolder imageHolder) {
		this.popup = imageHolder;
	}

	final ImageHolder popup;	
	
	@Override
	public void onClick(View v) {
		BlogItem item = (BlogItem) popup.list.items.get(popup.position);
		String url = item.imageUrl;
		byte[] imageData = popup.list.imageLoader.getCachedBytes(url);
		
		if (imageData != null)
		{
			popup.startAnimation();
			// Both buttons are hidden while the spinner runs, so the image cannot be sent twice.
			popup.sendButton.setVisibility(View.INVISIBLE);
			popup.cancelButton.setVisibility(View.INVISIBLE);
			
			String fileName = item.fileName;
			String title = item.title;
			int pos = fileName.indexOf(".");
			CharSequence name;
			String ext;
			// The name is split at the first dot, so "cat.png" gives "cat" and ".png". A name with
			// no dot, or one starting with a dot, is kept whole and gets ".jpg".
			if (pos <= 0)
			{
				name = fileName;
				ext = ".jpg";
			}
			else {
			   name = fileName.subSequence(0, pos);
			   ext = fileName.substring(pos);
			}
			
			String filePath = BlogAlbum.buildPicturePath(name, ext);
			MediaHelper.writeFile(popup.list, imageData, filePath);
		   
		    MediaScannerConnection.scanFile(popup.list, new String[] {filePath}, null, new GreetingScanCompletedListener(this, fileName, title));

		}

	}
}
