/*
 * Shows a user's likes and comments list, or those on one blog item, filled page by page from the
 * user's blog server. initFromIntent resets paging state, makes sure the shared singletons exist
 * and reads the intent extras. It then either finishes or calls setupViews, which binds the
 * adapter to the comments list and calls reload. reload clears comments, commentKeys, likerIds,
 * likeCount and page, then starts FetchCommentsTask; the fetching flag keeps a second reload from
 * starting while one runs. Images load through imageLoader: downloads post a Message back to
 * thumbHandler or imageHandler, which redraws the finished image.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatGridPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.speex.FFMSpeexUtil;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MessageNotifier;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifLikeCommentList extends ListActivity {
	
	Context context;
	/**
	 * comments backs the adapter. reload clears it together with commentKeys and likerIds, and
	 * showLikers reads likerIds to build the popup.
	 */
	ArrayList comments, commentKeys, likerIds;
	NotifCommentAdapter adapter;
	ListView listView;

	ImageLoader imageLoader;
	ProfileResources adManager;
	private AppStateManager userCache;
	private UserSettings currentUser;
	private FFMSpeexUtil speexUtil;

	private LinearLayout adLayout, likeCountLayout;
	private TextView likeInfo;
	private EditText commentInput;
	private ProgressDialog progressDialog = null;
	TextView titleView;
	ClickableImage thumbImage;

	BlogItem blogItem;
	LinearLayout fetchingLayout;

	private int dailyCount;
	private String dailyCountText;

	private String itemId, userName = "", defaultType = "text";
	String type;
	int loadedCount, cachedCount;
	int likeCount = 0;
	/**
	 * fetchCommentList sets this to true, and initFromIntent sets it back to false. While it is
	 * true, reload does nothing.
	 */
	boolean fetching = false;
	Integer bgColor;
	/**
	 * Sent as the p query parameter. Zero is the first page, and refreshLikeInfo opens the liker
	 * popup only on that page.
	 */
	int page = 0;
	int pageOffset = 0;
	String uid, blogUrl;

	void openUrl(String urlStr) {
		try {
			Uri uri = Uri.parse(urlStr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (intent != null)	startActivity(intent);
		} catch (Exception e) {
			AppLog.logVerbose("gotopage", e.toString());
		}
	}

	View.OnClickListener thumbClickListener = new NotifThumbClickListener(this);

	/**
	 * Runs after the thumbnail download finishes. loadThumb then finds the image cached and
	 * displays it instead of requesting it again.
	 */
	final Handler thumbHandler = new Handler() {
		public void handleMessage(Message message) {
			loadThumb();
		}
	};

	/**
	 * Builds the page URL from blogUrl, uid and page, so uid "42" on page 0 requests
	 * ...?uid=42&p=0. It sends the user's cookie, or "" when nobody is signed in. It returns null
	 * when the request throws. It never clears fetching itself.
	 */
	final String fetchCommentList() {
		fetching = true;
		String response = null;
		try {
			String url = blogUrl + "wap/wmylikesApp.php?uid=" + uid + "&p="
					+ String.valueOf(page);
			AppLog.logDebug("FFM", "fetch commentlist=" + url);
			response = MediaHelper.httpGet(url,
					currentUser != null ? currentUser.getCookie() : "");
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
		return response;
	}

	private Handler handler = new MessageDispatchHandler(this);

	View.OnClickListener placeholderClickListener = new GoodieSizeClickListener(
			this);
	View.OnClickListener commentClickListener = new NotifThumbClickListener(this);

	/**
	 * Returns the cached entry if one exists. Otherwise it builds a CachedUser from the optional
	 * JSON keys and caches it. If parsing throws, the partly filled user is returned without being
	 * cached. Synchronized so that two callers cannot build the same id at once.
	 */
	synchronized CachedUser getOrCreateUser(String id, JSONObject obj) {
		CachedUser user = null;
		try {
			if (userCache.hasEntry(id)) {
				user = userCache.cacheGet(id);
			} else {
				user = new CachedUser();
				user.userId = id;
				if (obj.has("unm")) {
					user.nickname = obj.getString("unm");
				}
				if (obj.has("sx")) {
					String statusText = obj.getString("sx");
					// Drops an empty value and also the literal string "null".
					if (statusText != null && statusText.length() > 0 && !statusText.equals("null")) {
						user.statusText = statusText;
					}
				}
				if (obj.has("ag")) {
					user.age = obj.getString("ag");
				}
				// An age of "0" is treated as unknown.
				if (user.age != null && user.age.equals("0")) {
					user.age = null;
				}
				if (obj.has("px")) {
					user.logoHost = obj.getString("px");
					// The avatar URL comes from the "px" host plus the user id. Without "px",
					// avatarUrl stays unset, and showLikers falls back to "na".
					user.avatarUrl = "http://" + user.logoHost
							+ "/logo.php?s=1&i=" + id;
				}
				if (obj.has("bg")) {
					user.background = obj.getString("bg");
				}
				AppLog.logDebug("FFM", "Notif.., add user=" + id + ", blogurl="
						+ user.background);
				userCache.cachePut(id, user);
			}
		} catch (Exception e) {
		}
		return user;
	}

	/**
	 * Chooses the display mode from iconType. Type 1 shows a user logo whose tag must be
	 * ActionParams. Type 3 shows a thumbnail with a placeholder. Any other type shows a BlogItem
	 * image whose tag must be a BlogItem. A tag of the wrong type fails the cast.
	 */
	void loadAvatar(String url, ClickableImage iv, int iconType) {
		int w, h;
		if (iconType == 1) {
			ActionParams params = (ActionParams) iv.getTag();
			imageLoader.displayImageWithClick(url, iv, 4,
					R.drawable.userlogo, params, userClickListener);
		} else if (iconType == 3) {
			imageLoader.displayThumbnail(url, iv, 4, R.drawable.place_holder,
					url, placeholderClickListener, false);
		} else {
			// Converts 60x50 dp to pixels, rounding to the nearest whole number; at density 2.0
			// this gives 120x100.
			w = (int) (60 * ImageLoader.density + 0.5f);
			h = (int) (50 * ImageLoader.density + 0.5f);
			BlogItem ci = (BlogItem) iv.getTag();
			imageLoader.displayImageWithOptions(url, iv, 4,
					R.drawable.place_holder, ci, commentClickListener, false,
					w, h);
		}
	}

	View.OnClickListener userClickListener = new ProfileClickListener(this);

	/**
	 * Displays the image when it is cached. Otherwise it queues a download whose message reaches
	 * thumbHandler, which calls this method again.
	 */
	private void loadThumb() {
		if (imageLoader.isCached(blogItem.imageUrl)) {
			imageLoader.displayImageWithClick(blogItem.imageUrl, thumbImage, 4,
					0, blogItem, thumbClickListener);
		} else {
			Message msg = Message.obtain(thumbHandler);
			imageLoader.requestDownload(blogItem.imageUrl, blogItem.imageUrl,
					msg);
		}
	}

	final Handler imageHandler = new NotifHandler(this);

	View.OnClickListener rowClickListener = new ImageTagClickListener(this);

	/**
	 * Shows or hides the like summary from likeCount, with a singular text for exactly one like.
	 * For the "like" type on the first page, it also opens the liker popup anchored on the title.
	 */
	final void refreshLikeInfo() {
		LinearLayout ll = (LinearLayout) likeCountLayout.getParent();
		// The mask keeps the RGB and ANDs the alpha with 0x50, so an opaque 0xFF alpha becomes
		// 0x50. bgColor is unboxed here, so initFromIntent must have set it.
		ll.setBackgroundColor(bgColor & 0x50ffffff);

		if (likeCount == 0) {
			likeCountLayout.setVisibility(View.INVISIBLE);
		} else {
			likeCountLayout.setVisibility(View.VISIBLE);
			String likeText;
			if (likeCount == 1) {
				likeText = " 1 person likes " + "this";
			} else {
				likeText = String.valueOf(likeCount) + " people like " + "this";
			}
			SpannableString content = new SpannableString(likeText);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			likeInfo.setText(content);
			likeCountLayout.setOnClickListener(new ItemClickListener(this));

			if (type.equals("like") && page == 0) {
				showLikers(titleView);
			}
		}
	}

	/**
	 * Resets every field first because onNewIntent reuses this instance for a new uid.
	 */
	protected void initFromIntent(Intent intent) {
		try {
			uid = "";
			itemId = "";
			blogUrl = "";
			blogItem = null;
			page = 0;
			fetching = false;
			pageOffset = 0;

			Bundle extras = intent.getExtras();

			// Creates each shared singleton only the first time, then keeps references to it.
			if (ProfileResources.getInstance() == null)
				ProfileResources.init(this);
			if (ImageLoader.getInstance() == null)
				ImageLoader.init(this);
			if (AppStateManager.getInstance() == null)
				AppStateManager.createInstance();

			imageLoader = ImageLoader.getInstance();
			userCache = AppStateManager.getInstance();
			adManager = ProfileResources.getInstance();

			if (FFMSpeexUtil.getInstance() == null) {
				FFMSpeexUtil.create(this);
			}
			speexUtil = FFMSpeexUtil.getInstance();

			SharedPreferences prefs = getSharedPreferences("RalsaRio",
					Context.MODE_PRIVATE);
			bgColor = prefs.getInt("bgclrval", getResources().getColor(
					R.color.mainbg_sky));

			uid = extras.getString("uid");
			userName = extras.getString("unm");
			if (TextUtils.isEmpty(userName)) {
				userName = "";
			} else {
				userName = TextFormatter.sanitizeUserName(userName);
			}

			blogUrl = extras.getString("blog");
			// Without a "blog" extra, the URL comes from the cached user's background. If neither
			// exists, the activity finishes below.
			if (TextUtils.isEmpty(blogUrl)) {
				CachedUser user = userCache.cacheGet(uid);
				if (user != null)
					blogUrl = "http://" + user.background + ".userblogs.example/";
			}

			dailyCountText = extras.getString("cnt_daily");
			if (TextUtils.isEmpty(dailyCountText)) {
				dailyCount = 0;
			} else {
				// A non-numeric value throws here. The outer catch prints it, and the rest of the
				// setup is skipped.
				dailyCount = Integer.valueOf(dailyCountText).intValue();
			}

			itemId = extras.getString("item_id");
			if (!TextUtils.isEmpty(itemId)) {
				// blogItem is read only when item_id is present. setupViews dereferences it under
				// the same condition.
				blogItem = (BlogItem) extras.getParcelable("item");
			} else {
				blogItem = null;
			}

			// Both uid and blogUrl are needed to build the fetch URL, so without either one the
			// activity closes.
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(blogUrl)) {
				finish();
			} else {
				type = extras.getString("type");
				if (TextUtils.isEmpty(type))
					type = defaultType;
				AppLog.logDebug("FFM", "ffmlist, finished init");
				setupViews();
				
				MessageNotifier.cancelNotification(context, 11);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * state.id is an adapter position, but getChildAt takes an index among visible rows. So
	 * position 12 with first visible 10 gives child 2. A row scrolled off screen returns null and
	 * is skipped.
	 */
	protected void updateRowImage(Message msg) {
		PagingState state = (PagingState) msg.obj;
		try {
			Integer first = listView.getFirstVisiblePosition();
			final View row = listView.getChildAt(state.id.intValue()
					- first.intValue());
			if (row != null) {
				ClickableImage imageView = (ClickableImage) row
						.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(state.name, imageView, 4,
						R.drawable.userlogo, state.name, rowClickListener);
			}
		} catch (Exception e) {
			AppLog.logVerbose("postimg pos=" + state.id, "Error");
		}
	}

	/**
	 * Creates fresh lists and a new adapter on every call. fetchingLayout must be found before
	 * reload runs, because reload uses it.
	 */
	protected void setupViews() {
		try {
			likeCountLayout = (LinearLayout) findViewById(R.id.likecnt);
			likeInfo = (TextView) findViewById(R.id.likeInfo);
			commentInput = (EditText) findViewById(R.id.postText);

			comments = new ArrayList();
			commentKeys = new ArrayList();
			likerIds = new ArrayList();

			listView = getListView();
			adapter = new NotifCommentAdapter(this, this,
					R.layout.mblog_comment, comments);
			setListAdapter(adapter);

			listView.setOnItemClickListener(new NotifItemClickListener(this));

			// The voice upload URL is built from currentUser.date only when someone is signed in.
			if (FFMApp.isLoggedIn()) {
				currentUser = FFMApp.getAccount();
				String audioUrl = currentUser.date + "api/uploadVoiceComment.php";
				AppLog.logVerbose("FFM", "setViews, uploadURL=" + audioUrl);
				speexUtil.setUploadUrl(audioUrl);
			}

			titleView = (TextView) findViewById(R.id.titleTV);
			if (!TextUtils.isEmpty(itemId)) {
				thumbImage = (ClickableImage) findViewById(R.id.imgThumb);
				// "RT" items show a fixed icon instead of downloading a thumbnail.
				if (blogItem.itemType.equals("RT")) {
					thumbImage.setImageResource(R.drawable.ic_menu_ringtone);
				} else {
					loadThumb();
				}
			} else {
				if (TextUtils.isEmpty(dailyCountText)) {
					titleView.setText("Likes/Comments");
				} else {
					titleView.setText("Likes/Comments: " + dailyCountText);
				}
				((LinearLayout) findViewById(R.id.likesLayout)).setVisibility(View.GONE);
			}

			fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
			fetchingLayout.setVisibility(View.VISIBLE);
			AppLog.logDebug("FFM", "fetchview=" + fetchingLayout.toString());
			fetchingLayout.postDelayed(new FetchWheelLogRunnable(this), 200);

			// The page background set here is the grandparent of the fetching indicator.
			RelativeLayout rl = (RelativeLayout) fetchingLayout.getParent()
					.getParent();
			if (rl != null && bgColor != null)
				rl.setBackgroundColor(bgColor);
			reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for ids that are not in the cache. REORDER_TO_FRONT brings a running profile
	 * activity forward instead of stacking a new one.
	 */
	public void openUserProfile(View view, String userId) {
		CachedUser user = userCache.cacheGet(userId);
		if (user != null) {
			Intent intent = new Intent(context, FFMUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			String blogUrl = "http://" + user.background + ".userblogs.example/";
			Bundle bundle = new Bundle();
			bundle.putString("uid", user.userId);
			bundle.putString("unm", user.nickname);
			bundle.putString("blog", blogUrl);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	View.OnClickListener commentListener = new OpenProfileUrlListener(this);

	/**
	 * nickName serves as the download key and as state.name. updateRowImage later displays the
	 * image under that same key.
	 */
	public void loadRowImage(String nickName, String imageUrl, int rowId) {
		Message msg = Message.obtain(imageHandler);
		PagingState s = new PagingState(this);
		s.id = rowId;
		s.name = nickName;
		msg.obj = s;
		imageLoader.requestDownload(nickName, imageUrl, msg);
	}

	/**
	 * Sizes are in dp, scaled by density and rounded. Ids missing from the cache are skipped. The
	 * icon becomes "na" when the avatar is hidden or its URL is 5 characters or shorter.
	 */
	public void showLikers(View view) {
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		float mScale = display.density;
		String iconUrl;
		QuickActionItem quickAction;
		CachedUser cachedUser;
		int padding;

		ChatGridPopup quickActionPopup = new ChatGridPopup(view, (int)(73*mScale+0.5f));
		QuickActionClickListener2 actionListener = new QuickActionClickListener2(this, quickActionPopup);
		
		padding = (int)(10 * mScale + 0.5f);
		quickActionPopup.getView().setPadding(padding, (int)(45 * mScale + 0.5f), padding, (int)(120 * mScale + 0.5f));

		quickActionPopup.setAnimationStyle(3);
		for (int i = 0; i < likerIds.size(); i++) {
			String userId = (String) likerIds.get(i);
			if (userId != null) {
				cachedUser = userCache.cacheGet(userId);
				if (cachedUser == null) {
					AppLog.logDebug("FFM", "missing userentry uid=" + userId);
					continue;
				}
				quickAction = new QuickActionItem();
				quickAction.setUserId(userId);
				if (cachedUser.avatarVisible != null && cachedUser.avatarVisible == false)
					iconUrl = "na";
				else if (cachedUser.avatarUrl != null && cachedUser.avatarUrl.length() > 5)
					iconUrl = cachedUser.avatarUrl;
				else
					iconUrl = "na";
				quickAction.setIconUrl(iconUrl);
				quickAction.setTitle(userCache.cacheGet(userId).nickname);
				quickAction.setClickListener(actionListener);
				quickActionPopup.addItem(quickAction);
			}
		}
		if (likerIds.size()>0)
			quickActionPopup.show();
	}

	/**
	 * Ignored while a fetch is running. Otherwise it shows the loading view, empties all list
	 * state, returns to page 0 and starts a new fetch task.
	 */
	public void reload() {
		if (!fetching) {
			listView.setVisibility(View.GONE);
			fetchingLayout.setVisibility(View.VISIBLE);
			if (fetchingLayout != null
					&& fetchingLayout.getVisibility() == View.VISIBLE) {
				fetchingLayout.post(new FetchWheelRunnable(this));
			}

			if (comments != null && commentKeys != null) {
				comments.clear();
				commentKeys.clear();
			}
			likeCount = 0;
			page = 0;
			if (likerIds != null)
				likerIds.clear();
			(new FetchCommentsTask(this)).execute(new String[0]);
		}
	}

	public void showCommentInput() {
		try {
			if (!FFMApp.isLoggedIn()) {
				Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT)
						.show();
			} else {
				commentInput.requestFocus();
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.toggleSoftInputFromWindow(
					commentInput.getApplicationWindowToken(),
					InputMethodManager.SHOW_FORCED, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK reloads the list, whatever the request code.
		if (resultCode == RESULT_OK) reload();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.logVerbose("FFM", "NotifLikeCommmentList, onCreate");
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notify_comment_list);
		// context must be set before initFromIntent, which passes it to the notification call and
		// to other code.
		context = this;

		adLayout = (LinearLayout) findViewById(R.id.ffmAdLayout);
		adLayout.setVisibility(View.VISIBLE);
		MediaHelper.showAdBanner(this);

		initFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Swaps the layout before initFromIntent so that setupViews finds its views in the new
		// content.
		setContentView(R.layout.blog_comment_list);
		initFromIntent(intent);
	}
}
