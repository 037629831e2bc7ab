/*
 * On the UI thread, asks the player to share the scanned image using the listener's path and name
 * and the scanner's uri.
 */
package com.RalsaRio.main;

import android.net.Uri;

class SaveScanRunnable implements Runnable {
	final SaveScanListener parent;
	final Uri uri;
	
	SaveScanRunnable(SaveScanListener parent,Uri uri) {
		this.parent = parent;
		this.uri = uri;
	}
	
	public void run()  { 
	      parent.player.shareImage(parent.filePath,uri,parent.fileName);
	    }     
	}
