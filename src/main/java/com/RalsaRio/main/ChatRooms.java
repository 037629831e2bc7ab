/*
 * Lists chat rooms for the user whose id and hash arrive in the intent extras. Room data lives in
 * five static parallel lists that outlive any one instance. When activeCount is above zero,
 * onCreate reuses those lists and first drops a trailing talk-button row; otherwise it starts
 * empty lists and shows a fetching indicator. Both paths then start FetchRoomsTask. Tapping a row
 * opens TalkInbox for the "Group Talks" row or ChatRoom for any other, passing that row's data.
 * Server polling is paused while the screen is hidden.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class ChatRooms extends ListActivity {
	/**
	 * These five lists share one index per room. Every add or remove must touch all five, or rows
	 * and their keys go out of step.
	 */
	static ArrayList roomNames;
	static ArrayList roomIds;
	static ArrayList roomKeys;
	static ArrayList roomServers;
	static ArrayList profileLinks;
	static Date startTime = new Date();
	/**
	 * When above zero, onCreate keeps the static lists rather than replacing them.
	 */
	static Integer activeCount = 0;
	RoomListAdapter adapter;
	ListView listView;
	
	Integer bgColor;
	LinearLayout fetchingLayout;
	
	String userId;
	private String hashCode;
	final int roomLimit = 50;
	final int defaultMode = 1;
	int backgroundResId;
	MediaHelper apiClient = new MediaHelper(this);
	
	public ChatRooms() { 
		backgroundResId = com.RalsaRio.main.R.drawable.listitem_background_sky;
	}

	/**
	 * Posts lmt=50 and v=1. When a user id is present, the body is "sdir=<id>;h=<hash>"; otherwise
	 * it is empty. Returns whatever requestPost returns.
	 */
	public String fetchRoomList() {
		Hashtable params = new Hashtable();
		params.put("lmt", Integer.toString(roomLimit));
		params.put("v", "1");
		
		String url;
		String output = "";
		url = "https://grp.app-host.example/api/fetchRoomList.php";
		if (userId != null) {
			output = "sdir="+userId+";h="+hashCode;
		}
		
		return apiClient.requestPost(url, output, params, Boolean.FALSE);

	}
    
    /**
     * Every request code is handled alike. Only RESULT_OK with status "CLOSED" shows a notice, and
     * data must be non-null on RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
        	Bundle bundle = data.getExtras();
        	String status = bundle.getString("status");
        	if (status != null && status.equals("CLOSED")) {
    			Toast.makeText(this, "This room has been closed.", Toast.LENGTH_LONG).show();	
        	}
        }
    }
	 
    public void onBackPressed() {
    	super.onBackPressed();
    	// The interstitial is requested after the default back handling.
    	FFMApp.getInstance().showInterstitial();
    	finish();
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("user_id");
        	hashCode = extras.getString("hash_code");
        } else {
        	// Without extras there is no user, so the activity ends before any layout is built.
        	super.onDestroy();
            finish();
            return;
        }

		SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE); 
		// Falls back to the sky colour when no colour has been saved.
		bgColor = settings.getInt("bgclrval", this.getResources().getColor(com.RalsaRio.main.R.color.mainbg_sky));
		
		HashMap colorMap = MediaHelper.drawablesByColor;
		// drawablesByColor maps a colour to a row drawable id. When there is no match, the sky
		// drawable set in the constructor stays.
		if (colorMap != null && bgColor != null && colorMap.containsKey(bgColor)) {
			backgroundResId = (Integer) colorMap.get(bgColor);
		}

        AppLog.logDebug("ENTER chat rooms", "OK");
		
        setTitle("Chat Rooms");
        try {
        	setContentView(com.RalsaRio.main.R.layout.roomlist);
        	MediaHelper.showAdBanner(this);
        } catch(Exception e) {
        	AppLog.logVerbose("cannot init chatrooms", e.toString());
        	finish();
        	return;
        }
        
		fetchingLayout = (LinearLayout) findViewById(com.RalsaRio.main.R.id.fetchingLayout);
		// Relies on the layout nesting fetchingLayout two levels below the root RelativeLayout.
		RelativeLayout topLayout = (RelativeLayout) fetchingLayout.getParent().getParent();
		
		if (topLayout != null && bgColor != null) {
			topLayout.setBackgroundColor(bgColor);
		}
		
        if(activeCount > 0) {
        	//check if talk button is present
    		int roomCount = roomKeys.size();
    		if (roomCount > 0 ){
        		String lastRoomKey = (String) roomKeys.get(roomCount-1);
    			// A last key exactly 10 characters long marks the talk-button row. It is removed
    			// at the same index from all five lists to keep them aligned.
    			if (lastRoomKey != null && lastRoomKey.length() == 10) {
    				//this row represents a talk button
    				roomIds.remove(roomCount-1);
        			roomKeys.remove(roomCount-1);
        			roomServers.remove(roomCount-1);
        			profileLinks.remove(roomCount-1);
        			roomNames.remove(roomCount-1);
    			}
    		}

        	adapter = new RoomListAdapter(this, this, com.RalsaRio.main.R.layout.room_item, roomNames);
    		fetchingLayout.setVisibility(View.GONE);
        } else {
        	roomNames = new ArrayList();
        	roomIds = new ArrayList();
        	roomKeys = new ArrayList();
        	roomServers = new ArrayList();
        	profileLinks = new ArrayList();
        	
        	adapter = new RoomListAdapter(this, this, com.RalsaRio.main.R.layout.room_item, roomNames);

        	fetchingLayout.setVisibility(View.VISIBLE);
        }
        listView = getListView();
		// The fetch runs on both paths, so reused rooms are refreshed too.
		new FetchRoomsTask(this).execute();
        setListAdapter(adapter);
		listView.setFocusableInTouchMode(true);
		if (fetchingLayout != null) {
			if (fetchingLayout.getVisibility()== View.VISIBLE) {
				// Posted so the spinner starts once the view has been attached and laid out.
				fetchingLayout.post(new WheelStarter(this));
			}
		}
        
     }
 	
 	/**
 	 * The choice of target rests only on the row's display name. The request code 1 returns
 	 * through onActivityResult.
 	 */
 	protected void onListItemClick(ListView l, View v, int position, long id) {
 		 		
 		Intent intent; 
 		
 		if(((String)roomNames.get(position)).equals("Group Talks")) {
 			intent = new Intent(this, TalkInbox.class);
 		}
 		else {
 			intent = new Intent(this, ChatRoom.class);
 		}

 		Bundle bundle = new Bundle();
 		bundle.putString("user_id", userId);
 		bundle.putString("hash_code", hashCode);
 		bundle.putString("room_key", (String)roomKeys.get(position));
 		bundle.putString("prof_link", (String)profileLinks.get(position));
 		bundle.putString("room_name", (String)roomNames.get(position));
		bundle.putString("room_server", (String)roomServers.get(position));
		intent.putExtras(bundle);

		startActivityForResult(intent, 1);
	}
 	
    /**
     * Polling pauses here and resumes in onResume, so it only runs while this screen is in front.
     */
    protected void onPause() {
		super.onPause();
		FFMApp.pausePolling();
    }
    
    protected void onResume() {
		super.onResume();		
 
		FFMApp.resumePolling();
    }

}
