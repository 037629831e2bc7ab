/*
 * Dialog button listener that calls the photos screen's openBlogAlbum, ignoring the dialog and the
 * button index.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

   class PhotoDialogPositiveListener implements DialogInterface.OnClickListener 
   {  
	   final ManagePhotos photos;
	   
	   PhotoDialogPositiveListener(ManagePhotos photos)
	   {
		   this.photos = photos;
	   }	      
	   
       public void onClick(DialogInterface dialog, int which)
       {
   		photos.openBlogAlbum();
       }         
    }
