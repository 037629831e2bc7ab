/*
 * Puts the chosen background into the image cache off the UI thread, downloading it only when it
 * is missing. On the UI thread it writes the cached bytes to a PNG named by the screen's prefix in
 * the app's files directory. It then sets preferences so the talk screen uses that picture instead
 * of a pattern.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import com.RalsaRio.prefs.PrefsHelper;

class BackgroundSaveTask extends AsyncTask<String, Integer, String>{
  final TalkBackgrounds backgrounds;
  /**
   * Set in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
   */
  private String cacheKey;
  
	BackgroundSaveTask(TalkBackgrounds backgrounds){
		this.backgrounds = backgrounds;
	}
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try{
			 cacheKey =  params[0];
			 if (backgrounds.imageLoader.getCachedBytes(cacheKey) == null) {
		         backgrounds.imageLoader.downloadAndCache(cacheKey, cacheKey);
			 }
			 // onPostExecute never reads this result; it checks the cache instead.
			 result = "OK";
		}catch (Exception e){
			
		}
		return result;
	}	
	@Override
	protected void onPostExecute(String result) {		
		// The dialog is dismissed first, so a failed download still releases the screen.
		backgrounds.progressDialog.dismiss();
        byte[] imgBytes = backgrounds.imageLoader.getCachedBytes(cacheKey);		        
        // A missing cache entry means the download failed, so nothing is written.
        if (imgBytes == null) {
            return;
        }
        // There is one file per prefix: for example, prefix "x" writes x.png, so saving again
        // replaces the earlier choice.
        File imgFile = new File(backgrounds.getFilesDir(), backgrounds.prefix + ".png");
	    if(imgFile.exists()){
	        imgFile.delete();            
	    }
	    FileOutputStream outStream = null;
	    try{
	        outStream = new FileOutputStream(imgFile);
	        outStream.write(imgBytes);
	        outStream.close();
	        // Preferences change only after a successful write; usepic on and usepic_pattern off
	        // select the saved picture.
	        PrefsHelper.setBoolean(backgrounds, backgrounds.prefix + "talk_bkg_usepic", true);
	        PrefsHelper.setBoolean(backgrounds, backgrounds.prefix + "talk_bkg_usepic_pattern", false);
	        backgrounds.showToast("Talk background setting has been saved.");           
	    }catch(Exception e){
	       e.printStackTrace();
	    }finally{
	       try { if (outStream != null) outStream.close(); } catch (Exception ignored) {}
	    }   					
	}
}
