/*
 * Shows the comments of one blog item, or of a user's blog when no item id arrives, and lets a
 * signed-in user post text, voice or greeting-image comments. Startup runs onCreate, then
 * initFromIntent, which reads the extras and sets up the shared singletons. It then either
 * finishes or calls initViews, which wires the views and ends with fetchComments; that starts a
 * background task, and fetchCommentList builds the request URL. Images draw at once when cached;
 * otherwise a download is requested with a Message routed to one of the Handler fields. The static
 * commentId and commentThumb hold the chosen greeting attachment, and inputMode tracks which input
 * panel is showing.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * As a ListActivity, getListView and setListAdapter act on this screen's single list. The listener
 * and Handler fields below are each built with this activity, so they can reach its package-level
 * fields and methods.
 */
public class BlogCommentList extends ListActivity {
	/**
	 * Set only when the intent carried an item id. When null, the thread belongs to the user's
	 * blog, which changes the fetch URL, the goodie icon's visibility and the recording target in
	 * startVoiceRecord.
	 */
	BlogItem blogItem;
	String userId;
	private String itemId;
	/**
	 * Base URL ending in a slash; paths such as api/fetchCmtsApp.php are appended to it directly.
	 * When the extra is missing, it is rebuilt from the cached user's background value.
	 */
	String blogUrl;
	private String userName = "";
	/**
	 * Defaults to "text" when the extra is empty; initViews passes it to setInputMode.
	 */
	String commentType;
	private String itemType;

	EditText commentInput;
	String commentText;
	/**
	 * Parsed from commentCountText in initFromIntent. Non-numeric text throws there, and the catch
	 * then skips initViews.
	 */
	int commentCount;
	private String commentCountText;
	/**
	 * fetchComments resets this to 0; updateLikeInfo hides the like row at 0 and switches between
	 * singular and plural wording above it.
	 */
	int likeCount = 0;
	ImageView goodieIcon;
	ImageView emoticonIcon;

	ImageLoader imageLoader;
	AppStateManager userCache;
	ProfileResources appSettings;

	Context context;
	/**
	 * commentList is the adapter's backing list; commentBuffer and likeUsers are created beside it
	 * in initViews.
	 */
	ArrayList commentList;
	ArrayList commentBuffer;
	CommentAdapter adapter;
	ListView listView;
	LinearLayout fetchingLayout;
	ClickableImage thumbImage;
	private TextView titleText;

	/**
	 * Static, so these outlive this instance and are shared with any other instance.
	 * onActivityResult sets them from the greeting picker, and postComment accepts empty text
	 * while commentId is non-null.
	 */
	static String commentId = null;
	static String commentThumb = null;

	int selectedIndex = -1;

	private Button recordButton;
	/**
	 * Built during field initialization, before onCreate runs, with this activity as its argument.
	 */
	MediaHelper helper = new MediaHelper(this);
	private ImageView statusIcon;
	private ImageView statusIconVoice;

	UserSettings currentUser;
	private LinearLayout postLayout;
	private LinearLayout textLayout;
	private LinearLayout voiceRecordLayout;
	private LinearLayout voicePreviewLayout;
	private LinearLayout likeCountLayout;

	private LinearLayout adLayout;

	Integer bgColor;
	private TextView likeInfoText;
	private Button postButton;
	LinearLayout chatVoiceLayout;
	TextView voiceInfoText;
	ImageView playIcon;
	FFMSpeexUtil speexUtil;

	boolean refreshing = false;
	/**
	 * initFromIntent sets page and offset back to 0 for every new intent, and fetchComments resets
	 * page again before each reload. A non-null targetId adds an &i= parameter to the fetch URL.
	 */
	int offset = 0;
	String targetId = null;
	/**
	 * Flipped on each refreshList call.
	 */
	boolean expanded = false;
	int page = 0;

	RelativeLayout attachmentLayout;
	private ImageView attachmentImage;
	private ImageView attachmentDelete;

	private PersistentGIFView gifPreview;

	ArrayList likeUsers;
	/**
	 * Guard for fetchComments, which does nothing while this is true. fetchCommentList sets it,
	 * and initFromIntent clears it.
	 */
	boolean fetching = false;
	/**
	 * These Handlers receive the Messages handed to downloads, recording and voice sending. The
	 * listeners are attached to views in initViews, showImage and updateLikeInfo.
	 */
	final Handler voiceSendHandler = new BlogCommentHandler(this);

