/*
 * Refreshes the chat sticker list through ImageDownloadUtils, then downloads each listed file that
 * is missing from the app's private storage, using the chatSticker image path.
 */
package com.RalsaRio.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;

final class StickerFetchTask implements Runnable {
	final Context context;
	
	StickerFetchTask(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		ImageDownloadUtils.downloadChatStickerList(context);
		for (int i =  0; i < ImageDownloadUtils.chatStickers.size(); i++) {
		     // Entries are read through a cast, so a non-String entry would throw
		     // ClassCastException here.
		     String filename = (String) ImageDownloadUtils.chatStickers.get(i);
			    try {
			        // Existence check; an IOException on close is ignored.
			        context.openFileInput(filename).close();
			    }
			    catch (FileNotFoundException e) 
			    {
			        FontManager.downloadFontFile(filename, "http://www.cardsite.example/images/chatSticker/" + filename, context);
			    }
			    catch (IOException e)
			    {
			    }
			}
	}
		
}
