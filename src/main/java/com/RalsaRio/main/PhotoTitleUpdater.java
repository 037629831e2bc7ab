/*
 * Refreshes the photo grid, then resets checkedItems to one false flag per image. It sets the
 * title by manageMode, adding the image count except in modes 4 and 888.
 */
package com.RalsaRio.main;

  class PhotoTitleUpdater implements Runnable {		
	  final ManagePhotos photos;	  
	  
	  PhotoTitleUpdater(ManagePhotos photos)
	  {		  
		  this.photos = photos;
	  }
				
	  public void run()
  	  {
		  int count = 0;
		  photos.adapter.notifyDataSetChanged();
		  count = photos.imageList.getCount();				  
		  // Replacing the array drops all earlier selections whenever this runs.
		  photos.checkedItems = new boolean[count];
		  if(photos.manageMode == 4)
		  {
			  photos.titleView.setText(R.string.selectphotostoupload);
		  }
		  else if(photos.manageMode == 888)
		  {
			  photos.titleView.setText(R.string.selectphotostoshare);
		  }
		  else if(photos.manageMode == 3)
		  {
			  photos.titleView.setText(photos.windowTitle+" ("+count+")");
		  }
		  else if(photos.manageMode == 3333)
		  {
			  photos.titleView.setText("Stream a Photo ("+count+")");
		  }
		  else if(photos.manageMode == 999)
		  {
			  photos.titleView.setText("Select a Logo ("+count+")");
		  }
		  else
		  {
			  photos.titleView.setText("Select a Photo ("+count+")");
		  }
  	  }
}
