/*
 * Base ListActivity for the shared navigation bar. setupNavigation attaches a click listener to
 * each of five bar entries that the layout contains, and the open* helpers launch the target
 * screens with their bundles. Subclasses must set context, and currentUser where it is used,
 * before these helpers run, because most of the intents are built from context. The two settings
 * entries in the options menu exist only while FFMApp reports a logged-in user.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.UserSettings;

public abstract class MainActionListBar extends ListActivity {
	
	protected Context context;
	protected UserSettings currentUser;
	
	protected void setupNavigation() {
		LinearLayout addPhoto = (LinearLayout) findViewById(R.id.upload);
		LinearLayout home = (LinearLayout) findViewById(R.id.home);
		LinearLayout popular = (LinearLayout) findViewById(R.id.popular);
		LinearLayout uploadedPhotos = (LinearLayout) findViewById(R.id.uploads);
		LinearLayout likeList = (LinearLayout) findViewById(R.id.likelist);
		
		// Each entry is optional: a layout without it gets no listener instead of a null crash.
		if(addPhoto != null) {
			addPhoto.setOnClickListener(new ActionBarClickD(this));
		}
		if(home != null) {
			home.setOnClickListener(new ActionBarClickC(this));
		}
		if(popular != null) {
			popular.setOnClickListener(new ActionBarClickE(this));
		}
		
		if(uploadedPhotos != null) {
			uploadedPhotos.setOnClickListener(new ActionBarClickF(this));
		}
		if(likeList != null) {
			likeList.setOnClickListener(new ActionBarClickG(this));
		}
	}
	
	protected void openPictureList() {
		// Does nothing when already on FFMPictureList. Otherwise CLEAR_TOP brings back an existing
		// instance in the task, and this screen finishes.
		if(!(context instanceof FFMPictureList)) {		
			Intent intent = new Intent(context, FFMPictureList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	} 
	
	protected void openManagePhotos() {
		Intent intent = new Intent(context, ManagePhotos.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		
		// Without a current user, the bundle carries only manage=4.
		if(currentUser != null) {
			// The fields map across by position: title becomes user_id, thumbUrl becomes hash_code
			// and subject becomes pixUrl.
			bundle.putString("user_id", currentUser.title);
			bundle.putString("hash_code", currentUser.thumbUrl);
			bundle.putString("pixUrl", currentUser.subject);
		}
		bundle.putInt("manage", 4);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	protected void openPopularWallpapers() {
		Intent intent = new Intent(this, WallpaperList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
	    bundle.putString("library_key","PopSS");
	   	bundle.putString("library_name","Popular");
	    bundle.putString("type","SS");
	    bundle.putInt("manage", 4);
	    intent.putExtras(bundle);
	    startActivity(intent);
	}
	
	protected void openTypedPictureMulList() {
		Intent intent = new Intent(context, FFMPictureMulList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	protected void openPictureMulList() {
		Intent intent = new Intent(context, FFMPictureMulList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Stays false when logged out, so no menu is shown.
		boolean result = false;
		if(FFMApp.isLoggedIn()) {			
			menu.add(0,1,0,"Photo Chat Setting").setIcon(android.R.drawable.ic_menu_preferences);
			menu.add(0,2,0,"Notification Setting").setIcon(android.R.drawable.ic_menu_manage);
			result = super.onCreateOptionsMenu(menu);
		}
		return result;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if(FFMApp.isLoggedIn()) {		
			switch (item.getItemId()) {
				case 1: //photo chat setting
					NotificationSettingsDialog.showPhotoChatDialog(this);
					break;
					
				case 2: //notification setting	
					NotificationSettingsDialog.showAllowNotificationDialog(this);
					break;
				default:
					break;
			
			}
		    // The superclass still handles the item after the dialogs. When logged out, false is
		    // returned and nothing happens.
		    result = super.onOptionsItemSelected(item);
		}
	    return result;
	}
}
