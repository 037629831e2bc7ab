/*
 * Shows a pull-to-refresh list of stream posts fetched as JSON, with a footer for loading more and
 * popup menus for switching which stream is shown. Intent extras pick the request type and user,
 * then the layout is built and reloadList resets paging and starts a LoadTask; requestStatusList
 * builds the POST parameters for each fetch. Incoming posts are merged by mergeStatus into the
 * staging lists tmp (ids) and js (JSON), and copyTempList copies them into displistNew and usrlst,
 * which the adapter and bindStatusView read. Image downloads go to BitmapCache with a Message
 * carrying the row position, so the load callbacks repaint only rows still laid out. onPause and
 * onDestroy set isPendingCancel, and while it is set onRefreshComplete does not copy staged
 * results to the screen.
 */
package com.RalsaRio.mblog;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ResponseCache2;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.DismissListener;
import com.RalsaRio.quickaction.MsgOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DismissListener so that closing the filter popup opened by showFilterMenu puts the up
 * and down arrows back through onDismiss.
 */
public class MBlogListPull extends ListActivity implements DismissListener {
	static String EMPTY_STRING = "";
	/**
	 * Friend list id sent as the "lst" parameter, and only when sid is known. selectFriendList
	 * sets or clears it, and because it is static every instance of this activity shares it.
	 */
	public static String DEST_LIST;

	LinearLayout mainFrame;

	RadioButton firstOption;
	RadioButton secondOption;
	ProgressBar proessLoadMore;

	EditText postText;

	PullToRefreshListView statusList;
	View footerView;
	LinearLayout footerContainer;
	View.OnClickListener listItemClickListener;
	Context context;
	Integer bgColor;

	TextView titleTextLabel;
	TextView newCntLabel;

	View titleWrapLayout;

	/**
	 * reloadIntentExtras resets this to an empty list, and showFriendListMenu adds one popup entry
	 * for each element; userLists is read by index in selectFriendList.
	 */
	public static ArrayList usrlstMenu;
	public static JSONArray userLists;
	String titleText;

	View holdView;

	UserSettings VALS;
	String sid;
	String h;
	String nm;

	/**
	 * User id sent as "uid" when requestType is 1; reloadIntentExtras takes it from the
	 * "user_selected" extra, or from sid when that extra is absent.
	 */
	String _usrlst;
	/**
	 * After copyTempList, usrlst holds the JSON of each shown post and displistNew holds its id at
	 * the same index, so both must always change together.
	 */
	ArrayList usrlst;
	ArrayList displistNew;

	static String _usrdir = null;
	/**
	 * JSON objects staged by mergeStatus, kept at the same indexes as the ids in tmp until
	 * copyTempList publishes them.
	 */
	ArrayList js;

	String top;
	String key;

	ArrayList tmp;

	MBlogListAdapter displayAdapter;

	Emoticons appSettings;
	BitmapCache imgCache;
	ResponseCache2 infoCache;

	ImageView btnSend;
	ImageView btnNavUp;
	ImageView btnNavDown;

	/**
	 * Cap on staged entries in mergeStatus; cntTmp never stays above it.
	 */
	final int MAX_LIST_LENGTH = 100;
	final int REFRESH_MODE = 1;

	/**
	 * cnt counts shown posts and cntTmp counts staged ones; pgNum is sent as the "p" parameter and
	 * reloadList sets it back to 1.
	 */
	Integer cnt;
	int pgNum;
	int requestType;
	Integer cntTmp;
	MediaUploadHelper net;
	int retry_cnt;
	int err_cnt;

	/**
	 * True only while requestStatusList is running; fetchStatusList checks it so two requests do
	 * not overlap.
	 */
	boolean isReqReady;
	boolean isPaused;
	boolean isVisibleToUser;
	HashMap paramsForExtra;

	Boolean imgRendering;
	/**
	 * Set by onPause and onDestroy and cleared by onResume and reloadIntentExtras;
	 * onRefreshComplete reads it to decide whether staged results reach the screen.
	 */
	Boolean isPendingCancel;
	boolean canRefresh;
	Message pendingInstance;

	Message msgLoadPosts;
	Message msgSavePosts;
	LoadTask lastHandle;

	final Handler cacheFromServerHandler;
	final Handler updateImageHandler;
	final Handler notify_adapter;
	final Handler updateListHandler;
	final Handler postHandler;
	final Handler errHandler;
	final Handler imgPostHandler;
	int maxTextHeight;
	private View.OnClickListener imageLinkClickListener;
	ProgressDialog pgLast;
	boolean postNewFlag;
	boolean hasNextLoad;
	long nextLoadTime;

	View.OnClickListener listTouchListener;
	View.OnClickListener boxMsgClick;
	View.OnClickListener headItemClick;
	ProgressDialog progressbarSent;
	View.OnClickListener titleOptionClick;
	View.OnClickListener userLogoClick;
	View.OnClickListener shareCallClick;
	View.OnClickListener reblogShareClick;
	View.OnClickListener statusOpenClick;
	View.OnClickListener popupItemClick;
	View.OnClickListener likeShareClick;
	View.OnClickListener storeShareClick;
	private View.OnClickListener attachImageClickListener;
	private View.OnClickListener ringtoneClickListener;

	private final static int REQ_NEW_STATUS = 0;
	private final static int REQ_SHARE_STATUS = 1;

	/**
	 * Every helper object is built here, before onCreate, and each handler and listener is given
	 * this activity so it can call back into the methods below.
	 */
	public MBlogListPull() {
		cnt = 0;
		pgNum = 1;
		requestType = 0;
		cntTmp = 0;

		net = new MediaUploadHelper(this);
		retry_cnt = 0;
		err_cnt = 0;

		isReqReady = false;
		isPaused = false;
		isVisibleToUser = false;
		paramsForExtra = new HashMap();
		imgRendering = false;
		isPendingCancel = false;

		canRefresh = true;
		pendingInstance = null;
		msgLoadPosts = null;
		msgSavePosts = null;
		lastHandle = null;

		cacheFromServerHandler = new PullHandler(this);
		updateImageHandler = new ListUpdateHandler2(this);
		notify_adapter = new ResultHandler(this);
		updateListHandler = new EmptyMessageHandler(this);
		postHandler = new ProgressHandler(this);
		errHandler = new ItemUpdateHandler(this);
		imgPostHandler = new MessageHandler(this);
		// Converts 200 density-independent pixels to pixels and rounds; at density 1.5 this gives
		// (int)(300.0 + 0.5) = 300, the cap set on each post's text height in bindStatusView.
		maxTextHeight = (int)(200.0f * BitmapCache.density + 0.5f);
		imageLinkClickListener = new ImageLinkClickListener(this);
		pgLast = null;
		postNewFlag = false;
		hasNextLoad = false;
		nextLoadTime = 0;

		listTouchListener = new DisabledClickListener(this);

		boxMsgClick = new CommentOpenClickListener(this);
		headItemClick = new BlankClickListener(this);
		progressbarSent = null;

		titleOptionClick = new ViewActionClickListener(this);

		userLogoClick = new ImageUrlClickListener(this);
		shareCallClick = new ButtonToggleClickListener(this);
		reblogShareClick = new RepostClickListener2(this);
		statusOpenClick = new ItemClickListener(this);
		popupItemClick = new IdleClickListener(this);
		likeShareClick = new LikeClickListener2(this);
		storeShareClick = new SaveClickListener2(this);
		this.attachImageClickListener = new ActionSheetClickListener(this);
		this.ringtoneClickListener = new CommentActionClickListener(this);
	}

