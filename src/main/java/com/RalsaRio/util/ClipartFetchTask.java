/*
 * Refreshes the sticker and effect lists, then checks each name in
 * GreetingCradEditMainActivity.downloadedFonts against the app's private files and downloads any
 * missing one from the clipart image path. As a Runnable, its download calls run on whichever
 * thread executes it.
 */
package com.RalsaRio.util;

import android.content.Context;

import com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

final class ClipartFetchTask implements Runnable {
	final Context context;
	
	ClipartFetchTask(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		ImageDownloadUtils.downloadStickerList(context);
		ImageDownloadUtils.downloadEffectList(context);
		for (int i =  0; i < GreetingCradEditMainActivity.downloadedFonts.size(); i++) {
		     String filename = GreetingCradEditMainActivity.downloadedFonts.get(i);
			    try {
			        // Existence check only; the opened stream is closed at once.
			        context.openFileInput(filename).close();
			    }
			    catch (FileNotFoundException e) 
			    {
			        // The same list entry gives both the local name and the last URL segment under
			        // the clipart path.
			        FontManager.downloadFontFile(filename, "http://www.cardsite.example/images/clipart/" + filename, context);
			    }
			    catch (IOException e)
			    {
			        // The file exists; a failure to close the check stream is ignored.
			    }
			}
	}
		
}
