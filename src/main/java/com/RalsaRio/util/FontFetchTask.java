/*
 * Background job that refreshes the font name list and then makes sure each listed font has a .ttf
 * file in app private storage. It downloads the file when opening it fails with
 * FileNotFoundException; other I/O errors skip that font.
 */
package com.RalsaRio.util;

import android.content.Context;

final class FontFetchTask implements Runnable {

	final Context context;
	
	FontFetchTask(Context context) {
		this.context = context;
	}
	
	public void run() {
		
		com.RalsaRio.util.FontManager.fetchFontList(context);
		for(int i=0; i<FontManager.fontNames.size(); i++){
			String fontfileName = (String)FontManager.fontNames.get(i)+".ttf";
			try{
				context.openFileInput(fontfileName).close();
			} catch(java.io.FileNotFoundException error)	{
				FontManager.downloadFontFile(fontfileName, "https://www.app-server.example/images/fonts/"+fontfileName, context);
			} catch(java.io.IOException error)	{
			}
		}
		
	}
	
}
