/*
 * Grid adapter for a FacebookAlbum that builds or reuses a cell sized by media type and fills its
 * image and size label from album.pictureObjects at the same position. When the last loaded item
 * is shown, it starts the next page request. Most state lives on the album: mediaType picks the
 * layout, isLoading defers thumbnail loads while the grid is flung, and fetchingLayout's
 * visibility marks whether a page request is under way.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONObject;

class AlbumGridAdapter extends ArrayAdapter{
final FacebookAlbum album;
public AlbumGridAdapter(FacebookAlbum a, Context context,int resource,ArrayList objects)
  {super(context,resource,objects);
  this.album = a;
  }
  public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        Boolean isRingtone = false; Boolean isVideo = false;
	        if (album.mediaType != null && album.mediaType.equals("RT"))  isRingtone = true;
	        else if (album.mediaType != null && album.mediaType.equals("VD"))  isVideo = true;
	        
	        // Only a freshly inflated view gets a layout and size; a recycled convertView keeps
	        // the ones it was built with.
	        if (v == null) {
	            LayoutInflater vi = album.getLayoutInflater();
	            
	            if (isRingtone) v = vi.inflate(R.layout.blogtone_item, null);
	            else if (isVideo) v = vi.inflate(R.layout.blogvd_item, null);
	            else v = vi.inflate(R.layout.blog_item, null);
	            int height;
	            int width;
	      	   // Sizes are dp scaled by ImageLoader.density and rounded by adding 0.5 before
	      	   // truncation: at density 1.5 the cell is 195 px wide (195.5) and 203 px high (202.5
	      	   // + 0.5), or 150 px high for RT.
	      	   if (isRingtone)
	      	   { width = (int) (130 * ImageLoader.density + 0.5f); height = (int) (100 * ImageLoader.density + 0.5f);}
	      	   else
	      	   { width = (int) (130 * ImageLoader.density + 0.5f); height = (int) (135 * ImageLoader.density + 0.5f);}
	    	  AbsListView.LayoutParams itemparams = new AbsListView.LayoutParams(width,height);
	    	  v.setLayoutParams(itemparams);
	            
	        }
	        ClickableImage imageView = (ClickableImage) v.findViewById(R.id.albumImage);
	        imageView.recycleBitmap();
	        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        // The page total is vdTotal for VD and ssTotal for every other type, and it is
	        // compared below against ssCount.
	        int total = album.ssTotal;
	        if (isVideo) total = album.vdTotal;
	        imageView.setVisibility(View.GONE);
	        	try {
	        		// A missing picture, width or height key, or a position past pictureObjects,
	        		// throws and is logged, so the cell gets no image request or label; the paging
	        		// check below still runs.
	        		JSONObject pictureInfo = album.pictureObjects.get(position);	
	        		String uri = pictureInfo.getString("picture");
	        		String width = pictureInfo.getString("width");
	        		String height = pictureInfo.getString("height");
	        	album.imageLoader.displayImageWithOptions(uri, imageView, 4, R.drawable.place_holder, Integer.valueOf(position), album.listener, Boolean.valueOf(false), album.thumbWidth, album.thumbHeight);
	            // During a fling only the display call is made; uncached thumbnails are loaded
	            // once AlbumScrollListener sees the grid go idle.
	            if (!album.isLoading)
	            { if (!album.imageLoader.isCached(uri)) album.loadThumbnail(uri, uri, position);
	            }
	            TextView itemInfo = (TextView) v.findViewById(R.id.itemInfo);
	            // The label joins width and height around an x, for example 640x480.
	            String pictureDesc = width+"x"+height;
	            itemInfo.setText(pictureDesc);
	            
	        } catch (Exception e) {AppLog.logVerbose("getview exception", e.toString());}
	        
	        // reaching the last loaded item: show the spinner and fetch the next page
	        if ((position+1) == album.ssCount && album.ssCount < total && album.fetchingLayout.getVisibility() == View.GONE)
	        {
	        	// The layout is anchored full-width at the parent's bottom; making it visible
	        	// keeps this branch from firing again until it is hidden, so with ssCount 20 and
	        	// total 50 only position 19 triggers one request.
	        	RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
	        	album.fetchingLayout.setLayoutParams(params2);
	        	album.fetchingLayout.setVisibility(View.VISIBLE);
	        	((AnimationDrawable) album.fetchWheel.getDrawable()).start();
	        	try {
        		// An exception here is only logged, and the fetching layout stays visible.
        		album.requestPhotos(album.mediaType);
	        	} catch (Exception e){AppLog.logVerbose("album downloader exception", e.toString());}
	        }
	        
	        return v;
	    }
}
