package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.QuickActionMenu;
import com.RalsaRio.snapshots.PhotoRecord;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The user's friend lists (name and member count) and groups. A list opens its members; the new
 * list button picks friends for a new list; a friend's menu opens the profile or deletes the talks
 * with that friend.
 */
public class ManageFriendLists extends ListActivity {

	/** The signed-in account the lists belong to. */
	static UserSettings current;
	/** The user's groups and their ids, filled by GroupListLoadTask. */
	static ArrayList<TalkThread> groups = new ArrayList<TalkThread>();
	static ArrayList<String> groupIds = new ArrayList<String>();

	/** Request codes: friends picked for a new list, and an opened list. */
	static final int PICK_FRIENDS = 9;
	static final int OPEN_LIST = 1;

	Context activity;
	MediaHelper httpClient = new MediaHelper(this);
	AppStateManager chatterDirectory;
	String userId;
	String sessionHash;

	/** PhotoRecord(list_id, list_name, count) per friend list. */
	ArrayList friendLists = new ArrayList();
	FriendListAdapter3 listAdapter;
	View loadingView;
	View groupsContainer;
	TextView rangeLabel;
	/** Rows shown, counted from 1, and the total, for the range label. */
	Integer rangeStart = 1;
	Integer rangeEnd = 0;
	Integer totalCount = 0;
	int itemBackground = android.R.drawable.list_selector_background;
	boolean loading = false;

	String selectedUserId;
	String selectedUserName;
	String selectedGroup;

	final Handler listHandler = new ManageFriendListsHandler(this);
	View.OnClickListener logoListener = new ClickableImageListener(this);

	/** Fetches the user's friend lists: sts, lists[{list_id, list_name, count}]. */
	final String fetchFriendLists() {
		String cookie = current != null ? current.cookie : "";
		return httpClient.requestGet("http://mm3.service.example/api/friendLists.php", cookie,
				new Hashtable(), false);
	}

	/** Reloads the friend lists. */
	final void refreshFriends() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.post(new FetchWheelAnimRunnable(this));
		new FriendListsLoadTask(this).execute(new String[]{""});
	}

	/** Reloads the groups; the group id is kept as the one the menu acted on. */
	final void refreshGroup(String groupId) {
		selectedGroup = groupId;
		if (loading)
			return;
		loading = true;
		new GroupListLoadTask(this).execute(new String[]{"50"});
	}

	/** Deletes the talks with the given friend, then reloads the lists. */
	final void deleteFriend(String friendId) {
		loadingView.setVisibility(View.VISIBLE);
		new DeleteTalksTask(this).execute(new String[]{friendId});
	}

	final void hideProgress() {
		loadingView.setVisibility(View.GONE);
	}

	final void showMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/** A downloaded logo: redraws the rows. */
	final void handleListMessage(Message msg) {
		listAdapter.notifyDataSetChanged();
	}

	/** Menu for a tapped friend logo, whose payload is the friend's id. */
	final void showListMenu(View anchor, String friendId) {
		selectedUserId = friendId;
		CachedUser user = chatterDirectory.cacheGet(friendId);
		selectedUserName = user != null ? user.nickname : friendId;
		QuickActionMenu menu = new QuickActionMenu(anchor, 0);
		addItem(menu, "Profile", new FriendProfileClickListener2(this, menu));
		addItem(menu, "Groups", new QuickActionViewListener(this, menu));
		addItem(menu, "Talks", new QuickActionViewAltListener(this, menu));
		menu.show();
	}

	/** Group menu: reload the groups, or close. */
	final void showGroupMenu(View anchor) {
		ChatOptionsPopup popup = new ChatOptionsPopup(anchor);
		addItem(popup, "refresh", new QuickActionDismissRefreshListener(this, popup));
		addItem(popup, "close", new QuickActionDismissOnlyListener(this, popup));
		popup.showAtAnchor();
	}

	/** Friend menu: delete the talks with the selected friend, or close. */
	final void showFriendMenu(View anchor) {
		ChatOptionsPopup popup = new ChatOptionsPopup(anchor);
		addItem(popup, "delete talks", new QuickActionRemoveListener(this, popup));
		addItem(popup, "close", new QuickActionDismissListener(this, popup));
		popup.showAtAnchor();
	}

	private static QuickActionItem item(String title, View.OnClickListener listener) {
		QuickActionItem item = new QuickActionItem();
		item.setTitle(title);
		item.setClickListener(listener);
		return item;
	}

	private static void addItem(QuickActionMenu menu, String title, View.OnClickListener listener) {
		menu.addActionItem(item(title, listener));
	}

	private static void addItem(ChatOptionsPopup popup, String title, View.OnClickListener listener) {
		popup.addItem(item(title, listener));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PhotoRecord list = (PhotoRecord) friendLists.get(position);
		Intent intent = new Intent(this, FriendListMembers.class);
		intent.putExtra("list_id", list.getId());
		intent.putExtra("list_name", list.getUrl());
		startActivityForResult(intent, OPEN_LIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_FRIENDS && resultCode == RESULT_OK && data != null) {
			// A new list starts from the picked friends.
			Intent intent = new Intent(this, FriendListMembers.class);
			intent.putExtras(data.getExtras());
			startActivityForResult(intent, OPEN_LIST);
		} else if (requestCode == OPEN_LIST) {
			refreshFriends();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		current = FFMApp.getAccount();
		if (AppStateManager.getInstance() == null)
			AppStateManager.createInstance();
		chatterDirectory = AppStateManager.getInstance();
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("user_id")) {
			userId = extras.getString("user_id");
			sessionHash = extras.getString("hash_code");
		} else if (current != null) {
			userId = current.sdir;
			sessionHash = current.hash;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_friend_lists);
		loadingView = findViewById(R.id.fetchingLayout);
		groupsContainer = findViewById(R.id.groupsContainer);
		rangeLabel = (TextView) findViewById(R.id.rangeLabel);
		findViewById(R.id.newListButton).setOnClickListener(new FriendListOpenListener(this));
		listAdapter = new FriendListAdapter3(this, this, R.layout.friend_list_item, friendLists);
		setListAdapter(listAdapter);
		refreshFriends();
		refreshGroup(null);
	}
}