	/**
	 * Adds one post to the staging lists or replaces it there, and caches its author. Returns true
	 * when the post was added or replaced, and false when displistNew is null, the post has no
	 * "uid" or a JSON error stops it. It is synchronized with copyTempList so the two never work
	 * on the lists at the same time.
	 */
	synchronized Boolean mergeStatus(JSONObject json) {
		if (displistNew == null)
			return false;

		// With no staging list yet, tmp is seeded with the ids now on screen and cntTmp with cnt,
		// so that new posts are counted on top of the shown ones.
		if (tmp == null) {
			js = new ArrayList();
			tmp = new ArrayList();

			for(int i = 0; i < displistNew.size(); i++) {
				tmp.add(displistNew.get(i));
			}

			cntTmp = cnt;
		}

		Boolean updated = false;
		try {
			String aid = json.getString("aid");
			String uid = null;
			if(json.has("uid")) 
				uid = json.getString("uid");

			// Posts without a "uid" key are skipped and leave the lists unchanged.
			if (uid == null) {
				return false;
			} else {
				// getString throws when "unm" is missing, so the catch below drops such a post
				// before anything is staged. The cleaned name is written back so later reads of
				// this JSON see it.
				String nm = json.getString("unm");
				if (TextUtils.isEmpty(nm)) {
					nm = "a streamer";
				} else {
					nm = TextFormatter.sanitizeStreamerName(nm);
				}
				json.put("unm", nm);
				cacheUser(uid, json);

				// "par" holds either a marker string for a deleted parent post or a nested object;
				// only in the object case is the parent's author cached as well.
				if (json.has("par")) {
					String par = json.getString("par");
					boolean parDeleted = !TextUtils.isEmpty(par)
							&& (par.equalsIgnoreCase("deleted") || par.equalsIgnoreCase("Aeleted"));
					if (!parDeleted) {
						JSONObject parJson = json.getJSONObject("par");
						String parUid = parJson.getString("uid");
						String parName = parJson.getString("unm");
						if (TextUtils.isEmpty(parName)) {
							parName = "a streamer";
						} else {
							parName = TextFormatter.sanitizeStreamerName(parName);
						}
						parJson.put("unm", TextFormatter.sanitizeStreamerName(parName));

						cacheUser(parUid, parJson);
					}
				}


				// A duplicate aid replaces the JSON at the same index, so a refreshed post is
				// updated in place without changing cntTmp.
				if(tmp.contains(aid)) {
					int pos = tmp.indexOf(aid);
					updated = true;
					js.remove(pos);
					js.add(pos, json);
				} else {
					tmp.add(aid);
					js.add(json);
					cntTmp++;
					AppLog.logVerbose("FFM", "mblog_cntTmp " + cntTmp);

					// keep the list bounded
					if (cntTmp > MAX_LIST_LENGTH) {
						// While tmp's size equals cntTmp, index cntTmp - 1 is the slot the new id
						// was just appended to. For example at cntTmp = 101 entry 100 is removed
						// and the count goes back to 100, so once the cap is reached further new
						// ids are not kept.
						tmp.remove(cntTmp -1);
						js.remove(cntTmp -1);
						cntTmp--;
					}

					updated = true;
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("FFM", "skipping " + e.toString());
		}

		return updated;
	}

	/**
	 * Reads the launch extras and rebuilds the whole screen, so a call from onNewIntent resets the
	 * view and starts a fresh load. When there are no extras the activity finishes. infoCache,
	 * imgCache and bgColor must already be set by onCreate.
	 */
	private void reloadIntentExtras(Intent intent) {
		isPendingCancel = false;

		Bundle extras = intent.getExtras();
		if (extras != null) {
			sid = extras.getString("user_id");

			if (extras.containsKey("hash_code")) {
				h = extras.getString("hash_code");
			}

			nm = extras.getString("name");
			if (TextUtils.isEmpty(nm)) {
				nm = "a streamer";
			}


			if (extras.containsKey("type")) {
				int t = extras.getInt("type");

				// Without a "type" extra the previous requestType stays in force.
				if (t != requestType) {
					requestType = t;
				}

				// Type 7 reads "top" and "key", which requestStatusList sends in place of a user
				// id and updateTitleText uses to choose a "Top ..." or search title.
				if (t == 7) {
					if (extras.containsKey("type")) {
						top = extras.getString("top");

						key = extras.getString("key");
					}
				}
			}

			cnt = 0;
			if (extras.containsKey("user_selected")) {
				_usrlst = extras.getString("user_selected");
			} else {
				_usrlst = sid;
			}

			usrlstMenu = new ArrayList();
			try {
				// If setting the layout or showing the ad banner throws, the activity finishes and
				// none of the setup below runs.
				this.setContentView(R.layout.mbloglist_pullrefresh);
				MediaUploadHelper.showAdBanner(this);
			} catch (Exception e) {
				AppLog.logVerbose("MBlogList, init, exception", e.toString());
				finish();
				return;
			}
			// The cast needs the layout's list view to be a PullToRefreshListView; its refresh
			// gesture is handled by RefreshListener.
			statusList = (PullToRefreshListView)getListView();
			statusList.setOnRefreshListener(new RefreshListener(this));

			// The footer is kept in a field so reloadList can add it back after it has been
			// removed from the list.
			footerView = getLayoutInflater().inflate(R.layout.mblog_list_footer, null, false);
			statusList.addFooterView(footerView);
			footerContainer = (LinearLayout) footerView.findViewById(R.id.listFooter);
			proessLoadMore = (ProgressBar) footerView.findViewById(R.id.pg_processing);

			View.OnClickListener backUserListener = new RefreshClickListener2(this);
			footerContainer.setOnClickListener(backUserListener);



			mainFrame = (LinearLayout)findViewById(R.id.composeLayout);
			// The saved background colour is applied to both the list's grandparent layout and the
			// list itself, and only when a colour was loaded in onCreate.
			RelativeLayout blogBackground = (RelativeLayout)statusList.getParent().getParent();
			if(blogBackground != null) {
				if(bgColor != null) {
					blogBackground.setBackgroundColor(bgColor);
					statusList.setBackgroundColor(bgColor);
				}
			}

			postText = (EditText)findViewById(R.id.postText);
			firstOption = (RadioButton)findViewById(R.id.option1);
			secondOption = (RadioButton)findViewById(R.id.option2);


			if(cnt > 0) {
				displayAdapter = new MBlogListAdapter(MBlogListPull.this, this, R.layout.mblog_item, displistNew);
				setListAdapter(displayAdapter);

			} else {
				// New empty lists are created here and the adapter is bound to displistNew, so
				// later clears and copies on these same objects show up in the list.
				tmp = new ArrayList();
				displistNew = new ArrayList();
				usrlst = new ArrayList();
				js = new ArrayList();

				displayAdapter = new MBlogListAdapter(MBlogListPull.this, this, R.layout.mblog_item, displistNew);
				setListAdapter(displayAdapter);
				canRefresh = true;
			}

			titleWrapLayout = findViewById(R.id.topTitleLL);
			titleTextLabel = (TextView)findViewById(R.id.statusTitle);
			updateTitleText();

			newCntLabel = (TextView)findViewById(R.id.newStatus);

			btnSend = (ImageView) findViewById(R.id.compose);
			btnSend.setOnClickListener(new PullNewPostClickListener(this));

			btnNavUp = (ImageView)findViewById(R.id.optionUp);
			btnNavDown = (ImageView)findViewById(R.id.optionDown);

			ImageView btnHome = (ImageView)findViewById(R.id.mblogHome);

			ImageView btnReload = (ImageView)findViewById(R.id.reload_page);
			// Type 7 screens hide the up and down arrows and the reload button and show a home
			// button; all other types hide home and let the title open the filter menu.
			if(requestType != 7) {
				btnHome.setVisibility(View.GONE);
				titleWrapLayout.setOnClickListener(titleOptionClick);
				btnReload.setOnClickListener(new PullRefreshClickListener(this));
			} else 	if(requestType == 7) {
				btnNavUp.setVisibility(View.GONE);
				btnNavDown.setVisibility(View.GONE);
				btnReload.setVisibility(View.GONE);
				btnHome.setOnClickListener(new UserProfileClickListener(this));
			}

			findViewById(R.id.btm_home).setOnClickListener(new HomeNavigationClickListener(this));
			findViewById(R.id.btm_message).setOnClickListener(new UserFilterClickListener(this));
			findViewById(R.id.btm_search).setOnClickListener(new TopListClickListener2(this));

			statusList.setOnTouchListener(new ListTouchListener2(this));
			listItemClickListener = new DetailOpenClickListener2(this);

			// Starts the first fetch for the newly chosen stream.
			reloadList();

		} else {
			finish();
		}

	}

	/**
	 * For a user already cached only friendLevel is updated. A new user gets a CachedUser built
	 * from the optional fields and stored with cachePut. A non-numeric "fl" throws in
	 * Integer.valueOf; the catch then leaves a known user's level unchanged and keeps a new user
	 * out of the cache.
	 */
	private synchronized void cacheUser(String uid, JSONObject json) {
		try {
			if (infoCache.hasEntry(uid)) {
				CachedUser cache = infoCache.cacheGet(uid);
				if (json.has("fl")) {
					cache.friendLevel = Integer.valueOf(json.getString("fl"));
				} else {
					cache.friendLevel = 0;
				}
			} else {
				CachedUser cache = new CachedUser();
				cache.userId = uid;
				if (json.has("unm")) {
					String imnm = json.getString("unm");
					imnm = TextFormatter.sanitizeStreamerName(imnm);
					json.put("unm", imnm);
					cache.nickname = imnm;
				}

				if (json.has("sx")) {
					String self_info = json.getString("sx");
					// The literal text "null" is treated the same as an empty signature.
					if (self_info != null && self_info.length() > 0 && !self_info.equals("null")) {
						cache.signature = self_info;
					}
				}

				if (json.has("ag")) {
					cache.groupCode = json.getString("ag");
				}

				// A group code of "0" is stored as null.
				if (cache.groupCode != null && cache.groupCode.equals("0")) {
					cache.groupCode = null;
				}

				// avatarUrl is only set when "px" is present, since it is built from that host and
				// the uid.
				if (json.has("px")) {
					cache.pxHost = json.getString("px");
					cache.avatarUrl = "http://" + cache.pxHost + "/logo.php?s=1&i=" + uid;
				}

				if (json.has("bg")) {
					cache.background = json.getString("bg");
				}

				if (json.has("fl")) {
					cache.friendLevel = Integer.valueOf(json.getString("fl"));
				} else {
					cache.friendLevel = 0;
				}

				infoCache.cachePut(uid, cache);
			}
		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}


	/**
	 * Builds the POST parameters for one page of up to 20 posts and returns the response text, or
	 * null when the request throws. isReqReady is true for the whole call and reset in finally,
	 * even on failure.
	 */
	private String requestStatusList(String url, String id, String cook, String range) {
		String result = null;
		isReqReady = true;

		try {

			Hashtable params = new Hashtable();
			params.put("lmt", Integer.toString(20));


			// "aidLast" is the id at index 0 of the shown list, the top post on screen; an empty
			// list sends no aidLast.
			if (displistNew.size() > 0) {
				params.put("aidLast", displistNew.get(0));
			}

			params.put("t", String.valueOf(requestType));
			params.put("p", String.valueOf(pgNum));

			// Type 1 asks for _usrlst's posts, type 7 sends "top" and an optional "key", and every
			// other type sends sid as "uid".
			if (requestType == 1) {
				params.put("uid", _usrlst);

			} else if (requestType == 7) {
				params.put("top", top);

				if (!TextUtils.isEmpty(key)) {
					params.put("key", key);
				}
			} else {
				params.put("uid", sid);
			}

			if (range != null) {
				params.put("check", range);
			}

			params.put("ifGroupList", "1");

			String queryUrl = "" ;

			// "duid", "lst" and the second request argument are only filled when sid is known.
			// That argument is a semicolon-separated key=value string built from sid, h and nm,
			// and stays empty otherwise.
			if (sid != null) {
				params.put("duid", sid);

				if (DEST_LIST != null) {
					params.put("lst", DEST_LIST);
				}

				queryUrl = "sdir=" + sid + ";h=" + h + ";name=" + nm;
			}

			AppLog.logVerbose("FFM","params=" + params.toString());
			return (net.requestPost(
					"http://st1.stream-api.example/api/activitylistApp.php",
					queryUrl,
					params,
					false));
		} catch (Exception e) {
			AppLog.logVerbose("fetchstatus exception", e.toString());

		} finally {
			isReqReady = false;
		}

		return result;
	}

	/**
	 * Fills a list row from one post's JSON and returns the same view; with json null it reads
	 * usrlst at pos. A post whose author is not in infoCache leaves the row untouched. A
	 * JSONException stops the work part way, so the row can be left partly updated.
	 */
	protected View bindStatusView(Integer pos, final View postView, JSONObject json) {
		boolean hasParentPost = false;

		AppLog.logVerbose("FFM","renderStatusItem,pos="+pos);

		try {

			if (json == null) {
				json = (JSONObject) usrlst.get(pos);
			}

			String uid = json.getString("uid");
			CachedUser cache = null;
			if (uid != null) {
				cache = infoCache.cacheGet(uid);
			}

			if (cache != null) {

				if (json.has("par")) {
					hasParentPost = true;
				}

				TextView postContent = (TextView) postView.findViewById(R.id.statusText);
				TextView primaryId = (TextView) postView.findViewById(R.id.userName);

				TextView statusCnt = (TextView) postView.findViewById(R.id.otherlikes);
				TextView repostCnt = (TextView) postView.findViewById(R.id.othercmts);
				TextView rwdCnt = (TextView) postView.findViewById(R.id.otherrpts);
				TextView savesCnt = (TextView) postView.findViewById(R.id.othersavs);

				String msg = null;
				if (json.has("msg")) {
					msg = json.getString("msg");
				}

				// Every "[u]" tag gets an "@" prefix; in a repost "#@[u]" then becomes " &[u]".
				// For example "hi [u]x" becomes "hi @[u]x".
				if (msg != null) {
					msg = msg.trim();
					msg = msg.replace("\r", "");
					msg = msg.replace("[u]", "@[u]");

					if (hasParentPost) {
						msg = msg.replace("#@[u]", " &[u]");
					}
				}


				String nm = TextFormatter.sanitizeStreamerName(json.getString("unm"));
				if (!TextUtils.isEmpty(nm)) {
					primaryId.setText(nm+":");
				}

				if (msg != null && msg.length() > 0) {
					postContent.setVisibility(View.VISIBLE);
					postContent.setMaxHeight(maxTextHeight);
					// Angle brackets are stripped before styling. In a repost, when the first
					// "&[u]" starts after index 2, a line break is put before it: "nice &[u]..."
					// has it at index 5 and becomes "nice <br/>&[u]...".
					msg = msg.replace("<", "").replace(">", "");
					if (json.has("par")) {
						msg = msg.replaceAll("\\#\\[u\\]", " &[u]");
						if (msg.indexOf("&[u]") > 2) {
							msg = msg.replaceFirst("\\&\\[u\\]", "<br/>&[u]");
						}


					}
					postContent.setText(
							TextFormatter.styleUnderlinedText(
									context,
									msg));

				} else {
					postContent.setVisibility(View.GONE);
				}

				ImageView viewMap = (ImageView)postView.findViewById(R.id.locationSign);
				// The location icon shows only when both "lati" and "long" are present and
				// non-empty.
				if((json.has("lati") && !TextUtils.isEmpty(json.getString("lati")))
						&& (json.has("long") && !TextUtils.isEmpty(json.getString("long")))) {
					viewMap.setVisibility(View.VISIBLE);
				} else {
					viewMap.setVisibility(View.GONE);
				}

				TextView posttime = (TextView) postView.findViewById(R.id.statusTime);
				if (json.has("tm")) {
					posttime.setText(json.getString("tm"));
				}


				// When the avatar is not cached, a placeholder is shown and a download is queued
				// with pos, so onUserImageLoaded can find this row once the image arrives.
				ClickableImage imgview = (ClickableImage) postView.findViewById(R.id.userLogo);
				imgview.setVisibility(View.GONE);

				String logoURL = (cache.avatarUrl);

				if (!imgCache.isCached(uid)) {
					imgCache.showPlaceholder(
							imgview,
							R.drawable.userlogo,
							uid, 
							userLogoClick,
							false);
					loadUserImage(uid, logoURL, pos);
				} else {
					imgCache.displayImageWithClick(
							uid,
							imgview, 
							4,
							R.drawable.userlogo,
							uid,
							userLogoClick);
				}

				LinearLayout cntContainer = (LinearLayout) statusCnt.getParent();


				// A missing or empty count is written back as 0, so that incrementCount and
				// setCount, which only change keys that already exist, can later update this post.
				int likeCnt = 0;
				if (json.has("lks") && json.getString("lks").length() > 0) {
					likeCnt = json.getInt("lks");
				} else {
					json.put("lks", 0);
				}

				int commentCnt = 0;
				if (json.has("cmt") && json.getString("cmt").length() > 0) {
					commentCnt = json.getInt("cmt");
				} else {
					json.put("cmt", 0);
				}

				int repostCnt1 = 0;
				if (json.has("rpt") && json.getString("rpt").length() > 0) {
					repostCnt1 = json.getInt("rpt");
				} else {
					json.put("rpt", 0);
				}


				int savesCnt1 = 0;
				if (json.has("svs") && json.getString("svs").length() > 0) {
					savesCnt1 = json.getInt("svs");
				} else {
					json.put("svs", 0);
				}

				// When all four counts are zero the whole counter row is hidden.
				if (likeCnt == 0
						&& commentCnt == 0
						&& repostCnt1 == 0
						&& savesCnt1 == 0) {

					cntContainer.setVisibility(View.GONE);
				} else {
					// each counter has its own label; later labels only get a leading separator
					String ccs = "";
					if (likeCnt != 0) {
						// The sign of the like count marks state and its magnitude is shown: -3
						// shows "3 likes" here and "Unlike" on the button below.
						int cntPositive = Math.abs(likeCnt);


						if (cntPositive == 1) {
							ccs = cntPositive + " like";
						} else {
							ccs = cntPositive + " likes";
						}
						statusCnt.setVisibility(View.VISIBLE);
						statusCnt.setText(ccs);
					} else {
						statusCnt.setVisibility(View.GONE);
					}

					if (commentCnt != 0) {
						if (ccs.length() > 0)
							ccs = ", ";

						if (commentCnt == 1)
							ccs += commentCnt + " comment";
						else
							ccs += commentCnt + " comments";
						repostCnt.setVisibility(View.VISIBLE);
						repostCnt.setText(ccs);
					} else {
						repostCnt.setVisibility(View.GONE);
					}

					if (repostCnt1 != 0) {
						if (ccs.length() > 0)
							ccs = ", ";

						if (repostCnt1 == 1)
							ccs += repostCnt1 + " repost";
						else
							ccs += repostCnt1 + " reposts";
						rwdCnt.setVisibility(View.VISIBLE);
						rwdCnt.setText(ccs);
					} else {
						rwdCnt.setVisibility(View.GONE);
					}

					if (savesCnt1 != 0) {
						int cntPositive = Math.abs(savesCnt1);
						if (ccs.length() > 0)
							ccs = ", ";

						if (cntPositive == 1) {
							ccs += cntPositive + " save";
						} else {
							ccs += cntPositive + " saves";
						}
						savesCnt.setVisibility(View.VISIBLE);
						savesCnt.setText(ccs);
					} else {
						savesCnt.setVisibility(View.GONE);
					}

					cntContainer.setVisibility(View.VISIBLE);
					// The counter row is tagged with the row position so a click on it can find
					// the post.
					cntContainer.setTag(pos);
				}

				// All five attachment frames and all five parent frames are hidden on every bind,
				// so a view filled earlier keeps no frames from its previous post.
				LinearLayout attachFrame = (LinearLayout) postView.findViewById(R.id.media_block);
				attachFrame.setVisibility(View.GONE);

				LinearLayout attachFrame1 = (LinearLayout) attachFrame.findViewById(R.id.media1);
				LinearLayout attachFrame2 = (LinearLayout) attachFrame.findViewById(R.id.media2);
				LinearLayout attachFrame3 = (LinearLayout) attachFrame.findViewById(R.id.media3);
				LinearLayout attachFrame4 = (LinearLayout) attachFrame.findViewById(R.id.media4);
				LinearLayout attachFrame5 = (LinearLayout) attachFrame.findViewById(R.id.media5);

				attachFrame1.setVisibility(View.GONE);
				attachFrame2.setVisibility(View.GONE);
				attachFrame3.setVisibility(View.GONE);
				attachFrame4.setVisibility(View.GONE);
				attachFrame5.setVisibility(View.GONE);

				LinearLayout snipFrame = (LinearLayout) postView.findViewById(R.id.parent_block);
				snipFrame.setVisibility(View.GONE);

				LinearLayout snipFrame1 = (LinearLayout) snipFrame.findViewById(R.id.mediaP1);
				LinearLayout snipFrame2 = (LinearLayout) snipFrame.findViewById(R.id.mediaP2);
				LinearLayout snipFrame3 = (LinearLayout) snipFrame.findViewById(R.id.mediaP3);
				LinearLayout snipFrame4 = (LinearLayout) snipFrame.findViewById(R.id.mediaP4);
				LinearLayout snipFrame5 = (LinearLayout) snipFrame.findViewById(R.id.mediaP5);

				snipFrame1.setVisibility(View.GONE);
				snipFrame2.setVisibility(View.GONE);
				snipFrame3.setVisibility(View.GONE);
				snipFrame4.setVisibility(View.GONE);
				snipFrame5.setVisibility(View.GONE);




				ArrayList frameGroup = new ArrayList();
				int attachCount = 0;
				JSONArray jlArray = null;
				// For a repost, attachments come from the parent's "arr" and go into the parent
				// frames; otherwise they come from the post's own "arr". Either way there are five
				// frames, filled in order.
				if(hasParentPost) {
					TextView snipEntry = (TextView) postView.findViewById(R.id.detail_msg_parent);

					String parStr = json.getString("par");
					if (!TextUtils.isEmpty(parStr) && (parStr.equalsIgnoreCase("deleted") || parStr.equalsIgnoreCase("Aeleted"))) {
						snipFrame.setVisibility(View.VISIBLE);
						snipEntry.setText("The original post is deleted");
					} else {
						JSONObject snippet = json.getJSONObject("par");
						snippet.getString("aid");
						if(snippet.has("arr")) {
							jlArray = snippet.getJSONArray("arr");
							attachCount = jlArray.length();


							frameGroup.add(snipFrame1);
							frameGroup.add(snipFrame2);
							frameGroup.add(snipFrame3);
							frameGroup.add(snipFrame4);
							frameGroup.add(snipFrame5);
						}

						String snipName = snippet.getString("unm");
						if (TextUtils.isEmpty(snipName)) {
							snipName = "a streamer";
						} else {
							snipName = TextFormatter.sanitizeStreamerName(snipName);
						}
						String snipBody = snippet.getString("msg");
						snipBody = snipBody.replace("<", "").replace(">", "");

						// The parent excerpt is the author as an underline tag, a colon, then the
						// body with angle brackets removed, and its tags get the same "@" prefix
						// as the main text.
						String originalPost = TextFormatter.underlineTag(
								snipName, 
								snippet.getString("uid"));		
						originalPost += ":" + snipBody ;
						originalPost = originalPost.replace("[u]", "@[u]");

						snipFrame.setVisibility(View.VISIBLE);
						snipEntry.setText(
								TextFormatter.styleMentionText(context, originalPost));
					}

				} else {
					if(json.has("arr")) {
						jlArray = json.getJSONArray("arr");
						attachCount = jlArray.length();

						attachFrame.setVisibility(View.VISIBLE);
						frameGroup.add(attachFrame1);
						frameGroup.add(attachFrame2);
						frameGroup.add(attachFrame3);
						frameGroup.add(attachFrame4);
						frameGroup.add(attachFrame5);
					}
				}

				if (jlArray != null) {
					for(int i = 0; i < attachCount; i++) {
						JSONObject attached = jlArray.getJSONObject(i);
						LinearLayout attachViewFrame = (LinearLayout) frameGroup.get(i);
						attachViewFrame.setVisibility(View.VISIBLE);

						View toneLayout = (ViewGroup) attachViewFrame.findViewById(R.id.include_tone);
						ClickableImage attachImg = (ClickableImage) attachViewFrame.findViewById(R.id.attachImage);
						ImageView playButton = (ImageView) attachViewFrame.findViewById(R.id.playButton);
						playButton.setVisibility(View.GONE);

						attachImg.setVisibility(View.GONE);
						toneLayout.setVisibility(View.GONE);

						// Each attachment JSON gets the post's uid, because the JSON itself is the
						// tag that the ringtone and image click listeners receive.
						attached.put("uid", uid);

						// "JK" attachments show nothing, "RT" shows a ringtone row carrying the
						// JSON as its tag, and any other type shows a thumbnail, with "VD" marked
						// as video.
						String att_type = attached.getString("type");
						if(att_type.equals("JK")) {
						} else if (att_type.equals("RT")) {
							TextView attTp = (TextView)toneLayout.findViewById(R.id.tonetype);
							attTp.setText("Ringtone");

							TextView attTxt = (TextView)toneLayout.findViewById(R.id.tonename);
							attTxt.setText(attached.getString("itemnm"));

							toneLayout.setTag(attached);
							toneLayout.setOnClickListener(ringtoneClickListener);
							toneLayout.setVisibility(View.VISIBLE);
						} else {
							boolean isVideo = false;
							if (att_type.equals("VD")) {
								isVideo = true;
							}

							// The thumbnail URL, imgdir plus thm, is also the image cache key.
							String imgurl = attached.getString("imgdir")
									+ attached.getString("thm");

							attachImg.setTag(attached);

							attachImg.setVisibility(View.VISIBLE);
							if (imgurl != null && !imgCache.isCached(imgurl)) {
								attachImg.setImageResource(android.R.drawable.ic_menu_gallery);
								// The row position and the frame's id are queued with the download
								// so onItemImageLoaded can find the image view inside the right
								// frame.
								loadItemImage(
										imgurl, 
										imgurl,
										imgurl,
										0, 
										R.id.attachImage,
										pos,
										attachViewFrame.getId(),
										isVideo);
							} else {
								imgCache.displayThumbnail(
										imgurl,
										attachImg,
										0,
										android.R.drawable.ic_menu_gallery,
										imgurl,
										attachImageClickListener,
										isVideo);
							}
						}
					}

				}

				// The whole post JSON is the row's tag, which the row click listener receives.
				postView.setTag(json);
				postView.setOnClickListener(listItemClickListener);


				Button btnRepost = (Button)postView.findViewById(R.id.repost);
				Button btnlike = (Button)postView.findViewById(R.id.like);
				Button comment = (Button)postView.findViewById(R.id.comment);
				Button btnSaveLike = (Button)postView.findViewById(R.id.save);
				View btnPlusOne = postView.findViewById(R.id.plusone);
				LinearLayout btnActions = (LinearLayout)postView.findViewById(R.id.buttons);
				btnActions.setVisibility(View.GONE);
				btnPlusOne.setOnClickListener(shareCallClick);

				if(likeCnt < 0) {
					btnlike.setText("Unlike");
				} else {
					btnlike.setText("Like");
				}

				if(savesCnt1 < 0) {
					btnSaveLike.setText("Unsave");
				} else {
					btnSaveLike.setText("Save");
				}

				btnRepost.setOnClickListener(reblogShareClick);

				btnlike.setOnClickListener(likeShareClick);
				comment.setOnClickListener(statusOpenClick);

				btnSaveLike.setOnClickListener(storeShareClick);

				View toneLayout = postView.findViewById(R.id.sharedBlock);
				toneLayout.setVisibility(View.GONE);
				// The shared-by block is only filled for request types 0 and 6, and only when
				// "pid" is non-empty.
				if(requestType == 0 || requestType == 6) {
					if (json.has("pid") && !TextUtils.isEmpty(json.getString("pid"))) {
						toneLayout.setVisibility(View.VISIBLE);

						TextView reblogUser = (TextView)postView.findViewById(R.id.sharedName);
						reblogUser.setText(
								TextFormatter.sanitizeStreamerName(json.getString("pnm")));

						TextView reblogTime = (TextView)postView.findViewById(R.id.sharedTime);
						reblogTime.setText(json.getString("ptm"));

						TextView reblogMsg = (TextView)postView.findViewById(R.id.sharedMsg);
						reblogMsg.setVisibility(View.GONE);
						if (json.has("pms")) {
							if (!TextUtils.isEmpty(json.getString("pms"))) {
								reblogMsg.setVisibility(View.VISIBLE);
								reblogMsg.setText(json.getString("pms"));
							}
						}


					}
				}

			}
		} catch (JSONException e) {
			AppLog.logVerbose("FFM", "getview, JSONException="+e.toString());
		}

		return postView;
	}


	/**
	 * Returns null without sending anything while a request is already in progress.
	 */
	public String fetchStatusList(String url, String id, String cook, String range) {
		String result = null;

		if (!isReqReady) {
			result = requestStatusList(url, id, cook, range);
		}

		return result;
	}

	@Override
	public void onDismiss() {
		if (btnNavUp != null && btnNavDown != null) {
			btnNavUp.setVisibility(View.GONE);
			btnNavDown.setVisibility(View.VISIBLE);
		}
	}

	// 2 shows the label, 1 hides it keeping its space, anything else removes it
	protected void setNewStatusVisibility(int vis) {
		if (vis == 2) {
			newCntLabel.setVisibility(View.VISIBLE);
		} else if (vis == 1) {
			newCntLabel.setVisibility(View.INVISIBLE);
		} else {
			newCntLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * getInt also accepts numeric strings, and the new value is stored as a string, so "4" becomes
	 * "5". A missing key is left alone, and a bad position or non-numeric value is caught and
	 * printed.
	 */
	void incrementCount(int curpos, String type) {
		try {
			JSONObject item = (JSONObject) usrlst.get(curpos);

			if (item.has(type)) {
				int cnt = item.getInt(type);
				item.put(type, String.valueOf(cnt+1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like incrementCount, this only writes keys that already exist, and it stores the value as a
	 * string.
	 */
	void setCount(int curpos, String type, int val) {
		try {
			JSONObject item = (JSONObject) usrlst.get(curpos);

			if (item.has(type)) {
				item.put(type, String.valueOf(val));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While isPendingCancel is set the staged results are not copied to the screen. Otherwise they
	 * are published, the refresh header is closed, and the list scrolls to the top only when page
	 * 1 was loaded.
	 */
	protected void onRefreshComplete(Message message) {
		if (isPendingCancel) {
			pendingInstance = null;
		} else {
			copyTempList();
			statusList.onRefreshComplete();

			if(pgNum == 1) {
				statusList.setSelection(0);
			}
			canRefresh=false;
			imgRendering = false;
			pendingInstance = null;
		}
	}

	/**
	 * Opens a six-entry popup of stream choices and swaps the arrows to point up; onDismiss swaps
	 * them back when the popup closes.
	 */
	public void showFilterMenu(View anchor) {
		MsgOptionsPopup qa = new MsgOptionsPopup(anchor, 0);
		String[] lstn = new String[]{"All Stream", "@" + nm, "Friend", "Following", "Saved Stream", "My Stream"};

		btnNavDown.setVisibility(View.GONE);
		btnNavUp.setVisibility(View.VISIBLE);
		qa.setOnDismissListener(this);
		MenuSelectionClickListener cx = new MenuSelectionClickListener(this, qa);

		for (int i = 0; i < lstn.length; i++) {
			QuickActionItem anotherItem = new QuickActionItem();
			anotherItem.setTitle(lstn[i]);
			anotherItem.setListener(cx);
			qa.addItem(anotherItem);
		}

		qa.show();
	}

	/**
	 * Opens the profile screen only for a cached user whose background is non-null; otherwise it
	 * does nothing.
	 */
	public void openUserProfile(View anchor, String primaryID) { 
		CachedUser cache = infoCache.cacheGet(primaryID);
		if (cache != null) {
			if (cache.background != null) {
				String nickname = cache.nickname;

				Intent mblog_user = new Intent(this, MBlogUser.class);
				Bundle b = new Bundle();
				b.putString("uid", primaryID);
				b.putString("unm", nickname);
				mblog_user.putExtras(b);
				startActivity(mblog_user);
			}
		}
	}


	/**
	 * Queues an avatar download; the message carries the row position in groupId and the uid in
	 * groupName, which onUserImageLoaded reads back.
	 */
	public void loadUserImage(String uid, String url, int position) {
		Message message = Message.obtain(cacheFromServerHandler);
		GroupInfo info = new GroupInfo(this);
		info.groupId = position;
		info.groupName = uid;
		message.obj = info;

		imgCache.requestDownload(uid, url, message);
	}

	/**
	 * The query fields only carry values to onItemImageLoaded: pageNum is the row position,
	 * pageSize the frame id, keyword the cache key, tag the attachment metadata, endPos sst,
	 * startPos the image view id, and hasMore the video flag.
	 */
	public void loadItemImage(
			String uid, 
			String value, 
			String attachMeta, 
			int sst,
			int resid,
			int pos, 
			int parentID, 
			Boolean isVideo) {

		Message message = Message.obtain(updateImageHandler);
		MBlogQuery sh = new MBlogQuery(this);
		if (sh != null) {
			sh.pageNum = pos; 
			sh.pageSize = parentID;
			sh.keyword = uid;
			sh.tag = attachMeta;
			sh.endPos = sst;
			sh.startPos = resid;
			sh.hasMore = isVideo;

			message.obj = sh;
			imgCache.requestDownload(uid, value, message);
		}

	}

	/**
	 * Shows a cancelable progress dialog and runs StatusRequestTask; while progressbarSent is
	 * non-null, further calls do nothing.
	 */
	public void startSendingRequest(String url, String id, String key, String url2, int pos, View view) {
		if (progressbarSent == null) { 
			progressbarSent = new ProgressDialog(this);
			progressbarSent.setMessage("Sending Request");
			progressbarSent.setIndeterminate(true);
			progressbarSent.setCancelable(true);
			progressbarSent.show();

			StatusRequestTask t = new StatusRequestTask(this);
			t.execute(url, id, key, url2, pos, view);
		}
	}

	/**
	 * Signed-out users only get a toast. The editor returns through onActivityResult under
	 * REQ_NEW_STATUS, and pos goes with it so the result can find the row.
	 */
	void openCommentEditor(JSONObject json, int pos) {
		try {
			if (!FFMApp.isLoggedIn())  {
				Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();
			} else {

				Intent postIntent = new Intent(this, MBlogNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("action", "comment");

				bundle.putString("mblog", json.toString());
				bundle.putInt("pos", pos);
				postIntent.putExtras(bundle);
				startActivityForResult(postIntent, REQ_NEW_STATUS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shown lists with the staged ones, index by index, so js must be at least as
	 * long as tmp; cnt then takes the staged count.
	 */
	protected synchronized void copyTempList() {
		if(tmp == null) {
			tmp = new ArrayList();
			js = new ArrayList();
			cntTmp = 0;
		}

		if(displistNew != null) {
			displistNew.clear();
			usrlst.clear();
		}

		for(int i = 0; i < tmp.size(); i++) {
			displistNew.add(tmp.get(i));
			usrlst.add(js.get(i));

		}

		cnt = cntTmp;
		AppLog.logVerbose("FFM","copyTempList, mblog_cnt="+cnt);
	}

	/**
	 * A negative index clears DEST_LIST and keeps the current title; a valid index sets both the
	 * title and the list id from userLists. Either way the list reloads.
	 */
	protected void selectFriendList(int lstid) {

		try {
			if (lstid >= 0) {
				JSONObject ulst = userLists.getJSONObject(lstid);
				titleText = ulst.getString("list_name") + " Friends";
				DEST_LIST = userLists.getJSONObject(lstid).getString("list_id");
			} else {
				DEST_LIST = null;
			}

			reloadList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads back the GroupInfo built by loadUserImage and turns its row position into a child
	 * index using statusList.d(). A null child means the row is not laid out now and nothing is
	 * drawn; any error is only logged.
	 */
	protected void onUserImageLoaded(Message message) {
		GroupInfo imageInfo = (GroupInfo) message.obj;
		try {

			Integer _firstPosition = statusList.d();
			View _dynamicView = statusList.getChildAt(imageInfo.groupId - _firstPosition);

			if(_dynamicView != null) {					
				ClickableImage imgview= (ClickableImage)_dynamicView.findViewById(R.id.userLogo);
				imgCache.displayImageWithClick(imageInfo.groupName, imgview, 4, R.drawable.userlogo, imageInfo.groupName, userLogoClick);
			}
		}
		catch (Exception e) {
			AppLog.logVerbose("postimg pos="+imageInfo.groupId, "Error");
		}
	}

	/**
	 * The popup has "All Friends" first, then one entry per name in usrlstMenu with " Friends"
	 * added, all sharing one listener.
	 */
	public void showFriendListMenu(View anchor) {
		MsgOptionsPopup qa = new MsgOptionsPopup(anchor, 0);
		String[] lstn = new String[]{"All Friends"};
		FilterMenuClickListener friendListener = new FilterMenuClickListener(this, qa, lstn);

		for (int i = 0; i < lstn.length; i++) {
			QuickActionItem anotherItem = new QuickActionItem();
			anotherItem.setTitle(lstn[i]);
			anotherItem.setListener(friendListener);
			qa.addItem(anotherItem);
		}

		for (int i = 0; i < usrlstMenu.size(); i++) {
			QuickActionItem anotherItem = new QuickActionItem();
			anotherItem.setTitle((String) usrlstMenu.get(i) + " Friends");
			anotherItem.setListener(friendListener);
			qa.addItem(anotherItem);
		}

		qa.show();
	}

	/**
	 * Shows the footer spinner and starts a LoadTask. Unlike reloadList, it clears nothing and
	 * does not reset pgNum.
	 */
	void loadMore() {
		proessLoadMore.setVisibility(View.VISIBLE);
		lastHandle = new LoadTask(MBlogListPull.this);
		AppLog.logVerbose("FFM","lasthandle=" + lastHandle.toString());
		lastHandle.execute(new String[]{null, null , null, "0"});
	}

	protected void onItemImageLoaded(Message message) {
		MBlogQuery sh = (MBlogQuery) message.obj;

		try {

			Integer _firstPosition =  statusList.d();
			AppLog.logVerbose("FFM","MBlogList, displayItemImage, firstpos="+_firstPosition+",msgobj._pos="+sh.pageNum);

			View _dynamicView = statusList.getChildAt(sh.pageNum - _firstPosition);
			if(_dynamicView != null) {
				LinearLayout snipFrame = (LinearLayout) _dynamicView.findViewById(sh.pageSize);
				ClickableImage imgview= (ClickableImage)snipFrame.findViewById(sh.startPos);
				if (sh.tag == null) {
					imgCache.displayImageWithClick(sh.keyword, imgview, sh.endPos, android.R.drawable.ic_menu_gallery, sh.keyword, userLogoClick);
				} else {
					imgCache.displayThumbnail(sh.keyword, imgview, sh.endPos, 0, sh.tag, attachImageClickListener, sh.hasMore);
					imgRendering = true;

				}
			}
		}
		catch (Exception e) {
			AppLog.logVerbose("postimg pos="+sh.pageNum, "Error");

		}
	}

	/**
	 * Starts over at page 1. It adds the footer back if it was removed, empties the staging and
	 * shown lists in place, since the adapter keeps displistNew, and resets the request flags so
	 * the new LoadTask can fetch.
	 */
	void reloadList() {
		pgNum = 1;
		statusList.setSelection(0);

		if(statusList.getFooterViewsCount() == 0) {
			statusList.addFooterView(footerView);
		}

		if(tmp != null) {
			tmp.clear();
			js.clear();
		} else {
			tmp = new ArrayList();
			js = new ArrayList();
		}

		if(displistNew != null) {
			displistNew.clear();
			usrlst.clear();
			usrlst.clear();
		}

		cntTmp = 0;

		isReqReady = false;
		canRefresh = false;
		imgRendering = false;
		lastHandle = new LoadTask(MBlogListPull.this);
		lastHandle.execute(new String[]{null, null, null, "0"});

		updateTitleText();
	}

	public void onEmptyMessage(Message message) {

	}

	/**
	 * Type 2 keeps any title set by selectFriendList, type 7 picks its title from top, and any
	 * type not listed here shows "All Stream".
	 */
	void updateTitleText() {
		if (requestType == 1) {
			if (sid != null && sid.equals(_usrlst)) {
				titleText = "My Stream";
			} else {
				titleText = "Stream";
			}
		} else if (requestType == 2) {
			if (titleText == null) {
				titleText = "Friend";
			}
		} else if (requestType == 4) {
			titleText = "Following";
		} else if (requestType == 5) {
			titleText = "Saved Stream";
		} else if (requestType == 6) {
			titleText = "@" + VALS.name ;
		} else if (requestType == 3) {
			titleText = "Live Stream" ;
		} else if (requestType == 7) {
			if (top.equals("reposts")) {
				titleText = "Top Reposts";
			} else if (top.equals("comments")) {
				titleText = "Top Comments";
			} else if (top.equals("likes")) {
				titleText = "Top Likes";
			} else if (top.equals("saves")) {
				titleText = "Top Saves";
			} else if (top.equals("search")) {
				titleText = "Search Results";
			}
		} else {
			titleText = "All Stream";
		}

		titleTextLabel.setText(titleText);
	}

	/**
	 * Without an account the activity finishes; otherwise sid, h, nm and _usrdir are loaded from
	 * it, and the launch extras can still override them.
	 */
	public void loadCurrentUser() {
		VALS = FFMApp.getAccount();
		if (VALS == null) {
			finish();
		} else {
			sid = VALS.title;
			h = VALS.thumbUrl;
			nm = VALS.name;
			_usrdir = VALS.cookie;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results of the two local request codes are handled. A new post switches
		// to type 1 and reloads, and a deletion reloads; only a share result that is marked
		// updated is applied in place.
		if ((requestCode == MBlogListPull.REQ_NEW_STATUS || requestCode == MBlogListPull.REQ_SHARE_STATUS) && resultCode == RESULT_OK) {
			Bundle bdl_recieve = data.getExtras();
			int curpos = bdl_recieve.getInt("pos");

			if (bdl_recieve.getBoolean("newPost")) {
				requestType = 1;
				reloadList();
			} else  {
				if  (bdl_recieve.getBoolean("deleted")) {
					reloadList();
				} else if (requestCode == REQ_SHARE_STATUS) {
					if (bdl_recieve.getBoolean("isUpdated")) {
						try {
							JSONObject item = null;
							String msg = bdl_recieve.getString("mblog");
							if (bdl_recieve.getBoolean("addRepost")) {
								requestType = 1;
								reloadList();
							} else {
								// With the full post JSON returned, it replaces the entry at
								// curpos in both usrlst and js. Otherwise item stays null, the
								// individual count changes are applied, and bindStatusView then
								// reads the post back from usrlst.
								if(!TextUtils.isEmpty(msg)) {
									item = new JSONObject(msg);
									usrlst.remove(curpos);
									usrlst.add(curpos, item);
									if (js != null && curpos < js.size()) {
										js.set(curpos, item);
									}
								} else {
									if (bdl_recieve.getBoolean("likeChange")) {
										setCount(curpos, "lks", bdl_recieve.getInt("likeCount"));
									}

									if (bdl_recieve.getBoolean("saveChange")) {
										setCount(curpos, "svs", bdl_recieve.getInt("saveCount"));
									}

									if (bdl_recieve.getBoolean("addComment")) {
										incrementCount(curpos, "cmt");
									}
								}

								// The stored row view is bound again so the changes show without a
								// reload.
								bindStatusView(curpos, holdView, item);

							}
						} catch (Exception e) {
							AppLog.logVerbose("MBlogDetail, oncreate, exception", e.toString());
						}
					}

				}

			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newInstance) {
		super.onConfigurationChanged(newInstance);
	}

	/**
	 * loadCurrentUser runs before the extras are read, and the caches and background colour are
	 * set up first, because reloadIntentExtras and bindStatusView use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.logVerbose("FFM", "MBlogList, onCreate, get in");
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which runs inside reloadIntentExtras.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		context = this; 

		loadCurrentUser();

		if(Emoticons.getInstance() == null)
			Emoticons.init(this);

		if(BitmapCache.getInstance() == null)
			BitmapCache.init(this);

		if(ResponseCache2.getInstance() == null) 
			ResponseCache2.createInstance();

		imgCache  = BitmapCache.getInstance();
		infoCache = ResponseCache2.getInstance();
		appSettings = Emoticons.getInstance();

		SharedPreferences sd = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = sd.getInt("bgclrval",  getResources().getColor(R.color.mainbg_sky));

		reloadIntentExtras(getIntent());

	}

	@Override
	protected void onDestroy() {
		isPendingCancel = true;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent instance) {
		AppLog.logVerbose("FFM", "MBlogList, onNewIntent, get in");

		super.onNewIntent(instance);
		reloadIntentExtras(instance);

	}

	@Override
	protected void onPause() {
		// Set before the activity is paused, so results that arrive afterwards are not copied to
		// the screen.
		isPendingCancel = true; 

		super.onPause();
		FFMApp.activityPaused();
	}

	@Override
	protected void onResume() {
		// Clears the cancel and in-flight flags so refreshes and new requests work again after the
		// pause.
		super.onResume();


		isPaused = false;
		canRefresh = true;
		isPendingCancel = false;

		isReqReady = false;
		pendingInstance = null; 

		FFMApp.activityResumed();
	}
}
