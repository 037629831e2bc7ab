/*
 * Handles the select button. When list.forResult is set, it opens the composer for the previewed
 * position. Otherwise it writes the cached full image to a file, hides both buttons behind the
 * loading wheel and asks the media scanner to index the file. MediaScanListener then closes the
 * preview and shares the file once scanning completes.
 */
package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.view.View;

import com.RalsaRio.object.ItemDetails;

class GreetingPreviewSaveListener implements View.OnClickListener
{
	final GreetingPreviewPopup preview;

	GreetingPreviewSaveListener(GreetingPreviewPopup p)
	{
		preview = p;
	}

	@Override
	public void onClick(View v)
	{
		if (preview.list.forResult)
		{
		    preview.list.openComposer(preview.position);	    
		}
		else
		{
		    ItemDetails item = GreetingList.items.get(preview.position);
		    String urlPath = "http://cmt.greetings.example/cmt/cmt_img.php?i=" + item.getLink();
	        byte[] bytes = preview.list.imageLoader.getCachedBytes(urlPath);
			// Nothing happens while the full image is not yet cached, for example while it is
			// still loading.
			if (bytes != null)
			{
				preview.startImageLoading();
				preview.selectButton.setVisibility(View.INVISIBLE);
				preview.cancelButton.setVisibility(View.INVISIBLE);
	
		        String url = item.getType();
		        String fileUrl = "";
			    String title = item.getTitle();
		
		        // The file name comes from item.getType(). The text before the first dot is the
		        // base and the rest is the extension, so "card.gif" gives the base "card" and
		        // ".gif". Without a dot, or with the dot at index 0 as in ".png", the whole string
		        // is used with ".jpg".
		        int index = url.indexOf(".");
		        if (index > 0)
		        {
		            String base = url.subSequence(0, index).toString();
		            fileUrl = BlogAlbum.buildPicturePath(base, url.substring(index));
		        }
		        else
		        {
		        	fileUrl = BlogAlbum.buildPicturePath(url, ".jpg");
		        }
		
			    // The file is written before the scan is requested, so the scanner finds it on
			    // disk.
			    MediaHelper.writeFile(preview.list, bytes, fileUrl);
			    String[] paths = new String[1];
			    paths[0] = fileUrl;
			    MediaScanListener listener = new MediaScanListener(this, url, title);
			    MediaScannerConnection.scanFile(preview.list, paths, null, listener);
			}
		}
	}
}
