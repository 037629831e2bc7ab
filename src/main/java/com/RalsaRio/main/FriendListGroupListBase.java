/*
 * Drives a friend-picker screen whose state is the string field tabType: "recent", "all",
 * "groupList", "group", "search", "searchTab" or "sent". refreshList reads tabType to choose which
 * layouts show, rebuilds the list adapter over a fresh ID list, and starts a background task; the
 * requests go through fetchFriendList or fetchGroupList. cacheFriend turns one friend's JSON into
 * a CachedUser stored in mediaHelper's cache. Avatar downloads pair a list position with a URL in
 * a Message aimed at messageHandler, and loadLogoFromMessage maps that position back to a visible
 * row. onCreate runs initLayout, then bindViews, then refreshList, since each step uses views the
 * one before set up.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.mblog.MBlogList;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListGroupListBase extends FFMListActivity{
	protected FriendGroupAdapter groupAdapter;
	protected ArrayList groupNames;
	/**
	 * Request offset and page counter; fetchFriendList sends pageIndex*pageSize as the start, and
	 * refreshList zeroes both when resetPaging is true.
	 */
	protected Integer startIndex=0;
	protected Integer pageIndex=0;
	protected TextView title;
	protected LinearLayout fetchingLayout;
	protected Button recentTab;
	protected Button allFriendsTab;
	protected Button groupListTab;	
	protected Button searchFriendTab;
	protected LinearLayout addGroupTitleLayout;
	protected TextView addGroupTitle;
	protected LinearLayout friendTab;
	protected LinearLayout searchRow;
	protected LinearLayout friendListLayout;
	protected EditText searchInput;
	protected ImageView searchButton;
	protected ImageView moreButton;
	protected View addReceiverView;
	protected LinearLayout addGroupLayout;
	protected EditText groupNameInput;
	protected Button addGroupButton;
	protected Button addFriendButton;
	/**
	 * Static, so every instance shares it; bindViews overwrites it from the logged-in account and
	 * both fetch methods send it in the auth string.
	 */
	protected static String sessionDir = new String("");
	protected String hashCode;	
	protected MediaHelper apiClient = new MediaHelper(this);
	/**
	 * Selects the refreshList branch, the request "type" in fetchFriendList and the tab that
	 * updateTabs highlights.
	 */
	protected String tabType="recent";
	protected String key="";
	protected String msgType="";
	protected String listId = "";
	
	/**
	 * IDs backing friendAdapter; refreshList replaces this list on each call, seeding it with the
	 * current selection.
	 */
	protected ArrayList<String> friendIds;
	protected ArrayList selectedIds;
	protected FriendListAdapter7 friendAdapter;
	protected ListView listView;
	protected int colorIndex;
	protected Integer bgColor;
	protected boolean resetPaging = true;
	protected boolean messageSent = false;
	/** True while the all-friends tab shows, false for recent. */
	boolean allFriendsTabToggle = false;
	protected View sentFooter;
	String groupName;
	String receivers;
	boolean isLoaded = false;
	boolean isRefreshing = false;
	boolean isFetching = false;
	protected Boolean checkedAll = false;
	protected Context context;
	protected Boolean fetched = false;
	/**
	 * Read once when the instance is built, from the static list in MBlogList.
	 */
	protected JSONArray friendsJson = MBlogList.friendLists;
	protected CheckBox titleCheckBox; 
	
	/**
	 * Cap on friendIds in cacheFriend: when the size reaches 500 the oldest entry, index 0, is
	 * dropped.
	 */
	protected final int maxRecent = 500;
	protected final int pageSize = 20;
	
	View.OnClickListener tabClickListener = new TabClickListener(this);
	final Handler messageHandler = new FriendListHandler5(this);
	View.OnClickListener listActionListener = new FriendCheckBoxListener2(this);
	View.OnClickListener checkAllListener = new SelectFriendsCheckListener(this);
	
    /**
     * Converts an adapter position into a child index of the visible rows; e.g. position 12 with
     * first visible 9 gives child 3. A row scrolled off screen yields null and is skipped, and any
     * exception is logged with the position.
     */
    protected void loadLogoFromMessage(Message msg) {
        FriendListState friend = (FriendListState)msg.obj;
        try {
            Integer firstTopic = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(friend.count - firstTopic);
            if (v != null) {
                ClickableImage userLogo = (ClickableImage)
                	v.findViewById(R.id.userLogo);
                // friend.label holds the download URL and is passed both as the image source and
                // as the click value.
                dataHelper.displayImageWithClick(friend.label, userLogo,
						4, R.drawable.userlogo, 
						friend.label, null);
            }
        } catch (Exception e) {
        	AppLog.logVerbose("postimg pos=" + friend.count, e.toString());
        }
    }
    
    /**
     * The Message is obtained with messageHandler as its target, carrying the row position and URL
     * in a FriendListState so the image can be matched to its row later.
     */
    public void requestImage(String url, String fileName, int position) {
        Message m = Message.obtain(messageHandler);
        FriendListState friend = new FriendListState(this);
        friend.count = position;
        friend.label = url;
        m.obj = friend;
        dataHelper.requestDownload(url, fileName, m);
    }
    
	/**
	 * Adds the ID to friendIds once, trims the list to maxRecent, then fills a CachedUser from
	 * whichever keys the JSON has and stores it under the ID. A parse failure is only logged, so
	 * the ID can end up in friendIds without a cache entry.
	 */
	protected synchronized void cacheFriend(String friendId, JSONObject friendInfo){
		try{
			if(!friendIds.contains(friendId))
				friendIds.add(friendId);
			if(friendIds.size() >= maxRecent)
				friendIds.remove(0);
			CachedUser friend = new CachedUser();
			friend.userId = friendId;

			if(friendInfo.has("nm"))
				friend.nickname = TextFormatter.sanitizeUserName(friendInfo.getString("nm"));				
			if(friendInfo.has("sx"))
				friend.sex = friendInfo.getString("sx");
			if (friendInfo.has("ag"))
				friend.age = friendInfo.getString("ag");
			// Missing, "null" or empty values become null; otherwise the value is read as days and
			// turned into whole years, e.g. "7300" gives "20". A non-numeric value throws and the
			// whole entry is skipped.
			if (friend.age == null || friend.age.equals("null") || friend.age.equals(""))
				friend.age = null;
			else {
				Integer years = Integer.valueOf(friend.age)/365;
				friend.age = String.valueOf(years);
			}
			// logoHost must be read before the avatar URL is built, because that URL embeds it.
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
			// Synchronized with the ID-list update above, so concurrent callers don't interleave
			// edits to friendIds.
			mediaHelper.cachePut(friendId, friend);

		} catch(Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}

    /**
     * Empty hook; subclasses may override it.
     */
    protected void onFriendsLoaded() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no logged-in account the activity keeps no layout and starts no fetch.
        if (!FFMApp.isLoggedIn()) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        initBase();
        SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
        // The saved background color defaults to the sky color; colorIndex is set only when
        // drawablesByColor holds that color and otherwise stays 0.
        bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        HashMap groups = MediaHelper.drawablesByColor;
        if (groups != null && bgColor !=null)
        	if (groups.containsKey(bgColor))
        		colorIndex = (Integer)groups.get(bgColor);
        fetched = false;
        
        initLayout();
        bindViews();
        refreshList();
    }

    protected void initLayout(){
    	setContentView(R.layout.sendfriendlist);
    	MediaHelper.showAdBanner(this);
    	title = (TextView)findViewById(R.id.flistTitle);
    	title.setText("Select Friend, Send Voice");
    }
 
    /**
     * Reads the session values from the account, looks up every view this screen uses and attaches
     * the listeners. The optional controls start hidden and refreshList shows them per tab.
     */
    protected void bindViews() {

    	UserSettings user = FFMApp.getAccount();
    	sessionDir = user.getTitle2();
    	hashCode = user.getThumbUrl();
    	resetPaging = true;
    	fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
    	selectedIds = new ArrayList();
    	
    	recentTab = (Button) findViewById(R.id.recent);
    	allFriendsTab = (Button) findViewById(R.id.allFriends);
    	allFriendsTab.setText("All");
    	groupListTab = (Button) findViewById(R.id.groupList);
    	searchFriendTab = (Button) findViewById(R.id.searchFriend);
    	
    	recentTab.setOnClickListener(tabClickListener);
    	searchFriendTab.setOnClickListener(tabClickListener);
    	allFriendsTab.setOnClickListener(tabClickListener);
    	groupListTab.setOnClickListener(tabClickListener);
    	
    	friendTab = (LinearLayout)findViewById(R.id.friendTab);
    	friendListLayout = (LinearLayout)findViewById(R.id.friendlistLayout);
    	searchRow = (LinearLayout)findViewById(R.id.searchRow);
    	searchInput = (EditText)findViewById(R.id.searchET);
    	searchButton = (ImageView)findViewById(R.id.searchButton);
    	searchButton.setOnClickListener(new SearchButtonListener(this));
    	addReceiverView = findViewById(R.id.addReceiver);
    	addReceiverView.setVisibility(View.GONE);
    	
    	titleCheckBox = (CheckBox)findViewById(R.id.titleCheckBox);
    	titleCheckBox.setVisibility(View.GONE);
    	titleCheckBox.setOnClickListener(checkAllListener);
    	moreButton = (ImageView)findViewById(R.id.moreStuff);
    	moreButton.setVisibility(View.GONE);
    	moreButton.setOnClickListener(new RecentAllToggleListener(this));
    	addFriendButton = (Button)findViewById(R.id.addFriendBT);
    	addFriendButton.setVisibility(View.GONE);
    	addFriendButton.setOnClickListener(new FindFriendsClickListener(this));
    	addGroupTitleLayout = (LinearLayout)findViewById(R.id.addGroupTitleLL);
    	addGroupTitle = (TextView)findViewById(R.id.addGroupTitleTV);
    	addGroupTitle.setText("You message has been sent. Save receivers to a new Friend List for next time use.");
    	addGroupLayout = (LinearLayout)findViewById(R.id.addGroupLL);
    	addGroupLayout.setVisibility(View.GONE);
    	groupNameInput = (EditText)findViewById(R.id.groupNameET);
    	addGroupButton = (Button)findViewById(R.id.addGroupBT);
    	addGroupButton.setOnClickListener(new RefreshClickListener4(this));
    }
    
   
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if(tabType.equals("groupList")){
        	pageIndex = 0;
    		tabType = "group";
    		listId = (String) groupNames.get(position);
        	selectedIds.clear();
    		refreshList();
    	}
    }    
  
    /**
     * In "groupList", resets the group list and starts the group fetch. Every other state rebuilds
     * friendIds and friendAdapter, but only states other than "searchTab" and "sent" start a
     * friend page fetch. The highlight and the loading animation are updated last.
     */
    protected void refreshList(){
    	
    	friendListLayout.setVisibility(View.VISIBLE);
    	if(tabType.equals("group"))
    		addFriendButton.setVisibility(View.GONE);
        if(tabType.equals("groupList")){
        	friendTab.setVisibility(View.VISIBLE);
        	titleCheckBox.setVisibility(View.GONE);
        	searchRow.setVisibility(View.GONE);
        	addFriendButton.setVisibility(View.GONE);
        	addGroupLayout.setVisibility(View.GONE);
        	addGroupTitleLayout.setVisibility(View.GONE);
        	groupNames = new ArrayList();
        	groupAdapter = new FriendGroupAdapter(this, this, R.layout.select_item, groupNames);
        	setListAdapter(groupAdapter);
            listView = getListView();
        	
        	new FriendGroupFetchTask(this).execute(new String[]{sessionDir});
        } else {         
        //reset paging info to fetch from the very beginning
        	if(resetPaging){       	
        		pageIndex = 0;
        		startIndex = 0;      
        	}
        	// Emptying the old list also empties the previous adapter's rows before the new
        	// adapter is set.
        	if(friendIds != null)
        		friendIds.clear();     
        	// Selected friends seed the new list, so they stay visible at its top after the tab
        	// changes.
        	if(selectedIds != null && selectedIds.size() > 0)
        		friendIds = new ArrayList(selectedIds);
        	else
           		friendIds = new ArrayList();

        	if(tabType.equals("searchTab")){
        		fetchingLayout.setVisibility(View.GONE);
        		searchRow.setVisibility(View.VISIBLE);
        		if(selectedIds.size() > 0)
        			titleCheckBox.setVisibility(View.VISIBLE);
        	} else if(tabType.equals("sent")){
        		addGroupTitleLayout.setVisibility(View.VISIBLE);
        		addGroupLayout.setVisibility(View.VISIBLE);
        		friendTab.setVisibility(View.GONE);
            	searchRow.setVisibility(View.GONE);
            	// sentFooter is never looked up here, so it must be assigned before refreshList
            	// runs with "sent".
            	sentFooter.setVisibility(View.GONE);
        	} else{
        		addGroupTitleLayout.setVisibility(View.GONE);
        		if(!tabType.equals("search")){
        			searchRow.setVisibility(View.GONE);
        		}
        		fetchingLayout.setVisibility(View.VISIBLE);
        		try{
        			new FriendPageFetchTask(this).execute(new String[]{sessionDir});
        		} catch(Exception e){
        			AppLog.logVerbose("friendlist downloader exception", e.toString());
        		}
        	}

        	friendAdapter = new FriendListAdapter7(this, this, R.layout.select_item, friendIds);
        	setListAdapter(friendAdapter);
            listView = getListView();
        	// The view two levels above fetchingLayout must be a RelativeLayout in the chosen
        	// layout; it takes the saved background color.
        	RelativeLayout activityLayout = (RelativeLayout)fetchingLayout.getParent().getParent();
        	if (activityLayout != null)
        		if (bgColor != null){
        			activityLayout.setBackgroundColor(bgColor);
        			friendTab.setBackgroundColor(bgColor);
        		}
				
        	listView.setOnScrollListener(new FriendScrollListener(this));    
        	listView.setChoiceMode(android.widget.AbsListView.CHOICE_MODE_MULTIPLE);
        }
        //highlight the current tab
    	updateTabs();
		
		// Posting defers the animation start until fetchingLayout has been laid out.
		if(fetchingLayout.getVisibility() == View.VISIBLE)
			fetchingLayout.post(new LoadingAnimRunnable(this));
			
		
    }
    
    /**
     * Joins the selected IDs with commas, e.g. ["5","9"] gives "5,9". An empty group name only
     * shows a toast; otherwise GroupCreateTask starts.
     */
    void createFriendList(){
    	groupName = groupNameInput.getText().toString();
     	receivers = TextFormatter.joinWithSeparator(selectedIds, ",");
     	
     	if(TextUtils.isEmpty(groupName))
     		DeviceHelper.showLongToast(context, "Please enter friend list name.");
     	else
     		new GroupCreateTask(this).execute(new String[0]);
    }
       
    
    //update the tabs according to the current tab
    public void updateTabs(){
        // Every tab is first reset to normal so only one stays focused; "group" highlights the
        // group-list tab, both search states highlight search, and "sent" highlights none.
        recentTab.setBackgroundResource(R.drawable.tab_btn_normal);
        allFriendsTab.setBackgroundResource(R.drawable.tab_btn_normal);
        groupListTab.setBackgroundResource(R.drawable.tab_btn_normal);
        searchFriendTab.setBackgroundResource(R.drawable.tab_btn_normal);
    	if(tabType.equals("recent")){
    		recentTab.setBackgroundResource(R.drawable.tab_btn_focused);
    	}else if(tabType.equals("all")){
    		allFriendsTab.setBackgroundResource(R.drawable.tab_btn_focused);
    	}else if(tabType.equals("groupList") || tabType.equals("group")){
    		groupListTab.setBackgroundResource(R.drawable.tab_btn_focused);
    	}else if(tabType.equals("search") || tabType.equals("searchTab")){
    		searchFriendTab.setBackgroundResource(R.drawable.tab_btn_focused);
    	} 
    }
    
    /**
     * Posts one page request and advances pageIndex after reading it, so repeated calls walk the
     * pages; e.g. pageIndex 2 sends stt 40 and lmt 20, then becomes 3. Returns the raw response
     * body.
     */
    public String fetchFriendList(String uidStr) {
		Hashtable inParams = new Hashtable();
		inParams.put("type", tabType);
		inParams.put("uid", uidStr);
		inParams.put("key", key);
		// Hashtable rejects null values, so the optional entries are added only when listId is
		// non-null.
		if(listId != null)
			inParams.put("msg_type", msgType);
		if(listId != null)
			inParams.put("lst", listId);			
		inParams.put("stt", String.valueOf(pageIndex*pageSize));
		pageIndex++;
		inParams.put("lmt", Integer.toString(pageSize));
		inParams.put("online", "0");

		// Auth string is built from the static session directory and the account's thumb URL kept
		// in hashCode.
		String httpAuth = "sdir=" + sessionDir +";h="+hashCode;
		String ffmServer = "http://st1.chatservice.example/api/friendListApp.php";
		
		return apiClient.requestPost(ffmServer, httpAuth, inParams, false);
	}

    /**
     * Sends only the user ID with the same auth string and returns the raw response body.
     */
    public String fetchGroupList(String uidStr) {
		Hashtable inParams = new Hashtable();
		inParams.put("uid", uidStr);

		String httpAuth = "sdir=" + sessionDir +";h="+hashCode;
		String ffmServer = "http://st1.chatservice.example/api/friendGroupListApp.php";
		
		return apiClient.requestPost(ffmServer, httpAuth, inParams, false);
	}
    
    
}
