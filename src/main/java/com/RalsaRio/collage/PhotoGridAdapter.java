/*
 * Adapter that builds one grid cell per photoList entry. A cell shows the entry's bitmap if it has
 * one; otherwise an ImageLoadTask fetches, caches and decodes it into the cell. Each cell gets a
 * PhotoItemClickListener that adds the photo to the selection.
 */
package com.RalsaRio.collage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.R;

class PhotoGridAdapter extends BaseAdapter { 
	
	LayoutInflater inflater;
	final CollagePhotos photos;
	
   public PhotoGridAdapter(CollagePhotos parent, LayoutInflater li) {
      super();
      photos = parent;
      inflater = li;
   }

   @Override
   public int getCount() {
	   
      return photos.photoList.size();
   }

   @Override
   public Object getItem(int position) {
      // Cells carry their ImageItem as the view tag, which the click listener reads instead.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }


   @Override
   public View getView(int position, View convertView, ViewGroup parent) { 
      if (convertView == null) {
         try{
        	 // The inflater is replaced by the activity's one, which PhotoItemClickListener later
        	 // uses too.
        	 inflater = photos.getLayoutInflater();
        	 convertView = inflater.inflate(R.layout.collage_picture_item, null);
         }catch (Exception ie){
        	 // On an inflation failure the possibly null cell is returned as is.
        	 return convertView;
         }
         try{
            // Cells are 100 by 83 dp converted to pixels with rounding: density 2 gives 200 by
            // 166.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams((int)(100 * BitmapCache.density + 0.5f), (int)(83 * BitmapCache.density + 0.5f));
            convertView.setLayoutParams(param);
         }catch (Exception ie){
        	 return convertView;
         }
      } 

      try{
         ImageView imageView = (ImageView) convertView.findViewById(R.id.albumImage);
         
         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         
         // A position past the list returns the bare image view without binding.
         if (position >= photos.photoList.size()){
        	 return imageView;
         }
         
    	 ImageItem item = photos.photoList.get(position);
    	 Uri uri = item.getUri();
    	 
    	 // The tag lets PhotoItemClickListener find the item behind a tapped cell.
    	 convertView.setTag(item);
    	 
    	 Bitmap childBmp = item.getBitmap();
    	 if (childBmp == null){
    		 // A fresh task per cell, since an AsyncTask can be executed only once.
    		 ImageLoadTask imageLoadTask = new ImageLoadTask(photos);
		        
		        imageLoadTask.setSource(uri, imageView, "");			
		        imageLoadTask.execute(new Integer[0]);
    	 }else{
    		 imageView.setImageBitmap(childBmp);
    	 }
    	 
    	 convertView.setOnClickListener( new PhotoItemClickListener(this));
         
      }catch (Exception ie){
      }
      
      return convertView;
   }
}
