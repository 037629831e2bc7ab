/*
 * Handles a tap on a photo grid item. It records the image's URI in the static
 * ManagePhotos.photoUri, then acts on manageMode: 3333 streams it in the blog, 4 and 888 stop
 * there, and 3 opens the player. Any other mode either asks for confirmation or returns the URI as
 * the activity result.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.util.AppLog;

   class PhotoItemClickListener implements AdapterView.OnItemClickListener 
   {		   
	   final ManagePhotos photos;
	   
	   PhotoItemClickListener(ManagePhotos photos)
	   {
		   this.photos = photos;
	   }
	   
      @SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View v,
    		                   int position, long id) 
    	{                
           if(position <= photos.imageList.getCount())
           {
               ManagePhotos.photoUri = photos.imageList.getImageAt(position).getUri();
               if(photos.manageMode == 3333)
        	  {
        		 photos.openInBlog(ManagePhotos.photoUri);
        		 return;
        	  }
              else if(photos.manageMode == 4 || photos.manageMode == 888 )
              {
            	      return;
              }
              else if(photos.manageMode == 3)
            	{
            		photos.openPlayer(position);
            		return;
            	}
              else
        	   {
            	   AppLog.logDebug("FFM","photo selection needed to be confirmed="+photos.confirmMode);
            	   		// With confirmMode 1, a SendConfirmPopup built on the tapped view and
            	   		// position asks first; otherwise the URI is returned at once.
            	   		if(photos.confirmMode == 1)
            	   		{
            	   			SendConfirmPopup popup = new SendConfirmPopup(photos,v,position);	
            	   			popup.show();
            	   		}
            	   		else
	            	   {	 		   
		        	   		Intent intent = new Intent();
		        	   		Bundle bundle = new Bundle();
		        	   		// The caller receives the URI as a string under the key "url" with
		        	   		// RESULT_OK, and this screen then closes.
		        	   		bundle.putString("url", ManagePhotos.photoUri.toString());
		        	   		intent.putExtras(bundle);
		        	   		photos.setResult(Activity.RESULT_OK,intent);
		        	   		photos.finish();						       	   		
	            	   }
        	   }	         
           }
        }
    }
