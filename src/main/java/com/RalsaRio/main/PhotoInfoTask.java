/*
 * Fetches info on the player's current item in the background, then copies the reply's like and
 * comment counts, tags and entry fields into the player on the UI thread. The first parameter is
 * the mode passed to ItemApi, and the second is the refresh flag that decides whether the user
 * info and info view are redrawn.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

  class PhotoInfoTask extends AsyncTask<Integer, Object, String> {
    int mode;
    int refresh;
    final BlogPhotoPlayer player;
    
    PhotoInfoTask(BlogPhotoPlayer player) {
    	this.player = player;
    }
    
    @Override
    protected String doInBackground(Integer... params) {	
    	mode = params[0];
    	refresh = params[1];
   	   return ItemApi.getItemInfoFor(player.blogHost,player.ownerId,player.currentItem.id,"SS",mode);
    }
   	
   	@Override
   	protected void onPostExecute(String result) {
   		// A visible header forces a redraw even when the caller passed 0, as BlogPostActionTask
   		// does with execute(0,0).
   		if(player.headerLayout.getVisibility() == View.VISIBLE)
   			refresh = 1;
   	    if(result != null) {
   	        try {	    	   
   	    	   JSONObject json_data = new JSONObject(result);
    	       String sts = json_data.getString("sts").trim();
    	       AppLog.logDebug("FFM", "sts=" + sts);
    	       if(sts.equals("OK")) {      
    	    	   
    	    	   // A missing key here or below throws into the catch, keeping the fields already
    	    	   // set and skipping the rest.
    	    	   player.likeCount = json_data.getInt("lks");
    	    	   player.commentCount = json_data.getInt("cmt");
    	    	   if(mode == 1) { // mode 1 also returns the owner's name, age and sex
    	    		   
    	    		   player.userName = json_data.getString("name");
    	    		   String age = json_data.getString("age");
    	    		   String sex = json_data.getString("sex");
    	    		   AppLog.logDebug("FFM", "display userinfo=" + player.userName);
    	    		   if(refresh == 1)
    	    		    	player.displayUserInfo(player.userName, sex, age);
    	    	   }
    	    	   player.currentItem = player.parseEntryInfo(json_data, player.currentItem);
    	    	       			    			    					    				    

    	           player.showTags(json_data);
    	           if(refresh == 1)
    	              player.refreshInfoView(); 
    	    
    	           if(json_data.has("search")) {
    	    		   // Set after parseEntryInfo has replaced currentItem, so the value lands on
    	    		   // the item it returned.
    	    		   player.currentItem.j = json_data.getString("search");
    	    	   }
    	           
    	       }
   	        } catch (Exception ex) { 
   	        	ex.printStackTrace();
   	        }	    	   
   	    } 
  
   	}

}
