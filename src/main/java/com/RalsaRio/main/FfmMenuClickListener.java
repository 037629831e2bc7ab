/*
 * Central click handler for the main screen: it turns the clicked view into a string tag, then
 * opens the matching screen, popup menu, web page or camera. Fixed buttons (login, notify, search,
 * camera) map to tags by view id; any other view is looked up by grid position in
 * ffmList.menuItems and uses that item's label. Actions that need an account check
 * ffmList.loggedIn and, when signed out, store a pendingAction and start LoginActivity with
 * request code 5 instead.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

class FfmMenuClickListener implements View.OnClickListener {

	final ffmList list;

	FfmMenuClickListener(ffmList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		// Every exception below, such as an activity that cannot be started, is caught and logged
		// at the end, so a failed click changes nothing visible.
		try {
			String tag = null;
			// The login button's tag follows the current state: logout when signed in, login
			// otherwise.
			if (v.getId() == R.id.loginButton) {
				if (list.loggedIn) 
					tag = "logout";					
				else
					tag = "login";
			}else if (v.getId()==R.id.notifyFrame||v.getId()==R.id.notifyButtonNum||v.getId()==R.id.notifyButton) {
				// The notify frame, number and button all lead to the same action.
				tag = "notify";
			} else if (v.getId()==R.id.searchButton) {
				tag = "search";
			} else if (v.getId()==R.id.cameraButtonHome) {
				tag = "shot";
			} else {
				// Without a grid there is no position to look up, so the click is ignored.
				if (list.menuGrid==null) return;
				// getPositionForView gives the grid position of the row holding v; if v is not in
				// the grid it is -1, get throws, and the outer catch logs it.
				int position = list.menuGrid.getPositionForView(v);
				QuickActionItem item = (QuickActionItem) ffmList.menuItems.get(position);
				if (item != null) {
					tag = item.getLabel();
				} else {
					return;
				}
			}

			if (tag != null) {
				if (tag == "search") {
					list.showTonesMenu(v);
				} else if (tag == "notify") {
					AppLog.logVerbose("FFM", "ffmlist, notify");
					if (list.loggedIn) {
						list.openDailyReminders();
					} else {
						// Remembers notify as the pending action before sending the user to
						// LoginActivity with request code 5, the pattern every signed-in action
						// below repeats.
						list.pendingAction = "notify";
						Intent intent = new Intent(list, LoginActivity.class);
						list.startActivityForResult(intent, 5);
					}
				} else if (tag == "pictures") {
					Intent intent = new Intent(list, FFMPictureList.class);
					list.startActivity(intent);
				} else if (tag == "ringtones") {
					list.openRingtones(v);
				} else if (tag == "jokes") {
					// Web pages are opened through openPage with the device id appended as the v
					// parameter.
					String jokeUrl = "http://www.appsite.example/iui/wJokes.php?v="+list.deviceId;
					list.openPage(jokeUrl);
				} else if (tag == "videos") {
					list.showMediaMenu(v);
				} else if (tag.startsWith("message")) {
					list.showInboxMenu(v);
				} else if (tag.equals("social")) {			
					Intent intent = new Intent(list, Social.class);
					list.startActivity(intent);
				} else if (tag.equals("fun studio")) {
					list.showCollageMenu(v);
				} else if (tag == "games") {
					String gameUrl = "http://www.appsite.example/iui/wgames.php?v="+list.deviceId;
					list.openPage(gameUrl);
				} else if (tag == "forums") {
					String forumUrl = "http://www.appsite.example/iui/wForum.php?v="+list.deviceId;
					list.openPage(forumUrl);
				} else if (tag == "status") {
					Intent intent = new Intent(list, PublicStatus.class);		
					Bundle b = new Bundle();
					// Account fields are added only when signed in; signed out, PublicStatus gets
					// an empty bundle.
					if (list.loggedIn) {						
						b.putString("user_id", list.userId);
						b.putString("hash_code", list.hashCode);
						b.putString("name", list.userName);
						b.putBoolean("isCompose", true);
					}
					intent.putExtras(b);
					list.startActivityForResult(intent, 18);
				} else if (tag == "home") {
					String myBlog = "http://www.appsite.example/iui/whome.php?v="+list.deviceId;
					list.openPage(myBlog);
				} else if (tag == "my") {
					if (list.loggedIn) {
						// The blog address is myBlogUrl followed by "v" and the device id.
						list.openPage(list.myBlogUrl + "v" + list.deviceId);
					} else {
						list.pendingAction = "blog";
						Intent intent = new Intent(list, LoginActivity.class);
						list.startActivityForResult(intent, 5);
					}
				} else if (tag == "Upload Photo") {
					if (list.loggedIn) {
						// ManagePhotos gets the account ids and pixUrl, with manage set to 4,
						// under request code 8.
						Intent intent = new Intent(list, ManagePhotos.class);
						Bundle b = new Bundle();
						b.putString("user_id", list.userId);
						b.putString("hash_code", list.hashCode);
						b.putString("pixUrl", list.pixUrl);					
						b.putInt("manage", 4);
						intent.putExtras(b);
						list.startActivityForResult(intent, 8);
					}else {
						list.pendingAction = "upload";
						Intent intent = new Intent(list, LoginActivity.class);
						list.startActivityForResult(intent, 5);
					}
				} else if (tag == "Upload Ringtone") {
					if (list.loggedIn) {
						// Every "http" in toneUrl becomes "capture", turning an http base into a
						// capture scheme, and "103/", the hash code, "/" and the user id are
						// appended before it is opened as a view intent.
						String toneUploadUrl = list.toneUrl.replace("http", "capture")+"103/"+list.hashCode+"/"+list.userId;			
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toneUploadUrl));
						list.startActivityForResult(intent, 2);			   
					}  else {
						list.pendingAction = "capture";
						Intent intent = new Intent(list, LoginActivity.class);
						list.startActivityForResult(intent, 5);
					}

				} else if (tag == "Upload Video") {
					if (list.loggedIn) {
						// Same construction with the record scheme and "102/", under request code
						// 3.
						String videoUrl = list.videoUrl.replace("http", "record")+"102/"+list.hashCode+"/"+list.userId;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
						list.startActivityForResult(intent, 3);
					}  else {
						list.pendingAction = "record";
						Intent intent = new Intent(list, LoginActivity.class);
						list.startActivityForResult(intent, 5);
					}

				} else if (tag == "login") {
					Intent intent = new Intent(list, LoginActivity.class);
					list.startActivityForResult(intent, 5);
				} else if (tag =="chat") {
					Intent intent = new Intent(list, ChatRooms.class);	
					Bundle b = new Bundle();
					// ChatRooms opens either way; account fields are added only when signed in.
					if (list.loggedIn) {						
						b.putString("user_id", list.userId);
						b.putString("hash_code", list.hashCode);
						b.putString("name", list.userName);
					}	
					// Sent as an int: the value stored in MediaHelper.colorsByName under the name
					// at index ffmList.bgColorKey of colorNames.
					b.putInt("bg_color", (Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[ffmList.bgColorKey]));
					intent.putExtras(b);
					list.startActivityForResult(intent, 11); 
				} else if (tag == "talk") { 
					if (list.loggedIn) {
						Intent intent = new Intent(list, TalkInbox.class);
						Bundle b = new Bundle();
						b.putString("user_id", list.userId);
						b.putString("user_name", list.userName);
						b.putString("hash_code", list.hashCode);
						intent.putExtras(b);
						list.startActivityForResult(intent, 12);
					} else {
						list.pendingAction = "talk";
						Intent intent = new Intent(list, LoginActivity.class);
						list.startActivityForResult(intent, 5);
					}

				} else if (tag == "sms plus") {
					// Starts a component in another package by explicit class name; signed in it
					// gets the account and media URLs, signed out only l set to 1.
					Intent intent = new Intent(); 
        			intent.setClassName("com.RalsaRio.mms", "com.RalsaRio.mms.ConversationList");

					Bundle b = new Bundle();
					if (list.loggedIn) {							
						b.putString("blog", list.blogUrl);
						b.putString("user_id", list.userId);
						b.putString("hash_code", list.hashCode);
						b.putString("toneUrl", list.toneUrl);
						b.putString("pixUrl", list.pixUrl);
						b.putString("videoUrl", list.videoUrl);
						b.putString("n", list.userName);
					} else {
						b.putInt("l", 1);
					}
					intent.putExtras(b);						
					list.startActivityForResult(intent, 9);
				} else if (tag == "greetings") {
					Intent intent = new Intent(list, GreetingList.class);	
					Bundle b = new Bundle();
					intent.putExtras(b);						
					list.startActivityForResult(intent, 16);
				} else if (tag == "logout") {
					// Logout does not sign out here; it opens the logout menu anchored at v.
					list.showLogoutMenu(v);
				} else if (tag =="Ringtone Manager") {
					Intent intent = new Intent(list, ManageTones.class);								
					// ManageTones opens either way; only a signed-in user's cookie, tone URL and
					// ids are passed, with upload set to false.
					if (list.loggedIn) {							
						Bundle b = new Bundle();
						b.putString("requireCookies", list.cookie);
						b.putString("toneUrl", list.toneUrl);
						b.putString("user_id", list.userId);
						b.putString("hash_code", list.hashCode);
						b.putBoolean("upload", false);
						intent.putExtras(b);							
					}
					list.startActivityForResult(intent, 4);
				} else if (tag.equals("shot")) {
					// Build.VERSION.SDK is the API level as a string, parsed here to an int.
					int currentapiVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
					// From API 5 the system camera writes into a MediaStore row inserted first,
					// kept in static ffmList.photoUri. Lower levels use Photoshot under the
					// same request code 333.
					if (currentapiVersion >= 5) 
					{
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						ContentValues values = new ContentValues();
						values.put(Media.TITLE, "new photo");
						values.put(Media.DESCRIPTION, "Image capture by camera");
						// insert returns the new row's Uri, or null on failure, which is reported
						// with a Toast instead of launching the camera.
						ffmList.photoUri = list.getContentResolver().insert(
								Media.getContentUri("external"), values);
						if (ffmList.photoUri == null) {
							Toast.makeText(list, "INSERT FAILED", Toast.LENGTH_LONG).show();
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, ffmList.photoUri);
							// The known image list is cleared and reloaded before the camera
							// starts.
							MediaHelper.knownImageUris.clear(); list.photoHelper.loadKnownImages();
							intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
							list.startActivityForResult(intent, 333);
						}						
					} else {
						Intent intent = new Intent(list.context,
								Photoshot.class);
						list.startActivityForResult(intent, 333);
					}
				} else {
					// Any tag without a branch is only shown in a Toast.
					Toast.makeText(list, tag, Toast.LENGTH_LONG).show();
				}
			}
		}catch (Exception ex) {AppLog.logVerbose("ffmList:OnClickListener ffmMenuListener:Exception" , ex.toString());}
	}
}
