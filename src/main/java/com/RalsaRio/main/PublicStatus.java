/*
 * Shows a scrolling feed of status posts (public, friends, following or one user's profile) in a
 * ListActivity, and lets the signed-in user post a new status with a mood and visibility option.
 * Server records come in as JSONObjects through addStatus, which merges them into a private
 * working copy (cachedIds/cachedItems) and stores their authors in ResponseCache2 via updateUser.
 * handleRefresh, triggered through handlers, copies that working copy into the static
 * statusIds/statusItems lists that the StatusAdapter shows, then restores the scroll position.
 * onResume starts a polling Timer; scheduleRefresh runs a faster periodic task; both are cancelled
 * on pause or reload. The static lists, count, type and profile uid outlive the activity, so
 * reopening the same feed reuses them without a fetch.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

import org.json.JSONObject;

public class PublicStatus extends ListActivity {
	private TextView titleView;
	TextView myStatusTab;
	TextView publicButton;
	TextView friendsButton;
	TextView followButton;

	private EditText postText;
	private RadioButton visibilityOption;

	private TextView newStatusView;
	private String titleText;
	String pendingAttachment;

	LinearLayout fetchingLayout;

	/**
	 * Working copy that addStatus edits off-screen; syncStatusLists copies it into statusIds. It
	 * is kept parallel to cachedItems, so the same index holds the id and the item of one status.
	 */
	private ArrayList cachedIds;
	private ArrayList<StatusItem> cachedItems;
	/**
	 * Number of entries in the working copy, capped at 60 by addStatus and copied into statusCount
	 * on each sync.
	 */
	private Integer cachedCount = 0;

	Boolean reloading = false;
	/**
	 * Set in onPause and onDestroy and cleared in onResume and initFromIntent; while set,
	 * handleRefresh drops its message without touching the list.
	 */
	Boolean stopped = false;

	com.RalsaRio.object.UserSettings currentUser;
	ResponseCache2 userCache;
	private Emoticons emoticons;
	private BitmapCache imageLoader;

	MediaUploadHelper requestSender = new MediaUploadHelper(this);

	final Handler loadHandler = new StatusUpdateHandler(PublicStatus.this);

	private final Handler logoHandler = new StatusMessageHandler(
			PublicStatus.this);

	/**
	 * Polling timer created in onResume; cancelled and nulled in onPause and onDestroy.
	 */
	private Timer refreshTimer = null;

	/**
	 * Timer created by scheduleRefresh; reloadStatuses and onDestroy cancel it, onPause does not.
	 */
	Timer fetchTimer = null;

	int rollStep = 0;

	/**
	 * Added to the first visible position when handleRefresh restores the scroll after a periodic
	 * update.
	 */
	int rollOffset = 0;

	int rollCount = 0;

	/**
	 * True only while requestStatuses is running; fetchStatuses uses it to skip an overlapping
	 * plain fetch.
	 */
	private boolean fetching = false;

	private StatusAdapter statusAdapter;

	/**
	 * While the user scrolls or touches the list, handleRefresh leaves it alone unless
	 * reloadPending is set.
	 */
	boolean scrolling = false;

	boolean touching = false;
	/**
	 * Forces the next handleRefresh to rebuild even during touch and jump to the top; set in
	 * onResume and when the feed starts empty, cleared after a rebuild or reload.
	 */
	private boolean reloadPending = true;

	/**
	 * Set by reloadStatuses so the next handleRefresh goes to the top instead of keeping the
	 * position.
	 */
	private boolean refreshRequested = false;

	/**
	 * Static so the profile being viewed survives recreation; initFromIntent compares the incoming
	 * "uid" extra against it to decide whether the shared lists are still valid.
	 */
	static String profileUid = null;

	/**
	 * Mood name to drawable id, filled from the parallel Emoticons.moodNames and moodIcons arrays;
	 * getStatusView shows a mood only if its name is a key here.
	 */
	private HashMap modeIcons = new HashMap();

	Message pendingMessage = null;

	Message fetchMessage = null;

	Message postMessage = null;

	Message rollMessage = null;

	PostStatusTask fetchTask = null;

	ListView statusList;

	/**
	 * Static lists the adapter shows, parallel by index with statusItems; static so a new instance
	 * of the activity can show them again without fetching.
	 */
	static ArrayList statusIds;

	static ArrayList<StatusItem> statusItems;

	final Handler refreshHandler = new UpdateHandler(this);

	final Handler rollHandler = new RefreshHandler(this);

	final Handler hideHandler = new ProgressHandler(this);

	private final Handler commentHandler = new ActionHandler(this);

	private View.OnLongClickListener itemLongClickListener;

	/**
	 * Pixel cap for status text height, set by updateTabs from the current statusType.
	 */
	private int maxTextHeight = 0;

	Integer backgroundColor;

	ProgressDialog postDialog = null;

	LinearLayout composeLayout;

	LinearLayout statusButtons;

	ImageView composeButton;

	ImageView optionsButton;

	ImageView emoticonsButton;

	private TextView postStatusButton;

	boolean canRefresh = false;

	boolean hasMore = false;

	long lastUpdateTime = 0l;

	/**
	 * Size of the shared lists; zero means they must be fetched again. initFromIntent resets it
	 * when the type or profile uid changes.
	 */
	private static Integer statusCount = 0;

	private View.OnClickListener likeCountClickListener = new StatusMoreClickListener(
			this);

	private View.OnClickListener commentCountClickListener = new StatusOptionsClickListener(
			this);

	ProgressDialog sendDialog = null;

	private View.OnClickListener tabClickListener = new ComposeButtonClickListener(
			this);
	private View.OnClickListener logoClickListener = new LogoClickListener(this);

	private View.OnClickListener plusOneClickListener = new ExpandRowClickListener(
			this);

	private View.OnClickListener commentClickListener = new FollowClickListener(
			this);

	private View.OnClickListener likeClickListener = new LikeClickListener(
			this);

	private View.OnClickListener followClickListener = new FollowToggleListener(
			this);

	Context appContext;

	/**
	 * Feed shown: 1 is a profile (own profile when the uid matches the user), 2 friends, 4
	 * following, anything else the public "Live Status" feed, as updateTitle maps it.
	 */
	static int statusType = 3;

	/**
	 * Built on first use by getHideAnimation and reused afterwards.
	 */
	private TranslateAnimation hideAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which happens later in initFromIntent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appContext = this;
		// The shared image, emoticon and user caches are created only once; later instances reuse
		// the existing singletons.
		if (Emoticons.getInstance() == null) {
			Emoticons.init(this);
		}
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(this);
		}
		if (ResponseCache2.getInstance() == null) {
			ResponseCache2.createInstance();
		}
		imageLoader = BitmapCache.getInstance();
		userCache = ResponseCache2.getInstance();
		emoticons = Emoticons.getInstance();
		// Saved background colour, falling back to the sky colour resource when no value is
		// stored.
		backgroundColor = getSharedPreferences("RalsaRio", MODE_PRIVATE).getInt(
				"bgclrval", getResources().getColor(R.color.mainbg_sky));
		// Builds the whole screen; it may finish the activity when there are no extras or the
		// layout fails.
		initFromIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		// Set before teardown so any handler message still queued is ignored by handleRefresh.
		stopped = true;
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
		if (fetchTimer != null) {
			fetchTimer.cancel();
		}
		fetchTimer = null;
	}

	@Override
	protected void onPause() {
		// Only the polling timer stops here; a running fetchTimer keeps going until reload or
		// destroy.
		stopped = true;
		super.onPause();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
		FFMApp.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scrolling = false;
		// Forces the first refresh after returning to rebuild the list and scroll to the top.
		reloadPending = true;
		stopped = false;
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// Clears any fetch flag left over from before the pause so the first poll is not skipped.
		fetching = false;
		pendingMessage = null;
		refreshTimer = new Timer();
		rollStep = 0;
		rollCount = 0;
		// Polling starts 500 ms after resume and repeats every 1000 ms on the Timer's own thread,
		// not the UI thread.
		refreshTimer.schedule(new PollingTask(this), 500L, 1000L);
		FFMApp.activityResumed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance runs the full setup again, including setContentView and new listeners.
		initFromIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * merge one status record from the server into the cached lists
	 * 
	 * @return true if the cached data changed
	 */
	synchronized Boolean addStatus(JSONObject cur) {
		// Calls stay synchronized on the activity, the same lock as syncStatusLists and
		// updateUser, so a merge and a copy never interleave.
		Boolean dataChanged = false;
		// Before initFromIntent has created the shared lists there is nothing to merge into, so
		// the record is ignored.
		if (statusIds == null || statusItems == null) {
			return dataChanged;
		}
		// First merge after the working copy was dropped seeds it from the shown lists, so
		// existing entries keep their order and counts.
		if (cachedIds == null) {
			cachedIds = new ArrayList();
			cachedItems = new ArrayList();
			for (int i = 0; i < statusIds.size(); i++) {
				cachedIds.add(statusIds.get(i));
				cachedItems.add(statusItems.get(i));
			}
			cachedCount = statusCount;
		}
		try {
			Integer lk = 0;
			Integer cm = 0;
			String tm = null;
			String tx = null;
			String md = null;
			// A record without "id" throws here and is skipped by the catch at the end, returning
			// false.
			String id = cur.getString("id");
			String us = null;
			if (cur.has("us")) {
				us = cur.getString("us");
			}
			// Records without "us" are ignored, so every cached status has a user id.
			if (us == null) {
				return false;
			}
			// add user to cache
			updateUser(us, cur);
			// A new id needs "tm", "tx" and "md"; if any is missing getString throws and the
			// record is skipped, though its user was already cached above.
			if (!cachedIds.contains(id)) {
				StatusItem newStatus = new StatusItem(this);
				tm = cur.getString("tm");
				tx = cur.getString("tx");
				md = cur.getString("md");
				newStatus.time = tm;
				newStatus.text = tx;
				newStatus.mood = md;
				newStatus.userId = us;
				newStatus.expanded = false;
				// Counts arrive as strings; a non-numeric value throws NumberFormatException and
				// the record is skipped.
				if (cur.has("lk")) {
					lk = Integer.valueOf(cur.getString("lk"));
				} else {
					lk = 0;
				}
				newStatus.likeCount = lk;
				if (cur.has("cm")) {
					cm = Integer.valueOf(cur.getString("cm"));
				} else {
					cm = 0;
				}
				newStatus.commentCount = cm;

				// push record to the beginning of lists
				cachedItems.add(0, newStatus);
				cachedIds.add(0, id);
				cachedCount++;
				dataChanged = true;

				// prune oldest status
				if (cachedCount > 60) {
					cachedIds.remove(cachedCount - 1);
					cachedItems.remove(cachedCount - 1);
					cachedCount--;
					dataChanged = true;
				}
			} else {
				// already known: just update like and comment counts
				int pos = cachedIds.indexOf(id);
				StatusItem oldStatus = cachedItems.get(pos);
				if (cur.has("lk")) {
					lk = Integer.valueOf(cur.getString("lk"));
				} else {
					lk = 0;
				}
				if (cur.has("cm")) {
					cm = Integer.valueOf(cur.getString("cm"));
				} else {
					cm = 0;
				}
				if (oldStatus.likeCount != lk) {
					oldStatus.likeCount = lk;
					dataChanged = true;
				}
				if (oldStatus.commentCount != cm) {
					oldStatus.commentCount = cm;
					dataChanged = true;
				}
			}
		} catch (Exception e) {
			// A failed record is logged and skipped; any change made before the failure stays in
			// the cache and is reported by dataChanged.
			AppLog.logVerbose("skipping ", e.toString());
		}

		return dataChanged;
	}

	/**
	 * initialize the display if params were found in the received intent
	 * 
	 * @param intent
	 *            The Intent object that was received
	 * 
	 */
	private void initFromIntent(Intent intent) {
		// Cleared so handleRefresh processes messages again after a new intent.
		stopped = false;

		Bundle extras = intent.getExtras();
		currentUser = FFMApp.getAccount();

		if (extras != null) {
			// "uid" is only read when "type" is also present.
			if (extras.containsKey("type")) {
				int type = extras.getInt("type");
				// Switching feeds empties statusCount so the old list is not shown; e.g. going
				// from type 3 to type 2 makes the branch below create fresh lists and show the
				// spinner.
				if (type != statusType) {
					statusType = type;
					statusCount = 0;
				}
				if (extras.containsKey("uid")) {
					String uid = extras.getString("uid");
					if (!uid.equals(profileUid)) {
						profileUid = uid;
						statusCount = 0;
					}
				}
			}
			// the home menu asks for compose mode without giving a type
			if (extras.containsKey("isCompose")) {
				// Only used by updateTabs, which opens the compose panel when the user's own
				// profile is shown.
				composeMode = extras.getBoolean("isCompose");
			}
		} else {
			// Without extras nothing is known about which feed to show, so the activity closes.
			finish();
			return;
		}
		try {
			setContentView(R.layout.statuslist);
			String adId = getResources().getString(
					R.string.ffm_admob_unitid);

			// A Google Mobile Ads banner is built in code and added to the ad container; any
			// failure here, including a missing view, closes the activity.
			AdView adView = new AdView(this);
			adView.setAdUnitId(adId);
			adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			adView.setVisibility(View.VISIBLE);
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			LinearLayout adLayout = (LinearLayout) this
					.findViewById(R.id.ffmAdLayout);
			adLayout.addView(adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
			AppLog.logVerbose("cannot init livestatus", e.toString());
			this.finish();
			return;
		}

		// moodNames and moodIcons are parallel arrays; each index pairs a name with its icon.
		for (int i = 0; i < Emoticons.moodIcons.length; i++) {
			modeIcons.put(Emoticons.moodNames[i], Emoticons.moodIcons[i]);
		}

		statusList = getListView();

		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		composeLayout = (LinearLayout) findViewById(R.id.composeLayout);
		statusButtons = (LinearLayout) findViewById(R.id.statusbtns);
		statusButtons.setVisibility(View.INVISIBLE);
		// Background colour goes on the grandparent of the spinner layout and on the button bar.
		RelativeLayout listView = (RelativeLayout) fetchingLayout.getParent()
				.getParent();
		if (listView != null && backgroundColor != null) {
			listView.setBackgroundColor(backgroundColor);
			statusButtons.setBackgroundColor(backgroundColor);
		}

		postText = (EditText) findViewById(R.id.postText);
		postText.setBackgroundResource(android.R.drawable.edit_text);

		visibilityOption = (RadioButton) findViewById(R.id.option2);

		// A nonzero count means the shared lists still belong to this type and uid, so they are
		// shown at once without the fetching spinner.
		if (statusCount > 0) {
			statusAdapter = new StatusAdapter(this, this,
					R.layout.status_item, statusIds);

			setListAdapter(statusAdapter);
			statusList.setSelection(0);

			fetchingLayout.setVisibility(View.GONE);
		} else {
			// New list objects replace the shared ones, so a new adapter is built on the new
			// statusIds.
			statusIds = new ArrayList();
			statusItems = new ArrayList();

			statusAdapter = new StatusAdapter(this, this,
					R.layout.status_item, statusIds);

			setListAdapter(statusAdapter);

			fetchingLayout.setVisibility(View.VISIBLE);

			// Marks the first refresh to rebuild the list and go to the top.
			reloadPending = true;
		}

		titleView = (TextView) findViewById(R.id.statusTitle);
		updateTitle();

		newStatusView = (TextView) findViewById(R.id.newStatus);
		titleView.setOnClickListener(tabClickListener);

		composeButton = (ImageView) findViewById(R.id.compose);
		composeButton.setOnClickListener(new PanelToggleListener(this));

		optionsButton = (ImageView) findViewById(R.id.options);
		optionsButton.setOnClickListener(new PanelShowListener(this));

		emoticonsButton = (ImageView) findViewById(R.id.emoticons);
		emoticonsButton.setOnClickListener(new StatusViewClickListener(this));

		postStatusButton = (TextView) findViewById(R.id.postStatus);
		postStatusButton.setOnClickListener(new StatusMenuClickListener(this));

		// Each tab button uses the same listener; updateTabs then highlights the current one.
		myStatusTab = (Button) findViewById(R.id.mysts);
		publicButton = (Button) findViewById(R.id.publicsts);
		friendsButton = (Button) findViewById(R.id.friendsts);
		followButton = (Button) findViewById(R.id.followsts);

		publicButton.setOnClickListener(tabClickListener);
		friendsButton.setOnClickListener(tabClickListener);
		followButton.setOnClickListener(tabClickListener);
		myStatusTab.setOnClickListener(tabClickListener);

		updateTabs();

		if (fetchingLayout != null
				&& fetchingLayout.getVisibility() == View.VISIBLE) {
			// Posted so the spinner starts after the layout has been attached and measured.
			fetchingLayout.post(new FetchWheelStarter(PublicStatus.this));
		}

		// listen to list touches
		statusList.setOnTouchListener(new StatusTouchListener(this));

		itemLongClickListener = (new UserLogoLongClickListener(this));
	}

	boolean composeMode = false;

	/**
	 * post the text and mood from the compose panel
	 * 
	 * @param view
	 *            - the View that was clicked
	 */
	void postStatus(View view) {
		String postStatusText;
		String type;

		// Signed-out users get the compose panel closed and a message instead of a post.
		if (currentUser == null) {
			composeLayout.setVisibility(View.GONE);
			composeButton.setImageResource(R.drawable.btn_ic_compose);
			Toast.makeText(appContext, "You are not signed in.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		postStatusText = postText.getText().toString();
		type = "N";
		// Empty text is allowed only when an attachment is pending.
		if (postStatusText == null || postStatusText.length() == 0) {
			if (pendingAttachment == null || pendingAttachment.length() == 0) {
				Toast.makeText(appContext, "You cannot post empty status.",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Checked visibility option sends "Y", otherwise "N".
		if (visibilityOption.isChecked()) {
			type = "Y";
		}
		String topic_id = "0";

		View parent = (View) view.getParent();

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is closed using the window token of the clicked view's parent.
		imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);

		// Text from toString() is non-null, so the dialog appears for each post that passed the
		// checks.
		if (pendingAttachment != null || postStatusText != null) {
			postDialog = new ProgressDialog(PublicStatus.this);
			postDialog.setMessage("posting status");
			postDialog.setIndeterminate(true);
			postDialog.setCancelable(true);
			postDialog.show();
		}

		PostStatusTask sender = new PostStatusTask(PublicStatus.this);

		// Argument order is attachment, text, visibility type, topic id; loadPage uses the same
		// task with the offset in the fourth slot and nulls before it.
		sender.execute(new String[] { pendingAttachment, postStatusText,
				type, topic_id });

		composeLayout.setVisibility(View.GONE);
		composeButton.setImageResource(R.drawable.btn_ic_compose);
		// The panel is reset as soon as the task starts, before the server has answered.
		pendingAttachment = null;
		postText.setText("");
		emoticonsButton.setImageResource(R.drawable.smiley);

	}

	final void loadPage(int offset) {
		fetchTask = new PostStatusTask(PublicStatus.this);
		// The three nulls mark a plain fetch; only the fourth slot carries the page offset.
		fetchTask.execute(new String[] { null, null, null,
				String.valueOf(offset) });
	}

	/**
	 * highlight the tab of the current status type and set the text height
	 */
	private void updateTabs() {
		// Heights convert dp to pixels with rounding; e.g. density 1.5 gives 200*1.5+0.5 = 300 px
		// for profiles and 77*1.5+0.5 = 116 px for other feeds.
		if (statusType == 1) {
			maxTextHeight = (int) (200.0F * BitmapCache.density + 0.5F);
		} else {
			maxTextHeight = (int) (77.0F * BitmapCache.density + 0.5F);
		}
		// All tabs are reset first so at most one is highlighted afterwards.
		friendsButton.setBackgroundResource(R.drawable.tab_btn_normal);
		publicButton.setBackgroundResource(R.drawable.tab_btn_normal);
		followButton.setBackgroundResource(R.drawable.tab_btn_normal);
		myStatusTab.setBackgroundResource(R.drawable.tab_btn_normal);
		// Type 1 highlights "my status" only when the profile uid matches the user's getTitle2();
		// another user's profile leaves every tab unhighlighted.
		if (statusType == 1 && currentUser != null
				&& currentUser.getTitle2().equals(profileUid)) {
			myStatusTab.setBackgroundResource(R.drawable.tab_btn_focused);
			if (composeMode) {
				statusButtons.setVisibility(View.INVISIBLE);
				composeLayout.setVisibility(View.VISIBLE);
				composeButton
						.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			}
		} else if (statusType == 3) {
			publicButton.setBackgroundResource(R.drawable.tab_btn_focused);
		} else if (statusType == 2) {
			friendsButton.setBackgroundResource(R.drawable.tab_btn_focused);
		} else if (statusType == 4) {
			followButton.setBackgroundResource(R.drawable.tab_btn_focused);
		}
	}

	private void updateTitle() {
		// Uses the same own-profile test as updateTabs and getStatusView.
		if (statusType == 1 && currentUser != null
				&& currentUser.getTitle2().equals(profileUid))
			titleText = "My Status";
		else if (statusType == 1)
			titleText = "Profile Status";
		else if (statusType == 2)
			titleText = "Friend Status";
		else if (statusType == 4)
			titleText = "Following Status";
		else
			titleText = "Live Status";
		titleView.setText(titleText);
	}

	/**
	 * clear the feed and fetch it again from the start
	 */
	final void reloadStatuses() {
		// Makes the next handleRefresh jump to the top instead of keeping the scroll.
		refreshRequested = true;
		updateTabs();
		// Stops the periodic task so it cannot act on the list while it is emptied.
		if (fetchTimer != null) {
			fetchTimer.cancel();
			fetchTimer = null;
		}
		// Emptying the working copy and then syncing clears the shown lists in place, so the
		// adapter shows an empty feed until new data arrives.
		if (cachedIds != null) {
			cachedIds.clear();
			cachedItems.clear();
		} else {
			cachedIds = new ArrayList();
			cachedItems = new ArrayList();
		}
		cachedCount = 0;
		this.statusList.setVisibility(View.GONE);
		this.syncStatusLists();

		statusAdapter.notifyDataSetChanged();

		statusList.setVisibility(View.VISIBLE);
		statusList.setSelection(0);
		reloadPending = false;
		reloading = false;
		this.fetchingLayout.setVisibility(View.VISIBLE);
		this.statusButtons.setVisibility(View.VISIBLE);
		fetchTask = new PostStatusTask(PublicStatus.this);
		// Fetch starts again from offset "1".
		fetchTask.execute(new String[] { null, null, null, "1" });
		updateTitle();
	}

	final boolean checkSignedIn() {
		if (currentUser == null) {
			Toast.makeText(appContext, "You are not signed in.",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private final Animation getHideAnimation() {
		if (hideAnimation != null) {
			return hideAnimation;
		}
		// Slides the view up by its own height, staying in place horizontally.
		hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		// 500 ms with a linear interpolator, a constant speed.
		hideAnimation.setDuration(500);
		LinearInterpolator li = new LinearInterpolator();
		hideAnimation.setInterpolator(li);
		return hideAnimation;
	}

	/**
	 * build the display of the row item
	 * 
	 * @param pos
	 *            position of item within list
	 * @param convertView
	 *            the row view to fill if the row is not visible
	 * @return the View object associated with the specified position in the
	 *         list
	 * 
	 */
	protected View getStatusView(Integer pos, View convertView) {

		StatusItem curStatus;
		String statusText;
		String userId = null;
		CachedUser curUser = null;
		// Returns null when there is no view to fill or the list is not ready.
		if (convertView == null || statusList == null) {
			return null;
		}
		Integer _firstVisibleItem = statusList.getFirstVisiblePosition();

		if (_firstVisibleItem == null) {
			return null;
		}

		// The on-screen child is at pos minus the first visible position, e.g. pos 12 with first
		// 10 is child 2; off-screen rows fall back to convertView.
		View rowView = statusList.getChildAt(pos - _firstVisibleItem);
		if (rowView == null) {
			rowView = convertView;
		}
		curStatus = statusItems.get(pos);
		if (curStatus != null) {
			userId = curStatus.userId;
		}
		// Rows are filled only when the author is in the user cache; otherwise the view is
		// returned unchanged.
		if (userId != null) {
			curUser = userCache.cacheGet(userId);
		}
		if (curUser != null) {
			try {
				TextView statusTextView = (TextView) rowView
						.findViewById(R.id.statusText);

				TextView statusNameView = (TextView) rowView
						.findViewById(R.id.userName);

				TextView likeView = (TextView) rowView
						.findViewById(R.id.otherlikes);
				TextView commentView = (TextView) rowView
						.findViewById(R.id.othercmts);
				statusText = curStatus.text;
				if (statusText != null)
					statusText = statusText.trim();
				if (curUser.nickname != null && curUser.nickname.length() != 0) {
					statusNameView.setText(curUser.nickname + ":");
				} else {
					statusNameView.setText("a user:");
				}

				// Text goes through emoticon replacement and is capped at maxTextHeight; empty
				// text hides the view.
				if (statusText != null && statusText.length() > 0) {
					statusTextView.setVisibility(View.VISIBLE);
					statusTextView.setMaxHeight(maxTextHeight);
					SpannableStringBuilder mssg = new SpannableStringBuilder(
							"");
					mssg.append(emoticons
							.replaceWithIcons(statusText));
					statusTextView.setText(mssg);
				} else {
					statusTextView.setVisibility(View.GONE);
				}

				TextView statusTimeView = (TextView) rowView
						.findViewById(R.id.statusTime);
				statusTimeView.setText(curStatus.time);

				ClickableImage userLogo = (ClickableImage) rowView
						.findViewById(R.id.userLogo);
				String curLogoUrl = curUser.avatarUrl;

				// Uncached logos show a placeholder and request a download that later updates this
				// row by position; cached ones are shown at once, both with the logo click
				// listener.
				if (!imageLoader.isCached(userId)) {
					imageLoader.showPlaceholder(userLogo,
							R.drawable.userlogo, userId, logoClickListener,
							Boolean.valueOf(false));
					/* use handler to queue-up download requests */
					loadUserLogo(userId, curLogoUrl, (int) pos);
				} else {
					/* image already cached, display directly */
					imageLoader.displayImageWithClick(userId, userLogo, 4,
							R.drawable.userlogo, userId, logoClickListener);
				}

				LinearLayout modLayout = (LinearLayout) rowView
						.findViewById(R.id.modeLayout);
				// Mood is shown only when it is a known name with an icon in modeIcons.
				if (curStatus.mood != null && curStatus.mood.length() != 0
						&& modeIcons.containsKey(curStatus.mood)) {
					modLayout.setVisibility(View.VISIBLE);
					ImageView moodIcon = (ImageView) rowView
							.findViewById(R.id.modeImage);
					TextView modText = (TextView) rowView
							.findViewById(R.id.modeText);
					modText.setText(curStatus.mood);
					moodIcon.setImageResource((Integer) modeIcons
							.get(curStatus.mood));
				} else {
					modLayout.setVisibility(View.GONE);
				}

				String sResults = "";
				LinearLayout likeLayout = (LinearLayout) likeView.getParent();
				// A negative likeCount means the user has liked the status, so its absolute value
				// is shown; e.g. -3 shows "3 likes" and the button reads "unlike".
				if (curStatus.likeCount != 0 || curStatus.commentCount != 0) {
					if (curStatus.likeCount != 0) {
						int like_count = Math.abs(curStatus.likeCount);
						if (like_count == 1)
							sResults = like_count + " like";
						else
							sResults = like_count + " likes";
						likeView.setVisibility(View.VISIBLE);
						likeView.setText(sResults);
						likeView.setOnClickListener(this.likeCountClickListener);
					} else {
						likeView.setVisibility(View.GONE);
					}
					// Example: 2 likes and 5 comments show "2 likes" and ", 5 comments"; 0 likes
					// and 1 comment shows "1 comment".
					if (curStatus.commentCount != 0) {
						// the like count sits in its own view, only the separator is kept
						if (sResults.length() > 0)
							sResults = ", ";
						if (curStatus.commentCount == 1)
							sResults += curStatus.commentCount + " comment";
						else
							sResults += curStatus.commentCount + " comments";
						commentView.setVisibility(View.VISIBLE);
						commentView.setText(sResults);
						commentView.setOnClickListener(this.commentCountClickListener);
					} else {
						commentView.setVisibility(View.GONE);
					}
					likeLayout.setVisibility(View.VISIBLE);
					// The row position is kept on the counts layout so openWebStatus can find the
					// status from a clicked count.
					likeLayout.setTag(pos);
				} else {
					likeLayout.setVisibility(View.GONE);

				}
				rowView.setOnLongClickListener(itemLongClickListener);

				TextView likeButton = (TextView) rowView
						.findViewById(R.id.like);
				TextView commentButton = (TextView) rowView
						.findViewById(R.id.comment);
				TextView followButton = (TextView) rowView
						.findViewById(R.id.follow);
				// Follow is hidden on the user's own profile, matched the same way as in
				// updateTitle.
				boolean ownIt = false;
				if (statusType == 1 && this.currentUser != null
						&& this.currentUser.getTitle2().equals(profileUid)) {
					ownIt = true;
				}
				if (ownIt) {
					followButton.setVisibility(View.GONE);
				} else
					followButton.setVisibility(View.VISIBLE);

				FrameLayout plusOneLayout = (FrameLayout) rowView
						.findViewById(R.id.plusone);
				LinearLayout buttonLayout = (LinearLayout) rowView
						.findViewById(R.id.buttons);
				// The action buttons row is shown only for rows marked expanded.
				if (curStatus.expanded) {
					buttonLayout.setVisibility(View.VISIBLE);
				} else {
					buttonLayout.setVisibility(View.GONE);
				}

				plusOneLayout.setOnClickListener(plusOneClickListener);

				if (curStatus.likeCount < 0) {
					likeButton.setText("unlike");
				} else {
					likeButton.setText("like");
				}

				// A negative follow state means the user already follows the author, so the button
				// offers "stop".
				if (curUser.followState < 0) {
					followButton.setText("stop");
				} else {
					followButton.setText("follow");
				}

				likeButton.setOnClickListener(likeClickListener);
				commentButton.setOnClickListener(commentClickListener);
				followButton.setOnClickListener(followClickListener);
			} catch (Exception e) {
				AppLog.logVerbose("getview", e.toString());
			}
		}
		return rowView;
	}

	/**
	 * request status data from the server, unless a plain fetch is already
	 * running
	 * 
	 * @param mood
	 *            The mood of a status to post
	 * @param text
	 *            The text of a status to post
	 */
	public String fetchStatuses(String mood, String text, String friend,
			String check) {
		// A plain fetch, with no mood and no text, is skipped while another request is running;
		// posts always go through.
		if (fetching && mood == null && text == null) {
			return null;
		}
		return requestStatuses(mood, text, friend, check);
	}

	/**
	 * send a status request in order to get message list
	 * 
	 * @param mood
	 *            The mood of a status to post
	 * @param text
	 *            The text of a status to post
	 * @param friend
	 *            The visibility option of a status to post
	 */
	private String requestStatuses(String mood, String text, String friend,
			String check) {
		String info = null;
		// Cleared in the finally block, so a failed request never leaves fetching set.
		fetching = true;
		try {
			Hashtable params = new Hashtable();
			// At most 20 records per request.
			params.put("lmt", Integer.toString(20));
			// Sends the newest shown id (index 0) as "stt" when the list is not empty.
			if (statusIds.size() > 0) {
				params.put("stt", statusIds.get(0));
			}
			params.put("type", String.valueOf(statusType));
			if (mood != null) {
				params.put("stsmod", mood);
			}
			if (text != null) {
				params.put("ststxt", text);
			}
			if (friend != null) {
				params.put("friend", friend);
			}
			params.put("type", String.valueOf(statusType));
			if (check != null) {
				params.put("check", check);
			}
			// Profile feeds also send the profile uid.
			if (statusType == 1)
				params.put("uid", profileUid);
			// Signed-out requests send an empty cookie.
			String curCookie = "";
			if (currentUser != null) {
				curCookie = currentUser.cookie;
			}
			// Returns null when the request throws, since the exception is only logged.
			info = requestSender.requestPost(
					"http://mm1.sitehost.example/api/fetchStatuses.php",
					curCookie, params, false);
		} catch (Exception e) {
			AppLog.logVerbose("fetchstatus exception", e.toString());
		} finally {
			fetching = false;
		}
		return info;
	}

	/**
	 * showEmoticonMenu - the mood picker popup
	 * 
	 * @param anchor
	 *            - The view that was clicked
	 */
	void showEmoticonMenu(View anchor) {
		// One popup item per mood name, each keyed and titled with the name and sharing one pick
		// listener that also gets the popup.
		com.RalsaRio.quickaction.PokeOptionsPopup moodPopup = new com.RalsaRio.quickaction.PokeOptionsPopup(
				anchor, 0);
		moodPopup.setAnimated(false);

		SmileyPickListener smPck = new SmileyPickListener(this, moodPopup);

		for (int i = 0; i < Emoticons.moodNames.length; i++) {
			com.RalsaRio.quickaction.QuickActionItem pickItem = new com.RalsaRio.quickaction.QuickActionItem();
			pickItem.setTitle(Emoticons.moodNames[i]);
			pickItem.setKey(Emoticons.moodNames[i]);
			pickItem.setIcon(Emoticons.moodIcons[i]);
			pickItem.setClickListener(smPck);
			moodPopup.addItem(pickItem);
		}

		moodPopup.show();
	}

	final void showCommentMenu(View anchor, String userId, String statusId,
			int pos, View view) {
		com.RalsaRio.quickaction.CommentPopup actionList2 = new com.RalsaRio.quickaction.CommentPopup(
				anchor);
		actionList2.setPopupType(2);
		// The reply message carries the author, status id, position and row with the label
		// "addcmt" back to commentHandler.
		Message msg = Message.obtain(commentHandler);
		com.RalsaRio.object.ItemViewHolder holder = new com.RalsaRio.object.ItemViewHolder();
		holder.title = userId;
		holder.subtitle = statusId;
		holder.position = pos;
		holder.view = view;
		holder.label = "addcmt";
		msg.obj = holder;
		actionList2.setReplyMessage(msg);
		// The single popup item is the status author, taken from the user cache.
		CachedUser curUser = userCache.cacheGet(userId);
		String uid = curUser.userId;
		String unm = curUser.nickname;
		com.RalsaRio.quickaction.QuickActionItem action2 = new com.RalsaRio.quickaction.QuickActionItem();
		action2.setData(uid);
		action2.setTitle(unm);
		actionList2.addItem(action2);
		actionList2.show();
	}

	final void sendRequest(String ary, String talkNid, String topic,
			String author, int pos, View view) {
		// A request starts only when sendDialog is null; while a dialog is held, further calls do
		// nothing.
		if (sendDialog == null) {
			sendDialog = new ProgressDialog(PublicStatus.this);
			sendDialog.setMessage("Sending Request");
			sendDialog.setIndeterminate(true);
			sendDialog.setCancelable(true);
			sendDialog.show();
			new StatusRequestTask2(PublicStatus.this).execute(ary, talkNid,
					topic, author, pos, view);
		}
	}

	/**
	 * Synchronized with addStatus, which calls it for each record before checking the status id.
	 */
	private synchronized void updateUser(String id, JSONObject cur) {
		String refId = id;
		try {
			CachedUser curUser = null;
			// For a known user only the follow state is refreshed, defaulting to 0 when "fl" is
			// absent.
			if (userCache.hasEntry(refId)) {
				curUser = userCache.cacheGet(refId);
				if (cur.has("fl")) {
					curUser.followState = Integer.valueOf(cur.getString("fl"));
				} else {
					curUser.followState = 0;
				}
			} else {
				curUser = new CachedUser();
				curUser.id = curUser.userId = id;
				if (cur.has("nm")) {
					curUser.name = curUser.nickname = cur.getString("nm");
				}
				if (cur.has("sx")) {
					String sx = cur.getString("sx");
					// An empty value or the literal text "null" leaves sex unset.
					if (sx != null && sx.length() > 0 && !sx.equals("null"))
						curUser.sex = sx;
				}
				if (cur.has("ag")) {
					curUser.age = cur.getString("ag");
				}
				// An age of "0" is treated as no age.
				if (curUser.age != null && curUser.age.equals("0"))
					curUser.age = null;
				if (cur.has("px")) {
					curUser.photoHost = cur.getString("px");
				}
				// The logo and avatar URL are built from the "px" host and the user id only when
				// "px" was sent.
				if (cur.has("px")) {
					curUser.logoUrl = curUser.avatarUrl = "http://" + curUser.photoHost
							+ "/logo.php?s=1&i=" + id;
				}

				if (cur.has("bg")) {
					curUser.blog = curUser.background = cur.getString("bg");
				}

				if (cur.has("fl")) {
					curUser.followState = Integer.valueOf(cur.getString("fl"));
				} else {
					curUser.followState = 0;
				}
				// add new user to cache
				userCache.cachePut(refId, curUser);
			}
		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}

		return;
	}

	/**
	 * load user logos
	 * 
	 * @param userId
	 * @param url
	 * @param position
	 */
	public void loadUserLogo(String userId, String url, int position) {
		// The message holds the row position and user id; updateLogo reads the same fields to find
		// the row and image.
		Message msg = Message.obtain(logoHandler);
		StatusTextHolder imageItem = new StatusTextHolder(this);
		imageItem.position = position;
		imageItem.text = userId;
		msg.obj = imageItem;
		imageLoader.requestDownload(userId, url, msg);
	}

	/**
	 * schedule the periodic task after the given delay
	 * 
	 * @param delay
	 *            The delay in milliseconds before the first run
	 */
	protected void scheduleRefresh(int delay) {
		// Replaces any running periodic task so only one fetchTimer is active.
		if (fetchTimer != null) {
			fetchTimer.cancel();
		}
		fetchTimer = new Timer();
		// PeriodicTask first runs after the delay, then every 100 ms.
		fetchTimer.schedule(new PeriodicTask(this), delay, 100);
	}

	/**
	 * updateList - set the ViewAdapter to the new data that has been received
	 * for the display list
	 */
	protected void handleRefresh(Message msg) {
		// While stopped, the message is dropped and the list is not rebuilt.
		if (stopped) {
			pendingMessage = null;
			return;
		}
		// Parsed as (!scrolling && !touching) || reloadPending, so a pending reload rebuilds even
		// during touch.
		if (!scrolling && !touching || reloadPending) {
			AppLog.logVerbose("rolling ", "now");
			// Taken before the rebuild so the scroll position can be restored afterwards.
			int first = statusList.getFirstVisiblePosition();
			statusList.setVisibility(View.GONE);
			this.syncStatusLists();

			statusAdapter.notifyDataSetChanged();

			// keep the position on periodic refreshes, otherwise go to the top
			if (refreshRequested || reloadPending
					|| Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				refreshRequested = false;
				statusList.setSelection(0);
			} else {
				// Otherwise it keeps the same rows on screen, shifted by rollOffset; e.g. first 4
				// and rollOffset 2 select position 6.
				statusList.setSelection(first + rollOffset);

				statusList.postDelayed(new ScrollRunnable(PublicStatus.this), 200);
			}
			statusList.setVisibility(View.VISIBLE);
			reloadPending = false;
			reloading = false;

			// The periodic task is restarted only when the button bar is showing.
			if (statusButtons.getVisibility() == View.VISIBLE)
				scheduleRefresh(500);
		}

		// Cleared even when the rebuild was skipped because of scrolling.
		pendingMessage = null;

		// The fetching spinner is hidden once the first refresh has been handled.
		if (fetchingLayout != null && fetchingLayout.getVisibility() != View.GONE) {
			fetchingLayout.setVisibility(View.GONE);
		}
	}

	protected void hideButtons(Message oldMsg) {
		if (statusButtons.getVisibility() == View.VISIBLE) {
			// INVISIBLE after the slide keeps the bar's space in the layout.
			statusButtons.startAnimation(this.getHideAnimation());
			statusButtons.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * copy the cached lists into the lists shown by the adapter
	 */
	protected synchronized void syncStatusLists() {
		// A missing working copy is replaced by empty lists, so the sync then empties the shown
		// feed.
		if (cachedIds == null || cachedItems == null) {
			cachedIds = new ArrayList();
			cachedItems = new ArrayList();
			cachedCount = 0;
		}
		// Lists are cleared and refilled in place because the adapter holds the statusIds
		// reference.
		if (statusIds != null && statusItems != null) {
			statusIds.clear();
			statusItems.clear();
		}
		// Copying stops at the shorter list so ids and items stay paired.
		for (int i = 0; i < cachedIds.size() && i < cachedItems.size(); i++) {
			statusIds.add(cachedIds.get(i));
			statusItems.add(cachedItems.get(i));
		}
		// A nonzero count marks the shared lists as reusable by the next instance.
		statusCount = cachedCount;
	}

	protected void updateLogo(Message oldMsg) {
		// refresh the logo of a visible row from the cached image
		StatusTextHolder logoItem = (StatusTextHolder) oldMsg.obj;
		try {
			// Only rows still on screen are updated; a scrolled-away position has no child and is
			// skipped.
			Integer _firstVisibleItem = statusList.getFirstVisiblePosition();
			View rowView = statusList.getChildAt(logoItem.position
					- _firstVisibleItem);
			if (rowView != null) {
				ClickableImage userLogo = (ClickableImage) rowView
						.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(logoItem.text, userLogo, 4,
						R.drawable.userlogo, logoItem.text, logoClickListener);
			}
		} catch (Exception e) {
			// Errors are logged with the position and the logo is left as it was.
			AppLog.logVerbose("postimg pos=" + logoItem.position, "Error");
		}
	}

	/**
	 * @param state
	 *            2 shows the new status notice, 1 hides it, anything else
	 *            removes it
	 */
	protected void setNewStatusVisibility(int state) {
		if (state == 2) {
			newStatusView.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			newStatusView.setVisibility(View.INVISIBLE);
		} else {
			newStatusView.setVisibility(View.GONE);
		}
	}

	/**
	 * open the profile of the given user
	 * 
	 * @param view
	 * @param userId
	 */
	void openUserProfile(View view, String userId) {
		Intent intent;
		CachedUser curUser = null;
		String domain = null;
		// The profile opens only for a cached user with a "bg" value, which forms the blog
		// address; otherwise nothing happens.
		if (userId != null) {
			curUser = userCache.cacheGet(userId);
			if (curUser != null && curUser != null) {
				if (curUser.background != null) {
					domain = curUser.background;
				}
				if (domain != null) {
					intent = new Intent(appContext, FFMUserProfile.class);
					// An existing profile activity is brought forward instead of stacked again.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bund = new Bundle();
					bund.putString("uid", curUser.userId);
					bund.putString("unm", curUser.nickname);
					bund.putString("blog", "http://" + domain + ".sitehost.example/");
					intent.putExtras(bund);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * open the web page listing the likes or comments of a status
	 * 
	 * @param view
	 * @param pos
	 *            - 0 for likes, otherwise comments
	 */
	void openWebStatus(View view, int pos) {

		// The clicked count's parent is the layout tagged with the row position in getStatusView.
		LinearLayout statusLayout = (LinearLayout) view.getParent();
		Integer curPos = (Integer) statusLayout.getTag();
		StatusItem curStatus = statusItems.get((int) curPos);
		String postId = (String) statusIds.get((int) curPos);
		String userId = curStatus.userId;
		CachedUser curUser = userCache.cacheGet(userId);
		Intent intent;

		// Nothing opens unless the author is cached with a "bg" value, which forms the page's
		// host.
		if (curUser != null) {
			if (curUser.background != null) {
				String blink2 = "wScmts.php?sid=";
				// Position 0 selects the likes page, any other value the comments page; both pass
				// the post id and the author id.
				if (pos == 0)
					blink2 = "wlikeby.php?typ=ST&nid=";
				Uri webpage = Uri.parse("http://" + curUser.background
						+ ".sitehost.example/iui/" + blink2
						+ postId + "&uid=" + userId);

				intent = new Intent(Intent.ACTION_VIEW, webpage);

				startActivity(intent);
			}
		}
	}
}
