/*
 * Click handler that opens an album or wallpaper screen matching the list's current type and
 * forwards the list's keys in a bundle. Type 8 opens BlogAlbum for the list's item. Types 7 and 6
 * open WallpaperList in manage modes 4 and 3. Types 1, 3 and 4 with a signed-in user, or type 5 in
 * any case, open it in manage mode 1. Any other type, or 1, 3 or 4 without a user, does nothing.
 * Each intent uses FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of the target is
 * brought forward instead of started again.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

class ListLaunchListener implements android.view.View.OnClickListener {

	final FFMFollowList followList;

	@Override
	public void onClick(View v) {
		
		 if(followList.listType == 8)// blog album
		 {
       	  	AppLog.logDebug("Nimbo", "calling wallpaperlist with manage=blog");

		     Intent intent = new Intent(followList.context, BlogAlbum.class);
		     intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);      
			    // Create a bundle object
			    Bundle bundle = new Bundle();
			    bundle.putString("uid", followList.itemUid);
			    bundle.putString("uname",followList.libraryName );
			    bundle.putString("aid", followList.itemId);
			    bundle.putString("item_type", "SS");
			    bundle.putBoolean("detail", false);
			    // public is false only when the signed-in user's title equals the item's uid; with
			    // no user it is true.
			    if(followList.user != null && followList.user.title.equals(followList.itemUid))
					bundle.putBoolean("public", false);       
			    else	   
					bundle.putBoolean("public", true);
		   		bundle.putInt("source", 6);
			    intent.putExtras(bundle);
			    followList.startActivity( intent );
			    
		 }
		 else if(followList.listType == 7)
		 {
       	  	AppLog.logDebug("Nimbo", "calling wallpaperlist with manage=deflist");

		     Intent intent = new Intent(followList.context, WallpaperList.class);
		     intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);      
			    // Create a bundle object
			    Bundle bundle = new Bundle();
			    bundle.putString("library_key", followList.searchKey);
			    bundle.putString("sec", followList.section);
			    bundle.putString("library_name",followList.libraryName );
			    bundle.putString("type", "SS");
			    bundle.putInt("manage", 4);
			    intent.putExtras(bundle);
			    followList.startActivity( intent );
			    
		 }
		 else if(followList.listType == 6)// list of wallpapers of a search
		 {
       	  	AppLog.logDebug("Nimbo", "calling wallpaperlist with manage=search");

		     Intent intent = new Intent(followList.context, WallpaperList.class);
		     intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);      
			    // Create a bundle object
			    Bundle bundle = new Bundle();
			    bundle.putString("type", "SS");
			    bundle.putString("key", followList.searchKey );
			    bundle.putInt("manage", 3);
			    intent.putExtras(bundle);
			    followList.startActivity( intent );
			    
		 }
		 else if((followList.user != null && (followList.listType == 1 || followList.listType == 3 || followList.listType ==4)) || (followList.listType == 5))
    	 {
       	  	AppLog.logDebug("Nimbo", "calling wallpaperlist with manage=grid");

		     Intent intent = new Intent(followList.context, WallpaperList.class);
		     intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);      

			    // Create a bundle object
			    Bundle bundle = new Bundle();
			    
			    bundle.putString("type", "SS");
			    bundle.putString("sec", "");
			    // The type number is sent as text as the library key; for example, type 3 sends
			    // "3".
			    bundle.putString("library_key", ""+followList.listType);
			    bundle.putString("library_name", "Nimbo");
			    bundle.putInt("manage", 1);
			    // Only type 5 also passes the item id and uid.
			    if(followList.listType == 5)
			    {
			    	bundle.putString("item_id", followList.itemId);
			    	bundle.putString("item_uid", followList.itemUid);
			    }
			    intent.putExtras(bundle);
			    
			    followList.startActivity( intent );
			    
       		}
		
		
		
	}

    ListLaunchListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
