/*
 * Named background thread whose only work is calling reloadImages on the given ManagePhotos.
 */
package com.RalsaRio.main;

   class ManagePhotosThread extends Thread 	   
   {
	   final ManagePhotos photos;
	   ManagePhotosThread(ManagePhotos photos, String name)
	   {
		   super(name);
		   this.photos = photos;
	   }
	   
	   @Override
       public void run() 
	   {
		   photos.reloadImages();
      }        
   }
