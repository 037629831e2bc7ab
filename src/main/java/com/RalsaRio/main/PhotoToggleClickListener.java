/*
 * With no current user, the click captures a photo directly; otherwise the screen restarts in
 * camera mode.
 */
package com.RalsaRio.main;

import android.view.View;

   class PhotoToggleClickListener implements View.OnClickListener 
   {
	   final ManagePhotos photos;
	   
	   PhotoToggleClickListener(ManagePhotos photos)
	   {
		   this.photos = photos;
	   }
	   
      public void onClick(View v) 
      {
         if(photos.currentUser == null)
         {
        	 photos.capturePhoto();
         }
         else
         {
        	photos.restartInCameraMode();			 
         }
      }
  }
