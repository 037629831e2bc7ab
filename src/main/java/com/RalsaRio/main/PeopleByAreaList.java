/*
 * Lists people found by telephone area code, optionally filtered by gender and age range, fifty
 * per page. loadIntent resets paging and the id list. It then either opens PeopleByAreaForm for
 * criteria, when the device has no usable phone number, or starts PeopleByAreaListFriendsTask at
 * once. Form results come back through onActivityResult, which restarts the fetch. buildFetchUrl
 * requests one page per call and advances currentPageIndex, while addUserEntry caches each parsed
 * user in the shared AppStateManager and appends its id to userIds, the list the adapter shows;
 * finished avatar downloads reach their rows through messageHandler.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class PeopleByAreaList extends ListActivity {
	private Button inviteButton;
	private Button cancelButton;
	RelativeLayout footerLayout;
	LinearLayout fetchingLayout;
	PeopleByAreaListAdapter adapter;
	ListView list;
	Context context;
	/**
	 * Page size sent as lmt and the multiplier for the stt offset.
	 */
	private final int pageLimit = 50;

	/**
	 * Tags the PeopleByAreaForm request so onActivityResult takes only its own result.
	 */
	private int requestCode = 333;
	private Integer bgColor;

	private ImageLoader imageLoader;
	AppStateManager userCache;
	private MediaHelper mediaPicker = new MediaHelper(this);
	CheckBox selectAllChecked;
	Boolean selectAllCheck = false;
	Integer totalFetchedCount = 0;

	private ImageView searchButton;
	private TextView titleView;
	private Integer currentPageIndex = 0;

	private String cursorToken = "";

	private String extraText = "";
	private String pendingText = "";
	boolean loading = false;

	private boolean inviteMode = false;
	ArrayList<String> selectedUserIds;

	private boolean refreshLoading = false;
	private int mappedColor;
	/**
	 * Ordered ids of fetched users with no duplicates; the adapter is built over this list and
	 * addUserEntry appends to it.
	 */
	ArrayList<String> userIds;
	/**
	 * Search criteria, any of which may be null; gender holds its numeric code as text.
	 */
	private String area;
	private String gender;
	private String age2;
	private String age1;

	/**
	 * Opens the criteria form prefilled with the current filters and waits for its result under
	 * requestCode. Gender is parsed back to an int, so it must hold a number. CLEAR_TOP reuses a
	 * form instance already in the task.
	 */
	final void startSearch() {
		Intent intent = new Intent(this, PeopleByAreaForm.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("area", area);
		if (gender != null) {
			bundle.putInt("gender", Integer.parseInt(gender));
		}
		if (age1 != null) {
			bundle.putString("age1", age1);
		}
		if (age2 != null) {
			bundle.putString("age2", age2);
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Resets the screen for a new search: an intent without extras closes the activity, otherwise
	 * paging, count and the id list start over and a fresh adapter is bound. It must run after
	 * onCreate has found fetchingLayout, footerLayout and titleView.
	 */
	private void loadIntent(Intent intent) {
		loadPending = false;
		if (intent.getExtras() == null) {
			this.finish();
			return;
		}
		currentPageIndex = 0;
		totalFetchedCount = 0;
		userIds = new ArrayList<String>();
		// Without a usable phone number the area code has to be asked for first
		String phone = DeviceHelper.getPhoneNumber(context);
		// A number shorter than five characters also counts as unusable.
		if (phone == null || phone.length() < 5) {
			startSearch();
		} else {
			// Made visible before the task starts so the check at the end of this method starts
			// the spinner animation.
			fetchingLayout.setVisibility(View.VISIBLE);
			try {
				new PeopleByAreaListFriendsTask(this).execute("");
			} catch (Exception e) {
				AppLog.logVerbose("friendlist downloader exception", e.toString());
			}
		}

		adapter = new PeopleByAreaListAdapter(this, this, R.layout.people_item, userIds);
		setListAdapter(adapter);
		list = getListView();
		updateTitle();
		footerLayout.setVisibility(View.GONE);

		OnScrollListener ol = new PeopleByAreaListScrollListener(this);
		list.setOnScrollListener(ol);
		// Multi-select, with select-all, cancel and invite buttons, is wired up only when
		// inviteMode is set.
		if (inviteMode) {
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			selectedUserIds = new ArrayList<String>();
			selectAllChecked.setVisibility(View.VISIBLE);
			selectAllChecked.setOnClickListener(selectAllListener);
			cancelButton = (Button) findViewById(R.id.Cancel);
			inviteButton = (Button) findViewById(R.id.Invite);
			cancelButton.setOnClickListener(cancelListener);
			inviteButton.setOnClickListener(inviteClickListener);

		}
		if (fetchingLayout.getVisibility() == View.VISIBLE) {
			fetchingLayout.post(new PeopleByAreaListAnimationStarter(this));
		}
	}

	Boolean loadPending = false;

	@SuppressWarnings("unchecked")
	void handleLogoMessage(Message message) {
		PeopleByAreaListPending pending = (PeopleByAreaListPending) message.obj;
		postUserLogo(pending.userId, pending.position);
	}

	/**
	 * Redraws the avatar only if its row is still on screen. The adapter position becomes a child
	 * index: position 12 with first visible 10 gives child 2. A row scrolled away yields null and
	 * is skipped, and any error is only logged.
	 */
	private void postUserLogo(String userToken, int position) {
		try {

			Integer firstItemPosition = list.getFirstVisiblePosition();
			View view = list.getChildAt(position - firstItemPosition);
			if (view != null) {
				ClickableImage img = (ClickableImage) view.findViewById(R.id.userLogo);
				loadUserLogo(userToken, img);
			}
		} catch (Exception e) {
			AppLog.logDebug("FFM", "postimg pos=" + position + ", error=" + e.toString());
		}
	}

	private void loadUserLogo(String userId, ClickableImage img) {
		imageLoader.displayImageWithClick(userId, img, 4, R.drawable.userlogo, userId, logoListener);
	}

	@SuppressWarnings("unchecked")
	final void fetchUserLogo(String userId, String imageUrl, int position, ClickableImage img) {
		loadUserLogo(userId, img);
		if (!imageLoader.isCached(userId)) {
			Message msg = Message.obtain(messageHandler);
			PeopleByAreaListPending pendingIt = new PeopleByAreaListPending(this);
			pendingIt.position = position;
			pendingIt.userId = userId;
			msg.obj = pendingIt;
			imageLoader.requestDownload(userId, imageUrl, msg);
		}
	}

	/**
	 * Turns one JSON user record into a CachedUser, caches it under its id and appends the id to
	 * userIds. It is synchronized so the contains check and the add cannot interleave between
	 * callers. Ids already listed are ignored. A JSON error drops the whole entry, because the
	 * cache write and the append come last.
	 */
	synchronized void addUserEntry(String userName, JSONObject jsonobject) {
		try {
			if (!userIds.contains(userName)) {
				CachedUser cacheItem = new CachedUser();
				cacheItem.userId = userName;
				if (jsonobject.has("nm")) {
					String nv = jsonobject.getString("nm");
					cacheItem.nickname = nv;
				}
				if (jsonobject.has("sx")) {
					String dv = jsonobject.getString("sx");
					cacheItem.sex = dv;
				}
				if (jsonobject.has("ag")) {
					String cv = jsonobject.getString("ag");
					cacheItem.age = cv;
				}
				if (jsonobject.has("px")) {
					String pxv = jsonobject.getString("px");
					cacheItem.host = pxv;
				}
				// An lg of 1 means logged in and any other number means not; when lg is absent the
				// CachedUser default stays.
				if (jsonobject.has("lg")) {
					if (jsonobject.getInt("lg") == 1) {
						cacheItem.loggedIn = true;
					} else {
						cacheItem.loggedIn = false;
					}
				}
				// The avatar address needs the host from px, so it is built only when px is
				// present.
				if (jsonobject.has("px")) {
					cacheItem.avatarUrl = "http://" + cacheItem.host + "/logo.php?s=1&i=" + userName;
				}
				if (jsonobject.has("bg")) {
					String bv = jsonobject.getString("bg");
					cacheItem.background = bv;
				}
				if (jsonobject.has("px")) {
					String pxv = jsonobject.getString("px");
					cacheItem.host = pxv;
				}
				// Missing st or fcount are set to 0 explicitly.
				if (jsonobject.has("st")) {
					int me = jsonobject.getInt("st");
					cacheItem.status = me;
				} else {
					cacheItem.status = 0;
				}
				if (jsonobject.has("fcount")) {
					int fs = jsonobject.getInt("fcount");
					cacheItem.friendCount = fs;
				} else {
					cacheItem.friendCount = 0;
				}
				userCache.cachePut(userName, cacheItem);
				userIds.add(userName);
				AppLog.logVerbose("FFM", "add user entry=" + userName);
			}
		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}

	View.OnClickListener logoListener = new PeopleByAreaListItemClickListener(this);

	private final Handler messageHandler = new PeopleByAreaListHandler(this);

	private View.OnClickListener inviteListener = new PeopleByAreaListCheckListener(this);

	private View.OnClickListener selectAllListener = new PeopleByAreaListSelectAllListener(this);

	/**
	 * Requests the next page and returns requestPost's result, or null when no area is known and
	 * no phone number exists. The offset is read before the index advances: index 2 sends stt 100
	 * with lmt 50 and leaves the index at 3.
	 */
	final String buildFetchUrl() {
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put("stt", String.valueOf(currentPageIndex * pageLimit));
		currentPageIndex++;
		parameters.put("lmt", Integer.toString(pageLimit));
		// Default to the area code of the device's phone number
		if(area==null)
		{
			String phone_no=DeviceHelper.getPhoneNumber(context);
			if(phone_no==null)
				return null;
			// The first three characters of the phone number become the area, which then stays set
			// for later pages.
			area=phone_no.substring(0, 3);
		}
		parameters.put("area", area);
		// Optional filters are added only when set, since Hashtable throws on null values.
		if (gender != null) {
			parameters.put("gender", gender);
		}
		if (age1 != null) {
			parameters.put("age1", age1);
		}
		if (age2 != null) {
			parameters.put("age2", age2);
		}
		// Without a logged-in account the request goes out with an empty cookie.
		UserSettings loginUser = FFMApp.getAccount();
		String cookie = "";
		if (loginUser != null)
			cookie = loginUser.cookie;
		String json = mediaPicker.requestPost("http://sch.social.example/api/fetchpeopleByAREA.php", cookie, parameters,
				false);
		return json;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the criteria form is used; a cancel leaves the current list as it
		// is.
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			if (resultCode == RESULT_OK) {
				// -1 marks a missing gender and keeps the previous one. Area and ages are replaced
				// outright, even by null; a null area is then derived again from the phone in
				// buildFetchUrl.
				int _gender = data.getIntExtra("gender", -1);
				if (_gender != -1)
					gender = String.valueOf(_gender);
				area = data.getStringExtra("area");
				age1 = data.getStringExtra("age1");
				age2 = data.getStringExtra("age2");
				// Paging restarts and the list is emptied before the new fetch.
				currentPageIndex = 0;
				userIds.clear();
				try {
					new PeopleByAreaListFriendsTask(this).execute(cursorToken);
				} catch (Exception e) {
					AppLog.logVerbose("friendlist downloader exception", e.toString());
				}
			}
		}
	}

	/**
	 * The title stays unchanged until an area is known.
	 */
	final void updateTitle() {
		if (area != null) {
			titleView.setText(getString(R.string.peopleinareacode) + ": " + area);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Both singletons are created on first use, so the getInstance calls below return them.
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		if (AppStateManager.getInstance() == null)
			AppStateManager.createInstance();
		imageLoader = ImageLoader.getInstance();
		userCache = AppStateManager.getInstance();
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		// Uses the saved background colour, or the sky default. mappedColor is set only when
		// MediaHelper.drawablesByColor has an entry for that colour.
		bgColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		HashMap<Integer, Integer> colorizeTable = MediaHelper.drawablesByColor;
		if (colorizeTable != null && bgColor != null && colorizeTable.containsKey(bgColor)) {
			mappedColor = colorizeTable.get(bgColor);
		}

		setContentView(R.layout.people_by_area_list);
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		// The colour is painted on fetchingLayout's grandparent, which the layout must make a
		// RelativeLayout.
		RelativeLayout bgView = (RelativeLayout) fetchingLayout.getParent().getParent();
		if (bgView != null && bgColor != null) {
			bgView.setBackgroundColor(bgColor);
		}
		selectAllChecked = (CheckBox) findViewById(R.id.titleCheckBox);
		footerLayout = (RelativeLayout) findViewById(R.id.friendlistFooter);
		titleView = (TextView) findViewById(R.id.peoplelistTitle);
		searchButton = (ImageView) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new PeopleByAreaListClickListener(this));
		MediaHelper.showAdBanner(this);
		Intent intent = getIntent();
		loadIntent(intent);
	}

	private View.OnClickListener cancelListener = new PeopleByAreaListCloseListener(this);
	private View.OnClickListener inviteClickListener = new PeopleByAreaListDoneListener(this);

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// In invite mode a click toggles the row's id in selectedUserIds and its checkbox. The
		// footer shows while at least one id is selected.
		if (inviteMode) {
			String uid = userIds.get(position);
			CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
			if (selectedUserIds != null && uid != null && cb != null) {
				boolean exists = selectedUserIds.contains(uid);
				if (exists) {
					selectedUserIds.remove(uid);
					cb.setChecked(false);
				} else {
					selectedUserIds.add(uid);
					cb.setChecked(true);
				}
			}
			if (selectedUserIds != null && selectedUserIds.size() > 0)
				footerLayout.setVisibility(View.VISIBLE);
			else
				footerLayout.setVisibility(View.GONE);
			// After a manual toggle, not every row is selected any more, so the select-all box is
			// cleared.
			if (selectAllCheck) {
				selectAllCheck = false;
				selectAllChecked.setChecked(false);
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadIntent(intent);
	}
}
