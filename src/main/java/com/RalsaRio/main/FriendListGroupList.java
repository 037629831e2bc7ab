/*
 * Lets the user pick friends while browsing all friends, one group or search results, and hands
 * the chosen ids back as the activity result. onCreate reads the intent into the static userName
 * and hashCode and into action, searchKey, listParam and selectedIds, then refreshView builds the
 * list for the current action. fetchFriendPage and fetchGroupList send POST requests whose session
 * string joins userName and hashCode, and addUserEntry puts parsed records into the shared user
 * cache and a bounded friends list. Tapping a group switches action to "group"; tapping a friend
 * under "all" toggles it, up to 20; back returns the selection.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListGroupList extends ListActivity {
	ImageLoader imageLoader;
	AppStateManager userCache;
	Integer bgColor;
	int bgColorIndex;
	// Kept with the static userName: a screen reopened for the same user reads no new hash.
	private static String hashCode;
	/**
	 * Starts from the caller's "addedIDList" and is what returnSelection sends back.
	 */
	ArrayList<String> selectedIds;
	ArrayList<String> friends;
	ArrayList<String> groups;
	RelativeLayout footer;
	LinearLayout fetchingLayout;
	TextView titleView;
	Button cancelButton;
	Button inviteButton;
	CheckBox selectAllBox;
	ListView listView;
	Context context;
	FriendListGroupAdapter friendAdapter;
	FriendListGroupNameAdapter groupAdapter;
	/**
	 * Rows per friend-list request, so offsets step by 20.
	 */
	final int pageSize = 20;
	/**
	 * Upper bound on friends kept in memory by addUserEntry.
	 */
	final int maxCached = 500;

	JSONArray cachedItems = MBlogList.friendLists;

	MediaHelper 显示图片 = new MediaHelper(this);
	
	/**
	 * When true, the "all" view drops its loaded friends and restarts paging.
	 */
	boolean needsReload = true;

	public String fetchGroupList(String uid) {
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put("uid", uid);

		// Built as "sdir=" plus userName plus ";h=" plus hashCode, both read from the static
		// fields.
		String sdir = "sdir=" + userName + ";h=" + hashCode;

		return 显示图片.requestPost(
				"http://st1.chatsite.example/api/friendGroupListApp.php",
				sdir, parameters, false);
	}

	public String fetchFriendPage(String uid) {
		Hashtable<String, String> parameters = new Hashtable<String, String>();

		String requestLink = "http://st1.chatsite.example/api/friendListApp.php";
		// The current action and search key travel with every page request, so one method serves
		// all, group and search views.
		parameters.put("type", action);
		parameters.put("uid", uid);
		parameters.put("key", searchKey);
		// listParam starts as "" and so is sent empty unless an intent or a group tap replaced it.
		if (listParam!=null) {
			parameters.put("lst", listParam);
		}

		// page 3 gives "stt" of 60; page is advanced after being read, so consecutive calls fetch
		// consecutive pages.
		parameters.put("stt", String.valueOf(page * pageSize));
		page++;
		parameters.put("lmt", Integer.toString(pageSize));
		parameters.put("online", "0");

		String sdir = "sdir=" + userName + ";h=" + hashCode;

		return 显示图片.requestPost(requestLink, sdir, parameters, false);
	}

	Integer offset = 0;
	Integer page = 0;
	LinearLayout friendTab;
	LinearLayout listLayout;
	/**
	 * "all" is the default view; "groupList", "group" and "search" select the others.
	 */
	String action = "all", searchKey = "";
	private String listParam = "";
	EditText searchEditText;
	ImageView searchIcon;
	LinearLayout searchRow;
	View receiverView;
	Button allButton, groupButton, searchButton;
	boolean refreshRequested = false;

	boolean forceRefresh = false;
	boolean uidListMode = false;

	Boolean allChecked=false;

	Boolean loadingFlag = false;

	/**
	 * Static, so it outlives the activity; onCreate compares the incoming user_id with it to
	 * decide whether to reload.
	 */
	static String userName = new String("");
	
	/**
	 * Builds the list for the current action; must run after onCreate has found the views it
	 * touches.
	 */
	void refreshView() {
		listLayout.setVisibility(View.VISIBLE);
		if (action.equals("group")) {
			if (selectedIds != null && selectedIds.size() > 0) {
				
				// Opening a group clears any earlier selection.
				selectedIds.clear();
			}
			
			friends = new ArrayList<String>();
			new FriendListFetchTask6(this).execute(userName);
			// Returns before updateTabs and the loading animation, and sets no new adapter here.
			return;
		} else if (action.equals("groupList")) {
			groups = new ArrayList<String>();
			
			
			// The group-name adapter is attached before the fetch starts, over the fresh groups
			// list.
			groupAdapter = new FriendListGroupNameAdapter(this, this,
					R.layout.friend_item, groups);
			setListAdapter(groupAdapter);
			listView = getListView();
			new FriendListGroupFetchTask(this).execute(new String[]{userName});
		} else {
			// Without a reload request, friends loaded earlier in this instance are kept, and the
			// fetch below is skipped when any exist.
			if (needsReload) {
				friends = null;
				page = 0;
				offset = 0;
			}
			if (friends == null)
				friends = new ArrayList<String>();

			MediaHelper.showAdBanner(this);

			if (friends.size() > 0) {
				fetchingLayout.setVisibility(View.GONE);
			} else {
				fetchingLayout.setVisibility(View.VISIBLE);

				try {
					new FriendListFetchTask6(this).execute(userName);
				} catch (Exception e) {
					AppLog.logVerbose("friendlist downloader exception",
							e.toString());
				}
			}
			friendAdapter = new FriendListGroupAdapter(this, this,
					R.layout.friend_item, friends);

			setListAdapter(friendAdapter);
			listView = getListView();
			footer = (RelativeLayout) findViewById(R.id.friendlistFooter);
			
			RelativeLayout endLayout = (RelativeLayout) fetchingLayout
					.getParent().getParent();
			if (endLayout != null && bgColor != null) {
				endLayout.setBackgroundColor(bgColor);
				friendTab.setBackgroundColor(bgColor);
			}
			
			
			// The count is the number of friends held at this moment, not a server total.
			titleView.setText("My Friend List: "
					+ String.valueOf(friends.size()));
			footer.setVisibility(View.GONE);

			listView.setOnScrollListener(new FriendListGroupScrollListener(
					this));

			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			cancelButton = (Button) findViewById(R.id.Cancel);
			inviteButton = (Button) findViewById(R.id.Invite);

			cancelButton.setOnClickListener(cancelListener);
			inviteButton.setOnClickListener(refreshListener);
			// The invite button is relabeled "Select" and wired to the refresh listener in this
			// view.
			inviteButton.setText("Select");
		}
		
		updateTabs();
		if (fetchingLayout.getVisibility() == View.VISIBLE) {
			fetchingLayout.post(new FriendListGroupLoadingAnimator(this));
		}
	}

	/**
	 * Maps the row position to a visible child as in FriendList; rows out of view are skipped and
	 * avatar clicks are not enabled.
	 */
	protected void handleLogoMessage(Message msg) {
		FriendListGroupItem fli = (FriendListGroupItem) msg.obj;

		try {
			Integer fp = listView.getFirstVisiblePosition();

			View view = listView.getChildAt(fli.position - fp);
			if (view != null) {
				ClickableImage userLogo = (ClickableImage) view
						.findViewById(R.id.userLogo);

				imageLoader.displayImageWithClick(fli.friendId, userLogo,
						4, R.drawable.userlogo,
						fli.friendId, null);
			}
		} catch (Exception e) {
			AppLog.logVerbose("postimg pos=" + fli.position, e.toString());
		}
	}

	/**
	 * Unlike FriendList.queueLogo this always requests a download, with no cache check or
	 * immediate display.
	 */
	public void queueLogo(String id, String pxPrefix, int position) {

		Message msg = Message.obtain(handler);

		FriendListGroupItem fli = new FriendListGroupItem(this);
		fli.position = position;
		fli.friendId = id;
		msg.obj = fli;

		imageLoader.requestDownload(id, pxPrefix, msg);
	}

	final Handler handler = new FriendListGroupHandler(this);

	View.OnClickListener tabListener = new FriendListGroupTabListener(
			this);

	/**
	 * Resets all three tabs before focusing one; "group" and "all" both highlight the all-friends
	 * tab.
	 */
	public void updateTabs() {
		allButton.setBackgroundResource(R.drawable.tab_btn_normal);
		groupButton.setBackgroundResource(R.drawable.tab_btn_normal);
		searchButton.setBackgroundResource(R.drawable.tab_btn_normal);

		if (action.equals("groupList")) {
			groupButton.setBackgroundResource(R.drawable.tab_btn_focused);
		} else if (action.equals("search")) {
			searchButton.setBackgroundResource(R.drawable.tab_btn_focused);
		} else {
			allButton.setBackgroundResource(R.drawable.tab_btn_focused);
		}

	}

	/**
	 * "lst" is added only when something is selected; the result is always RESULT_OK.
	 */
	public void returnSelection() {
		Bundle extras = new Bundle();
		if (selectedIds.size() > 0) {
			extras.putStringArrayList("lst", selectedIds);
		}
		Intent intent = new Intent();
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back never calls the default handler; it always finishes through returnSelection so the
		// caller gets the current selection.
		returnSelection();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		if (AppStateManager.getInstance() == null) {
			AppStateManager.createInstance();
		}

		imageLoader = ImageLoader.getInstance();
		userCache = AppStateManager.getInstance();
		SharedPreferences pref = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = pref.getInt("bgclrval",
				getResources().getColor(R.color.mainbg_sky));

		HashMap<Integer, Integer> colorDrawableMap = MediaHelper.drawablesByColor;
		if (colorDrawableMap != null && bgColor != null) {
			if (colorDrawableMap.containsKey(bgColor)) {
				bgColorIndex = colorDrawableMap.get(bgColor);
			}
		}

		loadingFlag = false;
		Bundle intentbundle = getIntent().getExtras();
		if (intentbundle != null) {
			// A different user_id replaces the static user and hash and forces a reload; the same
			// user keeps the stored hash.
			if (!userName.equals(intentbundle.getString("user_id"))) {
				userName =intentbundle.getString("user_id");
				hashCode = intentbundle.getString("hash_code");
				needsReload = true;
			}
			if (intentbundle.containsKey("action")) {
				action = intentbundle.getString("action");
			}
			if (intentbundle.containsKey("key")) {
				searchKey = intentbundle.getString("key");
			}
			if (intentbundle.containsKey("lst")) {
				listParam = intentbundle.getString("lst");
			}
			if (intentbundle.containsKey("lst")) {
				listParam = intentbundle.getString("lst");
			}

			// forceRefresh or a true "refresh" extra also forces a reload.
			if (forceRefresh
					|| (intentbundle.containsKey("refresh") && intentbundle
							.getBoolean("refresh"))) {
				needsReload = true;
			}

			if (intentbundle.containsKey("uidlst")
					&& intentbundle.getBoolean("uidlst")) {
				uidListMode = true;
			} else {
				uidListMode = false;
			}

			// Defaults to an empty list, replaced by the caller's list when "addedIDList" is
			// present.
			selectedIds = new ArrayList<String>();
			if (intentbundle.containsKey("addedIDList")) {
				selectedIds = intentbundle.getStringArrayList("addedIDList");
			}
		} else {
			// Without extras the activity finishes before any layout is set.
			this.finish();
			return;
		}

		setContentView(R.layout.friendlist_grouplist);

		titleView = (TextView) findViewById(R.id.flistTitle);
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		
		allButton = (Button) findViewById(R.id.allFriends);
		groupButton = (Button) findViewById(R.id.groupList);
		searchButton = (Button) findViewById(R.id.searchFriend);

		allButton.setOnClickListener(tabListener);
		groupButton.setOnClickListener(tabListener);
		friendTab = (LinearLayout) findViewById(R.id.friendTab);
		listLayout = (LinearLayout) findViewById(R.id.friendlistLayout);
		searchButton.setOnClickListener(tabListener);
		searchRow = (LinearLayout) findViewById(R.id.searchRow);
		searchEditText = (EditText) findViewById(R.id.searchET);
		searchIcon = (ImageView) findViewById(R.id.searchButton);
		searchIcon.setOnClickListener(new FriendSearchClickListener(this));

		receiverView = findViewById(R.id.addReceiver);
		receiverView.setVisibility(View.GONE);
		
		selectAllBox = (CheckBox) findViewById(R.id.titleCheckBox);
		// The select-all box starts hidden though its listener is wired.
		selectAllBox.setVisibility(View.GONE);
		selectAllBox.setOnClickListener(titleCheckListener);
		
		// Runs last because refreshView needs every view looked up above.
		refreshView();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		if (action.equals("groupList")) {
			// Tapping a group name switches to that group's members from the first page, with
			// listParam set to the tapped name.
			page = 0;
			action = "group";
			listParam = groups.get(pos);

			refreshView();

		} else if (action.equals("all")) {
			
			// pos indexes friends directly, matching the friend adapter's order.
			String clickedId = friends.get(pos);
			CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
			if (selectedIds != null && clickedId != null && cb != null) {
				if (selectedIds.contains(clickedId)) {
					selectedIds.remove(clickedId);
					cb.setChecked(false);
				} else {
					// With 20 already chosen, a 21st tap shows a toast and leaves the box
					// unchecked.
					if (selectedIds !=null && selectedIds.size()>=20) {
						com.RalsaRio.util.DeviceHelper.showShortToast(context, "Only 20 friends can be selected now.");
					} else {
						selectedIds.add(clickedId);
						cb.setChecked(true);
					}
				}
			}

			if (selectedIds != null && selectedIds.size() > 0) {
				footer.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
			}

			// Any manual toggle clears the select-all state.
			if (allChecked) {
				allChecked = false;
				selectAllBox.setChecked(false);
			}
		}
	}

	View.OnClickListener searchListener = new FriendListGroupSelectClickListener(
			this);

	View.OnClickListener titleCheckListener = new FriendListGroupSelectAllListener(
			this);

	View.OnClickListener cancelListener = new FriendListGroupCloseListener(
			this);

	View.OnClickListener refreshListener = new FriendListGroupRefreshListener(
			this);

	/**
	 * Synchronized on the activity; unlike FriendList, a repeated id is not skipped, so its cache
	 * entry is rebuilt from the newer record.
	 */
	final synchronized void addUserEntry(String id, JSONObject json) {

		try {
			if (!friends.contains(id)) {
				friends.add(id);
			}

			// keep the list bounded
			if (friends.size() >= maxCached) {
				// Reaching 500 entries drops the oldest, leaving 499.
				friends.remove(0);
			}

			CachedUser ci = new CachedUser();
			ci.userId = id;

			if (json.has("nm")) {
				// The nickname is passed through sanitizeUserName before caching.
				ci.nickname = com.RalsaRio.util.TextFormatter
						.sanitizeUserName(json.getString("nm"));
			}
			if (json.has("sx")) {
				ci.sex = json.getString("sx");
			}
			if (json.has("ag")) {
				ci.age = json.getString("ag");
			}

			// the age is sent in days
			if (ci.age != null && !ci.age.equals("null") && !ci.age.equals("")) {

				// Days become whole years by truncating division: "9125" gives "25"; non-numeric
				// text throws and skips caching.
				ci.age = String.valueOf(Integer.valueOf(ci.age).intValue() / 365);
			} else {
				ci.age = null;
			}

			if (json.has("px")) {
				ci.pxHost = json.getString("px");
			}
			if (json.has("lg")) {
				if (json.getInt("lg") == 1) {
					ci.loggedIn = true;
				} else {
					ci.loggedIn = false;
				}
			}

			if (json.has("px")) {
				ci.avatarUrl = "http://" + ci.pxHost + "/logo.php?s=1&i=" + id;
			}

			if (json.has("bg")) {
				ci.background = json.getString("bg");
			}

			if (json.has("px")) {
				ci.pxHost = json.getString("px");
			}

			if (json.has("st")) {
				// Without "st" the status keeps whatever CachedUser starts with.
				ci.status = json.getInt("st");
			}

			// The id was added to friends before parsing, so a record that throws stays listed
			// without a cache entry.
			userCache.cachePut(id, ci);

		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}
}
