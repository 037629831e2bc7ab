/*
 * Opens a grid screen matching the list's current listType. Type 8 opens BlogAlbum for the item's
 * owner. Types 7 and 6 open WallpaperList with manage codes 4 and 3. Type 5, or types 1, 3 and 4
 * with a signed-in user, open it with manage 1. Any other case, including 1, 3 or 4 when signed
 * out, does nothing. Each launch uses REORDER_TO_FRONT and type SS.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

class OpenListClickListener implements View.OnClickListener {
	final FFMPMMList list;
	
	OpenListClickListener(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		if (list.listType == 8) {
			AppLog.logDebug("FFM", "calling wallpaperlist with manage=blog");
			Intent intent = new Intent(list.context, BlogAlbum.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	Bundle extras = new Bundle();
        	extras.putString("uid", list.itemUid);
        	extras.putString("uname", list.listLibName);
        	extras.putString("aid", list.itemId);
        	extras.putString("item_type", "SS");
        	extras.putBoolean("detail", false);
        	// public is false only when the signed-in user's title equals itemUid; when signed out
        	// it is true.
        	if (list.user != null && list.user.title.equals(list.itemUid))
        		extras.putBoolean("public", false);
        	else
        		extras.putBoolean("public", true);
        	extras.putInt("source", 6);
			intent.putExtras(extras);
			list.startActivity(intent);
		} else if (list.listType == 7) {
			AppLog.logDebug("FFM", "calling wallpaperlist with manage=deflist");
			Intent intent = new Intent(list.context, WallpaperList.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	Bundle extras = new Bundle();
        	// Type 7 passes the list's key, section and library name through unchanged.
        	extras.putString("library_key", list.listKey);
        	extras.putString("sec", list.listSection);
        	extras.putString("library_name", list.listLibName);
			extras.putString("type", "SS");
			extras.putInt("manage", 4);
			intent.putExtras(extras);
			list.startActivity(intent);
		} else if (list.listType == 6) {
			AppLog.logDebug("FFM", "calling wallpaperlist with manage=search");
			Intent intent = new Intent(list.context, WallpaperList.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	Bundle extras = new Bundle();
			extras.putString("type", "SS");
			// Type 6 passes only the list key, which is used here as the search key.
			extras.putString("key", list.listKey);
			extras.putInt("manage", 3);
			intent.putExtras(extras);
	    	list.startActivity(intent);
		} else if (list.listType == 5 || (list.user != null && (list.listType == 1 || list.listType == 3 || list.listType == 4))) {
			AppLog.logDebug("FFM", "calling wallpaperlist with manage=grid");
			Intent intent = new Intent(list.context, WallpaperList.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	Bundle extras = new Bundle();
			extras.putString("type", "SS");
			extras.putString("sec", "");
			// The type number is sent as text, e.g. listType 3 gives "3".
			extras.putString("library_key", String.valueOf(list.listType));
			extras.putString("library_name", "FFM");
			extras.putInt("manage", 1);
			// Only type 5 adds the item id and the item owner's id.
			if (list.listType == 5) {
				extras.putString("item_id", list.itemId);
				extras.putString("item_uid", list.itemUid);
			}
			intent.putExtras(extras);
	    	list.startActivity(intent);
		}
	}
}