	final Handler recordRefreshHandler = new CommentHandler(this);
	View.OnClickListener thumbClickListener = new CommentCloseListener(this);
	final Handler thumbLoadHandler = new CommentPostHandler(this);
	private Handler userImageHandler = new CommentEntryHandler(this);
	View.OnClickListener likeClickListener = new CommentButtonListener(this);

	View.OnClickListener actionClickListener = new OpenBlogListener(this);
	View.OnClickListener cancelClickListener = new CommentClickListener(this);
	View.OnClickListener greetingClickListener = new BlockDialogListener(this);
	View.OnClickListener likersClickListener = new GoodieResizeListener(this);
	View.OnClickListener blogItemClickListener = new OpenPhotoListener(this);

	View.OnClickListener userTagClickListener = new OpenUserProfileListener(
			this);
	final Handler postImageHandler = new CommentHandler2(this);

	View.OnClickListener userLogoClickListener = new ImageClickListener2(this);
	/**
	 * Holds the last mode that setInputMode accepted while signed in. onPause cancels the pending
	 * voice message when it equals "preview".
	 */
	private String inputMode = "text";
	/**
	 * Non-null while the sending dialog is up; sendComment will not start a second send until
	 * dismissProgress clears it.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * A cached URL is drawn at once through showImage. Otherwise a download keyed by the URL is
	 * requested, and the Message carries the URL, target view and state so the result can be
	 * matched back to its view.
	 */
	void loadImage(String url, ClickableImage clickableimage, int state) {
		if (imageLoader.isCached(url)) {
			showImage(url, clickableimage, state);
		} else {
			Message message = Message.obtain(userImageHandler);
			MediaHolder mediaholder = new MediaHolder(this);
			mediaholder.url = url;
			mediaholder.image = clickableimage;
			mediaholder.state = state;
			message.obj = mediaholder;
			imageLoader.requestDownload(url, url, message);
		}
	}

	// state 1: user logo, state 3: attached image (a tap toggles its size), otherwise: blog item thumbnail
	final void showImage(String url, ClickableImage image, int state) {
		if (state == 1) {
			// The view's tag must already hold a BlogUser; any other tag type throws
			// ClassCastException here.
			BlogUser blogUser = (BlogUser) image.getTag();
			imageLoader.displayImageWithClick(url, image, 4,
					R.drawable.userlogo, blogUser, userTagClickListener);
		} else if (state == 3) {
			imageLoader.displayThumbnail(url, image, 4,
					R.drawable.place_holder, url, likersClickListener, false);
		} else {
			// Converts 60 by 50 dp to pixels with rounding. At density 1.5, 60*1.5+0.5 = 90.5
			// truncates to 90, and 50*1.5+0.5 = 75.5 truncates to 75.
			int width = (int) (60 * ImageLoader.density + 0.5F);
			int height = (int) (50 * ImageLoader.density + 0.5F);
			BlogItem blogItem = (BlogItem) image.getTag();
			imageLoader.displayImageWithOptions(url, image, 4,
					R.drawable.place_holder, blogItem, blogItemClickListener,
					false, width, height);
		}
	}

