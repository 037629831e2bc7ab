/*
 * Runs on the UI thread after a downloaded file has been scanned: it toasts the listener's file
 * path, records the download of the player's current item through ItemApi and logs the scanned
 * path and uri.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.widget.Toast;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

class DownloadCompleteRunnable implements Runnable { 
	final DownloadScanListener2 parent;
	final String fileName;
	final Uri uri;
	
	DownloadCompleteRunnable(DownloadScanListener2 parent, String path, Uri uri) {
		this.parent = parent;
		this.fileName = path;
		this.uri = uri;		
	}
	
	public void run()  { 
	    	
	    	 Toast.makeText(parent.player.context,parent.filePath + " has been downloaded to your phone.",Toast.LENGTH_LONG).show();
	    	 // The item id and file are read when this runs, not when the download began.
	    	 ItemApi.recordDownloadInBackground(parent.player.blogHost, parent.player.ownerId,parent.player.currentItem.id, parent.player.currentItem.file, "APP");
	    	 AppLog.logInfo("ExternalStorage", "Scanned " + fileName + ":");  
	         AppLog.logInfo("ExternalStorage", "-> uri=" + uri);  
	    }     
	}
