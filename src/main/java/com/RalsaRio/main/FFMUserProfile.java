/*
 * Shows one user's profile page, either the signed-in user's own or someone else's, and offers the
 * friend, follow, message, photo and logo actions for it. onCreate looks up the views and wires
 * listener and handler objects that are all built with this activity. loadFromIntent reads the
 * "uid" and "blog" extras, and loadPageData then starts two ProfileDownloadTask2 runs. showProfile
 * and showInterests render profileJson; loadPhotos, showCounters, showComments and
 * updateFriendButtons render pageJson. Images are shown at once when imageLoader has them cached;
 * otherwise a download is requested with a Message for imageHandler or logoHandler. Results from
 * launched screens come back through onActivityResult, which reloads the page or starts a logo
 * upload.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemViewHolder;
import com.RalsaRio.quickaction.CommentPopup;
import com.RalsaRio.quickaction.MoreOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.speex.FFMSpeexUtil;
import com.RalsaRio.speex.VoiceTag;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FFMUserProfile extends SlidingMenuBaseActivity {
	
	/**
	 * Set by showProfile: true only when the profile's "last" value is exactly "online", and false
	 * for an empty or any other value.
	 */
	boolean isOnline = false;
	/**
	 * Read in onCreate from the shared preferences key "bgclrval", falling back to a colour
	 * resource, and applied as the background of the profile scroll view's parent.
	 */
	private Integer bgColor;
	
	/**
	 * Profile section of the server data. showProfile, showInterests and loadProfileLogo call
	 * methods on it without a null check, so it must be set before any of them runs.
	 */
	JSONObject profileJson = null;
	
	private TextView updateAboutView;
	private LinearLayout userInfo;
	
	/**
	 * Page section of the server data (photos, counters, comments and the friend and follow
	 * flags). loadPhotos returns early when it is null, but showCounters, showComments and
	 * updateFriendButtons call it directly.
	 */
	JSONObject pageJson = null;
	
	/**
	 * Cancelled and cleared in onPause.
	 */
	Timer slideshowTimer = null;
	Message pendingMessage = null;
	
	/**
	 * userId is the profile being shown, and comparing it with currentUser.id decides whether the
	 * own-profile controls appear. blogUrl is the base that the API and web page paths are
	 * appended to.
	 */
	String userId, userName, blogUrl;
	
	private ProfileResources smileyHelper;
	
	private String appVersion;
	
	/**
	 * Taken from the "type" extra, with -1 when that extra is absent. The value 333 switches on
	 * the accept and reject buttons and the pm_message text, both here and in updateFriendButtons.
	 */
	private int msgType;
	/**
	 * Read from the "pm_id" extra only when msgType is 333.
	 */
	Integer pmId;
	
	com.RalsaRio.object.UserSettings currentUser;
	
	private LinearLayout buttonsLayout;
	
	private LinearLayout nonFriendButtons;
	
	private Button newMessageButton;
	Context context;
	TextView interestDesc;
	/**
	 * Length of the "sslst" array, recorded by loadPhotos. It is the modulus that wraps the
	 * starting position around.
	 */
	private int photoCount = 0;
	
	/**
	 * Path segments from "lv1" and "lv2". buildBlogItem puts them into thumbnail URLs, and
	 * loadPhotos sets them before its loop calls buildBlogItem.
	 */
	private String level1, level2;
	
	HorizontalScrollView photoScroller;
	
	private LinearLayout photoGroup;
	private LinearLayout commentGroup;
	private LinearLayout counterGroup;
	LinearLayout interestGroup;
	private LinearLayout counterDiv;
	private LinearLayout photoLayout;
	
	private Button addFriendButton;
	private Button messageButton;
	private Button acceptButton;
	private Button rejectButton;
	
	private ImageView photoUploadIcon;
	private ImageView commentAddIcon;
	private TextView moreCommentView;
	ImageView interestShowIcon, interestHideIcon;
	private ImageView friendOptionsIcon;
	
	private Uri pendingLogoUri;
	private LinearLayout statusEdit;
	
	private ScrollView profileScroll;
	
	private RelativeLayout aboutMeToggle;
	private RelativeLayout photoTitleSection;

	private FFMSpeexUtil speexUtil;
	
	boolean isFriend = false;
	boolean isRequestSent = false;
	/**
	 * Static, so these two survive across instances. Both are set from a request-code-4 result and
	 * then passed to SnapMsgList.
	 */
	static boolean snapDelete;
	private static Uri snapUri;
	
	/**
	 * Updated from a request-code-6 result; the text "Delete" clears it to an empty string.
	 */
	String phoneNumber; 
	
	/**
	 * Sends the profile POST in fetchProfile and the multipart logo upload in uploadLogo.
	 */
	MediaHelper profileApi = new MediaHelper(this);
	ImageLoader imageLoader;
	
	int pageIndex = 0;
	int alphaLevel = 230;
	
	/**
	 * Derived in showCounters from pageJson "follow" equal to "1". It selects which menu arrays
	 * showFriendActionMenu and showStrangerActionMenu use.
	 */
	boolean isFollowed = false;
	
	/**
	 * Reset to false by both loadFromIntent and loadPageData.
	 */
	boolean isLoading = false;
	
	private boolean initialized = false;
	
	ClickableImage userLogo;
	
	/**
	 * Index-aligned with the clickListeners array in showPhotoMenu, so any entry added, removed or
	 * moved here must be matched there.
	 */
	public final String [] ownMenuItems = {
		"Upload Photos", "Update Status", "Change Logo", 
		"Edit Account", "Update Profile", "Update Interests", "My Blog"
	};
	
	/**
	 * For friends whom the viewer does not follow; a single ProfileMenuClickListener receives the
	 * taps on all of these titles.
	 */
	public final String[] friendMenuItems = {
		"Follow", "UnFriend", "Block",  "My Blog"
	};
	
	/**
	 * Used instead of friendMenuItems when isFollowed is true.
	 */
	public final String[] followingMenuItems = {
		"UnFollow", "UnFriend", "Block",  "My Blog"
	};
	
	/**
	 * For non-friends whom the viewer does not follow; taps go to ProfileShortMenuClickListener.
	 */
	public final String[] strangerMenuItems = {
		"Follow","Block",  "My Blog"
	};
	
	/**
	 * Used instead of strangerMenuItems when isFollowed is true.
	 */
	public final String[] followingStrangerMenuItems = {
		"UnFollow", "Block",  "My Blog"
	};
	
	/**
	 * Passes the title string resource to the sliding-menu base activity.
	 */
	public FFMUserProfile() {
		super(R.string.title_bar_about);
	}
	
	/**
	 * These listeners are created with this activity during field initialisation, which finishes
	 * before onCreate runs, so onCreate can attach them to views straight away.
	 */
	View.OnClickListener updateAboutListener = new InterestEditClickListener2(this);

	View.OnClickListener photoUploadListener = new ProfileUploadClickListener(this);
	
	View.OnClickListener statusEditListener = new PublicStatusComposeClickListener(this);
	
	/**
	 * Receives the download messages that loadImageOrFetch posts, each carrying a
	 * ProfilePhotoHolder.
	 */
	private Handler imageHandler = new ProfileUpdateHandler2(this);
	/**
	 * Receives the download message from loadProfileLogo; that message carries the logo URL string
	 * as obj.
	 */
	final Handler logoHandler = new ProfileImageHandler2(this);
	
	View.OnClickListener deleteListener = new ProfileWebToggleClickListener(this);
	View.OnClickListener albumClickListener = new GoodieResizeClickListener2(this);
	
	View.OnClickListener friendRequestListener = new ProfileActionsClickListener(this);
	
	View.OnClickListener logoClickListener = new ProfileRefreshClickListener2(this);
	
	View.OnClickListener ownLogoClickListener = new ProfileLoadClickListener(this);
		
	View.OnClickListener secondaryListener = new ProfileCommentsClickListener(this);
	
	View.OnClickListener blogItemClickListener = new PhotoOpenClickListener(this);
	
	View.OnClickListener pmClickListener =  new ProfileOpenClickListener2(this);
	
	private View.OnClickListener modeClickListener = new ProfileStatusClickListener(this);
	
	View.OnClickListener commentClickListener = new ProfileCountClickListener2(this);

	private View.OnClickListener counterClickListener = new ProfileCountersClickListener(this);

	/**
	 * Also serves as an in-flight guard: sendFriendAction and sendFriendRequest create it and
	 * start their task only while it is null, so a later request starts only once it has been
	 * reset to null.
	 */
	ProgressDialog requestProgress = null;
	ProgressDialog logoProgress;
	
	final Handler  photosHandler = new BlockUserHandler(this);
	final Handler blogHandler = new FriendRemoveHandler(this);
	final Handler friendRequestHandler = new ProfileUpdateHandler3(this);
	final Handler messageHandler = new SlideshowScrollHandler(this);
	
	/**
	 * Sends the new logo as a multipart POST to the signed-in user's site and returns the response
	 * text. The form carries post=1, uid, the optional uri and prf=0. currentUser must be non-null
	 * here, because its id, siteUrl and cookie are all read.
	 */
	String uploadLogo(Uri fileUri) {
		Hashtable<String, String> posts = new Hashtable<String, String>();
		posts.put("post", "1");
		
		posts.put("uid", currentUser.id);
		
		// The null check matters because Hashtable.put throws NullPointerException on a null
		// value.
		if (fileUri != null) posts.put("uri", fileUri.toString());
		posts.put("prf", "0");
		
		String url = currentUser.siteUrl + "blog/userLogo_bApi.php";
			
		return profileApi.uploadMultipart(url, "3", posts, fileUri, currentUser.cookie);
	}
	
	/**
	 * Rebuilds the photo strip from "sslst", showing at most six photos and starting at startPos
	 * with wrap-around. For example, with 8 photos and startPos 5 the indices are 5, 6, 7, 0, 1,
	 * 2. With 3 photos and startPos 2 they are 2, 0, 1, and only three views are added.
	 */
	void loadPhotos(int startPos) {
		photoGroup.removeAllViews();
		if (pageJson == null) return;
		try {
			JSONArray photoArr = pageJson.getJSONArray("sslst");
			
			String pix = pageJson.getString("pix");
			level1 = pageJson.getString("lv1");
			level2 = pageJson.getString("lv2");
			
			// An empty list keeps the section visible only on the viewer's own profile, where the
			// upload icon lives, and hides it for everyone else.
			if (photoArr.length() <= 0) {
				if (currentUser != null && currentUser.id.equals(userId)) {
					photoLayout.setVisibility(View.VISIBLE);
				}
				else photoLayout.setVisibility(View.GONE);
				return;
			}
			else photoLayout.setVisibility(View.VISIBLE);
			
			LayoutInflater layoutInflater = getLayoutInflater();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
						
			photoCount = photoArr.length();
			
			// The i < photoCount bound stops the same photo from repeating when there are fewer
			// than six.
			for (int i = 0; i < photoCount && i < 6; i++) {
				int index = (i + startPos) % photoCount;
	
				JSONObject photo = photoArr.getJSONObject(index);
				String fileName = photo.getString("file");
				String itemId = photo.getString("id");
				
				String caption = photo.getString("nm");
				// The same URL is used as the cache key and the download key in loadImageOrFetch.
				String albumUrl = pix + "still.php?u=" + userId + "&f=" + fileName;
				
				View entryView = layoutInflater.inflate(R.layout.photoitem, null);
				ClickableImage photoImage = (ClickableImage) entryView.findViewById(R.id.albumImage);
				
				// The tag must be a BlogItem, because loadImage casts the tag to BlogItem for type
				// 2.
				photoImage.setTag(buildBlogItem(albumUrl, blogUrl, pix, caption, itemId, fileName));
				loadImageOrFetch(albumUrl, photoImage, 2);
					
				photoGroup.addView(entryView, layoutParams);
			}
			
			photoScroller.scrollTo(0, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Sets up the page for the user named in the intent extras. When the extras or "uid" are
	 * missing, the method ends after finish(). In the other finish() branches, finish() does not
	 * return from this method, so the setup below still runs.
	 */
	private void loadFromIntent(Intent intent) {
		Bundle start = intent.getExtras();
		
		if (start != null) {
			userId = start.getString("uid");
			
			if (userId == null) {
				finish();
				return;
			}
			userName = start.getString("unm");
			blogUrl = start.getString("blog");
			
			msgType = start.getInt("type", -1);
			// The type 333 path shows the accept and reject bar and the message text, and renders
			// that text with smileys replaced by icons.
			if (msgType == 333) {
				buttonsLayout.setVisibility(View.VISIBLE);
				pmId = start.getInt("pm_id");
				TextView pmMsgView = (TextView) findViewById(R.id.pm_message);
				pmMsgView.setVisibility(View.VISIBLE);
				String pmMsg = start.getString("pm_message");
				
				if (pmMsg != null && pmMsg.length() > 0) {
					SpannableStringBuilder sb = new SpannableStringBuilder("");
					sb.append(smileyHelper.replaceWithIcons(pmMsg));
					pmMsgView.setText(sb);			
				}
			}
			
			AppLog.logDebug("FFM", "uid=" + userId + ", blog=" + blogUrl);
			if (userId.length() == 0 || blogUrl.length() == 0) finish();
		} else {
			finish();
		}
		
		// Read afresh on each intent; it may be null, and every use below checks for that.
		currentUser = FFMApp.getAccount();
		
		if (currentUser != null && currentUser.id.equals(userId)) {
			photoTitleSection.setVisibility(View.VISIBLE);
			photoUploadIcon.setVisibility(View.VISIBLE);
		} else {
			photoUploadIcon.setVisibility(View.GONE);
		}
		
		isLoading = false;
		
		// The about section is collapsed before the page is fetched again, with refresh "0".
		setAboutExpanded(false);
		loadPageData("0");
		
		// Replaced on every intent, so a reused activity gets a new listener rather than a second
		// one.
		friendOptionsIcon.setOnClickListener(new ProfileActionClickListener2(this));
	}
	
	/**
	 * Displays an already cached image, with the handling chosen by type: 1 is a commenter logo
	 * whose tag must be a ProfileInfoHolder, 3 is a goodie thumbnail tagged with its own URL, and
	 * any other value is an album photo whose tag must be a BlogItem.
	 */
	final void loadImage(String url, ClickableImage imageView, int type) {
		
		if (type == 1) { //logo image
			ProfileInfoHolder holder = (ProfileInfoHolder) imageView.getTag();
			imageLoader.displayImageWithClick(url, imageView, 4, R.drawable.userlogo,  holder, pmClickListener);
			
		} else if (type == 3) { //goodie image		
			imageLoader.displayThumbnail(url, imageView, 4, R.drawable.place_holder, url, albumClickListener, false);
						
		} else { //album image
			// Converts 60×50 dp to pixels, rounding to the nearest pixel. At density 2 that gives
			// 60*2+0.5 = 120.5, so 120, and 50*2+0.5, so 100.
			int width = (int)(60 * ImageLoader.density + 0.5f);
			int height = (int)(50 * ImageLoader.density + 0.5f);
				
			BlogItem item = (BlogItem)imageView.getTag();
			imageLoader.displayImageWithOptions(url, imageView, 4, R.drawable.place_holder, item, blogItemClickListener, false, width, height);
		}
	}
	
	/**
	 * POSTs uid, more=start, refresh and the app version to the profile API and returns the raw
	 * response. The cookie is an empty string when nobody is signed in. Any exception, including a
	 * Hashtable NullPointerException from a null userId or argument, is logged and the method
	 * returns null.
	 */
	final String fetchProfile(String start, String refresh) {
		String result = null;
		
		try {
			String url = blogUrl + "api/fetchUserProfileCrypt.php";
			
			AppLog.logDebug("FFM", "fetchprofile=" + url);
			
			Hashtable<String, String> posts = new Hashtable<String, String>();
			
			posts.put("uid", userId);
			posts.put("more", start);
			posts.put("refresh", refresh);
			posts.put("app_version", FFMApp.getVersion());
			
			String cookie = currentUser != null ? currentUser.cookie : "";
			result = profileApi.requestPost(url, cookie, posts, false);
		}
		catch (Exception ex) {
			AppLog.logVerbose("fetchstatus exception", ex.toString());
		}
		return result;
	}
	
	/**
	 * Shows a cancelable, indeterminate dialog and keeps it in logoProgress, then starts
	 * ImageUploadTask with the chosen URI.
	 */
	private void startLogoUpload(String uri) {
		logoProgress = new ProgressDialog(this);
		logoProgress.setTitle("Uploading Logo");
		logoProgress.setMessage("Uploading Logo, Please Wait");
		logoProgress.setIndeterminate(true);
		logoProgress.setCancelable(true);
		logoProgress.show();
		new ImageUploadTask(this).execute(uri);
	}
	
	/**
	 * Uses the cache when it can. Otherwise it packs the URL, the target view and the type (stored
	 * in index) into a ProfilePhotoHolder on a Message for imageHandler, and asks imageLoader to
	 * download by URL.
	 */
	private void loadImageOrFetch(String itemURL, ClickableImage imageView, int type) {
		if (imageLoader.isCached(itemURL)) {
			loadImage(itemURL, imageView, type);
		} else {
			Message message = Message.obtain(imageHandler);
			ProfilePhotoHolder photoHolder = new ProfilePhotoHolder(this);
			photoHolder.url = itemURL;
			photoHolder.image = imageView;
			photoHolder.index = type;
			
			message.obj = photoHolder;
			imageLoader.requestDownload(itemURL, itemURL, message);

		}
	}

	/**
	 * Sizes the logo frame at 90×75 dp when collapsed or 298×248 dp when expanded, and hides
	 * userInfo while expanded. The image is 4 dp smaller than the frame each way. At density 2 the
	 * collapsed frame is 180×150, the margin is 8 (8.5 truncated) and the logo is 172×142.
	 */
	void setAboutExpanded(boolean expand) {
		int logoWidth = (int)(90 * ImageLoader.density + 0.5f);
		int logoHeight = (int)(75 * ImageLoader.density + 0.5f);
		int margin = (int)(4 * ImageLoader.density + 0.5f);
		
		if (expand) {
			logoWidth = (int)(298 * ImageLoader.density + 0.5f);
			logoHeight = (int)(248 * ImageLoader.density + 0.5f);
			userInfo.setVisibility(View.GONE);
		} else {
			userInfo.setVisibility(View.VISIBLE);
		}
		
		// The logo's parent must be a LinearLayout; any other parent type makes this cast throw.
		LinearLayout logoFrame = (LinearLayout) userLogo.getParent();
		logoFrame.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, logoHeight));
		userLogo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth - margin, logoHeight - margin));

	} 
	
	/**
	 * Reads the upload response as JSON. When "sts", trimmed, is "OK", it deletes the cached
	 * "logo_<id>.jpg" file and calls loadLogo before returning.
	 */
	void handleLogoUploadResult(String data) {
		if (data != null) {
			try {
				JSONObject jobj = new JSONObject(data);
				String status = jobj.getString("sts").trim();
				if (status.equals("OK")) {
					MediaHelper.deleteCacheFile(this, "logo_" + currentUser.id + ".jpg");
					loadLogo();
					return;
				} 
			} catch (Exception ex) {
				
			}
		}
		// A null response, a response whose "sts" is not "OK", or one that fails to parse ends
		// the upload and tells the user.
		showToast("Your logo failed to be uploaded");
	}
	
	/**
	 * Starts FollowStatusTask with the action and message id, showing a "Sending Request" dialog
	 * while it runs. The call does nothing while requestProgress is still set.
	 */
	final  void sendFriendAction(String action, String msgId) {
		if (requestProgress == null) {
			requestProgress = new ProgressDialog(this);
			requestProgress.setMessage("Sending Request");
			requestProgress.setIndeterminate(true);
			requestProgress.setCancelable(true);
			requestProgress.show();
			FollowStatusTask followTask = new FollowStatusTask(FFMUserProfile.this);
			followTask.execute(action, msgId);
		}
	}
	
	/**
	 * Collapses the about section and starts two separate ProfileDownloadTask2 instances, one with
	 * first argument "0" and one with "1", each passing refresh through. The scroll view is put
	 * back at the top straight away, without waiting for either task.
	 */
	final void loadPageData(String refresh) {
		isLoading = false;
		setAboutExpanded(false);
		
			ProfileDownloadTask2 profileDownloader = new ProfileDownloadTask2(FFMUserProfile.this);
			profileDownloader.execute("0", refresh);
			ProfileDownloadTask2 pageDownloader = new ProfileDownloadTask2(FFMUserProfile.this);
			pageDownloader.execute("1", refresh);
			
			profileScroll.scrollTo(0, 0);
	}
	
	/**
	 * For someone else's profile this opens blogUrl's wblog page for userId in a viewer. For the
	 * viewer's own profile the URL is replaced by currentUser.logoUrl followed by "v" and the app
	 * version.
	 */
	final void openBlog() {
		String fragment = "iui/wblog.php?uid=" + userId;
		
		String url = blogUrl + fragment;
		if (currentUser != null && currentUser.id.equals(userId)) {
			String photoUrl = currentUser.logoUrl;
			url = photoUrl + "v" + appVersion;
		}
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));	
	}
	
	final void showToast(String msg) {
		 Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		 // The toast is centred, and its default offsets are halved.
		 toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		 toast.show();
	}
	
	/**
	 * Fills the header from profileJson, pairing keys[i] with the view typeList[i], so the two
	 * arrays must stay the same length and order. A missing or empty "unm" shows "Profile"; any
	 * other missing or empty key hides its view. It then loads the logo, the mood and mood text,
	 * and finally the interests.
	 */
	final void showProfile() {
		AppLog.logDebug("FFM", "showprofile");
		String [] keys = {"unm", "desc", "ageetc", "last", "location"};
		
		int [] typeList = {R.id.titleTxt, R.id.profileDesc, R.id.sexAgeMarital, R.id.lastVisit, R.id.location};
		
		String userDesc = "";
		if (profileJson.has("desc")) {
			try {
				userDesc = profileJson.getString("desc");
			} catch (Exception ex) {
				
			}
		}
		// The "update about" prompt appears only for the owner when the description is empty. A
		// non-empty description leaves the prompt's visibility as it was.
		if (userDesc.length() == 0) {
			if (currentUser != null && currentUser.id.equals(userId)) {
				updateAboutView.setVisibility(View.VISIBLE);
			} else {
				updateAboutView.setVisibility(View.GONE);
			}
		}
		
		loadProfileLogo();
		
		for (int i = 0; i < typeList.length; i++) {
			TextView textView = (TextView) findViewById(typeList[i]);
			String key = keys[i];
			
			if (!profileJson.has(key)) {
				if (keys[i].equals("unm")) {
					textView.setVisibility(View.VISIBLE);
					textView.setText("Profile");
				} else {
					textView.setVisibility(View.GONE);
				}
				continue;
			}
			String val = "";
			try {
				val = profileJson.getString(key);
			} catch(Exception e){
				
			}
			
			if (val == null || val.length() == 0) { 
				if (keys[i].equals("unm")) {
					textView.setVisibility(View.VISIBLE);
					textView.setText("Profile");
				} else {
					textView.setText("");
					textView.setVisibility(View.GONE);
				}
			}
			else {
				// The description view is deliberately not forced visible here, unlike the other
				// fields.
				if (typeList[i] != R.id.profileDesc) {
					textView.setVisibility(View.VISIBLE);
				}
				
				if (keys[i].equals("desc")) {
					SpannableStringBuilder sb = new SpannableStringBuilder("");
					sb.append(smileyHelper.replaceWithIcons(val));
					textView.setText(sb);
				} else if (keys[i].equals("last") && !val.equals("online")) {
					textView.setText("Last visit: " + val);
				} else {
					textView.setText(val);
				}
			}
			
			// userName takes the server's value, which replaces whatever the "unm" intent extra
			// supplied.
			if (keys[i].equals("unm")) {
				userName = val;
			} else if (keys[i].equals("last")) {
				ImageView statusIcon = (ImageView)  findViewById(R.id.statusIcon);
				if (val == null || val.length() == 0) {
					this.isOnline = false;
				} else if (val.equals("online")) {
					statusIcon.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
					this.isOnline = true;
				} else {
					statusIcon.setVisibility(View.GONE);
					this.isOnline = false;
				}
			}
			AppLog.logDebug("FFM", "key=" + key + ", val=" +val);
		}
		
		// set mode
		try {
			LinearLayout modeLayout = (LinearLayout)findViewById(R.id.modeLayout);
			
			TextView modeText = (TextView)findViewById(R.id.modeMore);
			
			if (profileJson.has("mode")) {
				String mode = profileJson.getString("mode");
				if (mode != null) {
					AppLog.logDebug("FFM", "mode=" + mode);
				} else {
					AppLog.logDebug("FFM", "mode=null");
				}
				
				// A mood appears only when its text is a key in the mood map, whose value is the
				// drawable resource id used for the image.
				if (mode == null || mode.length() == 0 || !ProfileResources.getMoodMap().containsKey(mode)) {
					modeLayout.setVisibility(View.GONE);
				} else {
					modeLayout.setVisibility(View.VISIBLE);
					
					ImageView imageView = (ImageView) findViewById(R.id.modeImage);
					TextView textView1 = (TextView) findViewById(R.id.modeText);
					
					textView1.setText(mode);
					imageView.setImageResource((Integer) ProfileResources.getMoodMap().get(mode));
					
					modeLayout.setOnClickListener(modeClickListener);
				}
			} else {
				modeLayout.setVisibility(View.GONE);
			}
			
			// mode text
			if (profileJson.has("modetxt")) {
				String moreTxt = profileJson.getString("modetxt");
				if (moreTxt != null && moreTxt.length() != 0) {
					SpannableStringBuilder sb = new SpannableStringBuilder("");
					sb.append(smileyHelper.replaceWithIcons(moreTxt));
					modeText.setVisibility(View.VISIBLE);
					modeText.setText(sb);
					modeText.setOnClickListener(modeClickListener);
				} else {
					modeText.setVisibility(View.GONE);
				}
			} else {
				modeText.setVisibility(View.GONE);
			}
						
		} catch (Exception ex) {
			AppLog.logDebug("FFM", ex.toString());
		}
		showInterests();
	}
	
	private ProgressDialog progressDialog = null;
	View.OnClickListener profileOptionsListener = new PhotoshotClickListener3(this);
	
	/**
	 * Reuses one dialog field across calls, updating its message each time; dismissProgress closes
	 * it.
	 */
	final void showProgress(String msg){
	
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}
		
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/**
	 * Builds a non-cancelable yes/no dialog for the action codes APP, REJ, BU and FR. Any other
	 * code leaves the message null. YES hands the same action code to ConfirmActionDialogListener.
	 */
	final AlertDialog createConfirmDialog(String action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String message = null;
		
		if (action.equals("APP")) {
			message = "Approve this friend request?";
		}else if (action.equals("REJ")) {
			message = "Reject this friend request?";
		} else if (action.equals("BU")){
			message = "Block this user from sending you messages?";
		} else if (action.equals("FR")) {
			message = "Delete this user from  your friend list?";
		}
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("YES", new ConfirmActionDialogListener(this, action))
		.setNegativeButton("NO", new CancelDialogListener8(this));
		
		return builder.create();
	}
		

	
	/**
	 * Sets isFollowed from "follow", then adds a tappable cell for each counter whose value parses
	 * to a non-zero int, each cell followed by a 1-pixel separator. For piccnt "12", friendcnt "0"
	 * and likecnt "abc", only "Photos 12" is shown. Each cell is tagged with its JSON key for
	 * counterClickListener.
	 */
	final void showCounters() {
		String follow = null;
		
		if(pageJson.has("follow")){
		  try {
			  follow = pageJson.getString("follow");
		  }catch(Exception  ex){
			  
		  	}	
		}
		
		if(follow != null && follow.equals("1")){
			isFollowed = true;
		}else {
			isFollowed = false;
		}
			
		counterGroup.removeAllViews();
		counterDiv.setVisibility(View.VISIBLE);
		
		String [] counterLabels =
			{"Photos", "Friends", "Likes", "Followers", "Following"};
		String [] counterKeys =
			{"piccnt", "friendcnt","likecnt", "flwcnt", "flwingcnt"};
		
		LayoutInflater layoutInflater = getLayoutInflater();
		
		// 83 dp per cell; at density 2 that is 166.5, so 166 pixels.
		int width = (int)(83 * ImageLoader.density + 0.5f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT);
		ColorDrawable separatorColor = new ColorDrawable(0x50505050);
		
		for (int i = 0; i < counterLabels.length; i++) {
			String counterKey = counterKeys[i];
			
			if (!pageJson.has(counterKey)) continue;
			
			int num = 0;
			try {
				String countStr = pageJson.getString(counterKey);
				 num = Integer.parseInt(countStr);
				if (num == 0) continue;
			} catch (Exception e) {
				continue;
			}
			
			View view = layoutInflater.inflate(R.layout.counteritem, null);
			
			TextView numberTxt = (TextView) view.findViewById(R.id.counterText);
			TextView labelTxt = (TextView) view.findViewById(R.id.counterLabel);
			
			numberTxt.setText(String.valueOf(num));
			numberTxt.setTextSize(15.0f);
			labelTxt.setText(counterLabels[i]);
			labelTxt.setTextSize(10.0f);
			
			view.setTag(counterKeys[i]);
			view.setOnClickListener(counterClickListener);
			counterGroup.addView(view, layoutParams);
			
			// The separator is built with the context field, which onCreate sets before any data
			// arrives.
			ImageView separator = new ImageView(context);
			separator.setLayoutParams(layoutParams2);
			separator.setImageDrawable(separatorColor);
			
			counterGroup.addView(separator, layoutParams2);
			
		}
	}
	
	/**
	 * Same single-flight guard as sendFriendAction, but it runs FriendRequestApproveTask with only
	 * the action.
	 */
	final void sendFriendRequest(String action) {
		if(requestProgress == null){
			requestProgress = new ProgressDialog(this);
			requestProgress.setMessage("Sending Request");
			requestProgress.setIndeterminate(true);
			requestProgress.setCancelable(true);
			requestProgress.show();
			FriendRequestApproveTask approveTask = new FriendRequestApproveTask(FFMUserProfile.this);
			approveTask.execute(action);
		}
	}
	
	/**
	 * Opens BlogCommentList for this user with request code 999, passing "cmtcnt" when the page
	 * has it. A RESULT_OK return on 999 reloads the page in onActivityResult.
	 */
	final void openComments() {
		
		try {
				 Intent intent = new Intent(context, BlogCommentList.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				 
				 Bundle bundle = new Bundle();
				 bundle.putString("uid", userId);
				 bundle.putString("unm", userName);
				 bundle.putString("blog", blogUrl);
				 
				 if(pageJson != null && pageJson.has("cmtcnt")){
					 bundle.putString("cmtcnt", pageJson.getString("cmtcnt"));
				 }
				 intent.putExtras(bundle);
				 startActivityForResult(intent, 999);
				 	 
			}
			catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Adds a row for each interest label present in the "interest" object; the labels double as
	 * the JSON keys, in this fixed order. interestDesc is bound to the same profileDesc view that
	 * showProfile fills, so a non-empty interest "desc" replaces that text.
	 */
	private void showInterests() {
		interestGroup.removeAllViews();
		
		String [] labels =
			{"General", "Hobbies", "Music", "Movies", "TVs", "Books", "Games", "Heroes"};
		if (!profileJson.has("interest")) return;
		
		LayoutInflater layoutInflater = getLayoutInflater();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		try {
			JSONObject interestObj = profileJson.getJSONObject("interest");
			if (interestObj.has("desc") && interestObj.getString("desc").length() > 0) {
				SpannableStringBuilder sb = new SpannableStringBuilder("");
				try {
					sb.append(smileyHelper.replaceWithIcons(interestObj.getString("desc")));
					interestDesc.setText(sb);
				}catch (Exception ex) {
					
				}
			}
			
			AppLog.logDebug("FFM", "intarr=" + interestObj.toString());
			
			for (int i = 0; i < labels.length; i++) {
				AppLog.logDebug("FFM", "intkey=" + labels[i]);
				
				if (!interestObj.has(labels[i])) {				
					continue;
				}
				AppLog.logDebug("FFM", "intval=" + interestObj.getString(labels[i]));
				
				View view = layoutInflater.inflate(R.layout.interestitem, null);
				TextView textView = (TextView) view.findViewById(R.id.interestText);
				TextView labelView = (TextView) view.findViewById(R.id.interestLabel);
				
				labelView.setText(labels[i]);
				textView.setText(interestObj.getString(labels[i]));
				
				interestGroup.addView(view, layoutParams);
			}
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Renders up to five comments from "cmtlst", each followed by a horizontal line. Each entry
	 * must have nid, pix, blog, uid, unm, tm and txt; a missing key throws and ends the list at
	 * that entry.
	 */
	final void showComments() {
		commentGroup.removeAllViews();

		try {
		JSONArray commentArr = pageJson.getJSONArray("cmtlst");
		
		if (commentArr.length() <=0 ) return;
		
		LayoutInflater layoutInflater = getLayoutInflater();
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
						
		for (int i = 0; i < commentArr.length() && i < 5; i++) {
			JSONObject cmtObject = commentArr.getJSONObject(i);

			String nid = cmtObject.getString("nid");
			String pix = cmtObject.getString("pix");
			String blog = cmtObject.getString("blog");
			String uid = cmtObject.getString("uid");

			String unm = cmtObject.getString("unm");
			unm = TextFormatter.sanitizeUserName(unm);
			String  tt = cmtObject.getString("tm");
			String mediaType = "";
			if(cmtObject.has("mediaType")){
				mediaType =  cmtObject.getString("mediaType");
			}else {
				// Entries without "mediaType" are treated as plain text.
				mediaType = "text";
			}
			
			String cmtFor="";
			String forItemID="";
			// When "cmtFor" is present, "forItemID" must be present too, or the entry throws.
			if(cmtObject.has("cmtFor")){
				cmtFor = cmtObject.getString("cmtFor");			
				forItemID = cmtObject.getString("forItemID");
			}
			View entryView = layoutInflater.inflate(R.layout.embeded_comment, null);
			
			String thumbUrl = pix + "logo.php?i=" + uid + "&s=1";
			
			TextView commentTxt = (TextView) entryView.findViewById(R.id.cmtText);
			TextView ttView = (TextView) entryView.findViewById(R.id.cmtTime);
			TextView unmView = (TextView) entryView.findViewById(R.id.userName);
			TextView cmtForTV = (TextView) entryView.findViewById(R.id.cmtForTV);
			
			if(TextUtils.isEmpty(cmtFor)){
				cmtForTV.setVisibility(View.GONE);
			}else {
				cmtForTV.setVisibility(View.VISIBLE);
				String cmtForNm = "<u>" + cmtFor+ "</u>";
				cmtForTV.setMovementMethod(LinkMovementMethod.getInstance());
				cmtForTV.setText(Html.fromHtml(cmtForNm));
				cmtForTV.setOnClickListener(new ProfileActionClickListener3(this, cmtFor, forItemID));
			}
			
			unmView.setText(unm);
			ttView.setText(tt);
			
			
			String cmt = cmtObject.getString("txt").trim();
			
			//parse voice chat
			LinearLayout chatVoice = (LinearLayout)entryView.findViewById(R.id.chatVoice);
			chatVoice.setVisibility(View.GONE);// reset visibility
			
			TextView voiceInfo = (TextView)entryView.findViewById(R.id.voice_info);
			ImageView voiceIcon = (ImageView)entryView.findViewById(R.id.play_icon);
			
			LinearLayout mediaLinkLL = (LinearLayout)entryView.findViewById(R.id.mediaLinkLL);
			mediaLinkLL.setVisibility(View.GONE);
			
			TextView mediaInfoTV = (TextView)entryView.findViewById(R.id.mediaInfoTV);
			
			AppLog.logVerbose("FFM", "note=" + cmt);
			
			
			// For voice comments, the greedy groups split the text around the last link: group 2
			// is the audio URL and group 3 is the duration label. For example, "Hi <a
			// href=v.spx>0:05</a>" gives the URL "v.spx" and the duration "0:05". Text that does
			// not match leaves the voice row hidden.
			if (mediaType.equals("VC")) {		
				commentTxt.setVisibility(View.GONE);
         
				Pattern p = Pattern.compile("(.*)<a href=(.*)>(.*)</a>(.*)");
				Matcher m = p.matcher(cmt);
				if (m.find()) {
					chatVoice.setVisibility(View.VISIBLE);
					
					String vcUrl = m.group(2);
					String durationStr = m.group(3);					
        			String voiceStr = m.group(1) + m.group(4);
        			voiceStr = voiceStr.trim();
        			
        			// When this clip is the one playing, the player's current item is pointed at
        			// the newly inflated views so that the playing state keeps showing. The
        			// speaker drawable must be an AnimationDrawable for the cast to work.
        			if (speexUtil.currentItem != null && vcUrl.equals(speexUtil.currentItem.url) && speexUtil.isPlaying()) {
        				speexUtil.currentItem.statusText = voiceInfo;
        				speexUtil.currentItem.statusIcon = voiceIcon;
        				speexUtil.currentItem.idleText = durationStr;
        				
        				//reset status icon and animation
        				voiceInfo.setText("playing..");
        				voiceIcon.setImageResource(R.drawable.speaker);           					
        			    
        				AnimationDrawable ad = (AnimationDrawable)voiceIcon.getDrawable();
        				ad.start();
        			} else {
        				//reset icon
        				voiceIcon.setImageResource(R.drawable.speaker_2);   
        				voiceInfo.setText(durationStr);
        			}
        			

        			//set sayTag for speex util to play
        			VoiceTag sayTag = new VoiceTag(voiceInfo, voiceIcon, vcUrl, durationStr, null);
        			chatVoice.setTag(sayTag);
        			
        			//bind listener
        			speexUtil.bindPlayListener(chatVoice);
        			
				}
				
			} else {
					if (!TextUtils.isEmpty(cmt)) {
						commentTxt.setVisibility(View.VISIBLE);
						SpannableStringBuilder sb = new SpannableStringBuilder("");
						sb.append(smileyHelper.replaceWithIcons(cmt));
						commentTxt.setText(sb);
					} else {
						commentTxt.setVisibility(View.GONE);
					}
				
					// parse goodie code
					if (cmtObject.has("cmt")) {
						ClickableImage imageView = (ClickableImage) entryView.findViewById(R.id.goodieImg);
						imageView.setVisibility(View.VISIBLE);
						loadImageOrFetch("http://cmt.media.example/cmt/cmt_img.php?i=" + cmtObject.getString("cmt"), imageView, 3);
					}
					
					// parse media info
					if (!TextUtils.isEmpty(mediaType) && !mediaType.equals("text")) {
						mediaLinkLL.setVisibility(View.VISIBLE);
						String mediaTypeNm = "<u>" + mediaType + "</u>";
						mediaInfoTV.setMovementMethod(LinkMovementMethod.getInstance());
						mediaInfoTV.setText(Html.fromHtml(mediaTypeNm));
						
						String nid2 = nid;
						mediaInfoTV.setOnClickListener(new ProfileSingleActionClickListener(this, nid2));
					}			
			}
			
			//parse user logo
			ClickableImage photoImage = (ClickableImage) entryView.findViewById(R.id.cmtuserLogo);
			// The tag must be a ProfileInfoHolder, because loadImage casts it for type 1; it holds
			// the commenter's uid, name and blog.
			ProfileInfoHolder holder = new ProfileInfoHolder(this);
			holder.name = uid;
			holder.value = unm;
			holder.label = blog;
			photoImage.setTag(holder);
			
			AppLog.logDebug("FFM", "logo uid=" + uid + ", +thumb=" + thumbUrl);
			loadImageOrFetch(thumbUrl, photoImage, 1);
				
			commentGroup.addView(entryView, layoutParams);
			
			View line = layoutInflater.inflate(R.layout.horizontal_line, null);
			commentGroup.addView(line, layoutParams);
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Chooses the action buttons from the page's "friend" flag. Friends get only the message
	 * button. The owner gets none. Anyone else gets either the add-friend buttons or, when msgType
	 * is 333, the accept and reject bar with the message.
	 */
	final void updateFriendButtons() {
		String friendFlag = null;
		
		if (pageJson.has("friend")) {
			try {
			friendFlag = pageJson.getString("friend");
			} catch (Exception ex) {}
		}
		
		TextView pmMessage = (TextView) findViewById(R.id.pm_message);
		
		if (friendFlag != null && friendFlag.equals("1")) {
			isFriend = true;
			nonFriendButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.GONE);
			pmMessage.setVisibility(View.GONE);
			
		} else  if(currentUser != null && currentUser.id.equals(userId)){
			nonFriendButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
			pmMessage.setVisibility(View.GONE);
			
		}else {
			if(msgType != 333){
				nonFriendButtons.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.GONE);
				pmMessage.setVisibility(View.GONE);
			}else {
				pmMessage.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				nonFriendButtons.setVisibility(View.GONE);
			}
			messageButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows a popup anchored on the add-friend button with one item for this user. The popup's
	 * reply message goes to friendRequestHandler carrying an ItemViewHolder labelled "addfrnd"
	 * with userId as its title.
	 */
	final void showAddFriendMenu() {
		CommentPopup quickAction = new CommentPopup(addFriendButton);
		Message message = Message.obtain(friendRequestHandler);
		ItemViewHolder item1 = new ItemViewHolder();
		item1.title = userId;
		item1.position = null;
		item1.view = null;
		item1.label = "addfrnd";
		message.obj = item1;
		quickAction.setReplyMessage(message);
		QuickActionItem addFrndItem = new QuickActionItem();
		
		addFrndItem.setData(userId);
		addFrndItem.setTitle(userName);
		quickAction.addItem(addFrndItem);
		quickAction.show();
	}
	
	/**
	 * Closes only the dialog from showProfile's companion showProgress; requestProgress and
	 * logoProgress are separate.
	 */
	final void dismissProgress() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds the BlogItem for one photo. The thumbnail name gets "thumb" inserted before the last
	 * dot: "pic.jpg" with lv1 "a", lv2 "b" and user "7" becomes pix + "d/a/b/7/picthumb.jpg". A
	 * name with no dot, or one that starts with its only dot, is used unchanged. srcUrl is always
	 * replaced. level1, level2 and userName must already be set.
	 */
	public BlogItem buildBlogItem(String srcUrl, String blog, String pixUrl, String title,  String nid, String itemFile) {
		BlogItem item = new BlogItem();
		item.title = title;
		String previewUrl = srcUrl;
		
		int index = itemFile.lastIndexOf(".");
		
		if (index > 0) {
			String thumbFile = itemFile.substring(0, index) + "thumb" + itemFile.substring(index);
			previewUrl = pixUrl + "d/" + level1 + "/" + level2 + "/" + userId + "/"+ thumbFile;
		} else {
			previewUrl = pixUrl + "d/" + level1 + "/" + level2 + "/" + userId + "/"+ itemFile;
		}
			
		String wapUrl = blog + "iui/wItem.php" + "?v=" + appVersion +"&item=" + nid + "&uid=" + userId + "&file=" + itemFile + 
				"&unm=" + URLEncoder.encode(userName) + "&type=SS"; //add wap url
		
		item.thumbUrl = previewUrl;
		item.wapUrl = wapUrl;
		item.blogUrl = blog;
		item.itemId = nid;
		item.fileName = itemFile;
		item.type = "SS";
		return item;
	}
	
	/**
	 * Opens ManagePhotos with request code 0. When it returns a "url" extra, onActivityResult
	 * uploads that as the logo. Any exception, such as currentUser being null, is swallowed.
	 */
	public void openManagePhotos() {
		 try	{
			 Intent intent = new Intent(context, ManagePhotos.class);

			 Bundle bundle = new Bundle();
			 bundle.putString("user_id", currentUser.getUserId());
			 bundle.putString("hash_code", currentUser.getHash());
			 bundle.putString("pixUrl", currentUser.getPixUrl());
			 bundle.putInt("manage", 999);
			 intent.putExtras(bundle);

			 startActivityForResult(intent, 0);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Builds the owner's menu by pairing ownMenuItems[i] with clickListeners[i]. For example,
	 * "Change Logo" at index 2 goes to ProfileQuickActionListener. Each listener gets the popup so
	 * that it can act on it.
	 */
	public void showPhotoMenu(View view) {
		MoreOptionsPopup quickAction = new MoreOptionsPopup(view, 0);
		
		ProfileEditLaunchClickListener  editLaunch  =
			new ProfileEditLaunchClickListener(this, quickAction);
		
		ProfileQuickActionListener quickAdd = new ProfileQuickActionListener(this, quickAction);
		
		ProfileComposeClickListener statusEdit = new ProfileComposeClickListener(this, quickAction);
		
		ViewOnlineClickListener onlineClickListener  =  new ViewOnlineClickListener(this, quickAction);
		
		InterestEditClickListener3 aboutEdit =
			new InterestEditClickListener3(this, quickAction);
		
		ProfileEditMenuClickListener profileEdit = new ProfileEditMenuClickListener(this, quickAction);

		View.OnClickListener [] clickListeners = {
			onlineClickListener, statusEdit, quickAdd,  new AccountEditClickListener2(this, quickAction),
			editLaunch, aboutEdit, profileEdit
		};
		
		for(int i = 0; i < ownMenuItems.length; i++) {
			QuickActionItem item1 = new QuickActionItem();
		
			item1.setTitle(ownMenuItems[i]);
			item1.setOnClickListener(clickListeners[i]);
			
			quickAction.addItem(item1);
		}
		 quickAction.show();
	}
	
	/**
	 * Opens the comment page for item nid in a viewer; failures are swallowed.
	 */
	void openCommentsWeb(String nid) {
		try {
			String fragment = "iui/wcmts.php?nid=" + nid + "&uid=" + userId;
			String url = blogUrl + fragment;
			
			Uri uri = Uri.parse(url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Picks the target from the type text. "For Joke" and "For Status" open their own web pages.
	 * "For Picture" opens FFMPhotoPlayer with the default item URL in extras. Anything else opens
	 * the item URL in a viewer.
	 */
	void openItem(String type, String nid) {
		try {
			Intent intent = null;
			
		String fragment = "iui/wItem.php?item=" + nid + "&uid=" + userId ;
			
		String url = blogUrl + fragment;
		Uri uri;
		
		if(type.equals("For Joke")){
			fragment = "iui/wJnlItem.php?i=" + nid + "&uid=" + userId;
			url = blogUrl + fragment;
			uri = Uri.parse(url);
			intent =  new Intent(Intent.ACTION_VIEW, uri);
			
		}else if(type.equals("For Status")){
			fragment = "iui/wStatuses.php?i=" + nid + "&uid=" + userId;
			url = blogUrl + fragment;
			uri = Uri.parse(url);
			intent =  new Intent(Intent.ACTION_VIEW, uri);
			
		}else if(type.equals("For Picture")){
			intent = new Intent(context, FFMPhotoPlayer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle bundle = new Bundle();
			bundle.putString("iuiurl", url);
			bundle.putString("blog", blogUrl);
			bundle.putString("id", nid);
			bundle.putString("uid", userId);
			bundle.putString("type", "SS");
			
			intent.putExtras(bundle);
		}else {
			uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
			startActivity(intent);
		}
		catch (Exception ex) {}		
	}
	
	/**
	 * Reloads the signed-in user's own logo, not the one for userId, with a random r parameter
	 * from 1 to 1000 so that successive URLs differ. The size is truncated rather than rounded: at
	 * density 1.5, 86×71 dp becomes 129×106. Errors, including a null currentUser, are printed and
	 * ignored.
	 */
	public void loadLogo() {
		AppLog.logDebug("FFM", "logodownloader");
		try {
			int randNum = new Random().nextInt(1000) + 1;
			
			String pix = currentUser.siteUrl;
			String imageUrl = pix  + "logo.php?s=1&i=" + currentUser.id;
			String cacheName = currentUser.id;
				
			String url= imageUrl + "&r=" + String.valueOf(randNum);
				
			int width = (int)(86 * ImageLoader.density);
			int height = (int)(71 * ImageLoader.density);
			
			imageLoader.loadImageInto(userLogo, cacheName, url, width, height);
			
			if (currentUser != null && currentUser.id.equals(userId)) {
				userLogo.setOnClickListener(ownLogoClickListener);
			} else {
				userLogo.setOnClickListener(logoClickListener);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows the friend menu; isFollowed picks the list with UnFollow or Follow first, and one
	 * shared listener receives every item.
	 */
	public void showFriendActionMenu(View view) {
			MoreOptionsPopup quickAction = new MoreOptionsPopup(view, 0);
			
			ProfileMenuClickListener clickListener =
				new ProfileMenuClickListener(this, quickAction);
			
			if(isFollowed){
				for(int i = 0; i < followingMenuItems.length; i++) {
					QuickActionItem item1 = new QuickActionItem();
				
					item1.setTitle(followingMenuItems[i]);
					item1.setOnClickListener(clickListener);
					
					quickAction.addItem(item1);
				}
			} else {
				for(int i = 0; i < friendMenuItems.length; i++) {
					QuickActionItem item1 = new QuickActionItem();
				
					item1.setTitle(friendMenuItems[i]);
					item1.setOnClickListener(clickListener);
					
					quickAction.addItem(item1);
				}
			}

			quickAction.show();	
	}
	

	/**
	 * Shows the profile's logo from profileJson "pix" and "logo". A cached image is displayed at
	 * once, with the own-logo or the other-user listener. Otherwise the URL goes out as a download
	 * message to logoHandler. A missing key throws and leaves the current logo in place.
	 */
	public void loadProfileLogo() {
		AppLog.logDebug("FFM", "logodownloader");
		try {
			String pix = profileJson.getString("pix");
			String imgPath = profileJson.getString("logo");
			String imageUrl = pix + "still.php?u=" + userId + "&f=" + imgPath;
			AppLog.logDebug("FFM", "logourl=" + imageUrl);

			if (imageLoader.isCached(imageUrl)) {
				if (currentUser != null && currentUser.id.equals(userId)) {					
				imageLoader.displayImageWithClick(imageUrl, 
					 userLogo, 4, R.drawable.userlogo, userId, ownLogoClickListener);
				} else {
					imageLoader.displayImageWithClick(imageUrl, 
							 userLogo, 4, R.drawable.userlogo, userId, logoClickListener);
				}

			} else {
				Message message = Message.obtain(logoHandler);
				message.obj = imageUrl;
				imageLoader.requestDownload(imageUrl, imageUrl, message);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Non-friend counterpart of showFriendActionMenu, with the same isFollowed choice.
	 */
	public void showStrangerActionMenu(View view) {
		MoreOptionsPopup quickAction = new MoreOptionsPopup(view, 0);

		ProfileShortMenuClickListener clickListener = new ProfileShortMenuClickListener(
				this, quickAction);
		
		if (isFollowed) {
			for (int i = 0; i < followingStrangerMenuItems.length; i++) {
				QuickActionItem item1 = new QuickActionItem();

				item1.setTitle(followingStrangerMenuItems[i]);
				item1.setOnClickListener(clickListener);

				quickAction.addItem(item1);
			}
		} else {
			for (int i = 0; i < strangerMenuItems.length; i++) {
				QuickActionItem item1 = new QuickActionItem();

				item1.setTitle(strangerMenuItems[i]);
				item1.setOnClickListener(clickListener);

				quickAction.addItem(item1);
			}
		}
		
		quickAction.show();
	}
	
	/**
	 * Opens Talk between the signed-in user and this profile's user. A null currentUser throws and
	 * is logged.
	 */
	protected void openTalk()	{
		try	{
			Intent intent = new Intent(context, Talk.class);

			Bundle bundle = new Bundle();
			bundle.putString("user_id", currentUser.getUserId());
			bundle.putString("user_name", currentUser.getUserName());
			bundle.putString("friend_id", userId);
			bundle.putString("friend_name", userName);
			intent.putExtras(bundle);

			startActivity(intent);
		}
		catch (Exception e) {
			AppLog.logVerbose("Exception", "FFMUserProfile:gotoTalkActivity:" + e.toString());
		}
	}
	
	/**
	 * Acts only on RESULT_OK and dispatches on the request code; any exception, such as missing
	 * extras on a null data Intent, is logged and dropped.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		try{
			if (resultCode == Activity.RESULT_OK) {
				if (reqCode == 4) {
					Bundle bundle = data.getExtras();
	
					 if (bundle != null) {
						 // The returned "url" and optional "delete" flag, which defaults to false,
						 // are stored in the static fields and forwarded to SnapMsgList together
						 // with userId.
						 snapUri = Uri.parse(bundle.getString("url"));
						 if (bundle.containsKey("delete")) {
							 snapDelete = bundle.getBoolean("delete");
						 }	 else {
							 snapDelete = false;
						 }
						 if (snapUri != null && userId != null) {
							 Intent intent = new Intent(context, SnapMsgList.class);
							 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								
							 Bundle extras = new Bundle();
							 extras.putString("uri", snapUri.toString());
							 extras.putString("uid", userId);
							 extras.putBoolean("delete", snapDelete);
							 intent.putExtras(extras);
							 startActivity(intent);							 
						 }	else  AppLog.logDebug("FFM", "activity result upload snap photo uri=null");
					 }
				} else if (reqCode == 0) {
					//upload new logo
					String uri = data.getExtras().getString("url");
					
					// The chosen file URI is remembered in pendingLogoUri and its upload starts at
					// once.
					if (uri != null){
						pendingLogoUri = Uri.parse(uri);
						
						startLogoUpload(uri);
					}
				} else if (reqCode == 3333 || reqCode == 888) {
					Bundle bundle = null;
					if(data != null){
						bundle = data.getExtras();
					}
					if (bundle  != null){
						if(reqCode == 3333){
							loadPageData("1");
						} else if(reqCode == 888){
							loadPageData("1");
						}
					}
				} else if (reqCode == 1 || reqCode == 999) {
					loadPageData("1");
				} else if (reqCode == 6) {
					((TextView) findViewById(R.id.titleTxt)).setText(currentUser.name);
					
					if (data != null) {
						String number  = data.getExtras().getString("phone");
						if (number != null && number.length() > 0) {
							SharedPreferences piSharedPreferences =  getSharedPreferences("RalsaRio", MODE_PRIVATE);
							SharedPreferences.Editor editor   = piSharedPreferences.edit();
							
							if (number.equals("Delete")) {
								phoneNumber = "";
								editor.putInt("phonereg", 0);
								editor.putLong("phonepopup", System.currentTimeMillis());
								
							} else {
								phoneNumber = number;
								editor.putInt("phonereg", 1);
							}
							editor.commit();
						}
					}
					
				}
			}
		} catch (Exception ex) {
			AppLog.logVerbose("Exception", ex.toString());
		}
	}
	
	@Override
	public void onBackPressed() {
		// The base class handles back first; the interstitial and finish() follow.
		super.onBackPressed();
		FFMApp.getInstance().showInterstitial();
		finish();
	}
	
	/**
	 * Order matters here: the layout and the views must exist before loadPageData and
	 * loadFromIntent touch them. loadPageData("1") runs before loadFromIntent has read "uid" and
	 * "blog", and loadFromIntent then calls loadPageData("0") itself.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gtuser_profile);
		context = this;
		
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Used only when the package manager cannot find this package.
			appVersion = "1.21"; //default
		}
		
		// Shared singletons are created on first use and then reused by later instances.
		if (ProfileResources.getInstance() == null) {
			ProfileResources.init(this);
		}
		
		if (ImageLoader.getInstance() == null) ImageLoader.init(this);
		imageLoader = ImageLoader.getInstance();
		if (FFMSpeexUtil.getInstance() == null) FFMSpeexUtil.create(this);
		speexUtil = FFMSpeexUtil.getInstance();
		
		smileyHelper = ProfileResources.getInstance();
		
		// Bound to the same view id as the profile description, as noted in showInterests.
		interestDesc = (TextView)findViewById(R.id.profileDesc);
		moreCommentView = (TextView)findViewById(R.id.moreComment);
		commentAddIcon = (ImageView)findViewById(R.id.commentAdd);
		moreCommentView.setOnClickListener(commentClickListener);
		commentAddIcon.setOnClickListener(commentClickListener);
		
		userLogo = (ClickableImage) findViewById(R.id.userLogo);
		photoGroup =  (LinearLayout) findViewById(R.id.photoGroup);
		photoScroller = (HorizontalScrollView) findViewById(R.id.photoScroller);
		profileScroll = (ScrollView) findViewById(R.id.profileLayout);
		commentGroup  = (LinearLayout) findViewById(R.id.commentGroup);
		counterGroup = (LinearLayout) findViewById(R.id.counterGroup);
		counterDiv = (LinearLayout) findViewById(R.id.counterDiv);
		interestGroup = (LinearLayout) findViewById(R.id.interestGroup);
		
		photoLayout = (LinearLayout) findViewById(R.id.photoLayout);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
		nonFriendButtons = (LinearLayout) findViewById(R.id.nonefriendbuttonsLayout);
		statusEdit = (LinearLayout) findViewById(R.id.statusedit);
		statusEdit.setOnClickListener(statusEditListener);
		photoTitleSection = (RelativeLayout)findViewById(R.id.phototitlesection);		
		photoUploadIcon = (ImageView)findViewById(R.id.photoupload);
		photoUploadIcon.setOnClickListener(photoUploadListener);
		
		updateAboutView = (TextView)findViewById(R.id.updateabout);
		updateAboutView.setOnClickListener(updateAboutListener);
		userInfo = (LinearLayout)findViewById(R.id.userInfo);
		
		addFriendButton = (Button) findViewById(R.id.addfriend);
		messageButton = (Button) findViewById(R.id.message);		
		this.newMessageButton = (Button) findViewById(R.id.newmessage);
		acceptButton = (Button) findViewById(R.id.accept);
		rejectButton = (Button) findViewById(R.id.reject);
		acceptButton.setOnClickListener(friendRequestListener);
		rejectButton.setOnClickListener(friendRequestListener);
		
		friendOptionsIcon = (ImageView)findViewById(R.id.friend_options);
		
		addFriendButton.setOnClickListener(friendRequestListener);
		
		// Within this class currentUser is assigned only in loadFromIntent, which runs further
		// down, so this check sees its value before that call.
		if (currentUser != null && currentUser.id.equals(userId)) {
			userLogo.setOnClickListener(ownLogoClickListener);
		} else {
			userLogo.setOnClickListener(logoClickListener);
		}
		
		loadPageData("1");
		MediaHelper.showAdBanner(this);
		loadFromIntent(getIntent());
		initSlidingMenu();
		
		messageButton.setOnClickListener(new ProfileCloseClickListener(this));
		this.newMessageButton.setOnClickListener(new ProfileBackClickListener(this));
		
		aboutMeToggle = (RelativeLayout) findViewById(R.id.aboutmetogglelayout);
		aboutMeToggle.setOnClickListener(new ProfileToggleClickListener2(this));
		interestShowIcon = (ImageView) findViewById(R.id.interestGroupShow);
		interestHideIcon = (ImageView) findViewById(R.id.interestGroupHide);
		interestShowIcon.setOnClickListener(new ProfileShowEditClickListener(this));
		interestHideIcon.setOnClickListener(new ProfileHideEditClickListener(this));
		
		SharedPreferences piSharedPreferences =  getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = piSharedPreferences.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));
		
		// The scroll view's parent must be a RelativeLayout for this cast.
		RelativeLayout rlLayout = (RelativeLayout)profileScroll.getParent();
		if(rlLayout != null && bgColor != null)
			rlLayout.setBackgroundColor(bgColor);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-runs the whole setup for the user in the new intent when an existing instance is
		// brought back.
		loadFromIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (slideshowTimer != null) slideshowTimer.cancel();
			// Despite the indentation, this line runs unconditionally because the if statement has
			// no braces.
			slideshowTimer = null;
		
		AppLog.logDebug("FFM", "slideshow timer paused");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
