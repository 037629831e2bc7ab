package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

// adapter showing the background thumbnails
public class BackgroundAdapter extends BaseAdapter {  
	/**
	 * Count and items come from backgroundUrls, the thumbnails; backgrounds.backgrounds holds the
	 * full-size urls at the same positions.
	 */
	final TalkBackgrounds backgrounds;
 //class member variables  
 private Context context;   

 public BackgroundAdapter( TalkBackgrounds backgrounds, Context context )  
 {         
	 this.backgrounds = backgrounds;
     this.context = context;  	 
     
 }  
  
 //return total number of images  
 public int getCount() {  
     return backgrounds.backgroundUrls.size();  
 }  
  
 //return the thumbnail url at the position  
 public Object getItem(int position) {  
     return backgrounds.backgroundUrls.get( position );  
 }  
  
 //return item's id  
 public long getItemId(int position) {  
     // Every item reports id 0, so ids cannot tell items apart.
     return 0;  
 }  
  
 //return the imageview for position, to use in a parent view  
 public View getView(int position, View convertView, ViewGroup parent) {  
     //create our image view  
     ImageView i = new ImageView(context);  
       
     //request the image if not cached yet, else load it from the cache  
     String imgsrc = backgrounds.backgroundUrls.get(position);
     // Thumbnails not yet cached are requested; cached ones, and null sources, go to loadImage.
     if (imgsrc != null && !backgrounds.imageLoader.isCached(imgsrc)) {
         backgrounds.requestImage(imgsrc, imgsrc, i);
     } else {
    	 backgrounds.loadImage(imgsrc, i);
     }
       
     //stretch image to fill the view  
     i.setScaleType(ImageView.ScaleType.FIT_XY);  
       
     //set image size  
     i.setLayoutParams( new AbsListView.LayoutParams((int)(100 * ImageLoader.density), (int)(100 * ImageLoader.density)) );
       
     // A new view is built on every call; its tile is 100 scaled by screenDensity, e.g. 150 x 150
     // pixels at 1.5.
     return i;  
 }  
  
}
