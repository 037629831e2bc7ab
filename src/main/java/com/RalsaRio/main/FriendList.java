/*
 * Lists user ids for a user's friends, the own visitors or people online, fetched in pages of 50
 * by POST request and shown through a FriendListAdapter6 built over the users list. readIntent
 * resets paging and the list, starts a FriendListFetchTask5 with the target uid, and attaches the
 * adapter and a scroll listener. Records pass through addUserEntry into the shared AppStateManager
 * cache and the users list. Uncached avatars are downloaded with a Message bound to handler, and
 * handleLogoMessage later redraws the matching visible row. In online mode rows are multi-select,
 * with chosen ids kept in checkedUsers.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Shows a user's friends, the own visitors or the people online.
 */
public class FriendList extends ListActivity {
	private ImageLoader imageLoader;
	AppStateManager userCache;
	private Integer bgColor;
	private int bgColorIndex;
	/**
	 * Empty until an intent with "user_id" arrives; uid falls back to it.
	 */
	private String userId = "";
	String uid = "";
	private String hashCode;
	ArrayList<String> users;
	LinearLayout fetchingLayout;
	private TextView titleView;
	private Button cancelButton;
	private Button inviteButton;
	CheckBox titleCheckBox;
	RelativeLayout footer;
	ArrayList<String> checkedUsers;
	ListView listView;
	Context context;
	FriendListAdapter6 adapter;
	private String uname = "";
	private String type;
	/**
	 * Rows per request; also the step between the offsets of consecutive pages.
	 */
	final private int pageSize = 50;
	Integer count = 0;
	/**
	 * Index of the next page to request; readIntent resets it to 0 and fetchFriendPage advances
	 * it.
	 */
	private Integer page = 0;
	boolean hasMore, onlineOnly;
	Boolean allChecked = false;
	Boolean reloadTop = false;
	/**
	 * Helper that performs the POST requests for this screen.
	 */
	private MediaHelper 显示图片 = new MediaHelper(this);

	/**
	 * Chooses the endpoint by type: "MYV" for visitors, "GOL" or "BOL" for people online, any
	 * other value for a friend list. Only the friend-list request carries the uid.
	 */
	String fetchFriendPage(String uid) {
		Hashtable<String, String> parameters = new Hashtable<String, String>();

		String requestLink = null;

		if (type.equals("MYV")) {
			requestLink = "http://stn.chatsite.example/api/fetchVisitors.php";
		} else if (type.equals("GOL") || type.equals("BOL")) {
			requestLink = "https://www.chatsite.example/api/fetchPeopleOnline.php";
		} else {
			requestLink = "http://mmm.chatsite.example/api/fetchFriendList.php";
			parameters.put("uid", uid);
		}

		// Offset is page times pageSize, read before page is advanced, so successive calls ask for
		// 0, 50, 100 and so on; page 2 gives "stt" of 100.
		parameters.put("stt", String.valueOf(page * pageSize));
		page++;
		parameters.put("lmt", Integer.toString(pageSize));
		if (onlineOnly) {
			parameters.put("online", "1");
		} else {
			parameters.put("online", "0");
		}
		parameters.put("type", type);

		com.RalsaRio.object.UserSettings account = FFMApp.getAccount();
		
		String sdir = "";
		// With no account the request is sent with an empty cookie string.
		if (account !=null)
			sdir = account.cookie;

		// Returns the raw response text from requestPost for the caller to parse.
		return 显示图片.requestPost(requestLink, sdir, parameters, false);
	}

	/**
	 * Sets the header text according to the list type and mode
	 */
	final void updateTitle() {

		// The three fixed type codes take precedence over profile and online mode, so their titles
		// carry no count.
		if (type.equals("MYV")) {
			titleView.setText("My visitors");
		} else if (type.equals("GOL")) {
			titleView.setText("Girls online");
		} else if (type.equals("BOL")) {
			titleView.setText("Guys online");
		} else if (profileMode) {
			if (uname != null && uname.trim().length() > 0) {
				// With the default type this reads like "name's friends: 0", with uname at most 12
				// characters.
				titleView.setText(uname + "'s " + type + ": " + count);
			} else {
				titleView.setText("Friend List: " + count);
			}
		} else if (onlineOnly) {
			titleView.setText("Invite Friends: " + count);
		} else {
			titleView.setText("My Friend List: " + count);
		}

	}

