/*
 * Shows a scrolling stream of microblog posts that are fetched from a server as JSON and rendered
 * one row at a time. readIntentExtras builds the screen from the launching intent and calls
 * reloadStatusList, which empties the lists and starts a StatusPostTask. Incoming posts go through
 * addStatusItem into a pending id/item pair, and refreshStatusList copies that pair into the
 * displayed pair that backs the adapter. renderStatusItem fills a row, and image downloads carry
 * Messages that updateUserLogo and updateAttachImage apply to rows still on screen. The
 * updateDisabled flag, set in onPause and onDestroy, stops list refreshes while the activity is
 * not in front.
 */
package com.RalsaRio.mblog;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.AppStateManager;
import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.DismissListener;
import com.RalsaRio.quickaction.MsgOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list screen that also receives the popup menus' dismiss callback, so the option arrows can be
 * reset when a menu closes.
 */
public class MBlogList extends ListActivity implements DismissListener {

	/**
	 * Static, so every instance shares these. friendLists is indexed by selectFriendList,
	 * listNames feeds the friend-list menu, and selectedListId is sent as "lst" whenever a user id
	 * is known.
	 */
	public static JSONArray friendLists;
	public static ArrayList listNames;
	public static String selectedListId;
	static String blankText = "";
	/**
	 * Set from the account's cookie field in loadCurrentUser.
	 */
	static String userZone = null;

	TextView titleText;
	UserSettings currentUser;
	LinearLayout composeLayout;
	EditText postEditText;
	RadioButton option1Button;
	RadioButton option2Button;
	LinearLayout fetchingLayout;
	ImageView optionDown, optionUp, composeButton;
	ProgressBar progressBar;
	String userId, userName, userHash;
	String streamTitle;
	Context context;

	/**
	 * Raised for the duration of fetchStatusJson and checked by fetchStatusIfIdle, so a second
	 * fetch started meanwhile returns null instead of overlapping.
	 */
	boolean isFetching = false;

	BitmapCache imageLoader;
	AppStateManager userCache;
	MBlogAdapter statusAdapter;
	TextView newStatusText;
	View detailLayout, titleLayout, itemView;
	View footerView;
	LinearLayout footerLayout;
	Integer bgColor;

	// limit on the number of mblog entries kept in the list
	final int maxItems = 100;
	final int defaultMode = 1;
	/**
	 * Size of the displayed list. copyTempList sets it from tempItemCount, and readIntentExtras
	 * zeroes it.
	 */
	Integer itemCount = 0;
	/**
	 * Sent as "p". reloadStatusList resets it to 1, and refreshStatusList only scrolls back to the
	 * top while it is 1.
	 */
	int pageNumber = 1;
	/**
	 * Sent as "t". It also picks which user id goes into the request and which title updateTitle
	 * shows; 7 is the top/search mode.
	 */
	int streamType = 0;
	/**
	 * Running size of the pending list kept by addStatusItem; it can run ahead of itemCount until
	 * the next copy.
	 */
	Integer tempItemCount = 0;
	String selectedUserName, selectedUserId;
	/**
	 * Used only when streamType is 7: topKind picks the ranking or "search", and searchKey is an
	 * optional search word.
	 */
	String topKind, searchKey;
	MediaUploadHelper apiClient = new MediaUploadHelper(this);
	Emoticons modeManager;
	View.OnClickListener statusClickListener;
	
	/**
	 * Two parallel pairs: the id and the JSON object of a post sit at the same index. The adapter
	 * is built on displayedIds, while renderStatusItem reads displayedItems by position.
	 */
	ArrayList displayedIds;
	ArrayList displayedItems;
	/**
	 * Staging pair filled by addStatusItem and copied wholesale into the displayed pair by
	 * copyTempList.
	 */
	ArrayList pendingItems;
	ArrayList pendingIds;

	int savedPosition = 0;
	int loadCount = 0;

	ListView statusList;

	boolean paused = false;
	boolean refreshPending = false;
	HashMap paramMap = new HashMap();
	Boolean imageLoaded = false;
	/**
	 * True while paused or destroyed; refreshStatusList returns early while it is set.
	 */
	Boolean updateDisabled = false;
	boolean needsRefresh = true;

	Message pendingMessage = null;
	Message cachedMessage = null;
	Message lastMessage = null;
	StatusPostTask loadTask = null;

	/**
	 * userLogoHandler is the target of Messages built in loadUserLogo, and attachImageHandler the
	 * target of those built in loadMediaImage.
	 */
	final Handler userLogoHandler = new ListHandler(this);
	final Handler attachImageHandler = new ListMessageHandler(this);
	final Handler refreshHandler = new ListUpdateHandler(this);
	final Handler fetchHandler = new EmptyHandler(this);
	final Handler errorHandler = new PositionUpdateHandler(this);
	final Handler emptyHandler = new PostResultHandler(this);
	final Handler doneHandler = new MessageDispatchHandler(this);

	/**
	 * 200 density-independent pixels converted to pixels, with +0.5 rounding to the nearest: at
	 * density 1.5 this is 300.5, truncated to 300.
	 */
	int maxTextHeight = (int) (200 * BitmapCache.density + 0.5f);
	private View.OnClickListener itemClickListener = new ListImageClickListener(this);
	ProgressDialog loadingDialog = null;
	boolean fetchComplete = false;
	boolean errorShown = false;
	long lastRefreshTime = 0;

	View.OnClickListener onHeaderClick = new EmptyClickListener(this);
	View.OnClickListener onSearchClick = new CommentClickListener(this);
	View.OnClickListener onMenuClick =  new EmptyListClickListener(this);
	ProgressDialog sendingDialog = null;
	View.OnClickListener onTitleClick = new ModeClickListener(this);
	View.OnClickListener onUserLogoClick = new ImageTagClickListener(this);
	View.OnClickListener onPlusOneClick =  new ButtonsToggleListener(this);
	View.OnClickListener onRepostClick =  new RepostClickListener(this);
	View.OnClickListener onCommentClick =  new OpenItemClickListener(this);
	View.OnClickListener onShareClick =  new NoOpClickListener(this);
	View.OnClickListener onLikeClick =  new LikeClickListener(this);
	View.OnClickListener onSaveClick =  new SaveClickListener(this);
	private android.view.View.OnClickListener onAttachClick = new PhotoClickListener(this);
	private android.view.View.OnClickListener onToneClick = new ActionMenuClickListener(this);
    
