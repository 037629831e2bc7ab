/*
 * Shows one microblog post in full: the author, the formatted message with tappable user tags, up
 * to five attachments, the quoted parent post for a reply, the counters and an action bar.
 * onCreate reads the saved background colour. initData then either parses the post JSON passed in
 * the extras or starts DetailLoadTask to fetch it by activity id, and setViews binds mblogJson and
 * parentJson into the layout. Image downloads are queued on imageLoader with a Message bound to
 * one of two Handlers, and showPostImage and showUserLogo read the payloads those messages carry.
 * Like and save go through sendAction and sendRequest, while comment, share and repost open
 * MBlogNew. onActivityResult writes the new counts back into mblogJson, which onBackPressed hands
 * to the caller.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.AppStateManager;
import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.LoginActivity;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.MsgOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MBlogDetail extends Activity implements View.OnClickListener {
	String userId;
	String userName;
	String activityId;
	String messageText;
	String parentActivityId;
	String parentUserId;
	/**
	 * Signed "svs" value of the parent post from bindCount; onClick opens the parent's save list
	 * only when it is non-zero.
	 */
	int parentSaveCount;
	/**
	 * Signed counts from bindCount. A non-zero value lets onClick open the matching user list, and
	 * a negative likeStatus or saveStatus switches the action label to Unlike or Unsave and makes
	 * likeAction or saveAction send the reverse action.
	 */
	int likeStatus;
	int repostStatus;
	/**
	 * The comment list opens only when this is above zero, so a post with no comments ignores taps
	 * on its comment counter.
	 */
	int commentStatus;
	int saveStatus;
	int parentLikeStatus;
	int parentRepostStatus;
	int parentCommentStatus;
	
	UserSettings currentUser;
	/**
	 * Read from preferences in onCreate before setViews runs, because setViews masks it for the
	 * content background.
	 */
	Integer backgroundColor;
	MediaUploadHelper apiClient = new MediaUploadHelper(this);
	BitmapCache imageLoader;
	ProgressDialog progressDialog = null;
	Emoticons modeTable;
	Context appContext;
	/**
	 * True when the post has a "par" key. It decides whether attachment slots are looked up in
	 * sourceBlock or detailContent, both in setViews and later in showPostImage.
	 */
	boolean isReply = false;
	boolean hasMedia = false;
	/**
	 * Set when a child MBlogNew reports a new comment or repost; onBackPressed then adds the
	 * updated post JSON to the result.
	 */
	boolean commentAdded = false;
	
	/**
	 * The post being shown. incrementCount and setCount write counts into it, so it carries the
	 * changed state back to the caller.
	 */
	public JSONObject mblogJson;
	/**
	 * Set by parseMblogUser and again by setViews when the parent is not marked deleted; used for
	 * the parent repost and parent comment list.
	 */
	public JSONObject parentJson;
	/**
	 * Taken from the parent for a reply and from the post otherwise; mediaCount is its length and
	 * bounds the attachment loop.
	 */
	JSONArray mediaArray = null;
	int mediaCount = 0;
	/**
	 * Gathers "pos" in initData and, when something was added, "mblog" in onBackPressed.
	 */
	Bundle resultExtras = new Bundle();
	ArrayList pendingImages;
	CachedUser userInfo;
	TextView detailLikeView;
	
	/**
	 * Static, so every instance shares the cookie that refreshCurrentUser copies from the account.
	 */
	static String sLoggedInToken = null;
	static String sPendingText = "";
	/**
	 * Copied from the account's title. A non-empty value is what sendAction treats as signed in,
	 * and fetchStatus sends it as "duid" and in the cookie.
	 */
	String deviceUid;
	String deviceDir;
	String deviceName;
	
	LinearLayout detailContainer;
	private LinearLayout detailContent;
	private LinearLayout titleBar;
	private LinearLayout userTopLayout;
	private LinearLayout sourceBlock;
	
	AppStateManager userCache;
	
	TextView messageView;
	TextView backView;
	
	/**
	 * Listeners are built once per activity with a reference to it and attached to views in
	 * setViews.
	 */
	View.OnClickListener userClickListener = new FollowClickListener(this);
	/**
	 * Target for attachment downloads queued by loadMediaImage; each message carries a
	 * DetailStats.
	 */
	final Handler imageHandler = new DetailHandler(this);
	View.OnClickListener imageFailListener = new ImageClickListener(this);
	private View.OnClickListener imageLoadListener = new ItemClickListener2(this);
	View.OnClickListener tagClickListener = new DetailCloseListener(this);
	
	/**
	 * Target for avatar downloads queued by loadUserLogo; each message carries an MBlogRowHolder.
	 */
	final Handler userImageHandler = new DetailMessageHandler(this);
	View.OnClickListener userLogoListener = new DetailRefreshListener(this);
	ImageView gpsImage;
	
	// Stats views
	View detailLikeLayout;
	View detailRepostLayout;
	View detailCommentLayout;
	View detailSaveLayout;
	
	TextView detailLikeCountView;
	TextView detailRepostCountView;
	TextView detailCommentCountView;
	TextView detailSaveCountView;
	
	// Stats views for parent
	View parentLikeLayout;
	View parentRepostLayout;
	View parentCommentLayout;
	View parentSaveLayout;
	
	TextView parentLikeCountView;
	TextView parentRepostCountView;
	TextView parentCommentCountView;
	TextView parentSaveCountView;
	
	// Action bar
	View actionLikeLayout;
	View actionCommentLayout;
	View actionRepostLayout;
	View actionSaveLayout;
	View actionMoreLayout;
	
	TextView actionLikeLabel;
	TextView actionCommentLabel;
	TextView actionSaveLabel;
	TextView actionMoreLabel;
	
	// User cache
		private synchronized void storeUser(String userId, JSONObject user){
			try {
				if (userCache.hasEntry(userId) ){
					CachedUser info = userCache.cacheGet(userId);
					if (user.has("fl")){
						info.friendLevel = Integer.valueOf(user.getString("fl"));
					}
					else {
						info.friendLevel = 0;
					}	
				}
				else {
					CachedUser info = new CachedUser();
					info.userId = userId;
					if (user.has("unm")){
						info.nickname = user.getString("unm");
					}
					if (user.has("sx")){
						String sex = user.getString("sx");
						// The literal text "null" is treated like an absent value, so sex stays
						// unset.
						if (sex != null && sex.length() > 0 && !sex.equals("null")){
							info.sex = sex;
						}
					}
					if (user.has("ag")){
						info.age = user.getString("ag");
					}
					// An age of "0" counts as unknown, so setViews shows only the sex label.
					if (info.age != null && info.age.equals("0")) {
						info.age = null;
					}
					if (user.has("px")){
						info.logoHost = user.getString("px");
						// The avatar URL combines the host from "px" with userId; setViews reads
						// it back as avatarUrl.
						String logoUrl = "http://" + info.logoHost + "/logo.php?s=1&i=" + userId;
						info.avatarUrl = logoUrl;
					}
					if (user.has("bg")){
						info.background = user.getString("bg");
					}
					if (user.has("fl")){
						info.friendLevel = Integer.valueOf(user.getString("fl"));
					}
					else {
						info.friendLevel = 0;
					}				
					userCache.cachePut(userId, info);
				}
			} catch (Exception e) {
				AppLog.logVerbose("skipping ", e.toString());
			}
		}

	synchronized Boolean parseMblogUser(JSONObject json) {

		Boolean isValid = false;
		try {
			// getString throws when "aid" is missing, which jumps to the catch and returns false
			// without caching anyone.
			json.getString("aid");
			String userId = null;
			
			if (json.has("uid")) {
				userId = json.getString("uid");
			}
			
			if (userId == null) {
				isValid = false;
			}	
			else {
				// Caches the author first, then the parent's author when the post quotes another;
				// parentJson is set here as a side effect.
				storeUser(userId, json);
				// Parent user cache
				if (json.has("par")){
					parentJson = json.getJSONObject("par");
					storeUser(parentJson.getString("uid"), parentJson);
				}
				isValid = true;
			}
		}
		catch(Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}

		return isValid;
	}

	// Requests the post with the given activity id from the server
	final String fetchStatus(String aid) {
		// Returns the raw response text, or null when building or sending the request throws.
		String response = null;
		try {
			Hashtable params = new Hashtable();
			params.put("t", String.valueOf(100));
			params.put("aid", aid);
			String cookie = "";
			// The device id and cookie are added only for a signed-in user; otherwise the request
			// goes out with an empty cookie.
			if (deviceUid != null) {
				params.put("duid", deviceUid);
				cookie = "sdir=" + deviceUid + ";h=" + deviceDir + ";name=" + deviceName;
			}
			response = apiClient.requestPost("http://st1.service.example/api/activitylistApp.php", cookie, params, Boolean.valueOf(false));
		}
		catch (Exception e) {
			AppLog.logVerbose("fetchstatus exception", e.toString());
		}
		return response;
	}
	
	void clearPending(String title) {

	}

	// User navigation
		public void openUserProfile(String userId, String nickname) {
			Intent userIntent = new Intent(this, MBlogUser.class);

			Bundle userInfo = new Bundle();
			userInfo.putString("uid", userId);
			userInfo.putString("unm", nickname);

			userIntent.putExtras(userInfo);
			startActivity(userIntent);			
		}

		/**
		 * Queues an avatar download keyed by the URL. The holder carries the key as caption and
		 * the target view, so showUserLogo can find the image view under that view and display the
		 * cached image by the same key.
		 */
		public void loadUserLogo(String key, String url, View view)
		{
			Message message = Message.obtain(userImageHandler);
			MBlogRowHolder tag = new MBlogRowHolder(this);

			tag.caption = key; 
			tag.thumbView = view; 

			message.obj = tag;
			imageLoader.requestDownload(key, url, message);
		}
		
		// Social stats
		public void sendAction(String type, String aid, String did) {

			try {
				if (deviceUid != null && deviceUid.length() > 0){
					sendRequest(aid, did, null, type);
				}
				else {
					Toast.makeText(appContext, "You are not signed in.", Toast.LENGTH_SHORT).show();			
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Packs the slot coordinates into a DetailStats for showPostImage: key goes to title, text
		 * to body, tag to shareCount, page to saveCount, index to commentCount, target to
		 * likeCount and isVideo to isFollowing. From setViews, for example, tag is 8, page is the
		 * attachImage id, index is 0 and target is the slot layout's id, so showPostImage finds
		 * the slot by likeCount and the image view by saveCount.
		 */
		public void loadMediaImage(String key, String url, String text, 
				int tag, int page, int index, int target, Boolean isVideo)
		{	
			Message message = Message.obtain(imageHandler);

			DetailStats store = new DetailStats(this);

			if (store != null) {
				store.commentCount = index;
				store.likeCount = target;
				store.title = key;
				store.body = text;
				store.saveCount = page;
				store.shareCount = tag;
				store.isFollowing = isVideo;

				message.obj = store;
				imageLoader.requestDownload(key, url, message);
			}
		}
		
		/**
		 * The dialog field doubles as the busy flag: while progressDialog is non-null, further
		 * calls return without starting an ActionTask. The four strings reach the task in this
		 * order.
		 */
		public void sendRequest(String deviceId, String aid, String messageId, String action){

			// Only one request at a time
			if (progressDialog == null)	{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Sending Request");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.show();

				new ActionTask(this).execute(deviceId, aid, messageId, action);
			}
		}	

		/**
		 * Asks for sign-in via a toast, or opens MBlogNew in comment mode with the post JSON. The
		 * reply arrives in onActivityResult under STREAM_EVENT, where addComment raises the
		 * comment count.
		 */
		void openComment(JSONObject mblogJson) {
			
			try{
				if (!FFMApp.isLoggedIn()){
					Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();			
				}
				else {
					Intent ideaIntent = new Intent(this, MBlogNew.class);
					Bundle ideaInfo = new Bundle();

					ideaInfo.putString("action", "comment");
					ideaInfo.putString("mblog", mblogJson.toString());

					ideaIntent.putExtras(ideaInfo);
					startActivityForResult(ideaIntent, STREAM_EVENT);					
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Formats the quoted parent text, which setViews builds as "@[u]tag[/u]:message". Literal
		 * <u> tags are stripped first, so only [u] markers become underline spans. The leading "@"
		 * is dropped and hasName is set only when the text starts with "@" and its first ":" comes
		 * right after "</u>". For "@<u>ab0123456789</u>:hi", offset3 is 16 and offset2 is 20,
		 * which equals 16 + 4.
		 */
		public CharSequence formatParentMessage(Context context, String rawMsg)
		{			
			// Parse offsets
			rawMsg = rawMsg.replace("<u>", "");
			rawMsg = rawMsg.replace("</u>", "");
			rawMsg = rawMsg.replace("[u]", "<u>");
			rawMsg = rawMsg.replace("[/u]", "</u>");
			int offset1 = rawMsg.indexOf("@");
			int offset2 = rawMsg.indexOf(":");
			int offset3 = rawMsg.indexOf("</u>:");
			
			boolean hasName = false;
			String splitMsg = rawMsg;
			if (offset1 == 0 && offset2 == offset3 + 4){
					// Remove @
					splitMsg = rawMsg.substring(1);
					hasName = true;
			}

			Spanned text = Html.fromHtml(splitMsg);
			SpannableStringBuilder builder = new SpannableStringBuilder();

			// Replace emoticon codes with icons
			builder.append(modeTable.replaceWithIcons(text));

			// Text shorter than 12 characters skips link processing and keeps plain underlines.
			if (builder.length() >= 12){
				UnderlineSpan[] spans = builder.getSpans(0, builder.length(), UnderlineSpan.class);
				final int len = spans.length;
				int index, result;

				// Process tags from last to first so earlier offsets stay valid
				for (index = len - 1; index >= 0; index--) {
					final UnderlineSpan item = spans[index];
					final int spanStart = builder.getSpanStart(item);
					final int spanEnd = builder.getSpanEnd(item);
					final CharSequence body, event;

					// The last 10 characters of a tag are passed on to the click span and removed
					result = spanEnd - 10;
					int offset = builder.getSpanFlags(item);
					body = builder.subSequence(result, spanEnd);
					// Falls back to "a streamer" when the tag is 10 characters or shorter, because
					// then nothing is left in front of the trailing 10.
					event = result > 0 && result > spanStart ? builder.subSequence(spanStart, result - 1) : "a streamer";

					UnderlineClickListener span = new UnderlineClickListener(this, body, event);

					// Example with hasName: in a 15-character text whose tag spans 0..13, result
					// is 3. body is characters 3..13, and event is characters 0..2, because the
					// character just before result is left out. A space goes in at 14 after the
					// colon, characters 3..13 are deleted, and the click span covers 0..3.
					if (spanStart == 0 && hasName){
						builder.insert(spanEnd + 1, " ");
						builder.delete(result, spanEnd);
						builder.setSpan(span, 0, result, offset);			
					}
					else {
						builder.delete(result, spanEnd);
						// Without a leading name, the span starts one character before the tag so
						// it also covers the "@" that setViews puts before each [u].
						builder.setSpan(span, spanStart - 1, result, offset);			
					}
				}
			}
			return builder;
		}
		
		public CharSequence formatMessage(Context context, String rawMsg)
		{
			// Parse offsets
			rawMsg = rawMsg.replace("<u>", "");
			rawMsg = rawMsg.replace("</u>", "");
			rawMsg = rawMsg.replace("[u]", "<u>");
			rawMsg = rawMsg.replace("[/u]", "</u>");

			Spanned text = Html.fromHtml(rawMsg);
			SpannableStringBuilder builder = new SpannableStringBuilder();

			// Replace emoticon codes with icons
			builder.append(modeTable.replaceWithIcons(text));

			if (builder.length() >= 12){
				UnderlineSpan[] spans = builder.getSpans(0, builder.length(), UnderlineSpan.class);
				final int len = spans.length;
				int index, result;

				// Process tags from last to first so earlier offsets stay valid
				for (index = len - 1; index >= 0; index--) {
					final UnderlineSpan item = spans[index];
					final int spanStart = builder.getSpanStart(item);
					final int spanEnd = builder.getSpanEnd(item);
					final CharSequence body, event;

					// The last 10 characters of a tag are passed on to the click span and removed
					result = spanEnd - 10;
					int offset = builder.getSpanFlags(item);
					body = builder.subSequence(result, spanEnd);
					event = result > 0 && result > spanStart ? builder.subSequence(spanStart, result - 1) : "a streamer";

					// The bounds check keeps subSequence inside the text when the tag ends it.
					// Inserting at or after spanEnd before the delete leaves result..spanEnd
					// pointing at the same characters.
					if (spanEnd < builder.length() && builder.subSequence(spanEnd, spanEnd + 1).toString().equals(":")){
						builder.insert(spanEnd + 1, " ");
					}
					else {
						builder.insert(spanEnd, " ");
					}

					builder.delete(result, spanEnd);

					UnderlineClickListener span = new UnderlineClickListener(this, body, event);
					builder.setSpan(span, spanStart - 1, result, offset);
				}
			}
			return builder;
		}

		/**
		 * Inflates the layout and binds mblogJson. When the post is still being fetched by
		 * DetailLoadTask, mblogJson is null and only setContentView runs. A missing key or other
		 * exception is logged and the remaining binding is skipped, so later views keep their
		 * layout defaults.
		 */
		protected void setViews() {

			try {
				setContentView(R.layout.mblog_detail);

				if (mblogJson != null){			
					userId = mblogJson.getString("uid");
					// userInfo is dereferenced below for the avatar, sex and age, so the author
					// must already have a userCache entry, which storeUser creates.
					userInfo = userCache.cacheGet(userId);
					userName = mblogJson.getString("unm");
					activityId = mblogJson.getString("aid");
					messageText = mblogJson.getString("msg");

					if (mblogJson.has("par")){
						isReply = true;
						String isDeleted = mblogJson.getString("par");
						// "par" is either one of the two deletion markers compared here or the
						// parent object. org.json returns an object's JSON text from getString,
						// which matches neither marker, so the object branch is taken.
						if (TextUtils.isEmpty(isDeleted) || !isDeleted.equalsIgnoreCase("deleted") && !isDeleted.equalsIgnoreCase("Aeleted") ){
							parentJson = mblogJson.getJSONObject("par");
							parentActivityId = parentJson.getString("aid");
							parentUserId = parentJson.getString("uid");	
							if (parentJson.has("arr"))	{
								mediaArray = parentJson.getJSONArray("arr");
							}
						}
						else {
							messageText = "The original post is deleted";
						}
					}
					else {
						isReply = false;
						if (mblogJson.has("arr"))	{
							mediaArray = mblogJson.getJSONArray("arr");
						}
					}

					if (mediaArray != null) {
						mediaCount = mediaArray.length();
						if (mediaCount > 0) {
							hasMedia = true;
						}
					}
					else {
						hasMedia = true;
					}

					// Title head section
					titleBar = (LinearLayout) findViewById(R.id.titleBar);

					// Compose new post
					ImageView newPost = (ImageView) findViewById(R.id.compose);
					newPost.setOnClickListener(new NewBlogClickListener(this));

					// Home
					ImageView homeButton = (ImageView) findViewById(R.id.mblogHome);
					homeButton.setVisibility(View.VISIBLE);
					homeButton.setOnClickListener(new BackToListListener(this));

					// User container
					userTopLayout = (LinearLayout) findViewById(R.id.userTop);
					userTopLayout.setOnClickListener(new DetailRefreshListener(this));
					
					// Avatar icon
					ClickableImage userLogo = (ClickableImage) findViewById(R.id.userLogo);

					String logoUrl = userInfo.avatarUrl;
					// A cached avatar is shown directly. Otherwise a placeholder is shown and a
					// download is queued, which showUserLogo finishes.
					if (!imageLoader.isCached(logoUrl)) {
						imageLoader.showPlaceholder(userLogo, R.drawable.userlogo, userId, userLogoListener, false);
						loadUserLogo(logoUrl, logoUrl, userLogo);
					}
					else {
						imageLoader.displayImageWithClick(logoUrl, userLogo, 4, R.drawable.userlogo, userId, userLogoListener);												
					}

					// User nickname
					TextView userNick = (TextView) findViewById(R.id.userName);
					userNick.setText(userName);

					// Age and sex
					String sex = userInfo.sex;
					String age = userInfo.age;

					TextView info = (TextView) findViewById(R.id.sexAge);
					// Only "M" and "F" are handled; any other value leaves the sexAge view as the
					// layout defines it.
					if (sex != null && sex.equals("M")){
						info.setVisibility(View.VISIBLE);
						if (age != null) {
							info.setText("Male, " + age);
						}
						else {
							info.setText("Male, ");
						}
					}
					else if (sex != null && sex.equals("F")){
						info.setVisibility(View.VISIBLE);
						if (age != null) {
							info.setText("Female, " + age);				
						}
						else {
							info.setText("Female, ");				
						}			
					}

					detailContent = (LinearLayout) findViewById(R.id.detail_content_ll);
					// The AND keeps the RGB bits and limits alpha to the mask's bits. For example,
					// an opaque 0xFF87CEEB becomes 0x5087CEEB.
					detailContent.setBackgroundColor((backgroundColor & POST_LAYOUT_OPACITY));

					LinearLayout modeLayout = (LinearLayout) findViewById(R.id.modeLayout);
					if (mblogJson.has("mode")){
						String messageMood = mblogJson.getString("mode");
						// A mood is shown only when it is a key of the mood map. A present but
						// unknown mood leaves modeLayout as the layout defines it.
						if (!TextUtils.isEmpty(messageMood) && Emoticons.getMoodMap().containsKey(messageMood)){		
							modeLayout.setVisibility(View.VISIBLE);
							ImageView imageView = (ImageView) modeLayout.findViewById(R.id.modeImage);
							TextView textView = (TextView) modeLayout.findViewById(R.id.modeText);

							textView.setText(messageMood);
							imageView.setImageResource((Integer) Emoticons.getMoodMap().get(messageMood));
						}
					}
					else {
						modeLayout.setVisibility(View.GONE);
					}

					TextView dateView = (TextView) findViewById(R.id.mblogDateTV);
					dateView.setText(mblogJson.getString("tm"));

					// Original message
					String messageText = mblogJson.getString("msg");
					messageText = messageText.replace("<", "");
					messageText = messageText.replace(">", "");
					messageText = messageText.replace("[u]", "@[u]");
					if (isReply) {
						// In a reply, "#@[u]" becomes " &[u]". When the first "&[u]" sits past
						// index 2, a line break is put before it. For example, "nice #@[u]..."
						// turns into "nice  <br/>&[u]...".
						messageText = messageText.replace("#@[u]", " &[u]");
						if (messageText.indexOf("&[u]") > 2) {
							messageText = messageText.replaceFirst("\\&\\[u\\]", "<br/>&[u]");
						}
					}

					messageView = (TextView) findViewById(R.id.detail_message);
					if (!TextUtils.isEmpty(messageText)) {
						CharSequence formatted = formatMessage(appContext, messageText);
						messageView.setText(formatted);
						messageView.setMovementMethod(LinkMovementMethod.getInstance());
					}

					// Post attachments
					ViewGroup includeView;
					ClickableImage pictureView;
					LinearLayout mediaP1;
					LinearLayout mediaP2;
					LinearLayout mediaP3;
					LinearLayout mediaP4;
					LinearLayout mediaP5;
					ArrayList mediaViews = null;

					// A reply's attachments belong to the parent, so its slots are looked up
					// inside sourceBlock.
					if (isReply){
						// Reply header
						sourceBlock = (LinearLayout) findViewById(R.id.src_text_block);
						sourceBlock.setVisibility(View.VISIBLE);
						sourceBlock.setClickable(true);

						TextView parentMessage = (TextView) findViewById(R.id.detail_msg_parent);
						String isDeleted = mblogJson.getString("par");
						// For a deleted parent, mediaViews stays null, so the attachment loop
						// below is skipped.
						if (!TextUtils.isEmpty(isDeleted) && (isDeleted.equalsIgnoreCase("deleted") || isDeleted.equalsIgnoreCase("Aeleted"))){
							sourceBlock.setVisibility(View.VISIBLE);
							parentMessage.setText("The original post has been deleted");
						}
						else {
							sourceBlock.setOnClickListener(new SourceBlockClickListener(this));

							String parentUser = parentJson.getString("unm");
							String parentMsg = parentJson.getString("msg");
							parentMsg = parentMsg.replace("<", "");
							parentMsg = parentMsg.replace(">", "");
							// Prepend underline user tag to message text
							parentUser = TextFormatter.underlineTag(parentUser, parentJson.getString("uid"));
							parentMsg = parentUser + ":" + parentMsg;
							parentMsg = parentMsg.replace("[u]", "@[u]");
							CharSequence formatted = formatParentMessage(appContext, parentMsg);
							parentMessage.setText(formatted);
							parentMessage.setMovementMethod(LinkMovementMethod.getInstance());

							// Parent stats
							parentLikeLayout = findViewById(R.id.detailLikeLLParent);
							parentLikeLayout.setOnClickListener(this);
							parentLikeCountView = (TextView) findViewById(R.id.detailLikeParent);
							parentLikeStatus = bindCount(parentLikeLayout, parentLikeCountView, "lks", parentJson);

							parentRepostLayout = findViewById(R.id.detailRepostLLParent);
							parentRepostLayout.setOnClickListener(this);
							parentRepostCountView = (TextView) findViewById(R.id.detailRepostParent);
							parentRepostStatus = bindCount(parentRepostLayout, parentRepostCountView, "rpt", parentJson);

							parentCommentLayout = findViewById(R.id.detailCommentLLParent);
							parentCommentLayout.setOnClickListener(this);
							parentCommentCountView = (TextView) findViewById(R.id.detailCommentParent);
							parentCommentStatus = bindCount(parentCommentLayout, parentCommentCountView, "cmt", parentJson);

							parentSaveLayout = findViewById(R.id.detailSaveLLParent);
							parentSaveLayout.setOnClickListener(this);
							parentSaveCountView = (TextView) findViewById(R.id.detailSaveParent);
							parentSaveCount = bindCount(parentSaveLayout, parentSaveCountView, "svs", parentJson);

							// Parent media holders
							mediaViews = new ArrayList();
							mediaP1 = (LinearLayout) sourceBlock.findViewById(R.id.mediaP1);
							mediaP2 = (LinearLayout) sourceBlock.findViewById(R.id.mediaP2);
							mediaP3 = (LinearLayout) sourceBlock.findViewById(R.id.mediaP3);
							mediaP4 = (LinearLayout) sourceBlock.findViewById(R.id.mediaP4);
							mediaP5 = (LinearLayout) sourceBlock.findViewById(R.id.mediaP5);

							mediaViews.add(mediaP1);
							mediaViews.add(mediaP2);
							mediaViews.add(mediaP3);
							mediaViews.add(mediaP4);
							mediaViews.add(mediaP5);						
						}
					}
					else {
						// Post media holders
						mediaViews = new ArrayList();
						mediaP1 = (LinearLayout) detailContent.findViewById(R.id.media1);
						mediaP2 = (LinearLayout) detailContent.findViewById(R.id.media2);
						mediaP3 = (LinearLayout) detailContent.findViewById(R.id.media3);
						mediaP4 = (LinearLayout) detailContent.findViewById(R.id.media4);
						mediaP5 = (LinearLayout) detailContent.findViewById(R.id.media5);
						mediaViews.add(mediaP1);
						mediaViews.add(mediaP2);
						mediaViews.add(mediaP3);
						mediaViews.add(mediaP4);
						mediaViews.add(mediaP5);
					}

					// Add media list
					if (hasMedia && mediaViews != null){
						Integer index;
						LinearLayout pictureLayout;
						for (index = 0; index < mediaCount; index++){

							JSONObject mediaJson = mediaArray.getJSONObject(index);
							pictureLayout = (LinearLayout) mediaViews.get(index);

							includeView = (ViewGroup) pictureLayout.findViewById(R.id.include_tone);
							pictureView = (ClickableImage) pictureLayout.findViewById(R.id.attachImage);
							pictureView.setVisibility(View.GONE);
							includeView.setVisibility(View.GONE);

							// Each attachment JSON gets the post author's uid and unm, so the JSON
							// stored as the view tag carries them for the click listeners.
							mediaJson.put("uid", userId);
							mediaJson.put("unm", userName);
							String mediaType = mediaJson.getString("type");

							// Type "JK" gets no view; both parts stay hidden.
							if (mediaType.equals("JK")){

							}
							// Ringtone
							else if (mediaType.equals("RT")){
								TextView toneType = (TextView) includeView.findViewById(R.id.tonetype);
								TextView toneName = (TextView) includeView.findViewById(R.id.tonename);

								toneType.setText("Ringtone");
								toneName.setText(mediaJson.getString("itemnm"));

								includeView.setTag(mediaJson);
								includeView.setOnClickListener(ringtoneClickListener);
								includeView.setVisibility(View.VISIBLE);
								includeView.setVisibility(View.VISIBLE);
							}
							// Image or video
							else {
								boolean isVideo = false;
								if (mediaType.equals("VD")){
									isVideo = true;
								}
								String thumbUrl = mediaJson.getString("imgdir") + mediaJson.getString("thm");
								pictureView.setVisibility(View.VISIBLE);
								pictureView.setTag(mediaJson);

								// A cached thumbnail is shown at once. Otherwise loadMediaImage
								// queues it, with the slot layout's id as the lookup key that
								// showPostImage uses.
								if (thumbUrl == null || imageLoader.isCached(thumbUrl)){
									// From cache
									imageLoader.displayThumbnail(thumbUrl, pictureView, 8, android.R.drawable.ic_menu_gallery, 
											thumbUrl, attachClickListener,  isVideo);
								}
								else {						
									loadMediaImage(thumbUrl, thumbUrl, thumbUrl, 
											8, R.id.attachImage, 0, pictureLayout.getId(), isVideo);
								}										
							}

						}				
					}

					// Stats views
					detailLikeLayout = findViewById(R.id.detailLikeLL);
					detailLikeCountView = (TextView) findViewById(R.id.detailLike);
					likeStatus = bindCount(detailLikeLayout, detailLikeCountView, "lks", mblogJson);
					detailLikeLayout.setOnClickListener(this);
					detailRepostLayout = findViewById(R.id.detailRepostLL);
					detailRepostCountView = (TextView) findViewById(R.id.detailRepost);
					repostStatus = bindCount(detailRepostLayout, detailRepostCountView, "rpt", mblogJson);
					detailRepostLayout.setOnClickListener(this);
					detailCommentLayout = findViewById(R.id.detailCommentLL);
					detailCommentCountView = (TextView) findViewById(R.id.detailComment);
					commentStatus = bindCount(detailCommentLayout, detailCommentCountView, "cmt", mblogJson);
					detailCommentLayout.setOnClickListener(this);
					detailSaveLayout = findViewById(R.id.detailSaveLL);
					detailSaveCountView = (TextView) findViewById(R.id.detailSave);
					saveStatus = bindCount(detailSaveLayout, detailSaveCountView, "svs", mblogJson);
					detailSaveLayout.setOnClickListener(this);

					// Stat bar listeners
					actionLikeLayout = findViewById(R.id.actionLikeLL);
					actionLikeLabel = (TextView) findViewById(R.id.actionLikeTV);
					actionLikeLayout.setOnClickListener(this);
					// Only a negative likeStatus changes the label; otherwise the layout's text
					// stays.
					if (likeStatus < 0){
						actionLikeLabel.setText("Unlike");
					}
					actionCommentLayout = findViewById(R.id.actionCommentLL);
					actionCommentLabel = (TextView) findViewById(R.id.actionCommentTV);
					actionCommentLayout.setOnClickListener(this);
					actionRepostLayout = findViewById(R.id.actionRepostLL);
					detailLikeView = (TextView) findViewById(R.id.actionRepostTV);
					actionRepostLayout.setOnClickListener(this);
					actionSaveLayout = findViewById(R.id.actionSaveLL);
					actionSaveLabel = (TextView) findViewById(R.id.actionSaveTV);
					actionSaveLayout.setOnClickListener(this);
					if (saveStatus < 0){
						actionSaveLabel.setText("Unsave");
					}
					actionMoreLayout = findViewById(R.id.actionMoreLL);
					actionMoreLabel = (TextView) findViewById(R.id.actionMoreTV);
					actionMoreLayout.setOnClickListener(this);

					// Add GPS view
					if (mblogJson.has("lati") && !TextUtils.isEmpty(mblogJson.getString("lati")) && mblogJson.has("long") && !TextUtils.isEmpty(mblogJson.getString("long"))){	
						gpsImage = (ImageView) findViewById(R.id.detail_gps_image);
						gpsImage.setVisibility(View.VISIBLE);
						gpsImage.setOnClickListener(this);
						MapImageTask task = new MapImageTask(this);
						task.execute(mblogJson.getString("lati"), mblogJson.getString("long"));
					}

					// Shared content
					View shareLayout = findViewById(R.id.sharedBlock);
					shareLayout.setVisibility(View.GONE);
					// The shared block stays hidden unless "pid" is present, non-empty and not the
					// text "null".
					if (mblogJson.has("pid") && !TextUtils.isEmpty(mblogJson.getString("pid")) && !mblogJson.getString("pid").equals("null")){
						String parentUserId = mblogJson.getString("pid");
						String parentUserName = TextFormatter.sanitizeStreamerName(mblogJson.getString("pnm"));

						shareLayout.setVisibility(View.VISIBLE);
						TextView sharedNick = (TextView) findViewById(R.id.sharedName);
						sharedNick.setText(parentUserName);					
						sharedNick.setOnClickListener(new DetailLinkClickListener(this, parentUserId, parentUserName));

						TextView saveDate = (TextView) findViewById(R.id.sharedTime);
						saveDate.setText(mblogJson.getString("ptm"));

						TextView sharedMsg = (TextView) findViewById(R.id.sharedMsg);
						sharedMsg.setVisibility(View.GONE);
						if (mblogJson.has("pms") && !TextUtils.isEmpty(mblogJson.getString("pms"))){
							sharedMsg.setVisibility(View.VISIBLE);
							sharedMsg.setText(mblogJson.getString("pms"));
						}
					}
				}
			}
			catch (Exception e) {
				AppLog.logVerbose("MBlogDetail, setViews, exception", e.toString());
			}	
		}

		/**
		 * Makes sure the emoticon table, bitmap cache and app state singletons exist before taking
		 * references to them, then copies the signed-in account. Exceptions, such as malformed
		 * JSON, are logged, and setViews then runs with whatever was set.
		 */
		protected void initData(Bundle extras) {

			try {
				if (Emoticons.getInstance() == null){
					Emoticons.init(this);
				}
				if (BitmapCache.getInstance() == null){
					BitmapCache.init(this);
				}
				if (AppStateManager.getInstance() == null) {
					AppStateManager.createInstance();
				}

				imageLoader = BitmapCache.getInstance();
				userCache = AppStateManager.getInstance();
				modeTable = Emoticons.getInstance();

				refreshCurrentUser();

				attachList = new ArrayList();
				pendingImages = new ArrayList();

				String mblogStr = extras.getString("mblog");
				// With the post JSON in the extras, it is parsed directly, and the caller's row
				// position is echoed back through resultExtras.
				if (!TextUtils.isEmpty(mblogStr)){
					mblogJson = new JSONObject(mblogStr);
					int rowPos = extras.getInt("pos");
					resultExtras.putInt("pos", rowPos);
				}
				else {
					activityId = extras.getString("aid");
					if (!TextUtils.isEmpty(activityId)){
						// Show progress dialog
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(this);
							progressDialog.setMessage("Sending Request");
							progressDialog.setIndeterminate(true);
							progressDialog.setCancelable(true);
							progressDialog.show();

							DetailLoadTask task = new DetailLoadTask(this);
							task.execute(activityId);
						}					
					}
				}	

			} catch (Exception e) {
				AppLog.logVerbose("MBlogDetail, oncreate, exception", e.toString());
			}

		}


		protected void showPostImage(Message message) {


			// Image loaded
			DetailStats tag = (DetailStats) message.obj;
			try {
				LinearLayout attachedLayout;
				ClickableImage pictureView;

				// Uses the same container choice as setViews, so a reply's thumbnails land in the
				// parent's block.
				if (isReply){
					attachedLayout = (LinearLayout) sourceBlock.findViewById(tag.likeCount);
				}
				else {
					attachedLayout = (LinearLayout) detailContent.findViewById(tag.likeCount);
				}

				if (attachedLayout != null){

					pictureView = (ClickableImage) attachedLayout.findViewById(tag.saveCount);
					// A null body goes to displayImageWithClick with imageFailListener; otherwise
					// displayThumbnail shows the video mark from isFollowing.
					if (tag.body == null) {
						imageLoader.displayImageWithClick(tag.title, pictureView, tag.shareCount, android.R.drawable.ic_menu_gallery, tag.title, imageFailListener);				
					}
					else {
						imageLoader.displayThumbnail(tag.title, pictureView, 
								tag.shareCount, 0, tag.body, imageLoadListener, tag.isFollowing);						
					}
				}

			}
			catch(Exception e) {
				AppLog.logVerbose("postimg pos=" + tag.commentCount, e.toString());
			}
		}

		protected void showUserLogo(Message message) {

			// Image loaded
			MBlogRowHolder tag = (MBlogRowHolder) message.obj;
			try {
				View row = tag.thumbView;
				if (row != null) {
					// The image view is found under the view stored by loadUserLogo, and the URL
					// in caption is both the cache key and the click tag.
					ClickableImage logoView = (ClickableImage) row.findViewById(R.id.userLogo);
					imageLoader.displayImageWithClick(tag.caption, logoView, 4, R.drawable.userlogo, tag.caption, userLogoListener);
				}
			}
			catch(Exception e) {
				AppLog.logVerbose("postimg pos=" + tag.position, "Error");
			}
		}

		public void showActionMenu(View v){

			// Share, Report and Cancel are always listed and share one listener; Delete is added
			// only for a signed-in user viewing a post whose uid equals deviceUid.
			MsgOptionsPopup msgMenu = new MsgOptionsPopup(v, 0);

			String[] menuText = {"Share", "Report", "Cancel"};
			int index;
			QuickActionItem action;

			msgMenu.setYOffset(100);
			QuickActionItemListener2 listener = new QuickActionItemListener2(this, msgMenu);

			for (index = 0; index < menuText.length; index++){
				action = new QuickActionItem();
				action.setTitle(menuText[index]);
				action.setOnClickListener(listener);
				msgMenu.addItem(action);
			}

			// Own posts can be deleted
			if (currentUser != null && userId.equals(deviceUid)){
				action = new QuickActionItem();
				action.setTitle("Delete");
				action.setOnClickListener(listener);
				msgMenu.addItem(action);				
			}

			msgMenu.show();
		}

		/**
		 * Stores the signed count in the JSON but shows its absolute value, matching how bindCount
		 * displays counts.
		 */
		void setCount(View view, TextView textView, String jsonName, JSONObject json, int count){
			try {
				json.put(jsonName, count);
				textView.setText(String.valueOf(Math.abs(count)));
				view.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shows the absolute stored value and, when addCount is set, stores that value plus one.
		 * For example, a stored -3 becomes 4, so the negative mark is lost. A missing key shows 0
		 * and stores nothing.
		 */
		void incrementCount(View view, TextView textView, String jsonName, JSONObject json, boolean addCount){
			try {
				int count = 0;
				view.setVisibility(View.VISIBLE);
				if (json.has(jsonName)){
					count = Math.abs(json.getInt(jsonName));
					if (addCount){
						count++;
						json.put(jsonName, count);
					}				
				}
				textView.setText(String.valueOf(count));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shows a no/yes confirmation titled after the action. The icon, text and listener arrays
		 * are matched by index, so "no" dismisses and "yes" runs ReportConfirmListener with the
		 * action.
		 */
		public void showReportMenu(View v, String action){
			// Show confirmation popup
			ChatOptionsPopup quickMenu = new ChatOptionsPopup(v);

			quickMenu.setItemLayout(R.layout.ffm_submenu_item);
			quickMenu.setTitle(action + " this post?");

			int[] resId = {R.drawable.menu_no, R.drawable.menu_yes};
			String[] menuText = {"no", "yes"};
			QuickActionItem quickAction;

			View.OnClickListener[] quickActionListener = {
					new QuickActionDismissListener2(this, quickMenu),
					new ReportConfirmListener(this, quickMenu, action)
			};

			// Load popup
			int index;
			for (index = 0; index < resId.length; index ++) {
				quickAction = new QuickActionItem();
				quickAction.setTitle(menuText[index]);
				quickAction.setIcon(getResources().getDrawable(resId[index]));
				quickAction.setOnClickListener(quickActionListener[index]);
				quickMenu.addItem(quickAction);
			}

			quickMenu.setAnimationStyle(2);
			quickMenu.showAtAnchor();
		}
		
		public void likeAction(String userId, String aid) {
			// Toggle like

			try {
				// The like request follows the stored sign; the label and counter are not changed
				// here.
				String action = likeStatus < 0 ? "unlike" : "like";
				sendAction(action, userId, aid);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// Open post from parent
		void openParentCommentList() {

			Intent intent = new Intent(this, MBlogCommentList.class);
			Bundle extras = new Bundle();

			extras.putString("mblog", parentJson.toString());
			extras.putString("type", "comment");

			intent.putExtras(extras);
			startActivity(intent);
		}

		/**
		 * Opens the like or save list for this post, keyed by its author and activity id.
		 */
		void openUserList(String type) {

			Intent intent = new Intent(this, MBlogUserList.class);
			Bundle extras = new Bundle();

			extras.putString("type", type);
			extras.putString("uid", userId);
			extras.putString("aid", activityId);

			intent.putExtras(extras);
			startActivity(intent);
		}
		
		/**
		 * Same as openUserList but for the parent's author and activity.
		 */
		void openParentUserList(String type) {

			Intent intent = new Intent(this, MBlogUserList.class);
			Bundle extras = new Bundle();

			extras.putString("type", type);
			extras.putString("uid", parentUserId);
			extras.putString("aid", parentActivityId);

			intent.putExtras(extras);
			startActivity(intent);
		}
		
		/**
		 * Opens the author's profile.
		 */
		public void openUser() {
			Intent userIntent = new Intent(this, MBlogUser.class);
			
			Bundle userInfo = new Bundle();
			userInfo.putString("uid", userId);
			userInfo.putString("unm", userName);
			
			userIntent.putExtras(userInfo);
			startActivity(userIntent);
		}
		
		public void saveAction(String userId, String aid) {
			// Toggle save
			try {
				
				// Mirrors likeAction: a negative saveStatus sends unsave, otherwise save.
				String action = saveStatus < 0 ? "unsave" : "save";
				sendAction(action, userId, aid);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * Opens MBlogNew in share mode; its result returns under STREAM_EVENT.
		 */
		void shareMblog() {
			try {

				if (!FFMApp.isLoggedIn()){
					Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();			
				}
				else {

					Intent ideaIntent = new Intent(this, MBlogNew.class);
					Bundle ideaInfo = new Bundle();

					ideaInfo.putString("action", "share");
					ideaInfo.putString("mblog", mblogJson.toString());

					ideaIntent.putExtras(ideaInfo);
					startActivityForResult(ideaIntent, STREAM_EVENT);        						
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Opens MBlogNew in repost mode for this post; a logged-out user is also sent to
		 * LoginActivity under request code 5.
		 */
		void repostMblog() {
			try {


				if (!FFMApp.isLoggedIn()){
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivityForResult(loginIntent, 5);  // Login response

				}
				Intent ideaIntent = new Intent(this, MBlogNew.class);
				Bundle ideaInfo = new Bundle();

				ideaInfo.putString("action", "repost");
				ideaInfo.putString("mblog", mblogJson.toString());

				ideaIntent.putExtras(ideaInfo);
				startActivityForResult(ideaIntent, STREAM_EVENT);					


			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Reposts the quoted parent rather than this post.
		 */
		void repostParent() {
			try {


				if (!FFMApp.isLoggedIn()){
					Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();			
				}
				else {

					Intent ideaIntent = new Intent(this, MBlogNew.class);
					Bundle ideaInfo = new Bundle();

					ideaInfo.putString("action", "repost");
					ideaInfo.putString("mblog", parentJson.toString());

					ideaIntent.putExtras(ideaInfo);
					startActivityForResult(ideaIntent, STREAM_EVENT);				
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Attached multimedia
			private View.OnClickListener attachClickListener = new ItemClickListener2(this);
			
			// Ringtone attachments
			private View.OnClickListener ringtoneClickListener = new ItemInfoClickListener(this);
			
			ArrayList attachList;
	
	public void refreshCurrentUser()
	{
		// When there is no account, the previous device and cookie values stay as they were.
		currentUser = FFMApp.getAccount();
		if (currentUser != null)
		{
				deviceUid = currentUser.title;
				deviceDir = currentUser.thumbUrl;
				deviceName = currentUser.name;
				sLoggedInToken = currentUser.cookie;
		}
	}
	
	/**
	 * Mask applied to the saved background colour.
	 */
	static final int POST_LAYOUT_OPACITY = 0x50FFFFFF;
	/**
	 * Request code shared by the comment, share and repost screens; request code 5 is used for
	 * login.
	 */
	static final int STREAM_EVENT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// See which child activity is calling us back.
		if (requestCode == STREAM_EVENT){
			// A new comment or repost raises the matching counter in mblogJson and the view, and
			// marks the post as changed for onBackPressed.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras.getBoolean("addComment")){
					// Increment comment count
					incrementCount(detailCommentLayout, detailCommentCountView, "cmt", mblogJson, true);
					commentAdded = true;
				}
				if (extras.getBoolean("addRepost")){
					// Increment repost count
					incrementCount(detailRepostLayout, detailRepostCountView, "rpt", mblogJson, true);
					commentAdded = true;
				}
			}
		}
		else if (requestCode == 5){
			// Login response
			if (resultCode == RESULT_OK) {
				// After a successful login, the device id and cookie are copied again so later
				// actions count as signed in.
				refreshCurrentUser();
			}
     }		
	}
	
	@Override
	public void onBackPressed(){

	     // Always returns RESULT_OK with any "pos". The post JSON is added only when a comment or
	     // repost was added here.
	     Intent resultIntent = new Intent();
	     
	     if (commentAdded){
	    	 resultExtras.putString("mblog", mblogJson.toString());
	     }
	     
	     resultIntent.putExtras(resultExtras);
	     setResult(RESULT_OK, resultIntent);

	     finish();
		
	}

	@Override
	public void onClick(View v) {
		
		// The branch order matters. Counter taps that open lists come first and need no login.
		// Every later branch, including the map, is reached only when signed in. A like counter
		// with likeStatus 0 falls through and matches no later branch, while the repost counter
		// has no list branch and always leads to repostMblog.
		if (likeStatus != 0 && (v == detailLikeCountView || v == detailLikeLayout))
		{
			openUserList("like");
		}
		else if (parentLikeStatus != 0 && (v == parentLikeCountView || v == parentLikeLayout))
		{
			openParentUserList("like");
		}
		else if (v == backView)
		{
			finish();
		}
		else if ((v == detailCommentLayout || v == detailCommentLayout) && commentStatus > 0)
		{
			openCommentList();
		}
		else if ((v == parentCommentLayout) && parentCommentStatus > 0)
		{
			openParentCommentList();
		}
		else if ((v == detailSaveLayout || v == detailSaveCountView) && saveStatus != 0)
		{
			openUserList("save");
		}
		else if (parentSaveCount != 0 && (v == parentSaveCountView || v == parentSaveLayout))
		{
			openParentUserList("save");
		} else if (!FFMApp.isLoggedIn()){
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 5);  // Login response
		}
		// Send map links intent
		else if (v == gpsImage) {
			try {
				Intent mapsIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("geo:" + mblogJson.getString("lati") + "," + mblogJson.getString("long") + "?z=12"));

				startActivity(mapsIntent);

			} catch (Exception e) {
				System.out.println(e);
			}
		}
		else if (v == actionLikeLayout){

			likeAction(userId, activityId);
			
		}
		else if (v == actionCommentLayout){
			openComment(mblogJson);
		}
		else if (v == detailRepostLayout){
			repostMblog();
		}
		else if (v == actionRepostLayout){
			repostMblog();
		}
		else if (v == parentRepostLayout){
			repostParent();
		}
		else if (v == actionSaveLayout){
			saveAction(userId, activityId);
		}
		else if (v == actionMoreLayout){
			showActionMenu(v);
		}
		
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		// requestWindowFeature must run before setContentView in setViews, and the background
		// colour and extras must be in place before binding.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		appContext = this;
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		backgroundColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		
		Bundle extras = getIntent().getExtras() ;
		if (extras != null) {
			initData(extras);
		}
		
		setViews();		
	}

	// Shows the absolute count and returns the signed value; negative means the user has acted on it
	int bindCount(View countLayout, TextView countView, String jsonName, JSONObject comment) 
	{
		// A missing key yields 0; the layout is still made visible and shows "0". For example,
		// "lks": -5 shows 5 and returns -5.
		int stats = 0;
		try {
			countLayout.setVisibility(View.VISIBLE);
			if (comment.has(jsonName)){
				stats = comment.getInt(jsonName);
			}
			countView.setText(String.valueOf(Math.abs(stats)));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return stats;
	}
	
	/**
	 * Opens the comment list for this post with its current JSON, including counts updated here.
	 */
	void openCommentList() {

		Intent intent = new Intent(this, MBlogCommentList.class);
		Bundle extras = new Bundle();

		extras.putString("mblog", mblogJson.toString());
		extras.putString("type", "comment");

		intent.putExtras(extras);
		startActivity(intent);
	}
}
