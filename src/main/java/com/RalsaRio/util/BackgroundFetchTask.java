/*
 * Refreshes the background list through ImageDownloadUtils, then walks
 * GreetingCradEditMainActivity.backgroundUrls and downloads each listed file that is not yet in
 * the app's private file storage. The list refresh runs before the loop reads the static list.
 */
package com.RalsaRio.util;

import android.content.Context;

import com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

final class BackgroundFetchTask implements Runnable {
	final Context context;
	
	BackgroundFetchTask(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		ImageDownloadUtils.downloadBackgroundList(context);
		for (int i =  0; i < GreetingCradEditMainActivity.backgroundUrls.size(); i++) {
		     String filename = GreetingCradEditMainActivity.backgroundUrls.get(i);
			    try {
			        // Opening and closing the file serves only as an existence check, and
			        // FileNotFoundException is the signal to fetch it.
			        context.openFileInput(filename).close();
			    }
			    catch (FileNotFoundException e) 
			    {
			        // The list entry is both the local name passed to the download and the last
			        // segment of the URL, so entry "a.png" is fetched from the backgrounds path
			        // plus "a.png".
			        FontManager.downloadFontFile(filename, "http://www.cardsite.example/images/backgrounds/" + filename, context);
			    }
			    catch (IOException e)
			    {
			        // The file is stored locally; a failure while closing it needs no download.
			    }
			}
	}
		
}