	// add item to the temporary list for rendering
	// return true if added (hence modified the list), return false if not added
	// to list
	synchronized Boolean addStatusItem(JSONObject item) {
		// No displayed list exists until readIntentExtras or reloadStatusList has run, so items
		// arriving before that are refused.
		if (displayedIds == null) {
			return false;
		}
		// When the pending list was dropped, its ids are seeded from the posts already shown and
		// its count from itemCount, so the duplicate check below also catches posts already on
		// screen.
		if (pendingIds == null) {
			pendingItems = new ArrayList();
			pendingIds = new ArrayList();
			// copy from the main list
			for (int i = 0; i < displayedIds.size(); i++) {
				pendingIds.add(displayedIds.get(i));
			}
			this.tempItemCount = itemCount;
		}
		try {
			// A post without "aid" makes getString throw, and the catch at the end rejects it.
			String postId = item.getString("aid");
			String sender = null;
			if (item.has("uid")) {
				sender = item.getString("uid");
			}
			// skip if not a user JSON
			if (sender == null) {
				return false;
			}
			// save this user info
			String postName = item.getString("unm");
			// An empty poster name becomes a placeholder before the user is cached.
			if (TextUtils.isEmpty(postName)) {
				postName = "a streamer";
			} else {
				postName = TextFormatter.sanitizeStreamerName(postName);
			}
			item.put("unm", postName);
			cacheUserInfo(sender, item);
			boolean parentFound = false;
			// "par" is either a marker string for a deleted original or a nested object for a
			// repost. The flag keeps getJSONObject from being called on the marker string.
			if (item.has("par")) {
				parentFound = true;
				String par = item.getString("par");
				// parent deleted
				if (!TextUtils.isEmpty(par)) {
					if (par.equalsIgnoreCase("deleted")
							|| par.equalsIgnoreCase("Aeleted")) {
						parentFound = false;
					}
				}
				if (parentFound) {
					// The reposted post's author is cached separately, so renderStatusItem can
					// resolve both users.
					JSONObject parent = item.getJSONObject("par");
					String parentSender = parent.getString("uid");
					// save the parent user separately
					String nickname = parent.getString("unm");
					if (TextUtils.isEmpty(nickname)) {
						nickname = "a streamer";
					} else {
						nickname = TextFormatter.sanitizeStreamerName(nickname);
					}
					parent.put("unm", TextFormatter.sanitizeStreamerName(nickname));
					cacheUserInfo(parentSender, parent);
				}
			}
			// check for dup with existing stream items
			if (pendingIds.contains(postId)) {
				int dupIndex = pendingIds.indexOf(postId);
				pendingItems.remove(dupIndex);
				pendingItems.add(dupIndex, item);
				return true;
			} else {
				// A new post is appended at the end of the pending list.
				pendingIds.add(postId);
				pendingItems.add(item);
				// increase the count
				tempItemCount++;
				AppLog.logVerbose("FFM", "mblog_cntTmp " + tempItemCount);
				// limit the pending list count to maxItems
				if (tempItemCount > maxItems) {
					// remove the last item from the list
					pendingIds.remove(tempItemCount - 1);
					pendingItems.remove(tempItemCount - 1);
					tempItemCount--;
				}
				return true;
			}
		} catch (Exception e) {
			AppLog.logVerbose("FFM", "skipping " + e.toString());
		}
		return false;
	}

	/**
	 * Rebuilds the whole screen from an intent for both onCreate and onNewIntent, then starts a
	 * fresh load. No extras, or any exception, finishes the activity.
	 */
	private void readIntentExtras(Intent source) {
		try {
			// Re-enables list refreshes, which onPause may have turned off.
			updateDisabled = false;
			Bundle bundle = source.getExtras();
			if (bundle != null) {
				// When signed in, the identity comes from loadCurrentUser. Only signed-out
				// launches take user id, hash and name from the extras.
				if(!FFMApp.isLoggedIn()){
					userId = bundle.getString("user_id");
					if (bundle.containsKey("hash_code")) {
						userHash = bundle.getString("hash_code");
					}
					userName = bundle.getString("name");
					if (TextUtils.isEmpty(userName)) {
						userName = "a streamer";
					}
				} 
				
				if (bundle.containsKey("type")) {
					int newType = bundle.getInt("type"); 
					if (newType != streamType) {
						streamType = newType;
					}
					// Type 7 needs a "top" extra, because updateTitle calls equals on topKind and
					// a null there would throw into the catch below.
					if (streamType == 7 && bundle.containsKey("type")) {
						topKind = bundle.getString("top");
						searchKey = bundle.getString("key");
					}
				}
				itemCount = 0;
				
				// Without an explicit selected user, the stream shown is the current user's own.
				if (bundle.containsKey("user_selected")) {
					selectedUserId = bundle.getString("user_selected");
					selectedUserName = bundle.getString("uname_selected");
				} else {
					selectedUserId = userId;
				}
				listNames = new ArrayList();
				// The layout must be set before any findViewById below, or those lookups return
				// null.
				setContentView(R.layout.mbloglist);
				MediaUploadHelper.showAdBanner(this);

				statusList = getListView();
				LayoutInflater inflater = getLayoutInflater();
				footerView = inflater.inflate(R.layout.mblog_list_footer,
						null, false);
				// The mask keeps the colour's RGB bits and ANDs its alpha with 0x50, so the footer
				// is a faint version of the main background. bgColor must already be set, which
				// onCreate does before calling this.
				footerView.setBackgroundColor(bgColor & 0x50ffffff);
				statusList.addFooterView(footerView);
				footerLayout = (LinearLayout) footerView
						.findViewById(R.id.listFooter);
				progressBar = (ProgressBar) footerView
						.findViewById(R.id.pg_processing);
				// Tapping the footer is the way to ask for more posts.
				footerLayout.setOnClickListener(new RefreshClickListener(this));
				fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
				composeLayout = (LinearLayout) findViewById(R.id.composeLayout);
				// The fetching layout's grandparent is the root view, which gets the full
				// background colour.
				RelativeLayout rl = (RelativeLayout)(fetchingLayout.getParent().getParent());
				if(rl != null &&  bgColor != null){
					rl.setBackgroundColor(bgColor);
				}
				postEditText = (EditText) findViewById(R.id.postText);
				option1Button = (RadioButton) findViewById(R.id.option1);
				option2Button = (RadioButton) findViewById(R.id.option2);
				if (itemCount > 0) {
					statusAdapter = new MBlogAdapter(this, this,
							R.layout.mblog_item, displayedIds);
					setListAdapter(statusAdapter);
					statusList.setSelection(0);
					fetchingLayout.setVisibility(View.GONE);
				} else {
					// Fresh, empty lists. The adapter keeps a reference to displayedIds, which is
					// why later code clears and refills these lists in place instead of replacing
					// them.
					pendingIds = new ArrayList();
					displayedIds = new ArrayList();
					displayedItems = new ArrayList();
					pendingItems = new ArrayList();
					statusAdapter = new MBlogAdapter(this, this,
							R.layout.mblog_item, displayedIds);
					setListAdapter(statusAdapter);
					fetchingLayout.setVisibility(View.VISIBLE);
					needsRefresh = true;
				}
				
				titleLayout = findViewById(R.id.topTitleLL);
				titleText = (TextView) findViewById(R.id.statusTitle);
				updateTitle();
				newStatusText = (TextView) findViewById(R.id.newStatus);
				composeButton = (ImageView) findViewById(R.id.compose);
				composeButton.setOnClickListener(new NewPostClickListener(this));

				optionUp = (ImageView) findViewById(R.id.optionUp);
				optionDown = (ImageView) findViewById(R.id.optionDown);
				ImageView homeButton = (ImageView) findViewById(R.id.mblogHome);
				ImageView reloadButton = (ImageView) findViewById(R.id.reload_page);
				
				// if viewing top repost/like/comment
				if(streamType == 7){
					titleLayout.setOnClickListener(onTitleClick);
					reloadButton.setVisibility(View.GONE);
					homeButton.setVisibility(View.VISIBLE);
					homeButton.setOnClickListener(new ReloadClickListener(this));
				} else if (FFMApp.isLoggedIn()) {
					homeButton.setVisibility(View.GONE);
					titleLayout.setOnClickListener(onTitleClick);
					reloadButton.setOnClickListener(new RetryClickListener(this));
				} else {
					// A signed-out user viewing a single stream gets no option arrows, reload or
					// home button.
					if(!FFMApp.isLoggedIn() && streamType == 1){
						optionUp.setVisibility(View.GONE);
						optionDown.setVisibility(View.GONE);	
						reloadButton.setVisibility(View.GONE);
						homeButton.setVisibility(View.INVISIBLE);
					}
				}

				findViewById(R.id.btm_home).setOnClickListener(new HomeClickListener(this));
				findViewById(R.id.btm_message).setOnClickListener(new RollClickListener(this));
				findViewById(R.id.btm_search).setOnClickListener(new TopListClickListener(this));
				// The spinner start is queued on the view's message queue, so it runs after this
				// method returns rather than during it.
				if (fetchingLayout != null
						&& fetchingLayout.getVisibility() == View.VISIBLE) {
					fetchingLayout.post(new FetchWheelRunnable(this));
				}
				statusList.setOnTouchListener(new ListTouchListener(this));
				statusClickListener = new DetailOpenClickListener(this);
				// kick off the loading task
				reloadStatusList();
			} else {
				finish();
			}
		} catch (Exception e) {
			AppLog.logVerbose("MBlogList, init, exception", e.toString());
			finish();
		}
	}

