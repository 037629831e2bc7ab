/*
 * Shows the signed-in user's friends in a paged list with Top, All and Find tabs, optionally as a
 * multi-select picker. onCreate decides from the intent whether the static friendList and paging
 * counters must be reset, and then loadFriends clears the list and starts FriendListFetchTask7
 * with the user id. fetchFriendPage builds the request for one page, and cacheFriend stores each
 * friend in the ResponseCache2 singleton keyed by uid while friendList keeps the display order.
 * Logos are requested per row through loadFriendLogo, and updateFriendLogo draws them when
 * uiHandler receives the finished message. Several fields are static, so they outlive the activity
 * and are shared by every instance in the process.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class FriendListPMM extends ListActivity
{
	/**
	 * Ordered uids for the adapter; static, so it survives recreation and is rebuilt only when
	 * onCreate decides to reload.
	 */
	static ArrayList<String> friendList;
	private String sessionHash;
	static Integer pageCounter = 0;
	/**
	 * Index of the next page to request; the server start row is this value times pageSize.
	 */
	static Integer fetchOffset = 0;
	FriendListAdapter9 friendAdapter;
	ListView friendListView;
	ResponseCache2 friendStore;
	String itemId;
	String itemUid;
	Integer bgColor;
	int mappedColor;
	RelativeLayout footer;
	CheckBox titleCheckBox;
	Button inviteButton;
	Button cancelButton;
	TextView titleText;
	String title;
	ArrayList selectedIds;
	LinearLayout fetchingLayout;
	final int pageSize = 50;
	static String userId = new String("");
	/**
	 * These static flags keep the last intent's values until the next onCreate overwrites them.
	 */
	static boolean onlineOnly = false;
	static boolean checkBoxMode = false;
	boolean isLoading = false;
	boolean uidListMode = false;
	Boolean pendingUncheck = false;
	Boolean needsRefresh = false;
	private static final String[] tabNames = {"Top Friends", "All Friends", "Find Friends"};
	Button topFriendsButton;
	Button allFriendsButton;
	Button findFriendsButton;
	/**
	 * selectTab compares this field by reference. It only ever holds the literals "TOP", "ALL" or
	 * "FIND", which are interned, so that comparison matches equal values.
	 */
	String tabType = "TOP"; // "ALL" or "FIND"
	LinearLayout searchRow;
	String searchQuery = "";
	EditText searchInput;
	ImageView searchButton;
	View speechButton;

	final CharSequence[] tabLabels = { "Top", "All", "Find" };
	MediaUploadHelper httpClient = new MediaUploadHelper(this);
	BitmapCache imageLoader;
	
	final Handler uiHandler = new PmmImageHandler(this);

	View.OnClickListener rowClickListener = new FriendCheckListener4(this);
	View.OnClickListener checkAllListener = new SelectAllListener3(this);
	View.OnClickListener cancelSelectionListener = new CloseClickListener3(this);
	View.OnClickListener inviteClickListener = new DoneClickListener(this);
	View.OnClickListener findClickListener = new FriendListToggleClickListener(this);
	View.OnClickListener tabClickListener = new FriendListSelectClickListener(this);
	private InputMethodManager inputMethodManager = null;
	private View focusedView = null;

	
	/**
	 * Synchronized, so two callers on this activity can't both pass the contains check and add the
	 * same uid twice. The uid is added before any parsing, so it stays in friendList even when a
	 * later field throws and the cached entry is dropped silently.
	 */
	final synchronized void cacheFriend(String uid, JSONObject friend) {

		try {
			if (!friendList.contains(uid)) {
				friendList.add(uid);
			}
			CachedUser fI = new CachedUser();
			fI.userId = uid;

			if (friend.has("nm")) {
				fI.nickname = friend.getString("nm");	
			}

			if (friend.has("sx")) {
				fI.sex = friend.getString("sx");	
			}

			if (friend.has("ag")) {
				fI.age = friend.getString("ag");
			}

			// The literal string "null" counts as missing. Otherwise the value is parsed and
			// integer-divided by 365, so "7300" becomes "20" and "400" becomes "1"; a non-numeric
			// value throws and drops the entry.
			if (fI.age == null || fI.age.equals("null") || fI.age.equals("")) {
				fI.age = null;
			} else {
				fI.age = String.valueOf(Integer.valueOf(fI.age) / 365);
			}

			if (friend.has("px")) {
				fI.server = friend.getString("px");
			}

			if (friend.has("lg")) {
				int loginStatus = friend.getInt("lg");	
				// Only 1 counts as logged in; an absent "lg" leaves the field at its default.
				if (loginStatus == 1) {
					fI.loggedIn = true;
				} else {
					fI.loggedIn = false;
				}
			}

			// Uses the server read from "px" above, so that assignment must stay before this line.
			if (friend.has("px")) {
				fI.avatarUrl = "http://" + fI.server +  "/logo.php?s=1&i=" + uid;
			}

			if (friend.has("bg")) {
				fI.background = friend.getString("bg");
			}

			if (friend.has("px")) {
				fI.server = friend.getString("px");	
			}

			if (friend.has("st")) {
				fI.status = friend.getInt("st");
			}

			friendStore.cachePut(uid, fI);

		} catch (Exception fE) {

		}

	}
	
    /**
     * Needs searchInput to be set, because its window token identifies the window whose keyboard
     * is hidden.
     */
    private void hideKeyboard() {
        focusedView = searchInput;
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView
                .getApplicationWindowToken(), 0);
        focusedView = null;
    }
    
    /**
     * Clears the shared list and shows the progress row before starting the fetch, so old rows
     * aren't shown while the first page loads.
     */
    final void loadFriends(String loadTab) {
		// fetch friends
		if (friendList.size() > 0) {
			friendList.clear();
		}
		
		fetchingLayout.setVisibility(View.VISIBLE);
		
		try {

			FriendListFetchTask7 fetchTask = new FriendListFetchTask7(this);
			fetchTask.execute(new String[]{userId});
		} catch (Exception frE) {

		}

		// A new adapter wraps the same friendList instance that the fetch fills.
		friendAdapter = new FriendListAdapter9(this,this,R.layout.friend_item,friendList);
		setListAdapter(friendAdapter);

		// The count is read at this point, right after the clear.
		if (title != null) {
			titleText.setText(title + ": " + String.valueOf(friendList.size()));
		} else if(onlineOnly) {
			titleText.setText("Invite Friends: " + String.valueOf(friendList.size()));
		} else {
			titleText.setText("My Friend List: " + String.valueOf(friendList.size()));
		}
		
		// The footer with the selection buttons stays hidden until onListItemClick selects a row.
		footer.setVisibility(View.GONE);
		if(fetchingLayout.getVisibility()==View.VISIBLE) {
			fetchingLayout.post(new FriendListWheelRunnable(this));
		}

    }

	/**
	 * Builds one page request for tabType and searchQuery. Example: with fetchOffset at 2 it asks
	 * for start row 100 and limit 50, then leaves fetchOffset at 3. The counter moves before the
	 * request is sent, so a failed request still advances to the next page.
	 */
	public String fetchFriendPage(String uid) {	

		Hashtable paramsTable = new Hashtable();
		paramsTable.put("uid", uid);
		paramsTable.put("stt", String.valueOf(fetchOffset * pageSize));
		paramsTable.put("t", tabType);
		paramsTable.put("k", searchQuery);
		fetchOffset++;
		paramsTable.put("lmt", Integer.toString(pageSize));
		if (onlineOnly) {
			paramsTable.put("online", "1");
		} else {
			paramsTable.put("online", "0");
		}

		// Passed to requestPost as the cookie value, built from the static user id and the session
		// hash from the intent.
		String friendParams = "sdir=" + userId + ";h=" + sessionHash;
		String uploadUrl = "http://mmm.service.example/api/fetchFriendList.php";
		String mediaUploadResult = null;
		mediaUploadResult = httpClient.requestPost(uploadUrl, friendParams, paramsTable, false);
		return mediaUploadResult;
	
	}
	
	/**
	 * Maps the list row to its on-screen child by subtracting the first visible position: row 12
	 * with row 10 at the top is child 2. Rows scrolled out of view give null from getChildAt and
	 * are skipped, and any other exception is ignored.
	 */
	protected void updateFriendLogo(Message message) {
		FriendListEntry entry = (FriendListEntry)message.obj;		
		try {
			Integer firstVisibleItem = friendListView.getFirstVisiblePosition();
			View itemView = friendListView.getChildAt(entry.number - firstVisibleItem);
			if (itemView != null) {
				ClickableImage logo = (ClickableImage)itemView.findViewById(R.id.userLogo);

				imageLoader.displayImageWithClick(entry.label, logo, 4, R.drawable.userlogo, entry.label, null);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Packs the row number and user id into a message bound to uiHandler and hands it to the image
	 * cache with the download URL; updateFriendLogo later uses the row number to find the view.
	 */
	public void loadFriendLogo(String userId, String logoUrl, int rowNum) {
		Message message = Message.obtain(uiHandler);
		FriendListEntry object = new FriendListEntry(this);
		object.number = rowNum;
		object.label = userId;
		message.obj = object;
		
		imageLoader.requestDownload(userId, logoUrl, message);
	}

	/**
	 * Highlights the pressed tab and returns true when the caller should refetch from the first
	 * page. Example: pressing Top while on Top returns false; pressing All from Top, or searching
	 * again, returns true and resets fetchOffset to 0.
	 */
	boolean selectTab(View v) {
		boolean results = false;
		String oldTabType = this.tabType;

		topFriendsButton.setBackgroundResource(R.drawable.tab_btn_normal);
		allFriendsButton.setBackgroundResource(R.drawable.tab_btn_normal);
		findFriendsButton.setBackgroundResource(R.drawable.tab_btn_normal);

		if (v == topFriendsButton) {
			tabType = "TOP";
			topFriendsButton.setBackgroundResource(R.drawable.tab_btn_focused);
			searchRow.setVisibility(View.GONE);

		} else if (v == allFriendsButton) {
			tabType = "ALL";
			allFriendsButton.setBackgroundResource(R.drawable.tab_btn_focused);
			searchRow.setVisibility(View.GONE);

		} else if (v == findFriendsButton || v == searchButton){
			tabType = "FIND";
			findFriendsButton.setBackgroundResource(R.drawable.tab_btn_focused);
			this.searchQuery = searchInput.getText().toString().trim();

			// An empty query returns false before the reset, but by then tabType is already "FIND"
			// and the Find button is already highlighted.
			if (TextUtils.isEmpty(this.searchQuery)) {
				return results;
			}
			
			hideKeyboard();
		}

		if (oldTabType != tabType  || tabType.equals("FIND")) {
			fetchOffset = 0;
			results = true;
		}

		return results;
	}

	View.OnClickListener speechClickListener = new VoiceSearchClickListener2(this);

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		// Request code 0 carries speech recognition results; the first result fills the search box
   		// and the cursor moves to its end.
   		if (requestCode == 0 && resultCode == RESULT_OK) {
   			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
   			String searchPhrase = thingsYouSaid.get(0);
   			if (searchInput != null && searchPhrase != null) {
   				searchInput.setText(searchPhrase);
   				searchInput.setSelection(searchPhrase.length());  				
   			}
   		}
   }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row taps toggle selection only in online mode without checkbox mode. Each tap adds or
		// removes the uid in selectedIds and sets the row's checkbox to match. The null checks
		// cover the case where selectedIds was never created, since onCreate creates it only in
		// checkbox mode.
		if(onlineOnly && !checkBoxMode) {
			String selectedId = friendList.get(position);
			CheckBox box = (CheckBox)v.findViewById(R.id.checkBox);
			if (selectedIds != null && selectedId != null && box != null) {

				if (selectedIds.contains(selectedId)) {
					selectedIds.remove(selectedId);
					box.setChecked(false);
				} else {
					selectedIds.add(selectedId);
					box.setChecked(true);
				}
			}
			if (selectedIds != null && selectedIds.size() > 0 ) {
				footer.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
			}
		    // pendingUncheck clears the select-all checkbox once, on the next row tap.
		    if (pendingUncheck == true) {
		    	pendingUncheck = false;
		    	titleCheckBox.setChecked(false);
		    }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(this);
		}
		if (ResponseCache2.getInstance() == null) {
			ResponseCache2.createInstance();
		}
		imageLoader = BitmapCache.getInstance();
		friendStore = ResponseCache2.getInstance();

		SharedPreferences settings = this.getSharedPreferences("RalsaRio", MODE_PRIVATE);
		// Saved background color, defaulting to the sky color; mappedColor is set only when
		// MediaUploadHelper's color map has an entry for that color.
		bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		HashMap colormap = MediaUploadHelper.drawablesByColor;
		if (colormap != null && bgColor != null && colormap.containsKey(bgColor)) {
			mappedColor =(Integer)(colormap.get(bgColor));
		}
		needsRefresh = false;

		Bundle extras = this.getIntent().getExtras();
		// whether the cached friend list has to be fetched again
		boolean reload = false;

		if (extras != null) {

			sessionHash = extras.getString("hash_code");
			// A different user id means the static list belongs to someone else and must be
			// refetched.
			if (!userId.equals(extras.getString("user_id"))  ) {
				userId = extras.getString("user_id");	        	
				reload = true;
			}

			// onlineOnly here still holds the previous launch's value, since it is updated only
			// below, so leaving online mode also forces a reload.
			if (onlineOnly || (extras.containsKey("refresh") && extras.getBoolean("refresh"))) {
				reload = true;
			}

			if (extras.containsKey("online") && extras.getBoolean("online")) {
				onlineOnly = true;
			} else {
				onlineOnly = false;
			}

			if (extras.containsKey("uidlst") && extras.getBoolean("uidlst")) {
				uidListMode = true;
			} else {
				uidListMode = false;
			}

			if (extras.containsKey("title")) {
				title = extras.getString("title");
			}

			if (extras.containsKey("item_id")) {
				itemId = extras.getString("item_id");

			}

			if (extras.containsKey("item_uid")) {
				itemUid = extras.getString("item_uid");

			}

			// getBoolean gives false when the key is absent.
			checkBoxMode = extras.getBoolean("isCheckBox");

		} else {
			// Without extras there is no user id or session hash to fetch with, so the screen
			// closes.
			this.finish();
			return;
		}
		
		// Dropping the list and both counters makes the next fetch start at row 0.
		if (reload) {
			friendList = null;
			fetchOffset = 0;
			pageCounter = 0;
		}
		
		if (friendList == null) {
			friendList = new ArrayList();
		}

		setContentView(R.layout.friend_list_pmm);
		String myAdmobUnitid = getResources().getString(R.string.ffm_admob_unitid);
		// Create the adView
        AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(myAdmobUnitid);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setVisibility(View.VISIBLE);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.ffmAdLayout);
        adContainer.addView(adView);
        adView.loadAd(adRequest);

		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		// The root is the grandparent of the progress row, and the saved color is applied there.
		RelativeLayout rootView = (RelativeLayout)fetchingLayout.getParent().getParent();
		if (rootView != null && bgColor != null) {
			rootView.setBackgroundColor(bgColor);
		}

		friendListView = getListView();
		titleCheckBox = (CheckBox)findViewById(R.id.titleCheckBox);
		footer = (RelativeLayout)findViewById(R.id.friendlistFooter);

		titleText = (TextView)findViewById(R.id.flistTitle);
		topFriendsButton = (Button)findViewById(R.id.topFriends);
		allFriendsButton = (Button)findViewById(R.id.allFriends);
		findFriendsButton = (Button)findViewById(R.id.findFriends);
		searchRow = (LinearLayout)findViewById(R.id.searchRow);
		searchButton = (ImageView)findViewById(R.id.searchButton);
		speechButton = findViewById(R.id.speech);
		
		topFriendsButton.setOnClickListener(tabClickListener);
		allFriendsButton.setOnClickListener(tabClickListener);
		findFriendsButton.setOnClickListener(findClickListener);
		searchButton.setOnClickListener(tabClickListener);
		speechButton.setOnClickListener(speechClickListener);
		
		topFriendsButton.setBackgroundResource(R.drawable.tab_btn_focused);
		
		friendListView.setOnScrollListener(new FriendListScrollListener5(this));
		
		// Checkbox mode turns the list into a multi-select picker with a select-all box and Cancel
		// and Forward buttons.
		if (checkBoxMode) {

			friendListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			selectedIds = new ArrayList();
			titleCheckBox.setVisibility(View.VISIBLE);
			titleCheckBox.setOnClickListener(checkAllListener);

			cancelButton = (Button)findViewById(R.id.Cancel);
			inviteButton = (Button)findViewById(R.id.Invite);
			cancelButton.setOnClickListener(cancelSelectionListener);
			inviteButton.setOnClickListener(inviteClickListener);
			if (checkBoxMode) {
				inviteButton.setText("Forward");
			}

		}

    	// Assigned before loadFriends so that hideKeyboard and selectTab can read it.
    	searchInput = (EditText)findViewById(R.id.postText);
    	    	
		loadFriends("TOP");
	}
}