	/**
	 * Called from both onCreate and onNewIntent, so every arriving intent rebuilds the screen from
	 * scratch.
	 */
	private void readIntent(Intent intent) {
		reloadTop = false;
		Bundle bundle = intent.getExtras();
		// Without extras the activity finishes before any fetch or adapter setup.
		if (bundle != null) {
			if (bundle.containsKey("user_id")) {
				userId = bundle.getString("user_id");
				// The hash is only refreshed together with user_id; an intent without user_id
				// keeps the earlier one.
				hashCode = bundle.getString("hash_code");
			}
			if (bundle.containsKey("uname")) {
				uname = bundle.getString("uname");
				// Names longer than 12 characters are cut to their first 12 so the title stays
				// short.
				if (uname.length() > 12) {
					uname = uname.substring(0, 12);
				}
			}
			if (bundle.containsKey("uid")) {
				uid = bundle.getString("uid");
			} else {
				// Without "uid" the screen shows the user's own list.
				uid = userId;
			}
			if (bundle.containsKey("profile")) {
				// Only the presence of the "profile" key matters; its value is not read.
				profileMode = true;
			} else {
				profileMode = false;
			}
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
			} else {
				type = "friends";
			}
			if (bundle.containsKey("online") && bundle.getBoolean("online")) {
				onlineOnly = true;
			} else {
				onlineOnly = false;
			}
		} else {
			this.finish();
			return;
		}

		// Resetting page and count makes a new intent start again from the first page.
		page = 0;
		count = 0;

		// The adapter below is built on this same list object, so entries added by addUserEntry
		// belong to it.
		users = new ArrayList<String>();

		fetchingLayout.setVisibility(View.VISIBLE);

		try {
			// A failure to start the fetch is only logged; the screen still opens with an empty
			// list.
			new FriendListFetchTask5(this).execute(new String[]{uid});
		} catch (Exception e) {
			AppLog.logVerbose("friendlist downloader exception", e.toString());
		}
		adapter = new FriendListAdapter6(this, this, R.layout.friend_item,
				users);

		setListAdapter(adapter);

		listView = getListView();

		updateTitle();
		footer.setVisibility(View.GONE);

		listView.setOnScrollListener(new FriendListScrollListener4(this));

		// Selection UI is set up only in online mode; elsewhere checkedUsers stays as it was and
		// the buttons are not wired.
		if (onlineOnly) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			checkedUsers = new ArrayList<String>();

			titleCheckBox.setVisibility(View.VISIBLE);
			titleCheckBox.setOnClickListener(titleCheckListener);

			cancelButton = (Button) findViewById(R.id.Cancel);
			inviteButton = (Button) findViewById(R.id.Invite);