	// add if not already in, do nothing if already in
	private synchronized void cacheUserInfo(String senderId, JSONObject mblog) {
		// For a user already cached, only the flag is refreshed from this post. Name, avatar and
		// other fields keep their first values.
		try {
			// first check if there's cached version
			if (userCache.hasEntry(senderId)) {
				// update and re-store the user object
				CachedUser user = userCache.cacheGet(senderId);
				if (mblog.has("fl")) {
					// A non-numeric "fl" throws here, and the catch below skips the update.
					user.flag = Integer.valueOf(mblog.getString("fl"));
				} else {
					user.flag = Integer.valueOf(0);
				}
				return;
			}
			// cache the user for the first time
			CachedUser user = new CachedUser();
			user.userId = senderId;
			if (mblog.has("unm")) {
				String nickname = mblog.getString("unm");
				nickname = TextFormatter.sanitizeStreamerName(nickname);
				mblog.put("unm", nickname);
				user.nickname = nickname;
			}
			if (mblog.has("sx")) {
				String sex = mblog.getString("sx");
				// The literal text "null" is treated the same as a missing sex value.
				if (sex != null && sex.length() > 0 && !sex.equals("null")) {
					user.sex = sex;
				}
			}
			if (mblog.has("ag")) {
				user.age = mblog.getString("ag");
			}
			// An age of "0" is stored as unknown.
			if (user.age != null && user.age.equals("0")) {
				user.age = null;
			}
			if (mblog.has("px")) {
				user.host = mblog.getString("px");
				// The avatar address is built from the host in "px" and the sender id, so users
				// without "px" have no avatar URL.
				user.avatarUrl = "http://" + user.host
						+ "/logo.php?s=1&i=" + senderId;
			}
			if (mblog.has("bg")) {
				user.background = mblog.getString("bg");
			}
			if (mblog.has("fl")) {
				user.flag = Integer.valueOf(mblog.getString("fl"));
			} else {
				user.flag = Integer.valueOf(0);
			}
			userCache.cachePut(senderId, user);
		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}

	/**
	 * Builds the request parameters from the current stream settings and posts them. It returns
	 * the raw response text, or null when the request throws.
	 */
	private String fetchStatusJson(String height, String width, String saveId,
			String timeStamp) {
		String jsonResponse = null;
		// Cleared in the finally block, so the flag drops again whether the request succeeds or
		// fails.
		isFetching = true;
		try {
			Hashtable args = new Hashtable();
			// 1. the number of items to return
			args.put("lmt", Integer.toString(20));
			// 2. the id of the first displayed mblog
			if (this.displayedIds.size() > 0) {
				// The id of the first shown post is sent along with the request. It is left out
				// when the list is empty, as it is right after reloadStatusList.
				args.put("aidLast", this.displayedIds.get(0));
			}
			// 3. the stream type
			args.put("t", String.valueOf(streamType));
			// 4. get from given page
			args.put("p", String.valueOf(pageNumber));
			// Type 1 asks for the selected user's stream, type 7 for a ranking with an optional
			// search word, and every other type for the signed-in user's own id.
			if (streamType == 1) {
				args.put("uid", selectedUserId);
			} else if (streamType == 7) {
				args.put("top", topKind);
				// there is search keyword
				if(!TextUtils.isEmpty(searchKey)){
					args.put("key", searchKey);
				}
			} else {
				args.put("uid", userId);
			}
			if (timeStamp != null) {
				args.put("check", timeStamp);
			}
			args.put("ifGroupList", "1");
			String cookie = "";
			// user logged in, add user id to cookie and requested stream
			if (userId != null) {
				args.put("duid", userId);
				if (selectedListId != null) {
					args.put("lst", selectedListId);
				}
				cookie = "sdir=" + userId
						+ ";h=" + userHash + ";name="
						+ userName;
			}
			AppLog.logVerbose("FFM", "params=" + args.toString());

			// execute task
			jsonResponse = apiClient
					.requestPost("http://st1.stream.example/api/activitylistApp.php",
							cookie, args, false);
			// The finally block still runs after this return, so isFetching is reset.
			return jsonResponse;
		} catch (Exception e) {
			AppLog.logVerbose("fetchstatus exception", e.toString());
		} finally {
			isFetching = false;
		}
		return jsonResponse;
	}

	/**
	 * Fills one row from a post and returns the view. A null post is read from displayedItems at
	 * pos, and any JSON error leaves the row partly filled.
	 */
	protected View renderStatusItem(Integer pos, View item, JSONObject mblogObject) {
		// If the row for pos is on screen, that child view is used instead of the one passed in.
		// The child index is relative to the first visible row: pos 12 with row 10 first gives
		// child 2, and an off-screen pos gives null.
		Integer firstVisiblePos = statusList.getFirstVisiblePosition();
		AppLog.logVerbose("FFM", "renderStatusItem,pos=" + pos + ", firstpos=" + firstVisiblePos);
		View row = statusList.getChildAt(pos.intValue() - firstVisiblePos.intValue());
		if (row != null) {
			item = row;
		}
		try {
			if (mblogObject == null) {
				mblogObject = (JSONObject) displayedItems.get(pos);
			}
			String senderId = mblogObject.getString("uid");
			CachedUser user = null;
			if (senderId != null) {
				user = userCache.cacheGet(senderId);
			}
			
			// Rows whose poster is not cached are returned unchanged.
			if (user != null) {
				// whether the status item has parent item which a shared item
				boolean hasParent = mblogObject.has("par");
				TextView msgText = (TextView) item.findViewById(R.id.statusText);
				TextView userText = (TextView) item.findViewById(R.id.userName);
				TextView likeCountView = (TextView) item.findViewById(R.id.otherlikes);
				TextView commentCountView = (TextView) item.findViewById(R.id.othercmts);
				TextView repostCountView = (TextView) item.findViewById(R.id.otherrpts);
				TextView saveCountView = (TextView) item.findViewById(R.id.othersavs);
				String textMsg = null;
				
				if (mblogObject.has("msg")) {
					textMsg = mblogObject.getString("msg");
				}
				// display name and text
				if (!TextUtils.isEmpty(textMsg)) {
					textMsg = textMsg.trim();
					textMsg = textMsg.replace("\r", "");
					textMsg = textMsg.replace("[u]", "@[u]");
					if (hasParent) {
						textMsg = textMsg.replace("#@[u]",
								" &[u]");
					}
				}
				
				String sender = mblogObject.getString("unm");
				if (TextUtils.isEmpty(sender)) {
					userText.setText("a user:");
				} else {
					sender = TextFormatter.sanitizeStreamerName(sender);
					userText.setText(sender + ":");
				}

				if (!TextUtils.isEmpty(textMsg)) {
					msgText.setVisibility(View.VISIBLE);
					msgText.setMaxHeight(maxTextHeight);
					// Angle brackets are removed first, so the only markup left is the "<br/>"
					// inserted below.
					textMsg = textMsg.replace("<", "").replace(">", "");
					if (mblogObject.has("par")) {
						// In a repost, the first "&[u]" past index 2 gets a line break before it.
						// For "nice &[u]x", the match is at index 5, giving "nice <br/>&[u]x".
						textMsg = textMsg.replaceAll("\\#\\[u\\]", " &[u]");
						if (textMsg.indexOf("&[u]") > 2) {
							textMsg = textMsg.replaceFirst("\\&\\[u\\]",
									"<br/>&[u]");
						}
					}

					msgText.setText(TextFormatter.styleUnderlinedText(context, textMsg));
				} else {
					msgText.setVisibility(View.GONE);
				}

				// The location marker is shown only when both latitude and longitude are present
				// and non-empty.
				ImageView locationMark = (ImageView) item.findViewById(R.id.locationSign);
				if (mblogObject.has("lati")
						&& !TextUtils.isEmpty(mblogObject.getString("lati"))
						&& mblogObject.has("long")
						&& !TextUtils.isEmpty(mblogObject.getString("long"))) {
					locationMark.setVisibility(View.VISIBLE);
				} else {
					locationMark.setVisibility(View.GONE);
				}
				TextView timeText = (TextView) item.findViewById(R.id.statusTime);
				if (mblogObject.has("tm")) {
					String tempTime = mblogObject.getString("tm");
					timeText.setText(tempTime);
				}

				ClickableImage logoImage = (ClickableImage) item.findViewById(R.id.userLogo);
				// Uncached avatars show a placeholder and are fetched in the background.
				// loadUserLogo's message later swaps the image in if the row is still visible.
				logoImage.setVisibility(View.GONE);
				String logoUrl = user.avatarUrl;
				// load image if not available
				if (!imageLoader.isCached(senderId)) {
					imageLoader.showPlaceholder(logoImage,
							R.drawable.userlogo, senderId, onUserLogoClick, false);
					loadUserLogo(senderId, logoUrl, pos);
				} else {
					imageLoader.displayImageWithClick(senderId, logoImage,
							4, R.drawable.userlogo, senderId,
							onUserLogoClick);
				}
				
				// save the mode text, need to initialize since the row gets
				// reused
				LinearLayout modeLayout = (LinearLayout) item.findViewById(R.id.modeLayout);
				modeLayout.setVisibility(View.GONE);
				if (mblogObject.has("mode")) {
					String modeName = mblogObject.getString("mode");
					if(!TextUtils.isEmpty(modeName)){
						if(Emoticons.getMoodMap().containsKey(modeName)){
							modeLayout.setVisibility(View.VISIBLE);
							ImageView modeImageView = (ImageView)modeLayout.findViewById(R.id.modeImage);
							TextView modeTextView = (TextView)modeLayout.findViewById(R.id.modeText);
							modeTextView.setText(modeName);
							modeImageView.setImageResource((Integer)Emoticons.getMoodMap().get(modeName));
						}						
					}
				}

				LinearLayout countLayout = (LinearLayout) likeCountView.getParent();

				int lks;
				int countComent;
				int countRepost;
				int svs;
				// Missing or empty counts are written back as 0. setCount and incrementCount only
				// touch keys that already exist, so this makes later count updates possible.
				if(mblogObject.has("lks") 
						&& mblogObject.getString("lks").length()>0){
					lks = mblogObject.getInt("lks");
				} else {
					lks = 0;
					mblogObject.put("lks", 0);
				}
				if(mblogObject.has("cmt")
						&& mblogObject.getString("cmt").length()>0){
					countComent = mblogObject.getInt("cmt");
				} else {
					countComent =0;
					mblogObject.put("cmt", 0);
				}
				if(mblogObject.has("rpt")
						&& mblogObject.getString("rpt").length()>0){
					countRepost = mblogObject.getInt("rpt");
				} else {
					countRepost = 0;
					mblogObject.put("rpt", 0);
				}
				if(mblogObject.has("svs")
						&& mblogObject.getString("svs").length()>0){
					svs = mblogObject.getInt("svs");
				} else {
					svs = 0;
					mblogObject.put("svs", 0);
				}

				// each count view shows its own part, later parts start with ", "
				String likeCountText = "";
				// With all four counts at zero, the whole count bar is hidden.
				if (lks == 0 && countComent == 0 && countRepost == 0 && svs == 0) {
					countLayout.setVisibility(View.GONE);
					likeCountText = "";
				} else {
					// The sign of the like count marks the button state and its size marks the
					// count: -3 shows "3 likes" here and "Unlike" on the button below.
					if (lks != 0) {
						int likeAbs = Math.abs(lks);
						if (likeAbs == 1) {
							likeCountText = likeAbs + " like";
						} else {
							likeCountText = likeAbs + " likes";
						}
						likeCountView.setVisibility(View.VISIBLE);
						likeCountView.setText(likeCountText);
					} else {
						likeCountView.setVisibility(View.GONE);
					}

					// Example: 2 likes and 1 comment give "2 likes" in the like view and ", 1
					// comment" in the comment view. Comments and reposts are shown without taking
					// the absolute value.
					if (countComent != 0) {
						// add ","
						if (likeCountText.length() > 0) {
							likeCountText = ", ";
						}
						if (countComent == 1) {
							likeCountText += countComent + " comment";
						} else {
							likeCountText += countComent + " comments";
						}
						commentCountView.setVisibility(View.VISIBLE);
						commentCountView.setText(likeCountText);
					} else {
						commentCountView.setVisibility(View.GONE);
					}

					if (countRepost != 0) {
						// add ","
						if (likeCountText.length() > 0) {
							likeCountText = ", ";
						}
						if (countRepost == 1) {
							likeCountText += countRepost + " repost";
						} else {
							likeCountText += countRepost + " reposts";
						}
						repostCountView.setVisibility(View.VISIBLE);
						repostCountView.setText(likeCountText);
					} else {
						repostCountView.setVisibility(View.GONE);
					}
					if (svs != 0) {
						int saveAbs = Math.abs(svs);
						// add ","
						if (likeCountText.length() > 0) {
							likeCountText = ", ";
						}
						if (saveAbs == 1) {
							likeCountText += saveAbs + " save";
						} else {
							likeCountText += saveAbs + " saves";
						}
						saveCountView.setVisibility(View.VISIBLE);
						saveCountView.setText(likeCountText);
					} else {
						saveCountView.setVisibility(View.GONE);
					}
					countLayout.setVisibility(View.VISIBLE);
					// set position for later update
					countLayout.setTag(pos);
				} // end else
				
				// default to no media input
				LinearLayout mediaContainer = (LinearLayout) item
						.findViewById(R.id.media_block);
				// All five media slots and the repost block are hidden first, because a reused row
				// may still show the previous post's media.
				mediaContainer.setVisibility(View.GONE);
				LinearLayout media1 = (LinearLayout) mediaContainer
						.findViewById(R.id.media1);
				LinearLayout media2 = (LinearLayout) mediaContainer
						.findViewById(R.id.media2);
				LinearLayout media3 = (LinearLayout) mediaContainer
						.findViewById(R.id.media3);
				LinearLayout media4 = (LinearLayout) mediaContainer
						.findViewById(R.id.media4);
				LinearLayout media5 = (LinearLayout) mediaContainer
						.findViewById(R.id.media5);
				media1.setVisibility(View.GONE);
				media2.setVisibility(View.GONE);
				media3.setVisibility(View.GONE);
				media4.setVisibility(View.GONE);
				media5.setVisibility(View.GONE);

				// default to no parent in
				LinearLayout parentMediaContainer = (LinearLayout) item
						.findViewById(R.id.parent_block);
				parentMediaContainer.setVisibility(View.GONE);
				LinearLayout mediaP1 = (LinearLayout) parentMediaContainer
						.findViewById(R.id.mediaP1);
				LinearLayout mediaP2 = (LinearLayout) parentMediaContainer
						.findViewById(R.id.mediaP2);
				LinearLayout mediaP3 = (LinearLayout) parentMediaContainer
						.findViewById(R.id.mediaP3);
				LinearLayout mediaP4 = (LinearLayout) parentMediaContainer
						.findViewById(R.id.mediaP4);
				LinearLayout mediaP5 = (LinearLayout) parentMediaContainer
						.findViewById(R.id.mediaP5);
				mediaP1.setVisibility(View.GONE);
				mediaP2.setVisibility(View.GONE);
				mediaP3.setVisibility(View.GONE);
				mediaP4.setVisibility(View.GONE);
				mediaP5.setVisibility(View.GONE);

				// control whether all media views will be displayed
				int mediaCount = 0;
				JSONArray mediaList = null;
				boolean hasMedia = false;
				ArrayList<LinearLayout> mediaPanels = new ArrayList<LinearLayout>();

				// news feed
				if (hasParent) {
					TextView parentText = (TextView) item
							.findViewById(R.id.detail_msg_parent);
					// check whether the parent item is deleted
					String parId = mblogObject.getString("par");
					if (!TextUtils.isEmpty(parId)
							&& (parId.equalsIgnoreCase("deleted") || parId
									.equalsIgnoreCase("Aeleted"))) {
						parentMediaContainer.setVisibility(View.VISIBLE);
						parentText.setText("The original post is deleted");
					} else {
						// fetch parent data
						JSONObject parentItem = mblogObject.getJSONObject("par");
						// Requires the original to carry "aid"; without it this throws, and the
						// rest of the row is skipped by the catch.
						parentItem.getString("aid");
						// check if it has media files
						if (parentItem.has("arr")) {
							hasMedia = true;
							mediaList = parentItem
									.getJSONArray("arr");
							mediaCount = mediaList.length();
							mediaPanels.add(mediaP1);
							mediaPanels.add(mediaP2);
							mediaPanels.add(mediaP3);
							mediaPanels.add(mediaP4);
							mediaPanels.add(mediaP5);
						}

						String parentName = parentItem.getString("unm");
						if (TextUtils.isEmpty(parentName)) {
							parentName = "a streamer";
						} else {
							parentName = TextFormatter
									.sanitizeStreamerName(parentName);
						}
						String parentMsg = parentItem.getString("msg");
						parentMsg = parentMsg.replace("<", "").replace(">", "");
						// insert the parent name and message to the parent
						// text view
						String parentId2 = parentItem.getString("uid");
						// Parent text is the original author's name as a tag, a colon and the
						// message, with "@" added before each "[u]".
						String parentFullText = TextFormatter.underlineTag(parentName, parentId2)
								+ ":" + parentMsg;
						parentFullText = parentFullText.replace("[u]", "@[u]");
						parentMediaContainer.setVisibility(View.VISIBLE);
						parentText.setText(TextFormatter.styleMentionText(context, parentFullText));
					}
				} else {
					if (mblogObject.has("arr")) {
						mediaList = mblogObject
								.getJSONArray("arr");
						mediaCount = mediaList.length();
						mediaContainer.setVisibility(View.VISIBLE);
						mediaPanels.add(media1);
						mediaPanels.add(media2);
						mediaPanels.add(media3);
						mediaPanels.add(media4);
						mediaPanels.add(media5);
						hasMedia = true;
					}
				}
				AppLog.logVerbose("FFM", "MBlogList, getview,pos=" + pos
						+ ",hasParent=" + String.valueOf(hasParent)
						+ ",hasMedia=" + String.valueOf(hasMedia)
						+ ",mediaSize=" + String.valueOf(mediaCount));
				// Each media entry takes the slot with the same index. There are five slots, so a
				// sixth entry makes get(j) throw and the catch ends the row setup.
				if (mediaList != null) {
					for (Integer j = 0; j < mediaCount; j++) {
						JSONObject mediaItem = mediaList
								.getJSONObject(j);
						LinearLayout mediaLayout = mediaPanels.get(j);
						mediaLayout.setVisibility(View.VISIBLE);
						ViewGroup tonePanel = (ViewGroup) mediaLayout
								.findViewById(R.id.include_tone);
						ClickableImage mediaImage = (ClickableImage) mediaLayout
								.findViewById(R.id.attachImage);
						ImageView playButton = (ImageView) mediaLayout
								.findViewById(R.id.playButton);
						playButton.setVisibility(View.GONE);
						mediaImage.setVisibility(View.GONE);
						tonePanel.setVisibility(View.GONE);
						// The poster's id and name are written into each media object, so the
						// object set as the image's tag carries them.
						mediaItem.put("uid", senderId);
						mediaItem.put("unm", sender);
						// get the media type
						String mediaType = mediaItem
								.getString("type");
						// "JK" entries leave their slot shown but empty. "RT" entries show the
						// ringtone panel instead of an image.
						if (mediaType.equals("JK")) {
							continue;
						}  
						if (mediaType.equals("RT")) {
							TextView typeText = (TextView) tonePanel.findViewById(R.id.tonetype);
							typeText.setText("Ringtone");
							TextView nickText = (TextView) tonePanel.findViewById(R.id.tonename);
							nickText.setText(mediaItem.getString("itemnm"));
							tonePanel.setTag(mediaItem);
							tonePanel.setOnClickListener(onToneClick);
							tonePanel.setVisibility(View.VISIBLE);
							continue;
						}
						boolean isVideo = false;

						// video, just show the play icon
						if (mediaType.equals("VD")) {
							isVideo = true;
						}
						// fetch image
						String imgPath = mediaItem.getString("imgdir")
								+ mediaItem.getString("thm");
						mediaImage.setTag(mediaItem);
						mediaImage.setVisibility(View.VISIBLE);
						// An uncached thumbnail gets a gallery placeholder and a background
						// download. A cached one is shown at once, with a play icon for videos.
						if (imgPath != null && !imageLoader.isCached(imgPath)) {
							// need to go to the net, place holder first
							mediaImage
									.setImageResource(android.R.drawable.ic_menu_gallery);
							loadMediaImage(imgPath,// cache name 
									imgPath, // URL
									imgPath,// image name
									0,// type
									R.id.attachImage,// image view id
									pos,// position
									mediaLayout.getId(),// media layout id
									isVideo);
						} else {
							imageLoader.displayThumbnail(imgPath,// image URL
									mediaImage,//UI holder
									0, //image type
									android.R.drawable.ic_menu_gallery,//placeholder
									imgPath,//filename
									onAttachClick, //click listener
									isVideo);// is video
						}// end else
					}// end for
				}// end mediaList
				// set the onclick listener
				item.setTag(mblogObject);
				item.setOnClickListener(statusClickListener);
				// set the buttons and updates
				Button repostButton = (Button) item.findViewById(R.id.repost);
				Button likeButton = (Button) item.findViewById(R.id.like);
				Button commentButton = (Button) item.findViewById(R.id.comment);
				Button saveButton = (Button) item.findViewById(R.id.save);
				detailLayout = item
						.findViewById(R.id.detail_content_ll);
				// Only above SDK 7. Bottom padding of 42 goes to reposts, and to posts with no
				// media, no count text and a message longer than 25 characters. Example: a
				// 30-character plain post gets 42, a 20-character one gets 0.
				if (Integer.parseInt(Build.VERSION.SDK) > 7) {
					if (!hasParent && (hasMedia || !TextUtils.isEmpty(likeCountText) 
								|| textMsg == null || textMsg.length() <= 25)) {
						detailLayout.setPadding(0, 0, 0, 0);
					} else {
						detailLayout.setPadding(0, 0, 0, 42);
					}
				}
				View plusOne = item.findViewById(R.id.plusone);
				LinearLayout plusOneNumber = (LinearLayout) item
						.findViewById(R.id.buttons);
				// The hidden button bar is revealed by tapping the plus-one view.
				plusOneNumber.setVisibility(View.GONE);
				plusOne.setOnClickListener(onPlusOneClick);
				if (lks < 0) {
					likeButton.setText("Unlike");
				} else {
					likeButton.setText("Like");
				}
				if (svs < 0) {
					saveButton.setText("Unsave");
				} else {
					saveButton.setText("Save");
				}
				repostButton.setOnClickListener(onRepostClick);
				likeButton.setOnClickListener(onLikeClick);
				commentButton.setOnClickListener(onCommentClick);
				saveButton.setOnClickListener(onSaveClick);
				
				// initialize the layout with repost
				View repostLayout = item.findViewById(R.id.sharedBlock);
				repostLayout.setVisibility(View.GONE);
				// The shared-by block appears only in types 0 and 6, and only when the post has a
				// non-empty "pid".
				if ((streamType == 0 || streamType == 6) && mblogObject.has("pid") && !TextUtils.isEmpty(
						mblogObject.getString("pid"))) {
					repostLayout.setVisibility(View.VISIBLE);
					TextView repostNickname = (TextView)item.findViewById(R.id.sharedName);
					repostNickname.setText(TextFormatter.sanitizeStreamerName(mblogObject.getString("pnm")));
					
					TextView repostTime = (TextView)item.findViewById(R.id.sharedTime);
					repostTime.setText(mblogObject.getString("ptm"));
					
					TextView repostMsg = (TextView)item.findViewById(R.id.sharedMsg);
					repostMsg.setVisibility(View.GONE);
					if(mblogObject.has("pms") && !TextUtils.isEmpty(
							mblogObject.getString("pms"))){
						repostMsg.setVisibility(View.VISIBLE);
						repostMsg.setText(mblogObject.getString("pms"));
					}
				}
			}
		} catch (Exception JSONException) {
			AppLog.logVerbose("FFM", "getview, JSONException=" + JSONException.toString());
		}
		return item;
	}

	public String fetchStatusIfIdle(String height, String width, String saveId,
			String timeStamp) {
		String jsonResponse = null;

		// Returns null right away while another fetch is running.
		if (!isFetching) {
			jsonResponse = fetchStatusJson(height, width, saveId, timeStamp);
		}
		return jsonResponse;
	}

	@Override
	public void onDismiss() {
		// Restores the arrow pair that the menu methods flip when they open a popup.
		if (optionUp != null && optionDown != null) {
			optionUp.setVisibility(View.GONE);
			optionDown.setVisibility(View.VISIBLE);
		}
	}

	protected void updateNewStatusVisibility(int status) {
		// show newStatus button
		if (status == 2) {
			newStatusText.setVisibility(View.VISIBLE);
		} 
		// hide the button but keep the space 
		else if (status == 1) {
			newStatusText.setVisibility(View.INVISIBLE);
		} else {
			// hide the button without keeping the space
			newStatusText.setVisibility(View.GONE);
		}
	}

	// update the displayed mblog count 
	void incrementCount(int position, String attribName) {
		// Only an existing key is bumped, and the result is stored as a string: "cmt" 4 becomes
		// "5". getInt still parses it later. A bad position throws and is only printed.
		try {
			JSONObject updateObj = (JSONObject) displayedItems
					.get(position);
			if (updateObj.has(attribName)) {
				updateObj.put(attribName,
						String.valueOf(updateObj.getInt(attribName) + 1));
			}
		} catch (Exception JSONException) {
			JSONException.printStackTrace();
		}
	}

    // update the displayed mblog count 
	void setCount(int position, String attribName, int value) {
		// Unlike incrementCount, the new value is stored as a number, and only when the key
		// already exists.
		try {
			JSONObject updateObj = (JSONObject) displayedItems
					.get(position);
			if (updateObj.has(attribName)) {
				updateObj.put(attribName,
						value);
			}
		} catch (Exception JSONException) {
			JSONException.printStackTrace();
		}
	}

	// update the new status items list according to the pending list
	protected void refreshStatusList(Message msg) {
		// While updates are disabled the pending message is dropped and nothing is shown. onResume
		// and readIntentExtras clear the flag.
		AppLog.logVerbose("FFM", "updateStatusList, updateDisabled" + updateDisabled);
		if (updateDisabled) {
			pendingMessage = null;
			return;
		}
		AppLog.logVerbose("rolling ", "now");
		// The list is hidden while its backing data is swapped and the adapter is told of the
		// change.
		statusList.setVisibility(View.GONE);
		
		// copy items from the temp list to the displayed list
		copyTempList();
		statusAdapter.notifyDataSetChanged();
		statusList.setVisibility(View.VISIBLE);
		
		// Later pages keep the current scroll position. Only the first page jumps back to the top.
		if (pageNumber == 1) {
			statusList.setSelection(0);
		}

		needsRefresh = false;
		imageLoaded = false;
		pendingMessage = null;

		// The first successful refresh replaces the loading layout with the list.
		if (fetchingLayout != null
				&& fetchingLayout.getVisibility() != View.GONE) {
			fetchingLayout.setVisibility(View.GONE);
		}
	}

	public void showStreamMenu(View view) {
		// Six fixed stream choices, one of them labelled with the signed-in user's name. Each item
		// shares one listener bound to this menu.
		MsgOptionsPopup menu = new MsgOptionsPopup(view, 0);
		String[] labels = { "All Stream", 
				"@" + userName, "Friend", "Following",
				"Saved Stream", 
				"My Stream"};
		// The arrows are flipped while the menu is open, and onDismiss flips them back.
		optionDown.setVisibility(View.GONE);
		optionUp.setVisibility(View.VISIBLE);
		menu.setOnDismissListener(this);

		QuickActionItemListener listener = new QuickActionItemListener(this, menu);
		for (int i = 0; i < labels.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(labels[i]);
			// attach the listener to the view itself
			item.setListener(listener);
			menu.addItem(item);
		}
		menu.show();
	}


	// open the profile of a cached user
	public void openUserProfile(View v, String userId) {
		// Opens a profile only for a cached user whose background is known. Otherwise the tap does
		// nothing.
		CachedUser user = userCache.cacheGet(userId);
		if (user != null) {
			String background = user.background;
			if (background != null) {
				String nickname = user.nickname;
				Intent intent = new Intent(this, MBlogUser.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", userId);
				bundle.putString("unm", nickname);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	public void loadUserLogo(String state, String imageurl, int i) {
		// The Message is bound to userLogoHandler and carries the row position and cache key,
		// which updateUserLogo reads to find the row again.
		Message message = Message.obtain(userLogoHandler);
		ItemInfo itemInfoTmp = new ItemInfo(this);
		// save the view which will be refreshed later
		itemInfoTmp.position = i;
		itemInfoTmp.name = state;
		message.obj = itemInfoTmp;
		// put the url into a queue and load it one by one
		imageLoader.requestDownload(state, imageurl, message);
	}

	public void loadMediaImage(String state, String imageUrl, String filename,
			int imageType, int viewId, int position, int layoutId, Boolean flag) {
		// ListItemState fields are reused under other names: page is the row position, count the
		// media layout id, title the cache key, text the file name, total the image type, offset
		// the image view id and flag the video marker. updateAttachImage reads them back the same
		// way.
		Message message = Message.obtain(attachImageHandler);
		ListItemState stateHolder = new ListItemState(this);
		if (stateHolder != null) {
			stateHolder.page = position;
			stateHolder.count = layoutId;
			stateHolder.title = state;
			stateHolder.text = filename;
			stateHolder.total = imageType;
			stateHolder.offset = viewId;
			stateHolder.flag = flag;
			message.obj = stateHolder;
			// put the url into a queue and load it one by one
			imageLoader.requestDownload(state, imageUrl,	message);
		}
	}

	public void sendFriendRequest(String senderId, String senderName, 
			String receiverId, String receiverName, int action,
			View likeButton) {
		// A request starts only when no sending dialog is held, so the dialog reference is what
		// blocks a second request.
		if (sendingDialog == null) {
			sendingDialog = new ProgressDialog(this);
			sendingDialog.setMessage("Sending Request");
			sendingDialog.setIndeterminate(true);
			sendingDialog.setCancelable(true);
			sendingDialog.show();
			ActionRequestTask task = new ActionRequestTask(this);
			task.execute(senderId, senderName, receiverId,receiverName, action,likeButton);
		}
	}

	void openCommentEditor(JSONObject commentItem, int position) {
		try {
			// Signed-out users only get a toast. Otherwise the editor opens with request code 0,
			// whose result is handled in onActivityResult.
			if (!FFMApp.isLoggedIn()) {
				Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();
			} else {
				Intent myIntent = new Intent(this, MBlogNew.class);
				Bundle b = new Bundle();
				b.putString("action", "comment");
				b.putString("mblog", commentItem.toString());
				b.putInt("pos", position);
				myIntent.putExtras(b);
				startActivityForResult(myIntent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// copy the pending list into the displayed list
	protected synchronized void copyTempList() {
		// A missing pending list is treated as empty, so the copy clears the screen.
		if (pendingIds == null) {
			pendingIds = new ArrayList();
			pendingItems = new ArrayList();
			tempItemCount = 0;
		}
		// Cleared and refilled in place, because the adapter keeps a reference to displayedIds.
		if (displayedIds != null) {
			displayedIds.clear();
			displayedItems.clear();
		}
		// copy the new items
		for (int i = 0; i < pendingIds.size(); i++) {
			displayedIds.add(pendingIds.get(i));
			displayedItems.add(pendingItems.get(i));
		}
		// update count
		itemCount = tempItemCount;
		AppLog.logVerbose("FFM", "copyTempList, mblog_cnt=" + itemCount);
	}

	protected void selectFriendList(int which) {
		try {
			// A negative index means all friends: the list filter is cleared and the title is left
			// as it is.
			if (which >= 0) {
				// updateTitle keeps a non-null title for type 2, so this list name survives the
				// reload below.
				streamTitle = friendLists.getJSONObject(which).getString(
						"list_name")
						+ " Friends";
				selectedListId = friendLists.getJSONObject(which).getString(
						"list_id");
			} else {
				selectedListId = null;
			}
			reloadStatusList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void updateUserLogo(Message msg) {
		ItemInfo itemInfo = (ItemInfo) msg.obj;
		View positionView;
		try {
			// Only a row still on screen is updated. A row scrolled away picks the image from the
			// cache the next time renderStatusItem runs for it.
			Integer firstVisiblePos = statusList.getFirstVisiblePosition();
			positionView = statusList.getChildAt(itemInfo.position.intValue()
					- firstVisiblePos.intValue());
			if (positionView != null) {
                ClickableImage logoImage = (ClickableImage) positionView.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(itemInfo.name,
						logoImage, 4,
						R.drawable.userlogo, itemInfo.name,
						onUserLogoClick);
			}
		} catch (Exception e) {
			AppLog.logVerbose("postimg pos=" + itemInfo.position, "Error");
		}
	}

	public void showSortMenu(View v) {
		MsgOptionsPopup menu = new MsgOptionsPopup(v, 0);
		// Labels and action keys are paired by index, for example "Top Saves" with "saves".
		String[] labels = { "Top Likes", "Top Comments", "Top Reposts", "Top Saves" };
		String[] actions = { "likes", "comments", 
				"reposts", "saves"};

		optionDown.setVisibility(View.GONE);
		optionUp.setVisibility(View.VISIBLE);
		menu.setOnDismissListener(this);

		FilterSelectListener listener = new FilterSelectListener(this, menu, labels,actions);
		for (int i = 0; i < labels.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(labels[i]);
			// attach the listener to the view itself
			item.setListener(listener);
			menu.addItem(item);
		}
		menu.show();
	}

	void startLoading() {
		// show progress bar
		progressBar.setVisibility(View.VISIBLE);
		// kick off the loading task
		StatusPostTask task = loadTask = new StatusPostTask(this);
		AppLog.logVerbose("FFM", "lasthandle=" + loadTask.toString());
		task.execute(new String[] { null, null, null, "0" });
	}

	protected void updateAttachImage(Message msg) {
		ListItemState stateHolder = (ListItemState) msg.obj;
		View positionView;
		try {
			Integer firstVisiblePos = statusList.getFirstVisiblePosition();
			positionView = statusList.getChildAt(stateHolder.page.intValue()
					- firstVisiblePos.intValue());
			if (positionView != null) {
				LinearLayout mediaLayout = (LinearLayout) positionView
						.findViewById(stateHolder.count);
				ClickableImage mediaImage = (ClickableImage) mediaLayout
						.findViewById(stateHolder.offset);
				// without a file name, display a stamp that allows a
				// reload on click
				if (stateHolder.text == null) {
					imageLoader.displayImageWithClick(stateHolder.title,
							mediaImage, stateHolder.total.intValue(),
							android.R.drawable.ic_menu_gallery, stateHolder.title,
							onUserLogoClick);
				} else {
					imageLoader.displayThumbnail(stateHolder.title,
							mediaImage, stateHolder.total.intValue(), 0, stateHolder.text,
							onAttachClick, stateHolder.flag);
					imageLoaded = true;
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("postimg pos=" + stateHolder.page, "Error");
		}
	}

	public void showFriendListMenu(View v) {
		MsgOptionsPopup menu = new MsgOptionsPopup(v, 0);
		// add in the listnames before the options
		String[] labels = { "All Friends" };
		GroupSelectListener listener = new GroupSelectListener(this, menu, labels);
		for (int i = 0; i < labels.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(labels[i]);
			// attach the listener to the view itself
			item.setListener(listener);
			menu.addItem(item);
		}
		// add the names
		for (int i = 0; i < listNames.size(); i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle((String) listNames.get(i) + " Friends");
			item.setListener(listener);
			menu.addItem(item);
		}

		menu.show();
	}
	
	/**
	 * Starts the current stream over from page 1: both lists are emptied in place, the list is
	 * hidden behind the fetching layout and a new task is started.
	 */
	void reloadStatusList(){
		pageNumber = 1;
		statusList.setSelection(0);
		// Puts the footer back if it was removed, so more pages can still be requested.
		if(statusList.getFooterViewsCount()==0){
			statusList.addFooterView(footerView);
		}
		
		if (pendingIds != null) {
			pendingIds.clear();
			pendingItems.clear();
		} else {
			pendingIds = new ArrayList();
			pendingItems = new ArrayList();
		}
		
		if (displayedIds != null){
			displayedIds.clear();
			displayedItems.clear();
			displayedItems.clear();
		}
		tempItemCount = 0;
		// The list stays hidden until refreshStatusList shows it again with new data.
		statusList.setVisibility(View.GONE);
		isFetching = false;
		needsRefresh = false;
		imageLoaded = false;
		fetchingLayout.setVisibility(View.VISIBLE);
		loadTask = new StatusPostTask(this);
		loadTask.execute(new String[] { null, null, null, "0" });
		updateTitle();
	}
	
	public void onEmptyMessage(Message msg) {
	}
	
	// update the title for different streaming mode
	void updateTitle(){
		// Type 7 takes its title from topKind, and any other topKind keeps the old title.
		// Signed-in types map to fixed titles, with type 2 keeping a friend-list title set
		// earlier. Signed-out views use the selected user's name.
		if (streamType == 7) {
			if (topKind.equals("reposts")) {
				streamTitle = "Top Reposts";
			} else if (topKind.equals("comments")) {
				streamTitle = "Top Comments";
			} else if (topKind.equals("likes")) {
				streamTitle = "Top Likes";
			} else if (topKind.equals("saves")) {
				streamTitle = "Top Saves";
			} else if (topKind.equals("search")) {
				streamTitle = "Search Results";
			}
		} else if (FFMApp.isLoggedIn()) {
			if (streamType == 1
					&& userId != null
					&& userId.equals(selectedUserId)) {
				streamTitle = "My Stream";
			} else if (streamType == 1) {
				streamTitle = "Stream";
			} else if (streamType == 2) {
				if (streamTitle == null) {
					streamTitle = "Friend";
				}
			} else if (streamType == 4) {
				streamTitle = "Following";
			} else if (streamType == 5) {
				streamTitle = "Saved Stream";
			} else if (streamType == 6) {
				streamTitle = "@" + currentUser.name;
			} else if (streamType == 3) {
				streamTitle = "Live Stream";
			} else {
				streamTitle = "All Stream";
			}
		} else {
			if (TextUtils.isEmpty(selectedUserName)) {
				streamTitle = "Stream";
			} else {
				streamTitle = selectedUserName + " Stream";
			}
		}
		titleText.setText(streamTitle);
	}
	
	public void loadCurrentUser() {
		// Copies the account's fields into the identity used by requests and cookies. Without an
		// account these fields keep their previous values.
		currentUser = FFMApp.getAccount();
		if (currentUser != null) {
			userId = currentUser.title;
			userHash = currentUser.thumbUrl;
			userName = currentUser.name;
			userZone = currentUser.cookie;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handle the result from the posting and detail screens
		if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
			Bundle dataBundle = data.getExtras();
			int pos = dataBundle.getInt("pos");
			// A new post switches to stream type 1 and reloads from the top.
			if (dataBundle.getBoolean("newPost")) {
				// create status
				streamType = 1;
				reloadStatusList();
			} else if (dataBundle.getBoolean("deleted")) {
				reloadStatusList();
			} else if (requestCode == 1 && dataBundle.getBoolean("isUpdated")) {
				// return from updating the selected item
				try {
					JSONObject mblog = null;
					String mblogStr = dataBundle.getString("mblog");
					if (dataBundle.getBoolean("addRepost")) {
						// update the whole list
						streamType = 1;
						reloadStatusList();
					} else {
						// A full updated post replaces the object at pos in both lists. Without
						// one, only the like, save or comment counts are patched.
						if (!TextUtils.isEmpty(mblogStr)) {
							mblog = new JSONObject(mblogStr);
							displayedItems.remove(pos);
							displayedItems.add(pos, mblog);
							if (pendingItems != null && pos < pendingItems.size()) {
								pendingItems.set(pos, mblog);
							}
						} else {
							if (dataBundle.getBoolean("likeChange")) {
								setCount(pos, "lks", dataBundle.getInt("likeCount"));
							} 
							if (dataBundle.getBoolean("saveChange")) {
								setCount(pos, "svs", dataBundle.getInt("saveCount"));
							} 
							if (dataBundle.getBoolean("addComment")) {
								// just increase the comment count
								incrementCount(pos, "cmt");
							}
						}
						// With mblog null, renderStatusItem rereads the patched object from
						// displayedItems and redraws the row if it is on screen.
						renderStatusItem(pos, itemView, mblog);
					}
				} catch (Exception e) {
					AppLog.logVerbose("MBlogDetail, oncreate, exception", e.toString());
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.logVerbose("FFM", "MBlogList, onCreate, get in");
		// The no-title feature must be requested before readIntentExtras sets the content view, or
		// the request fails.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// The identity has to be loaded before readIntentExtras, which checks the sign-in state
		// and builds the title.
		loadCurrentUser();
		if(Emoticons.getInstance() == null) {
			Emoticons.init(this);
		}
		// The shared image, state and emoticon singletons are created here if missing, since
		// rendering uses all three.
		if(BitmapCache.getInstance() == null) {
			BitmapCache.init(this);
		}
		if(AppStateManager.getInstance() == null) {
			AppStateManager.createInstance();
		}

		imageLoader = BitmapCache.getInstance();
		userCache = AppStateManager.getInstance();
		modeManager = Emoticons.getInstance();
		SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		// bgColor is read before readIntentExtras because the footer colour is computed from it
		// there.
		bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		readIntentExtras(getIntent());
	}
	
	@Override
	protected void onDestroy() {
		// Stops any list refresh from touching the UI of a destroyed activity.
		this.updateDisabled = true;
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logVerbose("FFM", "MBlogList, onNewIntent, get in");
		super.onNewIntent(intent);
		readIntentExtras(intent);
	}
	
	@Override
	protected void onPause() {
		// Blocks list refreshes and pauses the app's polling while the screen is in the
		// background.
		updateDisabled = true;
		super.onPause();
		FFMApp.pausePolling();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables refreshes and clears the fetch guard and pending message, so the next fetch
		// is not blocked by a fetch left over from before the pause.
		paused = false;
		needsRefresh = true;
		updateDisabled = false;
		isFetching = false;
		pendingMessage = null;
		FFMApp.resumePolling();
	}
}
