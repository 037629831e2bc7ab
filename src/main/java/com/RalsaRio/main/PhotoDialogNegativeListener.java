/*
 * Dialog button listener that calls the photos screen's shareBlogItem, whichever dialog or button
 * fired it.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

   class  PhotoDialogNegativeListener implements DialogInterface.OnClickListener
   {
	   final ManagePhotos photos;
	   
	   PhotoDialogNegativeListener(ManagePhotos photos)
	   {
		   this.photos = photos;
	   }
	   
       public void onClick(DialogInterface dialog, int which) 
       {
		   photos.shareBlogItem();				        	   
       }  
   }
