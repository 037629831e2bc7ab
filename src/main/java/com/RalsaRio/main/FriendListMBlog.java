/*
 * Shows the signed-in user's friends as a paged list and, in online mode, lets the user check
 * friends and return their IDs to the caller. onCreate reads the launch extras into static fields,
 * so the cached ID list, page counter and online flag carry over between openings. A changed user
 * ID, a "refresh" extra or a previous online session clears them and starts FriendPageLoader.
 * Paging goes through fetchFriends, entries are stored by cacheFriend, and avatars go through
 * requestImage and loadLogoFromMessage as position–URL pairs handled by messageHandler.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class FriendListMBlog extends ListActivity{
	FriendListAdapter8 friendAdapter;
	ListView listView;
	/**
	 * Static, so paging resumes where a previous instance stopped unless onCreate resets it.
	 */
	static Integer pageOffset = 0;
	static Integer pageIndex = 0;
	TextView title;
	RelativeLayout footer;	
	LinearLayout fetchingLayout;
	CheckBox selectAllBox;
	Button cancelButton;
	Button inviteButton;
	ArrayList selectedIds;
	ArrayList pendingIds = new ArrayList();
	static String userId = new String("");
	// Kept with the static userId: a screen reopened for the same user reads no new hash.
	private static String hashCode;
	final int pageSize = 50;
    MediaHelper apiClient = new MediaHelper(this);
	String action="all";
	private String key="";
	private String listFilter="";
	/**
	 * Static ID list backing friendAdapter; reused while the same user reopens the screen without
	 * a refresh.
	 */
	static ArrayList<String> cachedIds;
	ImageLoader imageManager;
	AppStateManager friendCache;
	Integer bgColor;
	int colorIndex;
	/**
	 * Static; onCreate reads the last session's value before setting the new one.
	 */
	static boolean onlineMode = false;
	Boolean loadingFlag = false;
	Boolean allSelected = false;
	boolean refreshing = false;
	boolean uidOnly = false;
	
	final Handler messageHandler = new MBlogHandler(this);
	
	/**
	 * Adds the ID to cachedIds once, without any size cap, then stores a CachedUser built from the
	 * present keys in friendCache. Any exception is swallowed, which can leave an ID listed
	 * without a cache entry.
	 */
	final synchronized void cacheFriend(String friendId, JSONObject friendInfo){
		try{
			if(!cachedIds.contains(friendId))
				cachedIds.add(friendId);
			CachedUser friend = new CachedUser();
			friend.userId = friendId;

			if(friendInfo.has("nm"))
				friend.nickname = TextFormatter.sanitizeUserName(friendInfo.getString("nm"));				
			if(friendInfo.has("sx"))
				friend.sex = friendInfo.getString("sx");
			if (friendInfo.has("ag"))
				friend.age = friendInfo.getString("ag");
			// A numeric value is taken as days and turned into whole years, e.g. "3650" gives
			// "10"; missing, "null" or empty values become null.
			if (friend.age == null || friend.age.equals("null") || friend.age.equals(""))
				friend.age = null;
			else {
				Integer years = Integer.valueOf(friend.age)/365;
				friend.age = String.valueOf(years);
			}
			// logoHost is read first because the avatar URL below embeds it.
			if (friendInfo.has("px"))
				friend.logoHost = friendInfo.getString("px");
			if (friendInfo.has("lg"))
				if (friendInfo.getInt("lg") == 1)
					friend.loggedIn = true;
				else
					friend.loggedIn = false;
			if (friendInfo.has("px"))
				friend.avatarUrl = "http://"+friend.logoHost+"/logo.php?s=1&i="+friendId;
			if (friendInfo.has("bg"))
				friend.background = friendInfo.getString("bg");
			if (friendInfo.has("px"))
				friend.logoHost = friendInfo.getString("px");
			if (friendInfo.has("st"))
				friend.status = friendInfo.getInt("st");
			friendCache.cachePut(friendId, friend);

		} catch(Exception e) {
		}
	}
    /**
     * Requests 50 entries starting at pageIndex*pageSize and then advances the static pageIndex;
     * e.g. pageIndex 3 sends stt 150. The listFilter check keeps a null value out of the
     * Hashtable, which would reject it.
     */
    public String fetchFriends(String uidStr) {
    	Hashtable inParams = new Hashtable();
        inParams.put("type", action);
		inParams.put("uid", uidStr);
		inParams.put("key", key);
		if(listFilter != null)
			inParams.put("lst", listFilter);			
		inParams.put("stt", String.valueOf(pageIndex*pageSize));
		pageIndex++;
		inParams.put("lmt", Integer.toString(pageSize));
		inParams.put("online", "0");
        String httpAuth = "sdir=" + userId+";h="+hashCode;
        String ffmServer = "http://st1.chatservice.example/api/friendListApp.php";
        return apiClient.requestPost(ffmServer, httpAuth, inParams, false);
    }
    
    View.OnClickListener tabListener = new MBlogCheckBoxListener(this);
    View.OnClickListener selectAllListener = new SelectAllListener2(this);
    View.OnClickListener cancelListener = new CloseClickListener2(this);
	View.OnClickListener inviteListener = new MBlogActionListener(this);

	/**
	 * Returns the checked IDs under "lst" only when at least one is checked. selectedIds is
	 * created only for the "group" action or online mode, so this must run in one of those.
	 */
	public void finishWithResult(){
		Bundle extras = new Bundle();
		if(selectedIds.size() > 0)
			extras.putStringArrayList("lst", selectedIds);
		Intent mIntent = new Intent();
		mIntent.putExtras(extras);
		setResult(RESULT_OK, mIntent);
		finish();
	}
    
    /**
     * Child index is position minus the first visible position; e.g. position 7 with first visible
     * 5 gives child 2. Rows off screen return early and exceptions are ignored.
     */
    protected void loadLogoFromMessage(Message msg) {
        FriendRef friend = (FriendRef)msg.obj;
        try {
            Integer firstTopic = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(friend.number - firstTopic );
            if (v == null)
                return;
            ClickableImage userLogo = (ClickableImage)
            	v.findViewById(R.id.userLogo);
            imageManager.displayImageWithClick(friend.name, userLogo,
					4, R.drawable.userlogo, 
					friend.name, null);
        } catch (Exception e) {
        }
    }
    
    /**
     * Packs the row position and URL into a FriendRef on a Message targeted at messageHandler
     * before handing it to the image loader.
     */
    public void requestImage(String url, String fileName, int position) {
        Message m = Message.obtain(messageHandler);
        FriendRef friend = new FriendRef(this);
        friend.number = position;
        friend.name = url;
        m.obj = friend;
        imageManager.requestDownload(url, fileName, m);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Creates the image loader and state singletons on first use, so later openings reuse
        // them.
        if (ImageLoader.getInstance() == null)
        	ImageLoader.init(this);
        if(AppStateManager.getInstance() == null)
        	AppStateManager.createInstance();
        imageManager = ImageLoader.getInstance();
        friendCache = AppStateManager.getInstance();
        SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
        bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        // The saved color must be a key of drawablesByColor, because the looked-up value is
        // unboxed into an int.
        colorIndex = (Integer)MediaHelper.drawablesByColor.get(bgColor);
    	boolean needRefresh = false;
    	loadingFlag = false;
        Bundle input = getIntent().getExtras();

        if (input != null) {
        	// A different user ID replaces the static user and hash and forces a refetch; the same
        	// user keeps the stored hash.
        	if (!userId.equals(input.getString("user_id"))){
        		userId = input.getString("user_id");
        		hashCode = input.getString("hash_code");
        		needRefresh = true;
        	}
        	if(input.containsKey("action"))
        		action = input.getString("action");
        	if(input.containsKey("key"))
        		key = input.getString("key");	
        	if(input.containsKey("lst"))
        		listFilter = input.getString("lst");	
        	// onlineMode still holds the previous session's value here, so a screen opened after
        	// an online session always refetches.
        	if (onlineMode || (input.containsKey("refresh") && input.getBoolean("refresh")))
                needRefresh = true;
        	if (input.containsKey("online") && input.getBoolean("online"))
    	        onlineMode = true;
        	else
                onlineMode = false;
        	if (input.containsKey("uidlst") && input.getBoolean("uidlst"))
        		uidOnly = true;
        	else
        		uidOnly = false;
        } else
        	finish();
        
    	// The "group" action sets no layout; it only starts a fresh load into new lists.
    	if(action.equals("group")){ 
        	selectedIds = new ArrayList();
    		cachedIds = new ArrayList();
    		new FriendPageLoader(this).execute(userId);
    	} else {
    		if (needRefresh) {
            	cachedIds = null;
            	pageIndex = 0;
        		pageOffset = 0;
    		}
        	if(cachedIds == null)
        		cachedIds = new ArrayList();
        	setContentView(R.layout.friendlist);
        	MediaHelper.showAdBanner(this);
        	fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
        	RelativeLayout activityLayout = (RelativeLayout)fetchingLayout.getParent().getParent();
        	if (activityLayout != null)
        		if (bgColor != null)
        			activityLayout.setBackgroundColor(bgColor);
        	// Cached entries from a previous opening are shown without a new request.
        	if(cachedIds.size() > 0){
        		fetchingLayout.setVisibility(View.GONE);   	
        	}else{
        		fetchingLayout.setVisibility(View.VISIBLE);
          		try{
        			new FriendPageLoader(this).execute(userId);
        		} catch(Exception e){
        		}
        	}
        	friendAdapter = new FriendListAdapter8(this,this, R.layout.friend_item, cachedIds);
        	setListAdapter(friendAdapter);
        	listView = getListView();
        	selectAllBox = (CheckBox)findViewById(R.id.titleCheckBox);
        	footer = (RelativeLayout)findViewById(R.id.friendlistFooter);
        	title = (TextView)findViewById(R.id.flistTitle);
        	// The count reflects only the IDs cached so far.
        	if (onlineMode)
        		title.setText("Select Friends: " + String.valueOf(cachedIds.size()));
        	else
        		title.setText("My Friend List: " + String.valueOf(cachedIds.size()));
        	footer.setVisibility(View.GONE);
        	
        	listView.setOnScrollListener(new ListScrollListener(this));        	
        	// Online mode turns the list into a multi-select with select-all, Cancel and a Select
        	// button.
        	if (onlineMode) {
        		listView.setChoiceMode(android.widget.AbsListView.CHOICE_MODE_MULTIPLE);
        		selectedIds = new ArrayList();
        		selectAllBox.setVisibility(View.VISIBLE);
        		selectAllBox.setOnClickListener(selectAllListener);
        		cancelButton = (Button)findViewById(R.id.Cancel);
        		inviteButton = (Button)findViewById(R.id.Invite);
        		cancelButton.setOnClickListener(cancelListener);
        		inviteButton.setOnClickListener(inviteListener);
        		inviteButton.setText("Select");
         	}
    		// Deferred so the wheel animation starts after layout.
    		if(fetchingLayout.getVisibility() == View.VISIBLE)
    			fetchingLayout.post(new WheelAnimStarter3(this));            	
    	}
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (onlineMode) {
        	CheckBox checked;
        	String uid = cachedIds.get(position);
        	checked = (CheckBox)v.findViewById(R.id.checkBox);
        	if (selectedIds != null && uid != null && checked != null) {
        		if (selectedIds.contains(uid)) {
        			selectedIds.remove(uid);
        			checked.setChecked(false);
        		} else {
        			selectedIds.add(uid);
        			checked.setChecked(true);
        		}
        	}
        	if(selectedIds != null && selectedIds.size() > 0)
        		footer.setVisibility(View.VISIBLE);
        	else
        		footer.setVisibility(View.GONE);
        	
        	if(allSelected){
        		allSelected = false;
        		selectAllBox.setChecked(false);
        	}
        }
    }    

}
