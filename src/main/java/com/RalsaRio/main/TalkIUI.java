/*
 * Opens a chat from a link: the friend's id, name and logo come from the intent Uri's query
 * parameters, and the user's id and hash from "u" and "h". If both "u" and "h" are present and the
 * app is logged in, Talk is started for a result. If they are present but the app is not logged
 * in, it saves the login prefs and runs TalkPostTask2. If either is missing, it shows a toast and
 * finishes. Whatever Talk returns, onActivityResult goes back to ffmList, clearing activities
 * above it, and finishes.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;
import com.RalsaRio.util.AppLog;

public class TalkIUI extends ListActivity {

	private ProgressDialog progressDialog = null;

	/**
	 * One dialog is created lazily and reused; later calls only change its message.
	 */
	final void showProgress(String progressMessage) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
    	progressDialog.show();
	}


	final void hideProgress () {
		if (progressDialog != null) {
          progressDialog.dismiss();
		}
	}
	
	  private String userId;	// my user id
	  private String userName;	// my user name
	  private String userHash;	// my user hash
	  private String friendId;	// friend user id
	  private String friendName;	// friend user name
	  private String friendLogo;	// friend user avatar
	  
	  com.RalsaRio.object.UserSettings currentUser;
	  static String sharedUserId = null;
		public static String sharedStatus = "";
	
	  /**
	   * Replaces the user id, hash and name taken from the link with the account's title, thumbUrl
	   * and name fields, and publishes the account cookie in sharedUserId.
	   */
	  private void loadCurrentUser (){
			currentUser = FFMApp.getAccount();
			if (currentUser == null) {
				finish();
			} else {
				userId = currentUser.title;
				userHash = currentUser.thumbUrl;
				userName = currentUser.name;
				sharedUserId = currentUser.cookie;
			}
	  }
	  

	  /**
	   * Reloads the account first, so only the friend id and name come from the link. Request code
	   * 0 makes onActivityResult run when Talk closes.
	   */
	  public void openTalkScreen () {
		  try {
			  loadCurrentUser();
			  if (!TextUtils.isEmpty(friendId)) {

				  Intent talker = new Intent(this, Talk.class);
				  Bundle myData = new Bundle();
				  myData.putString("user_id", userId);
				  myData.putString("user_name", userName);
				  myData.putString("friend_id", friendId);
				  myData.putString("friend_name", friendName);
				  talker.putExtras(myData);
				  startActivityForResult(talker, 0);
			  }
		  }
		  catch (Exception startError) {
			  AppLog.logVerbose("Exception", "TalkFriendList:gotoTalkActivity:" + startError.toString());
		  }
	  }
	  
	  
	  /**
	   * Request and result codes are ignored, so any return from Talk ends at ffmList.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     Intent home = new Intent(this, ffmList.class);
	     home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     startActivity(home);
	     finish();
	  }
	  
	  Context context;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    context = this;
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	    
	    friendId = null;
	    friendLogo = null;
	    
	    // With no Uri, none of the branches below run and no content view is set.
	    Uri data = getIntent().getData();

	    //Create talker data from external parameters
	    if (data != null) {
	    	try {
			    friendId = data.getQueryParameter("uid");
			    friendName = data.getQueryParameter("unm");
			    friendLogo = data.getQueryParameter("logo");
			    userHash = data.getQueryParameter("h");
			    userId = data.getQueryParameter("u");

			    // Both "u" and "h" must be non-empty before a chat or a login is attempted.
			    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userHash)) {
			    	if (FFMApp.isLoggedIn ()) { 
				        openTalkScreen ();
				    } else {
				    	ffmList.saveLoginPrefs(userId, userHash, this);
						
				    	new TalkPostTask2(this).execute(userId, userHash);
		      		}
			    } else {
			    	Toast.makeText(context, "You are not signed in.", Toast.LENGTH_LONG).show();
			    	finish();
			    }
		    } catch (Exception e) {
		    	AppLog.logVerbose("FFM", "talker data are not right");
		    	finish();
		    }
	    } 
	  }
}