	/**
	 * Shows the attachment only when its bytes are already in the loader's cache; no download is
	 * requested, so an uncached id leaves the layout as it was. GIF data goes to gifPreview, and
	 * anything else is decoded into attachmentImage, with exactly one of the two visible.
	 */
	private void showCommentImage(String id, String format) {
		String url = "http://cmt.greetings.example/cmt/cmt_img.php?i=" + id;
		if (imageLoader.isCached(url)) {
			attachmentLayout.setVisibility(View.VISIBLE);
			if (helper.isGif(format)) {
				attachmentImage.setVisibility(View.GONE);
				gifPreview.setVisibility(View.VISIBLE);
				byte[] abyte0 = imageLoader.getCachedBytes(url);
				gifPreview.setGifData(abyte0);
			} else {
				byte[] abyte0 = imageLoader.getCachedBytes(url);
				// Stretches the decoded image to a fixed 52 by 60 pixels whatever its aspect
				// ratio; the final false turns off filtering.
				Bitmap bitmap = Bitmap.createScaledBitmap(
						BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length),
						52, 60, false);
				attachmentImage.setVisibility(View.VISIBLE);
				gifPreview.setVisibility(View.GONE);
				attachmentImage.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Records the last visible row before notifying the adapter, then posts ScrollRestoreRunnable
	 * with that position after 100 ms, once the list has had a chance to lay out the new data.
	 */
	final void refreshList() {
		expanded = !expanded;
		int last = listView.getLastVisiblePosition();
		adapter.notifyDataSetChanged();
		AppLog.logDebug("FFM", "notifyDataSetChanged");
		listView.postDelayed(new ScrollRestoreRunnable(this, last), 100L);
	}

	/**
	 * Each call replaces the stored reference; sendComment checks that it is null first, so sends
	 * do not stack dialogs.
	 */
	final void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * "CM" asks about deleting a comment and "BU" about blocking a user; any other type leaves the
	 * message null. The YES listener receives both the type and the message text.
	 */
	final AlertDialog buildConfirmDialog(String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = null;
		if (type.equals("CM")) {
			message = "Delete the comment?";
		} else if (type.equals("BU")) {
			message = "Block this user from commenting?";
		}
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("YES", new ConfirmDialogListener5(this, type, message))
				.setNegativeButton("NO", new CancelDialogListener6(this));
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}

	/**
	 * Draws the item thumbnail with its click listener when cached; otherwise it requests the
	 * download with an empty Message for thumbLoadHandler.
	 */
	private void loadItemThumb() {
		if (imageLoader.isCached(blogItem.g)) {
			imageLoader.displayImageWithClick(blogItem.g, thumbImage, 4, 0,
					blogItem, thumbClickListener);
		} else {
			Message message = Message.obtain(thumbLoadHandler);
			imageLoader.requestDownload(blogItem.g, blogItem.g, message);
		}
	}

	final void updateLikeInfo() {
		((LinearLayout) likeCountLayout.getParent())
				.setBackgroundColor(bgColor & 0x50ffffff);
		if (likeCount == 0) {
			likeCountLayout.setVisibility(View.INVISIBLE);
		} else {
			likeCountLayout.setVisibility(View.VISIBLE);
			String info = "";
			if (likeCount == 1) {
				info = " 1 person likes "
 + "this";
			} else {
				// For example, likeCount 3 gives "3 people like this"; the whole text is
				// underlined to mark the row as tappable.
				info = String.valueOf(likeCount) + " people like this";
			}

			SpannableString message = new SpannableString(info);
			message.setSpan(new UnderlineSpan(), 0, message.length(), 0);
			likeInfoText.setText(message);
			likeCountLayout.setOnClickListener(likeClickListener);

			if (commentType.equals("like") && page == 0) {

			}
		}

	}

	/**
	 * Builds one of four URLs, depending on whether there is an item and whether targetId is set,
	 * then runs a blocking GET and returns the body. Any exception yields null. It sets fetching
	 * to true and leaves clearing it to other code.
	 */
	final String fetchCommentList() {
		fetching = true;
		String result = null;
		try {
			String url;
			if (blogItem != null) {
				if (targetId == null) {
					url = ((new StringBuilder(blogItem.o))
							.append("api/fetchCmtsApp.php?type=")
							.append(blogItem.n).append("&like=").append("1")
							.append("&item=").append(itemId).append("&uid=")
							.append(userId).append("&p=").append(page)
							.append("&vc=").append("1")).toString();
				} else {
					url = ((new StringBuilder(blogItem.o))
							.append("api/fetchCmtsApp.php?type=")
							.append(blogItem.n).append("&like=").append("1")
							.append("&item=").append(itemId).append("&uid=")
							.append(userId).append("&p=").append(page)
							.append("&vc=").append("1").append("&i=")
							.append(targetId)).toString();
				}
			} else {
				if (targetId == null) {
					// For example, userId 7 and page 2 give a URL ending in
					// api/fetchCmtsApp.php?like=1&uid=7&p=2&vc=1.
					url = ((new StringBuilder(blogUrl))
							.append("api/fetchCmtsApp.php?like=").append("1")
							.append("&uid=").append(userId).append("&p=")
							.append(page).append("&vc=").append("1"))
							.toString();
				} else {
					url = (new StringBuilder(blogUrl))
							.append("api/fetchCmtsApp.php?like=").append("1")
							.append("&uid=").append(userId).append("&p=")
							.append(page).append("&vc=").append("1")
							.append("&i=").append(targetId)
							.toString();
				}
			}
			AppLog.logDebug("FFM", "fetch commentlist=" + url);
			String cookie = null;
			UserSettings user = currentUser;
			// With no signed-in account, the request goes out with an empty cookie.
			cookie = "";
			if (user != null) {
				cookie = currentUser.getCookie();
			}
			result = MediaHelper.httpGet(url, cookie);
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
		return result;
	}

	/**
	 * dismiss can throw when the window is already gone, so the exception is swallowed; the
	 * reference is cleared either way, which lets sendComment run again.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}

	}

	/**
	 * Opens the greeting picker for a result; onActivityResult reads cid, thumb and fileName from
	 * its reply.
	 */
	final void openGreetingList() {
		Intent intent = new Intent(this, GreetingList.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("forresult", true);
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		// result is handled in onActivityResult with request code 333
		startActivityForResult(intent, 333);
	}

	/**
	 * Does nothing for blog-level threads with no item. REORDER_TO_FRONT reuses an existing likers
	 * screen, and launch failures are swallowed.
	 */
	final void openLikers() {
		if (blogItem != null) {
			try {
				Intent intent = new Intent(this, ItemLikers.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("user_id", blogItem.c);
				bundle.putString("item_id", blogItem.b);
				bundle.putString("blog", blogItem.o);
				bundle.putString("type", blogItem.n);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	synchronized CachedUser parseUser(String user_id, JSONObject json) {
		CachedUser user = null;
		try {
			user = new CachedUser();
			user.userId = user_id;
			if (json.has("unm")) {
				user.nickname = json.getString("unm");
			}
			if (json.has("sx")) {
				String sx = json.getString("sx");
				if (sx != null && sx.length() > 0 && !sx.equals("null")) {
					user.sex = sx;
				}
			}
			if (json.has("ag")) {
				user.age = json.getString("ag");
			}
			if (user.age != null && user.age.equals("0")) {
				user.age = null;
			}
			if (json.has("px")) {
				user.logoHost = json.getString("px");
				user.avatarUrl = (new StringBuilder("http://"))
						.append(user.logoHost).append("/logo.php?s=")
						.append(1).append("&i=").append(user_id)
						.toString();
			}
			if (json.has("bg")) {
				user.background = json.getString("bg");
			}
			AppLog.logDebug("FFM", (new StringBuilder("add user=")).append(
					user_id).append(", blogurl=").append(user.background)
					.toString());
			userCache.cachePut(user_id, user);
		} catch (Exception e) {
		}
		return user;
	}

	/**
	 * Expects initFromIntent to have set blogItem, userId, commentType and the singletons first.
	 * Any exception stops the wiring partway and is only printed.
	 */
	protected void initViews() {
		try {
			likeCountLayout = (LinearLayout) findViewById(R.id.likecnt);
			likeInfoText = (TextView) findViewById(R.id.likeInfo);
			postLayout = (LinearLayout) findViewById(R.id.postLL);
			postLayout.setVisibility(View.VISIBLE);
			commentInput = (EditText) findViewById(R.id.postText);
			commentInput.setBackgroundResource(android.R.drawable.edit_text);
			textLayout = (LinearLayout) findViewById(R.id.textLL);
			textLayout.setVisibility(View.VISIBLE);
			postButton = (Button) findViewById(R.id.postBT);
			postButton.setOnClickListener(new CommentPostListener(this));
			voiceRecordLayout = (LinearLayout) findViewById(R.id.voiceRecordLL);
			recordButton = (Button) findViewById(R.id.record_button);
			statusIcon = (ImageView) findViewById(R.id.statusIcon);
			statusIcon.setOnClickListener(new VoiceCommentListener(this));
			statusIconVoice = (ImageView) findViewById(R.id.statusIconVoice);
			statusIconVoice.setOnClickListener(new TextModeListener(this));
			Button button = (Button) findViewById(R.id.cancelRecord);
			button.setOnClickListener(new TextModeListener2(this));
			emoticonIcon = (ImageView) findViewById(R.id.emotconIV);
			emoticonIcon.setOnClickListener(new ReloadListener(this));
			goodieIcon = (ImageView) findViewById(R.id.goodieIV);
			if (blogItem != null) {
				goodieIcon.setVisibility(View.GONE);
			} else {
				goodieIcon.setVisibility(View.VISIBLE);
			}
			goodieIcon.setOnClickListener(new RefreshListener(this));
			commentList = new ArrayList();
			commentBuffer = new ArrayList();
			likeUsers = new ArrayList();
			listView = getListView();
			adapter = new CommentAdapter(this, this,
					R.layout.blog_comment_item, commentList);
			setListAdapter(adapter);
			listView.setOnScrollListener(new ScrollLoadListener2(this));
			// The voice views and the upload URL are set up only for a signed-in account.
			// setInputMode checks the same login before it touches them.
			if (FFMApp.isLoggedIn()) {
				currentUser = FFMApp.getAccount();
				// The upload URL is the account's date value followed by the upload path.
				String uploadUrl = currentUser.date
						+ "api/uploadVoiceComment.php";
				AppLog.logVerbose("FFM", (new StringBuilder())
						.append("setViews, uploadURL=").append(uploadUrl)
						.toString());
				speexUtil.setUploadUrl(uploadUrl);

				voicePreviewLayout = (LinearLayout) findViewById(R.id.voicePreviewLL);
				chatVoiceLayout = (LinearLayout) findViewById(R.id.chatVoice);
				voiceInfoText = (TextView) findViewById(R.id.voice_info);
				playIcon = (ImageView) findViewById(R.id.play_icon);
				playIcon.setImageResource(R.drawable.speaker_2);
				Button button1 = (Button) findViewById(R.id.voice_preview_send);
				button1.setOnClickListener(new SendListener(this));
				View cancelView = findViewById(R.id.cancel);
				cancelView.setOnClickListener(new CancelListener2(this));

				setInputMode("text");
			}
			ImageView editButton = (ImageView) findViewById(R.id.edit);
			// The edit button shows only when the signed-in account's title equals this thread's
			// userId.
			if (currentUser != null && currentUser.title.equals(userId)) {
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.GONE);
			}
			editButton.setOnClickListener(new BlogCommentRefreshListener(this));
			titleText = (TextView) findViewById(R.id.titleTV);
			// With an item id, the item thumbnail is loaded unless the item's n is "RT". Without
			// one, the title reads "name: 5 Comments" when the count text is "5", or
			// "name:Comments" when it is empty, and the likes area is hidden.
			if (!TextUtils.isEmpty(itemId)) {
				thumbImage = (ClickableImage) findViewById(R.id.imgThumb);
				if (blogItem.n.equals("RT")) {
					thumbImage.setImageResource(R.drawable.ic_menu_ringtone);
				} else {
					loadItemThumb();
				}
			} else {
				if (TextUtils.isEmpty(commentCountText)) {
					titleText.setText((new StringBuilder()).append(userName)
							.append(":Comments").toString());
				} else {
					titleText.setText((new StringBuilder()).append(userName)
							.append(": ").append(commentCountText)
							.append(" Comments").toString());
				}
				((LinearLayout) findViewById(R.id.likesLayout))
						.setVisibility(View.GONE);
			}
			fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
			fetchingLayout.setVisibility(View.VISIBLE);
			AppLog.logDebug("FFM", (new StringBuilder("fetchview="))
					.append(fetchingLayout.toString()).toString());
			// Starts the fetching animation 200 ms later, after the layout is shown.
			fetchingLayout.postDelayed(new BlogCommentFetchAnimator(this),
					200L);
			if (!TextUtils.isEmpty(commentType)) {
				setInputMode(commentType);
			}
			// The screen background is the grandparent of fetchingLayout; it takes the color that
			// initFromIntent read from preferences.
			RelativeLayout relativelayout = (RelativeLayout) fetchingLayout
					.getParent().getParent();
			if (relativelayout != null && bgColor != null) {
				relativelayout.setBackgroundColor(bgColor);
			}

			attachmentLayout = (RelativeLayout) findViewById(R.id.attachement_layout);
			attachmentLayout
					.setOnLongClickListener(new BlogCommentLongClickListener(
							this));
			attachmentImage = (ImageView) findViewById(R.id.attachement_imageview);
			gifPreview = (PersistentGIFView) findViewById(R.id.gifpreview);
			attachmentDelete = (ImageView) findViewById(R.id.attachement_delete);
			attachmentDelete
					.setOnClickListener(new BlogCommentClearListener(this));
			// Runs last, so every view that the fetch and its callbacks touch already exists.
			fetchComments();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the per-thread fields first, because onNewIntent calls this again on the same
	 * instance. The shared singletons are created only when missing. It finishes the activity
	 * instead of building views when userId or blogUrl is empty.
	 */
	protected void initFromIntent(Intent intent) {
		try {
			userId = "";
			itemId = "";
			blogUrl = "";
			blogItem = null;
			page = 0;
			fetching = false;
			offset = 0;
			Bundle extras = intent.getExtras();
			if (ProfileResources.getInstance() == null) {
				ProfileResources.init(this);
			}
			if (ImageLoader.getInstance() == null) {
				ImageLoader.init(this);
			}
			if (AppStateManager.getInstance() == null) {
				AppStateManager.createInstance();
			}
			imageLoader = ImageLoader.getInstance();
			userCache = AppStateManager.getInstance();
			appSettings = ProfileResources.getInstance();
			if (FFMSpeexUtil.getInstance() == null) {
				FFMSpeexUtil.create(this);
			}
			speexUtil = FFMSpeexUtil.getInstance();
			// Uses the saved background color, or the sky color resource when none is stored.
			bgColor = Integer.valueOf(getSharedPreferences("RalsaRio", MODE_PRIVATE)
					.getInt("bgclrval",
							getResources().getColor(R.color.mainbg_sky)));
			userId = extras.getString("uid");
			userName = extras.getString("unm");
			if (TextUtils.isEmpty(userName)) {
				userName = "";
			} else {
				userName = TextFormatter.sanitizeUserName(userName);
			}
			blogUrl = extras.getString("blog");
			// With no blog extra, the URL is rebuilt from the cached user's background value. If
			// that user is not cached, blogUrl stays empty and the check below finishes the
			// activity.
			if (TextUtils.isEmpty(blogUrl)) {
				CachedUser cacheduser = userCache.cacheGet(userId);
				if (cacheduser != null) {
					blogUrl = (new StringBuilder("http://"))
							.append(cacheduser.background)
							.append(".appsite.example/").toString();
				}
			}
			commentCountText = extras.getString("cmtcnt");
			if (TextUtils.isEmpty(commentCountText)) {
				commentCount = 0;
			} else {
				commentCount = Integer.valueOf(commentCountText).intValue();
			}
			itemId = extras.getString("item_id");
			if (!TextUtils.isEmpty(itemId)) {
				blogItem = (BlogItem) extras.getParcelable("item");
			} else {
				blogItem = null;
			}

			if (TextUtils.isEmpty(userId)
					|| TextUtils.isEmpty(blogUrl)) {
				finish();
			} else {
				commentType = extras.getString("type");
				if (TextUtils.isEmpty(commentType)) {
					commentType = "text";
				}
				itemType = extras.getString("item_type");
				if (TextUtils.isEmpty(itemType)) {
					itemType = "SS";
				}
				AppLog.logDebug("FFM", "finished init");
				initViews();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns the adapter position into a child index by subtracting the first visible position;
	 * position 12 with row 10 first visible gives child 2. If the row has scrolled away, the child
	 * is null and nothing is drawn. The label serves as both URL and tag.
	 */
	protected void updateCommentImage(Message message) {
		CommentTarget commenttarget = (CommentTarget) message.obj;
		try {
			Integer integer = Integer.valueOf(listView.getFirstVisiblePosition());
			View view = listView.getChildAt(commenttarget.position.intValue()
					- integer.intValue());
			if (view != null) {
				ClickableImage clickableimage = (ClickableImage) view
						.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(commenttarget.label, clickableimage, 4,
						R.drawable.userlogo, commenttarget.label,
						userLogoClickListener);
			}
		} catch (Exception e) {
			AppLog.logVerbose("postimg pos=" + commenttarget.position, "Error");
		}
	}

	/**
	 * Adds one popup item per emoticon code, taking the icon at the same index, so emoticonIcons
	 * needs at least as many entries as emoticonCodes.
	 */
	public void showActionMenu(View view) {
		ChatGridPopup chatgridpopup = new ChatGridPopup(view, 0);
		InsertTextListener2 insertlistener = new InsertTextListener2(this, chatgridpopup);
		Resources resources = getResources();
		for (int i = 0; i < ProfileResources.emoticonCodes.length; i++) {
			QuickActionItem quickactionitem = new QuickActionItem();
			quickactionitem.setTitle(ProfileResources.emoticonCodes[i]);
			quickactionitem.setIcon(resources
					.getDrawable(ProfileResources.emoticonIcons[i]));
			quickactionitem.setListener(insertlistener);
			chatgridpopup.addItem(quickactionitem);
		}
		chatgridpopup.show();
	}

	/**
	 * Opens a profile only for users already in the cache, rebuilding their blog URL from the
	 * cached background value; unknown uids are ignored.
	 */
	public void openProfile(View view, String uid) {
		CachedUser cacheduser = userCache.cacheGet(uid);
		if (cacheduser != null) {
			Intent intent = new Intent(context, FFMUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			String userBlog = (new StringBuilder("http://"))
					.append(cacheduser.background).append(".appsite.example/")
					.toString();

			Bundle extra = new Bundle();
			extra.putString("uid", cacheduser.userId);
			extra.putString("unm", cacheduser.nickname);
			extra.putString("blog", userBlog);
			intent.putExtras(extra);
			startActivity(intent);
		}
	}

	/**
	 * "voice" shows the record panel and "preview" the preview panel; any other value shows the
	 * text panel. When signed out, only a toast appears and inputMode keeps its old value.
	 */
	void setInputMode(String mode) {
		if (FFMApp.isLoggedIn()) {
			inputMode = mode;
			if (mode.equals("voice")) {
				textLayout.setVisibility(View.GONE);
				voiceRecordLayout.setVisibility(View.VISIBLE);
				voicePreviewLayout.setVisibility(View.GONE);
			} else if (mode.equals("preview")) {
				textLayout.setVisibility(View.GONE);
				voiceRecordLayout.setVisibility(View.GONE);
				voicePreviewLayout.setVisibility(View.VISIBLE);
			} else {
				startVoiceRecord();
				textLayout.setVisibility(View.VISIBLE);
				voiceRecordLayout.setVisibility(View.GONE);
				voicePreviewLayout.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	void openItem(String item_type, String item_id) {
		try {
			// This URL serves the picture branch and the default branch. Joke and status items
			// open their own web pages in a viewer, and failures such as a missing handler are
			// swallowed.
			String url = (new StringBuilder(blogUrl)).append("iui/wItem.php?item=").append(item_id)
					.append("&uid=").append(userId).toString();
			if (item_type.equals("For Joke")) {
				Uri uri = Uri.parse((new StringBuilder(blogUrl))
						.append("iui/wJnlItem.php?i=").append(item_id)
						.append("&uid=").append(userId).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if (item_type.equals("For Status")) {
				Uri uri = Uri.parse((new StringBuilder(blogUrl))
						.append("iui/wStatuses.php?i=").append(item_id)
						.append("&uid=").append(userId).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if (item_type.equals("For Picture")) {
				Intent intent = new Intent(context, FFMPhotoPlayer.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("iuiurl", url);
				bundle.putString("blog", blogUrl);
				bundle.putString("id", item_id);
				bundle.putString("uid", userId);
				bundle.putString("type", "SS");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Stores the row position i and the label s in the Message for postImageHandler, so the result
	 * can find its row later.
	 */
	public void loadCommentImage(String s, String s1, int i) {
		Message message = Message.obtain(postImageHandler);
		CommentTarget commenttarget = new CommentTarget(this);
		commenttarget.position = Integer.valueOf(i);
		commenttarget.label = s;
		message.obj = commenttarget;
		imageLoader.requestDownload(s, s1, message);
	}

	/**
	 * Needs currentUser to be set. An item thread records against the item's b and c, and a blog
	 * thread against an empty item and userId.
	 */
	void startVoiceRecord() {
		Message message = Message.obtain(recordRefreshHandler);
		if (blogItem != null) {
			speexUtil.startRecordingForUser(currentUser.title,
					currentUser.thumbUrl, "comment", blogItem.b, recordButton,
					statusIcon, message, blogItem.c);
		} else {
			speexUtil.startRecordingForUser(currentUser.title,
					currentUser.thumbUrl, "comment", "", recordButton,
					statusIcon, message, userId);
		}
	}

	/**
	 * The argument passes straight through to sendComment; onPause uses "cancel".
	 */
	void sendVoiceMessage(String s) {
		Message message = Message.obtain(voiceSendHandler);
		if (speexUtil != null) {
			speexUtil.sendComment(message, s);
		}
	}

	/**
	 * Ignored while a fetch is flagged. Otherwise it shows the loading animation, resets
	 * likeCount, page and likeUsers, and starts FetchCommentsTask2.
	 */
	public void fetchComments() {
		if (!fetching) {
			fetchingLayout.setVisibility(View.VISIBLE);
			if (fetchingLayout != null
					&& fetchingLayout.getVisibility() == View.VISIBLE) {
				fetchingLayout.post(new FetchWheelAnimator2(this));
			}
			refreshing = true;
			likeCount = 0;
			page = 0;
			if (likeUsers != null) {
				likeUsers.clear();
			}
			new FetchCommentsTask2(this).execute(new String[0]);
		}
	}

	/**
	 * Opens the web comment page for the id s; launch failures are swallowed.
	 */
	void openCommentWeb(String s) {
		try {
			Uri uri = Uri.parse((new StringBuilder(blogUrl)).append("iui/wcmts.php?nid=")
					.append(s).append("&uid=").append(userId).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Signed-out users get a toast; otherwise the input takes focus and the soft keyboard is
	 * forced open.
	 */
	public void focusInput() {
		try {
			if (!FFMApp.isLoggedIn()) {
				Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT)
						.show();
			} else {
				commentInput.requestFocus();
				InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
				inputmethodmanager
						.toggleSoftInputFromWindow(
								commentInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Only one send at a time: a showing progress dialog blocks new sends until dismissProgress
	 * clears it.
	 */
	public void sendComment(String type) {
		if (progressDialog == null) {
			showProgress("Sending Request");
			(new CommentSendTask(this)).execute(new String[]{type});
		}
	}

	public void postComment() {
		if (!FFMApp.isLoggedIn()) {
			Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				commentText = commentInput.getText().toString();
				// Empty text is rejected only when no greeting attachment is chosen; an attachment
				// alone can be sent.
				if (TextUtils.isEmpty(commentText) && commentId == null) {
					Toast.makeText(context, "Empty comment!",
							Toast.LENGTH_LONG).show();
				} else {
					sendComment("comment");
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		// Code 333 is the picker from openGreetingList; it sets the attachment
		// only when a "cid" comes back. Any other OK result reloads the comments.
		if (i == 333 && j == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			commentId = bundle.getString("cid");
			if (commentId != null) {
				commentThumb = bundle.getString("thumb");
				String s = bundle.getString("fileName");
				showCommentImage(commentId, s);
			}
		} else if (j == RESULT_OK) {
			fetchComments();
		}
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the launching activity before the normal back handling finishes
		// this one.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// FEATURE_NO_TITLE must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		AppLog.logDebug("FFM", "onCreate");
		setContentView(R.layout.blog_comment_list);
		adLayout = (LinearLayout) findViewById(R.id.ffmAdLayout);
		adLayout.setVisibility(View.VISIBLE);
		MediaHelper.showAdBanner(this);
		// The layout and ad banner must exist before initFromIntent, because initViews looks up
		// views in that layout.
		initFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Inflates the layout again, so initFromIntent rebinds every view field to fresh views for
		// the new thread.
		setContentView(R.layout.blog_comment_list);
		initFromIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playback and waits 100 ms before reset. In preview mode the recorded voice
		// message is also cancelled.
		if (speexUtil.isBusy()) {
			try {
				speexUtil.stopPlayback();
				Thread.sleep(100L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
		speexUtil.reset();
		if (inputMode.equals("preview")) {
			sendVoiceMessage("cancel");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, pairing with the reset in onPause.
		speexUtil.initSpeex();
	}

}