			cancelButton.setOnClickListener(cancelListener);
			inviteButton.setOnClickListener(inviteListener);
		}

		if (fetchingLayout.getVisibility() == View.VISIBLE) {
			fetchingLayout.post(new FriendListLoadingAnimator(this));
		}
	}

	final private Handler handler = new FriendListHandler4(this);

	/**
	 * Shows the cached or default image at once, and only for uncached ids asks for a download
	 * whose message carries the row position and id.
	 */
	final void queueLogo(String id, String pxPrefix, int position,
			ClickableImage userLogo) {
		loadLogo(id, userLogo);

		if (!imageLoader.isCached(id)) {
			Message msg = Message.obtain(handler);

			FriendListItem fli = new FriendListItem(this);
			fli.position = position;
			fli.friendId = id;
			msg.obj = fli;

			imageLoader.requestDownload(id, pxPrefix, msg);
		}
	}

	/**
	 * Synchronized on the activity; ids already in users are ignored, so a repeated record neither
	 * re-caches nor duplicates a row.
	 */
	synchronized void addUserEntry(String id, JSONObject json) {
		try {
			if (!users.contains(id)) {
				CachedUser ci = new CachedUser();
				ci.userId = id;

				if (json.has("nm")) {
					ci.nickname = json.getString("nm");
				}
				if (json.has("sx")) {
					ci.sex = json.getString("sx");
				}
				if (json.has("ag")) {
					ci.age = json.getString("ag");
				}

				// the age is sent in days
				if (ci.age != null && !ci.age.equals("null") && !ci.age.equals("")) {
					// Integer division by 365 truncates: "9125" gives "25", "729" gives "1"; a
					// non-numeric value throws and the record is skipped.
					ci.age = String.valueOf(Integer.valueOf(ci.age).intValue() / 365);
				} else {
					ci.age = null;
				}

				if (json.has("px")) {
					ci.pxHost = json.getString("px");
				}
				if (json.has("lg")) {
					// loggedIn is touched only when "lg" is present; any value other than 1 means
					// not logged in.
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
					// Records without "st" get status 0.
					ci.status = json.getInt("st");
				} else {
					ci.status = 0;
				}

				// listed only once cached, so a record that does not parse is left out
				userCache.cachePut(id, ci);
				users.add(id);
				AppLog.logVerbose("FFM", "add user entry=" + id);
			}
		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}

	private void loadLogo(String id, ClickableImage userLogo) {
		// Avatar clicks are enabled only in profile mode.
		if (profileMode) {
			imageLoader.displayImageWithClick(id, userLogo,
					4, R.drawable.userlogo, id,
					avatarClickListener);
		} else {
			imageLoader.displayImageWithClick(id, userLogo,
					4, R.drawable.userlogo, id, null);
		}
	}

	void handleLogoMessage(Message msg) {
		FriendListItem fli = (FriendListItem) msg.obj;
		postLogoAt(fli.friendId, fli.position);
	}

	private void postLogoAt(String userId, int position) {
		try {
			Integer fp = listView.getFirstVisiblePosition();

			// Converts the adapter position to a child index of the visible rows; position 12 with
			// first visible 10 gives child 2. Rows scrolled out of view return null and are
			// skipped.
			View view = listView.getChildAt(position - fp);
			if (view != null) {
				ClickableImage userLogo = (ClickableImage) view
						.findViewById(R.id.userLogo);
				loadLogo(userId, userLogo);
			}
		} catch (Exception e) {
			AppLog.logDebug("FFM", "postimg pos=" + position + ", error="
					+ e.toString());
		}
	}

	View.OnClickListener avatarClickListener = new FriendClickListener2(this);

	View.OnClickListener itemClickListener = new FriendSelectClickListener2(
			this);

	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		if (onlineOnly) {

			// pos indexes users directly, matching the adapter's order.
			String clickedId = users.get(pos);
			CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
			if (checkedUsers != null && clickedId != null && cb != null) {
				if (checkedUsers.contains(clickedId)) {
					checkedUsers.remove(clickedId);
					cb.setChecked(false);
				} else {
					checkedUsers.add(clickedId);
					cb.setChecked(true);
				}
			}

			if (checkedUsers != null && checkedUsers.size() > 0) {
				footer.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
			}

			// Any manual toggle clears the select-all state.
			if (allChecked) {
				allChecked = false;
				titleCheckBox.setChecked(false);
			}
		}

	}

	private View.OnClickListener titleCheckListener = new FriendSelectAllListener(
			this);

	private View.OnClickListener cancelListener = new FriendListCloseListener3(
			this);

	private View.OnClickListener inviteListener = new FriendListDoneListener(
			this);

	boolean profileMode = false;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reading the intent resets paging and refetches in the existing activity.
		readIntent(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling.
		FFMApp.getInstance().showInterstitial();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The image loader and user cache singletons must exist before this screen reads them.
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

		// bgColorIndex is set only when the stored color appears in the map; otherwise it stays 0.
		HashMap<Integer, Integer> colorDrawableMap = MediaHelper.drawablesByColor;
		if (colorDrawableMap != null && bgColor != null) {
			if (colorDrawableMap.containsKey(bgColor)) {
				bgColorIndex = colorDrawableMap.get(bgColor);
			}
		}

		setContentView(R.layout.friendlist);

		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		// The background goes on the grandparent of the fetching row, which must be a
		// RelativeLayout or the cast fails.
		RelativeLayout endLayout = (RelativeLayout) fetchingLayout.getParent()
				.getParent();

		if (endLayout != null && bgColor != null) {
			endLayout.setBackgroundColor(bgColor);
		}

		titleCheckBox = (CheckBox) findViewById(R.id.titleCheckBox);

		footer = (RelativeLayout) findViewById(R.id.friendlistFooter);

		titleView = (TextView) findViewById(R.id.flistTitle);

		MediaHelper.showAdBanner(this);

		// Runs last because readIntent uses fetchingLayout, footer, titleView and titleCheckBox
		// found above.
		readIntent(this.getIntent());
	}
}
