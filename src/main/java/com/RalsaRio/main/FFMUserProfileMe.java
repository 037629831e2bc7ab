/*
 * Activity that shows one user's profile, driven by the intent extras "uid", "unm", "blog" and
 * optional "type" and "pm_*". onCreate binds the views and listeners; handleIntent, also run by
 * onNewIntent, records the profile uid and blog base URL, chooses owner or visitor controls by
 * comparing currentUser.uid with profileUid, and calls loadProfile. The JSON in profileJson and
 * feedJson is shared state: showProfile and showInterests read profileJson, while renderPhotos,
 * showCounters, showComments and updateFriendButtons read feedJson, so those fields must be filled
 * before these methods run. Images go through loadImageCached, which draws cached URLs at once and
 * otherwise requests a download that carries a Message for imageHandler. Activities started from
 * here report back through onActivityResult, which reloads the profile, uploads a new logo or
 * forwards a snap photo.
 */
package com.RalsaRio.main;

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
import com.RalsaRio.object.UserSettings;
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

public class FFMUserProfileMe extends SlidingMenuBaseActivity {

	
	TextView interestDesc;
	private TextView updateAboutView;
	Context context;
	private LinearLayout photoGroup;
	private LinearLayout commentGroup;
	private LinearLayout counterGroup;
	private LinearLayout counterDiv;
	HorizontalScrollView photoScroller;

	private LinearLayout photoLayout;
	private LinearLayout buttonsLayout;
	private LinearLayout userInfoLayout;
	private LinearLayout nonFriendButtons;
	private LinearLayout statusEditLayout;
	private ScrollView profileScroll;
	LinearLayout interestGroup;
	ImageView interestShowView;
	ImageView interestHideView;
	private RelativeLayout photoTitleSection;
	/**
	 * Uid of the profile on screen, taken from the "uid" extra; code across the class compares it
	 * with currentUser.uid to tell the owner's own profile from someone else's.
	 */
	String profileUid;
	String profileName;
	/**
	 * Static, so the last snap photo URI and its delete flag outlive this activity instance; both
	 * are written only by onActivityResult for request code 4.
	 */
	private static Uri snapUri;
	static boolean snapDelete;

	String blogBaseUrl;
	ClickableImage userLogoView;
	private Button addFriendButton;
	private Button messageButton;
	private Button acceptButton;
	private Button rejectButton;
	private Button newMessageButton;
	
	private RelativeLayout aboutToggleLayout;
	
	MediaHelper profileApi = new MediaHelper(this);
	/**
	 * Profile fields (name, description, last visit, mood, interests, logo) read by showProfile,
	 * showInterests and loadProfileLogo.
	 */
	JSONObject profileJson = null;
	/**
	 * Feed data: photo list and path levels, counters, comments and the "friend"/"follow" flags
	 * read by renderPhotos, showCounters, showComments and updateFriendButtons.
	 */
	JSONObject feedJson = null;
	boolean aboutExpanded = false;
	boolean isOnline = false;
	boolean isFollowing = false;
	int slideIndex = 0;
	int maxAlpha = 230;
	/**
	 * Cancelled and cleared in onPause.
	 */
	Timer slideshowTimer = null;

	Message pendingMessage = null;
	/**
	 * Total number of photos in the feed, which can be larger than the six that renderPhotos
	 * draws.
	 */
	private int photoCount = 0;
	boolean isFriend = false;
	boolean profileShown = false;
	String phoneNumber;
	/**
	 * Set only when the page type is 333, from the "pm_id" extra.
	 */
	Integer pmId;
	private Integer bgColor;
	private String appVersion;
	ImageLoader imageLoader;
	UserSettings currentUser;
	private ProfileResources smileyParser;
	private ImageView photoUploadView;
	private Uri logoUri;
	private ImageView friendOptionsView; 
	
	/**
	 * Path segments taken from the feed's "lv1"/"lv2"; buildBlogItem puts them into thumbnail
	 * URLs, so renderPhotos reads them before it builds any item.
	 */
	private String level1;
	private String level2;
	
	ProgressDialog uploadDialog;
	private TextView moreCommentView;
	private ImageView commentAddView;

	private FFMSpeexUtil voicePlayer;
	/**
	 * Comes from the "type" extra and is -1 when absent; 333 switches on the private-message text
	 * and the accept/reject buttons in handleIntent and updateFriendButtons.
	 */
	private int pageType;
	/**
	 * Runs the default back handling, asks the app singleton to show its interstitial, then
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		FFMApp.getInstance().showInterstitial();
		finish();

	}

	/**
	 * Hands the title string resource to the sliding-menu base class.
	 */
	public FFMUserProfileMe() {
		super(R.string.title_bar_about);
	}

	/**
	 * Builds the form fields post=1, uid, prf=0 and, when an image URI is given, its string form
	 * as "uri", then sends a multipart upload to the site's blog/userLogo_bApi.php with the user's
	 * cookie. Returns whatever uploadMultipart returns. Requires currentUser to be set, since its
	 * uid, siteUrl and cookie are read.
	 */
	String uploadLogo(Uri imageUri) {
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put("post", "1");
		data.put("uid", currentUser.uid);
		if (imageUri != null) {
			data.put("uri", imageUri.toString());
		}
		data.put("prf", "0");
		String url = currentUser.siteUrl + "blog/userLogo_bApi.php";
		return profileApi.uploadMultipart(url, "3", data, imageUri,
				currentUser.cookie);
	}


	
	
	
	/**
	 * setContentView must come before every findViewById below. The image loader has to be ready
	 * before loadProfile, because setAboutExpanded reads imageLoader.density.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gtuser_profile);
		context = this;
		// Reads the installed version name for blog URLs; if the package lookup fails, a fixed
		// fallback string is used instead.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			appVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "1.21";
		}

		// ProfileResources, ImageLoader and FFMSpeexUtil are shared singletons; each is created
		// only when no instance exists yet, so later activities reuse the same one.
		if(ProfileResources.getInstance() == null){
			ProfileResources.init(this);
		}
		if(ImageLoader.getInstance() == null){
			ImageLoader.init(this);
		}
		imageLoader = ImageLoader.getInstance();
		if(FFMSpeexUtil.getInstance() == null) FFMSpeexUtil.create(this);
		voicePlayer = FFMSpeexUtil.getInstance();
		smileyParser = ProfileResources.getInstance();

		interestDesc =(TextView)findViewById(R.id.profileDesc);

		moreCommentView = (TextView)findViewById(R.id.moreComment);
		commentAddView = (ImageView)findViewById(R.id.commentAdd);
		moreCommentView.setOnClickListener(commentAddListener);
		commentAddView.setOnClickListener(commentAddListener);
		userLogoView = (ClickableImage) findViewById(R.id.userLogo);
		photoGroup = (LinearLayout) findViewById(R.id.photoGroup);
		photoScroller = (HorizontalScrollView)findViewById(R.id.photoScroller);
		profileScroll = (ScrollView)findViewById(R.id.profileLayout);
		commentGroup = (LinearLayout) findViewById(R.id.commentGroup);
		counterGroup = (LinearLayout) findViewById(R.id.counterGroup);
		counterDiv = (LinearLayout) findViewById(R.id.counterDiv);
		interestGroup = (LinearLayout) findViewById(R.id.interestGroup);
		photoLayout = (LinearLayout) findViewById(R.id.photoLayout);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);

		nonFriendButtons = (LinearLayout) findViewById(R.id.nonefriendbuttonsLayout);
		statusEditLayout = (LinearLayout) findViewById(R.id.statusedit);
		statusEditLayout.setOnClickListener(statusEditListener);
		photoTitleSection = (RelativeLayout)findViewById(R.id.phototitlesection);
		photoUploadView = (ImageView)findViewById(R.id.photoupload);
		photoUploadView.setOnClickListener(photoUploadListener);
		updateAboutView = (TextView)findViewById(R.id.updateabout);
		updateAboutView.setOnClickListener(updateAboutListener);

		userInfoLayout = (LinearLayout) findViewById(R.id.userInfo);
		addFriendButton = (Button) findViewById(R.id.addfriend);

		messageButton = (Button) findViewById(R.id.message);
		newMessageButton = (Button) findViewById(R.id.newmessage);

		acceptButton = (Button) findViewById(R.id.accept);
		rejectButton = (Button) findViewById(R.id.reject);
		acceptButton.setOnClickListener(friendActionListener);
		rejectButton.setOnClickListener(friendActionListener);
		friendOptionsView = (ImageView) findViewById(R.id.friend_options);
		addFriendButton.setOnClickListener(friendActionListener);
		// The owner's logo gets ownLogoListener and anyone else's gets otherLogoListener;
		// loadProfileLogo and loadOwnLogo make the same choice again when they redraw the logo.
		if (currentUser != null && currentUser.uid.equals(profileUid)) {
			userLogoView.setOnClickListener(ownLogoListener);
		}else{
			userLogoView.setOnClickListener(otherLogoListener);
		}
		loadProfile("1");
		MediaHelper.showAdBanner(this);
		handleIntent(getIntent());
		initSlidingMenu();
		messageButton.setOnClickListener(new ProfileBackClick(this));
		newMessageButton.setOnClickListener(new ProfileFinishClick(this));		
		aboutToggleLayout = (RelativeLayout) findViewById(R.id.aboutmetogglelayout);
		aboutToggleLayout.setOnClickListener(new ToggleViewClick(this));	
		interestShowView = (ImageView)findViewById(R.id.interestGroupShow);
		interestHideView = (ImageView)findViewById(R.id.interestGroupHide);
		interestShowView.setOnClickListener(new ShowPanelClick(this));
		interestHideView.setOnClickListener(new HidePanelClick(this));
		// Background colour comes from the "bgclrval" preference, defaulting to the sky colour
		// resource, and is painted on the RelativeLayout that holds the profile scroll view.
		SharedPreferences prefs = getSharedPreferences("RalsaRio",
				Context.MODE_PRIVATE);
		bgColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		RelativeLayout layout = (RelativeLayout) profileScroll.getParent();
		if (layout != null && bgColor != null)
			layout.setBackgroundColor(bgColor);		
	}

	/**
	 * Lets a running instance switch to another profile: handleIntent replaces the uid, blog URL
	 * and page type and reloads.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Redraws the photo strip from feedJson. A missing "sslst", "pix", "lv1" or "lv2" key throws,
	 * is caught below and leaves the strip empty. With 8 photos and startIdx 5 the loop shows
	 * indices 5, 6, 7, 0, 1, 2; with 3 photos and startIdx 2 it shows 2, 0, 1.
	 */
	void renderPhotos(int startIdx) {
		photoGroup.removeAllViews();
		if (feedJson != null) {
			try {
				JSONArray items = feedJson.getJSONArray("sslst");
				String pix = feedJson.getString("pix");
				level1 = feedJson.getString("lv1");
				level2 = feedJson.getString("lv2");
				if (items.length() > 0) {
					photoLayout.setVisibility(View.VISIBLE);
					LayoutInflater inflater = getLayoutInflater();
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
					int itemCount = items.length();
					photoCount = itemCount;
					int showCount = Math.min(6, itemCount);
					// show up to six photos, starting at startIdx and wrapping around
					for (int k = 0; k < showCount; k++) {
						JSONObject item = items.getJSONObject((k+ startIdx)%itemCount);

						String file = item.getString("file");
						String itemId = item.getString("id");
						String title = item.getString("nm");

						// Thumbnail address is pix + "still.php?u=" + uid + "&f=" + file name.
						String thumbUrl = pix + "still.php?u=" + profileUid
								+ "&f=" + file;
						View v = inflater.inflate(R.layout.photoitem, null);
						ClickableImage ciView = (ClickableImage) v
								.findViewById(R.id.albumImage);
						// The BlogItem tag must be on the view before loading, because mode 2 in
						// loadImage reads it back as the click payload.
						ciView.setTag(buildBlogItem(thumbUrl, blogBaseUrl, pix,
								title, itemId, file));
						loadImageCached(thumbUrl, ciView, 2);		
						photoGroup.addView(v, param);
					}
					// Scroll back to the first photo after a redraw.
					photoScroller.scrollTo(0, 0);
				}else {
					if (currentUser != null
							&& currentUser.uid.equals(profileUid)) {
						photoLayout.setVisibility(View.VISIBLE);
					} else {
						photoLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handler attached to the download Message built in loadImageCached; it receives a SlideHolder
	 * carrying the URL, target view and load mode.
	 */
	private Handler imageHandler = new InfoMessageHandler(this);

	/**
	 * A bundle without "uid" finishes the activity and returns at once. With a uid present, the
	 * name, blog base URL and page type are copied out before currentUser is looked up.
	 */
	private void handleIntent(Intent intent) {
		Bundle b = intent.getExtras();
		if (b != null) {
			profileUid = b.getString("uid");
			if (profileUid == null) {
				finish();
				return;
			}
			profileName = b.getString("unm");
			blogBaseUrl = b.getString("blog");
			pageType = b.getInt("type", -1);
			// Page type 333 shows the accept/reject buttons and the private message, with smileys
			// in the text swapped for icons.
			if(pageType == 333){
				buttonsLayout.setVisibility(View.VISIBLE);
				pmId = b.getInt("pm_id");
				TextView messageTV = (TextView)findViewById(R.id.pm_message);
				messageTV.setVisibility(View.VISIBLE);
				String messageString = b.getString("pm_message");
				if(messageString != null && messageString.length() > 0){
					SpannableStringBuilder ssb = new SpannableStringBuilder(
					"");
					ssb.append(smileyParser.replaceWithIcons(messageString));
					messageTV.setText(ssb);
				}

			
			}
			AppLog.logDebug("FFM", "uid=" + profileUid + ", blog="
					+ blogBaseUrl);
			if (profileUid.length() == 0 || blogBaseUrl.length() == 0) {
				finish();
			}
		} else {
			finish();
		}
		// currentUser is fetched here, so code after this point can tell owner from visitor; only
		// the owner gets the photo title section and the upload icon.
		currentUser = FFMApp.getAccount();
		if (currentUser != null
				&& currentUser.uid.equals(profileUid)) {
			photoTitleSection.setVisibility(View.VISIBLE);
			photoUploadView.setVisibility(View.VISIBLE);
		}else{
			photoUploadView.setVisibility(View.GONE);
		}
		// Collapses the logo and reloads with refresh "0" for the new profile.
		aboutExpanded = false;
		setAboutExpanded(false);
		loadProfile("0");
		friendOptionsView.setOnClickListener(new ActionDispatchClick(this));

	}

	/**
	 * Mode 1 reads a ProfileRequestHolder and mode 2 reads a BlogItem from the view's tag, so the tag must be
	 * set before this call. In the default mode the size is 60x50 dp, rounded: at density 1.5 that
	 * is 90x75 px.
	 */
	final void loadImage(String url, ClickableImage userLogoView, int mode) {
		if (mode == 1) {
			ProfileRequestHolder cityTag = (ProfileRequestHolder) userLogoView.getTag();
			imageLoader.displayImageWithClick(url, userLogoView,
					4,R.drawable.userlogo,cityTag, userLogoListener);
		} else if (mode == 3) {
			imageLoader
					.displayThumbnail(url, userLogoView, 4,
							R.drawable.place_holder, url, pictureClickListener,
									false);
		} else {
			int w = (int) (60 * imageLoader.density + 0.5f);
			int h = (int) (50 * imageLoader.density + 0.5f);
			BlogItem bItem = (BlogItem) userLogoView.getTag();			
			imageLoader
			.displayImageWithOptions(url, userLogoView, 4,R.drawable.place_holder, bItem,
					blogItemListener, false, w, h);			
		}
	}

	
	
	/**
	 * A cached URL is drawn at once through loadImage. Otherwise the URL, target view and mode
	 * (held in the SlideHolder field named position) go into a Message for imageHandler, and the
	 * download is requested with the URL as both arguments.
	 */
	private void loadImageCached(String url, ClickableImage userLogoView,
			int mode) {
	if (imageLoader.isCached(url))
			loadImage(url, userLogoView, mode);
		else {
			Message msg = Message.obtain(imageHandler);
			SlideHolder md = new SlideHolder(this);
			md.label = url;
			md.image = userLogoView;
			md.position = mode;
			msg.obj = md;
			imageLoader.requestDownload(url, url, msg);
		}
	}
	
	
	View.OnClickListener updateAboutListener = new InterestEditClick(this);
			
	View.OnClickListener photoUploadListener = new UploadViewClick(this);

	
	View.OnClickListener statusEditListener = new ComposeStatusClick(this);
	
	/**
	 * Sizes the logo in dp: 90x75 when collapsed, 298x248 when expanded, with the user info row
	 * hidden while expanded. The parent container gets the full size and the image the size minus
	 * a 4 dp pad. At density 2 collapsed gives a 180x150 container and a 172x142 image; expanded
	 * gives 596x496 and 588x488. The logo's parent must be a LinearLayout for the cast below to
	 * hold.
	 */
	void setAboutExpanded(boolean expanded) {
		int origW = 90;
		int origH = 75;
		int padW = 4;
		if (expanded) {
			origW = 298;
			origH = 248;
			userInfoLayout.setVisibility(View.GONE);
			
		} else {
			userInfoLayout.setVisibility(View.VISIBLE);
		}
		int w = (int) (origW * imageLoader.density + 0.5f);
		int h = (int) (origH * imageLoader.density + 0.5f);
		int pad = (int) (padW * imageLoader.density + 0.5f);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, h);
		LinearLayout container = (LinearLayout) userLogoView.getParent();
		container.setLayoutParams(param);

		param = new LinearLayout.LayoutParams(w - pad, h - pad);
		userLogoView.setLayoutParams(param);

	}

	/**
	 * Shows a cancelable, indeterminate progress dialog, kept in uploadDialog, and then runs
	 * UrlResolveTask on the chosen file path.
	 */
	private void startLogoUpload(String logoUrl) {
		uploadDialog = new ProgressDialog(this);
		uploadDialog.setTitle("Uploading Logo");
		uploadDialog.setMessage("Uploading Logo, Please Wait");
		uploadDialog.setIndeterminate(true);
		uploadDialog.setCancelable(true);
		uploadDialog.show();
		new UrlResolveTask(this).execute(logoUrl);
	}
	
	
	
	/**
	 * Success requires "sts" to equal "OK" after trimming. Deleting the cached logo file makes
	 * loadOwnLogo fetch the new image. Anything else tells the user the upload failed.
	 */
	void onLogoUploaded(String resp) {
		if (resp != null) {
			// A parse error or a missing "sts" key is swallowed here and falls through to the
			// failure toast.
			try {
				JSONObject jobj = new JSONObject(resp);
				String sts = jobj.getString("sts");
				if (sts.trim().equals("OK")) {
					// The cached file is named "logo_" + uid + ".jpg".
					MediaHelper.deleteCacheFile(FFMUserProfileMe.this, "logo_" + currentUser.uid + ".jpg");
					loadOwnLogo();
					return;
				}
			} catch (Exception e) {
			}
		}
		showToast("Your logo failed to be uploaded");
	}


	/**
	 * Dispatches on the request code only when the result is RESULT_OK. Everything sits inside one
	 * try, so a missing intent or missing extras throws and is just logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			if (resultCode == RESULT_OK) {
				// Code 4 returns a snap photo: its "url" and optional "delete" flag (false when
				// absent) are stored in the static fields and handed on to SnapMsgList together
				// with the profile uid.
				if (requestCode == 4) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						snapUri = Uri.parse(bundle.getString("url"));
						if(bundle.containsKey("delete"))
							snapDelete = bundle.getBoolean("delete");
						else
							snapDelete = false;
						if (snapUri != null && profileUid != null) {
							Intent intent = new Intent(context, SnapMsgList.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);						
							Bundle extra = new Bundle();
							extra.putString("uri", snapUri.toString());
							extra.putString("uid", profileUid);
							extra.putBoolean("delete", snapDelete);
							intent.putExtras(extra);
							startActivity(intent);
						} else {
							AppLog.logDebug("FFM",
									"activity result upload snap photo uri=null");
						}
					}
				} else if (requestCode == 0) {
					Bundle bundle = data.getExtras();
					String filename = bundle.getString("url");
					if (filename != null) {
						logoUri = Uri.parse(filename);
						startLogoUpload(filename);
					}

				} else if (requestCode == 3333 || requestCode == 888) {
					Bundle extras = data != null ? data.getExtras() : null;
					if (extras != null) {
						if (requestCode == 3333) {
							loadProfile("1");
						} else if (requestCode == 888) {
							loadProfile("1");
						}
					}
				}				
				else if (requestCode == 1 || requestCode == 999) {
					loadProfile("1");
				}
				else if (requestCode == 6) {
					((TextView) findViewById(R.id.titleTxt)).setText(currentUser
							.displayName);
					if (data != null) {
						Bundle reData = data.getExtras();
						String phone = reData.getString("phone");
						if (phone != null && phone.length() > 0) {
							SharedPreferences prefs = getSharedPreferences(
									"RalsaRio", Context.MODE_PRIVATE);
							SharedPreferences.Editor lprefs = prefs.edit();
							// The value "Delete" clears the number, sets "phonereg" to 0 and
							// records the current time in "phonepopup". Any other non-empty value
							// is stored as the number with "phonereg" 1. commit() writes the
							// preferences synchronously.
							if (phone.equals("Delete")) {
								phoneNumber = "";
								lprefs.putInt("phonereg", 0);
								lprefs.putLong("phonepopup", System.currentTimeMillis());
							} else {
								phoneNumber = phone;
								lprefs.putInt("phonereg", 1);
							}
							lprefs.commit();
						}
					}
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
	}

	/**
	 * POSTs uid, more (the time argument), refresh and app_version to the blog's
	 * api/fetchUserProfileCrypt.php, sending the user's cookie or an empty one when signed out.
	 * Returns the response text, or null if any exception is thrown.
	 */
	final String fetchProfile(String time, String refresh) {
		String json = null;

		try {
			String profileUrl = blogBaseUrl + "api/fetchUserProfileCrypt.php";
			AppLog.logDebug("FFM", "fetchprofile=" + profileUrl);
			Hashtable<String, String> values = new Hashtable<String, String>();
			values.put("uid", profileUid);
			values.put("more", time);
			values.put("refresh", refresh);
			values.put("app_version", FFMApp.getVersion());
			String cookie = currentUser != null ? currentUser
					.cookie : "";
			json = profileApi.requestPost(profileUrl, cookie,
					values, false);
		} catch (Exception ex) {
			AppLog.logVerbose("fetchstatus exception", ex.toString());
		}
		return json;
	}

	/**
	 * Builds the logo URL from profileJson "pix" and "logo". A cached image is drawn at once with
	 * the owner or visitor listener; otherwise the download Message carries the URL to
	 * logoHandler. Missing keys throw, are printed, and leave the logo unchanged.
	 */
	public void loadProfileLogo() {
		AppLog.logDebug("FFM", "logodownloader");
		try {
			String url = profileJson.getString("pix") + "still.php?u="
					+ profileUid + "&f=" + profileJson.getString("logo");

			AppLog.logDebug("FFM", "logourl=" + url);
			if (imageLoader.isCached(url)) {
				if (currentUser != null
						&& currentUser.uid.equals(profileUid)) {
					imageLoader.displayImageWithClick(url, userLogoView,
							4, R.drawable.userlogo, profileUid,
							ownLogoListener);
				} else {
					imageLoader.displayImageWithClick(url, userLogoView,
							4, R.drawable.userlogo, profileUid,
							otherLogoListener);
				}
			} else {
				Message msg = Message.obtain(logoHandler);
				msg.obj = url;
				imageLoader.requestDownload(url, url, msg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A request starts only while requestDialog is null; as long as the field holds a dialog,
	 * further calls do nothing. sendFriendRequest uses the same field, so the two kinds of request
	 * block each other.
	 */
	final void sendRequest(String rest_name, String action) {
		if (requestDialog == null) {
			requestDialog = new ProgressDialog(this);
			requestDialog.setMessage("Sending Request");
			requestDialog.setIndeterminate(true);
			requestDialog.setCancelable(true);
			requestDialog.show();
			new FollowRequestTask(this).execute(rest_name, action);
		}
	}

	/**
	 * Collapses the logo, then starts two ProfileDownloadTask4 runs with first arguments "0" and
	 * "1" and the same refresh flag, and scrolls to the top.
	 */
	final void loadProfile(String refresh) {
		aboutExpanded = false;
		setAboutExpanded(false);
		new ProfileDownloadTask4(this).execute("0", refresh);
		new ProfileDownloadTask4(this).execute("1", refresh);
		profileScroll.scrollTo(0, 0);
	}

	/**
	 * Visitors get the blog base + "iui/wblog.php?uid=" page; the owner gets their own blogUrl
	 * followed by "v" and the app version. The page opens through ACTION_VIEW.
	 */
	final void openBlog() {
		String pageUrl = blogBaseUrl + "iui/wblog.php?uid=" + profileUid;
		Uri uri = null;
		if (currentUser != null && currentUser.uid.equals(profileUid)) {
			pageUrl = currentUser.blogUrl + "v" + appVersion;
		}
		uri = Uri.parse(pageUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	final void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		// Centres the toast, with its default offsets halved.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
				toast.getYOffset() / 2);
		toast.show();
	}
	/**
	 * Receives the download Message from loadProfileLogo, whose obj is the logo URL.
	 */
	final Handler logoHandler = new PhotoLoadHandler2(this);
	/**
	 * Requires profileJson. keys and ids are parallel arrays: keys[i] fills the view ids[i]. A
	 * missing or empty "unm" shows "Profile"; any other missing or empty field is hidden. An empty
	 * description shows the "update about" prompt only to the owner, and a non-empty one leaves
	 * the prompt as it was.
	 */
	final void showProfile() {
		AppLog.logDebug("FFM", "showprofile");
		String[] keys = { "unm", "desc", "ageetc", "last", "location" };
		int[] ids = { R.id.titleTxt, R.id.profileDesc, R.id.sexAgeMarital,
				R.id.lastVisit, R.id.location };
		String desc = "";
		if (profileJson.has("desc")) {
			try {
				desc = profileJson.getString("desc");
			} catch (Exception ex) {
			}
		}
		if (desc.length() == 0) {
			if (currentUser != null
					&& currentUser.uid.equals(profileUid)) {
				updateAboutView.setVisibility(View.VISIBLE);
			} else {
				updateAboutView.setVisibility(View.GONE);
			}
		} 
		loadProfileLogo();
		for (int i = 0; i < ids.length; i++) {
			TextView view = (TextView) findViewById(ids[i]);
			String key = keys[i];
			if (profileJson.has(key)) {
				String val = "";
				try {
					val = profileJson.getString(key);
				} catch (Exception ex) {
				}
				if (val == null || val.length() == 0) {
					if (keys[i].equals("unm")) {
						view.setVisibility(View.VISIBLE);
						view.setText("Profile");
					} else {
						view.setText("");
						view.setVisibility(View.GONE);
					}
				} else {
					// The description view's visibility is not switched on here; its show/hide
					// stays with the panel toggles.
					if (ids[i] != R.id.profileDesc) {
						view.setVisibility(View.VISIBLE);
					}
					if (keys[i].equals("desc")) {
						SpannableStringBuilder ssb = new SpannableStringBuilder(
						"");
						ssb.append(smileyParser.replaceWithIcons(val));
						view.setText(ssb);
					} else {
						// For example, "2 days ago" is shown as "Last visit: 2 days ago", while
						// "online" shows the status icon instead and hides this text.
						if (keys[i].equals("last") && !val.equals("online")) {
							view.setText("Last visit: " + val);
						} else {
							view.setText(val);
						}
					}
				}
				// profileName is replaced even by an empty value, and it is later used in comment
				// extras, talk extras and photo page URLs.
				if (keys[i].equals("unm")) {
					profileName = val;
				} else if (keys[i].equals("last")) {
					ImageView statusView = (ImageView) findViewById(R.id.statusIcon);
					if (val == null || val.length() == 0) {
						isOnline = false;
					} else if (val.equals("online")) {
						statusView.setVisibility(View.VISIBLE);
						view.setVisibility(View.GONE);
						isOnline = true;
					} else {
						statusView.setVisibility(View.GONE);
						isOnline = false;
					}
				}
				AppLog.logDebug("FFM", "key=" + key + ", val=" + val);
			} else {
				if (keys[i].equals("unm")) {
					view.setVisibility(View.VISIBLE);
					view.setText("Profile");
				} else {
					view.setVisibility(View.GONE);
				}				
			}
		}

		try {
			LinearLayout modeLayout = (LinearLayout) findViewById(R.id.modeLayout);
			TextView modeTextView = (TextView) findViewById(R.id.modeMore);

			if (profileJson.has("mode")) {
				String modeTxt = profileJson.getString("mode");
				if (modeTxt != null) {
					AppLog.logDebug("FFM",
							"mode=" + modeTxt);
				} else {
					AppLog.logDebug("FFM", "mode=null");
				}
				// The mood row appears only when the mood text is a key in the mood map, whose
				// value is the icon resource.
				if (modeTxt == null || modeTxt.length() == 0
						|| !ProfileResources.getMoodMap().containsKey(modeTxt)) {
					modeLayout.setVisibility(View.GONE);
				} else {
					modeLayout.setVisibility(View.VISIBLE);
					ImageView modeView = (ImageView) findViewById(R.id.modeImage);
					TextView modeNameView = (TextView) findViewById(R.id.modeText);
					modeNameView.setText(modeTxt);
					modeView.setImageResource((Integer) ProfileResources.getMoodMap()
							.get(modeTxt));
					modeLayout.setOnClickListener(modeClickListener);
				}
			}else{
				modeLayout.setVisibility(View.GONE);
			}
			// "modetxt" is the free mood text, with smileys shown as icons; both it and the mood
			// row open modeClickListener.
			if (profileJson.has("modetxt")) {
				String moodTxt = profileJson.getString("modetxt");
				if (moodTxt == null || moodTxt.length() == 0) {
					modeTextView.setVisibility(View.GONE);
				} else {
					SpannableStringBuilder ssb = new SpannableStringBuilder("");
					ssb.append(smileyParser.replaceWithIcons(moodTxt));
					modeTextView.setVisibility(View.VISIBLE);
					modeTextView.setText(ssb);
					modeTextView.setOnClickListener(modeClickListener);
				}
			}else{
				modeTextView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			AppLog.logDebug("FFM", e.toString());
		}
		showInterests();
	}

	private View.OnClickListener modeClickListener = new PostStatusClick(this);

	
	

	/**
	 * Created once and then reused: showProgress changes the message and shows it again, and
	 * hideProgress dismisses it without clearing the field.
	 */
	private ProgressDialog progressDialog = null;


	final void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Maps the codes APP, REJ, BU and FR to a question; any other code leaves the message null.
	 * YES passes the code on to ConfirmActionClickListener. The dialog cannot be cancelled, so the
	 * user has to pick YES or NO.
	 */
	final AlertDialog buildConfirmDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = null;
		if (msg.equals("APP"))
			message = "Approve this friend request?";
		else if (msg.equals("REJ"))
			message = "Reject this friend request?";
		else if (msg.equals("BU"))
			message = "Block this user from sending you messages?";
		else if (msg.equals("FR"))
			message = "Delete this user from  your friend list?";

		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("YES", new ConfirmActionClickListener(this,msg))
				.setNegativeButton("NO", new CancelClickListener5(this));
		return builder.create();
	}

	/**
	 * Requires feedJson. A "follow" value of "1" sets isFollowing, which later picks the Follow or
	 * UnFollow menus. menu and keys are parallel; a counter is skipped when its key is missing,
	 * not an integer, or zero.
	 */
	final void showCounters() {
		String followInfo = null;
		if (feedJson.has("follow")) {
			try {
				followInfo = feedJson.getString("follow");
			} catch (Exception ex) {
			}
		}
		if (followInfo != null && followInfo.equals("1")) {
			isFollowing = true;
		} else {
			isFollowing = false;
		}
		counterGroup.removeAllViews();
		counterDiv.setVisibility(View.VISIBLE);
		String[] menu = { "Photos", "Friends", "Likes", "Followers","Following" };
		String[] keys = { "piccnt", "friendcnt", "likecnt","flwcnt","flwingcnt" };
		LayoutInflater inflater = getLayoutInflater();
		// 83 dp rounded: at density 1.5 that is 125 px.
		int mWidth = (int) (83 * imageLoader.density + 0.5f);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mWidth,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		ViewGroup.LayoutParams sParam = new ViewGroup.LayoutParams(1,ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable drawable = new ColorDrawable(0x50505050);
		for (int i = 0; i < menu.length; i++) {
			String key = keys[i];
			if (feedJson.has(key)) {
				int val = 0;
				try {
					val = Integer.parseInt(feedJson.getString(key));
				} catch (Exception ex) {
					continue;
				}
				if (val == 0)
					continue;
				View v = inflater.inflate(R.layout.counteritem, null);
				TextView numTxt = (TextView) v.findViewById(R.id.counterText);
				TextView titleTxt = (TextView) v.findViewById(R.id.counterLabel);
				numTxt.setText(String.valueOf(val));
				numTxt.setTextSize(15);
				titleTxt.setText(menu[i]);
				titleTxt.setTextSize(10);
				// The tag is the JSON key, such as "piccnt", so counterClickListener can tell
				// which counter was tapped.
				v.setTag(keys[i]);
				v.setOnClickListener(counterClickListener);
				counterGroup.addView(v, param);
				// A 1-pixel-wide splitter in translucent grey (ARGB 0x50505050) follows each
				// counter.
				ImageView splitter = new ImageView(context);
				splitter.setLayoutParams(sParam);
				splitter.setImageDrawable(drawable);
				counterGroup.addView(splitter, sParam);
			}
		}
	}

	private View.OnClickListener counterClickListener = new CountTagClick(this);


	/**
	 * Shared by the accept, reject and add-friend buttons.
	 */
	View.OnClickListener friendActionListener = new ActionButtonClick(this);

	/**
	 * Guarded by the same requestDialog field as sendRequest, so only one request of either kind
	 * starts while a dialog is held.
	 */
	final void sendFriendRequest(String rest_name) {
		if (requestDialog == null) {
			requestDialog = new ProgressDialog(this);
			requestDialog.setMessage("Sending Request");
			requestDialog.setIndeterminate(true);
			requestDialog.setCancelable(true);
			requestDialog.show();
			new ApproveFriendRequestTask2(this).execute(rest_name);
		}
	}

	View.OnClickListener commentClickListener = new WebProfileClick(this);

	/**
	 * Passes uid, name, blog and, when present, the comment count; request code 999 makes
	 * onActivityResult reload the profile on return.
	 */
	final void openComments() {
		try {
			Intent intent = new Intent(context, BlogCommentList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);			
			Bundle extra = new Bundle();
			extra.putString("uid", profileUid);
			extra.putString("unm", profileName);
			extra.putString("blog", blogBaseUrl);
			if (feedJson != null && feedJson.has("cmtcnt")) {
				extra.putString("cmtcnt", feedJson.getString("cmtcnt"));
			}
			intent.putExtras(extra);
			startActivityForResult(intent, 999);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the interest rows from profileJson "interest". The description is replaced only
	 * when it is non-empty. Each label in keys that is present adds a row, in this fixed order; a
	 * JSON error stops adding rows and keeps the ones already added.
	 */
	private void showInterests() {
		interestGroup.removeAllViews();
		String[] keys = { "General", "Hobbies", "Music", "Movies", "TVs",
				"Books", "Games", "Heroes" };
		if (profileJson.has("interest")) {
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			try {
				JSONObject interestObj = profileJson.getJSONObject("interest");
				if(interestObj.has("desc")&&interestObj.getString("desc").length()>0){
					SpannableStringBuilder ssb = new SpannableStringBuilder("");
					try{
						ssb.append(smileyParser.replaceWithIcons(interestObj.getString("desc")));
						interestDesc.setText(ssb);
					}catch(Exception e){}
				}
				AppLog.logDebug("FFM", "intarr="+interestObj.toString());
				   for(int i=0;i<keys.length;++i){
				        AppLog.logDebug("FFM","intkey="+keys[i]);
				        if(interestObj.has(keys[i])){
				        	AppLog.logDebug("FFM","intval="+interestObj.getString(keys[i]));	
				        	View v = inflater.inflate(R.layout.interestitem,null);					
							TextView interestTextView = (TextView) v.findViewById(R.id.interestText);
							TextView interestLabelView = (TextView) v.findViewById(R.id.interestLabel);
							interestLabelView.setText(keys[i]);
							interestTextView.setText(interestObj.getString(keys[i]));
							interestGroup.addView(v,param);	
				        }
				   }
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows at most five comments, each followed by a divider line. Every comment needs "nid",
	 * "pix", "blog", "uid", "unm", "tm" and "txt"; a missing key throws and ends the loop, leaving
	 * the comments already added.
	 */
	final void showComments() {
		commentGroup.removeAllViews();
		try {
			JSONArray comments = feedJson.getJSONArray("cmtlst");
			if (comments.length() > 0) {
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				for (int i = 0; i < comments.length() && i < 5; i++) {
					JSONObject comment = comments.getJSONObject(i);
					String cmtId = comment.getString("nid");
					String logoUrlBase = comment.getString("pix");
					String userBlog = comment.getString("blog");
					String cmtUid = comment.getString("uid");
					String name = TextFormatter.sanitizeUserName(comment.getString("unm"));
					// Commenter logo address: pix + "logo.php?i=" + uid + "&s=1".
					String logoUrl = logoUrlBase + "logo.php?i=" + cmtUid
							+ "&s=1";
					String time = comment.getString("tm");
					String mediaType = "text";
					if (comment.has("mediaType")) {
						mediaType = comment.getString("mediaType");
					}
					String what = "";
					String forItemID = "";
					// A comment about another item shows an underlined label; its click carries
					// the label text and forItemID.
					if (comment.has("cmtFor")) {
						what = comment.getString("cmtFor");
						forItemID = comment.getString("forItemID");
					}

					View v = inflater.inflate(R.layout.embeded_comment, null);
					TextView cmtTextView = (TextView) v.findViewById(R.id.cmtText);
					TextView cmtInfoView = (TextView) v.findViewById(R.id.cmtTime);
					TextView nameView = (TextView) v.findViewById(R.id.userName);
				
					TextView cmtForView = (TextView) v.findViewById(R.id.cmtForTV);					
					if (TextUtils.isEmpty(what)) {
						cmtForView.setVisibility(View.GONE);
					} else {
						cmtForView.setVisibility(View.VISIBLE);
						String underlineText = "<u>" + what + "</u>";
						cmtForView.setMovementMethod(LinkMovementMethod
								.getInstance());
						cmtForView.setText(Html.fromHtml(underlineText));
						cmtForView.setOnClickListener(new TwoArgClickListener(
								this, what, forItemID));
					}
					
					nameView.setText(name);
					cmtInfoView.setText(time);
					String cmtTxt = comment.getString("txt").trim();
					LinearLayout chatVoice = (LinearLayout) v
							.findViewById(R.id.chatVoice);
					chatVoice.setVisibility(View.GONE);
					TextView voiceInfoView = (TextView) v
							.findViewById(R.id.voice_info);
					ImageView playIconView = (ImageView) v
							.findViewById(R.id.play_icon);
					LinearLayout mediaLL = (LinearLayout) v
							.findViewById(R.id.mediaLinkLL);
					mediaLL.setVisibility(View.GONE);
					TextView mediaInfoTV = (TextView) v
							.findViewById(R.id.mediaInfoTV);
					AppLog.logVerbose("FFM", "note=" + cmtTxt);
					// Voice comments hide the text view. The regex splits the text into the part
					// before the link, the href, the link text used as the duration, and the part
					// after: "<a href=X>12s</a>" gives URL X and duration "12s". Text without a
					// link shows no player.
					if (mediaType.equals("VC")) {
						cmtTextView.setVisibility(View.GONE);
						// voice comments carry their link as <a href=url>duration</a>
						Pattern pattern = Pattern
								.compile("(.*)<a href=(.*)>(.*)</a>(.*)");
						Matcher m1 = pattern.matcher(cmtTxt);
						if (m1.find()) {
							chatVoice.setVisibility(View.VISIBLE);
							String voiceUrl = m1.group(2);
							String voiceDur = m1.group(3);
							(m1.group(1) + m1.group(4)).trim();

							// When this clip is the one playing now, the player's current item is
							// pointed at the freshly inflated views so its status updates reach
							// them, and the speaker animation is restarted; R.drawable.speaker
							// must be an AnimationDrawable for this cast.
							if (voicePlayer.currentItem != null
									&& voiceUrl
											.equals(voicePlayer.currentItem.url)
									&& voicePlayer.isPlaying()) {
								voicePlayer.currentItem.statusText = voiceInfoView;
								voicePlayer.currentItem.statusIcon = playIconView;
								voicePlayer.currentItem.idleText = voiceDur;
								voiceInfoView.setText("playing..");
								playIconView.setImageResource(R.drawable.speaker);
								AnimationDrawable a = (AnimationDrawable) playIconView
										.getDrawable();
								a.start();
							} else {
								playIconView
										.setImageResource(R.drawable.speaker_2);
								voiceInfoView.setText(voiceDur);
							}
							// bindPlayListener works on the chatVoice view, which carries the
							// clip's URL, duration and status views in this tag.
							VoiceTag tag = new VoiceTag(voiceInfoView,
									playIconView, voiceUrl, voiceDur, null);
							chatVoice.setTag(tag);
							voicePlayer.bindPlayListener(chatVoice);
						}
					} else {
						if (!TextUtils.isEmpty(cmtTxt)) {
							cmtTextView.setVisibility(View.VISIBLE);
							SpannableStringBuilder ssb = new SpannableStringBuilder(
									"");
							ssb.append(smileyParser.replaceWithIcons(cmtTxt));
							cmtTextView.setText(ssb);
						} else {
							cmtTextView.setVisibility(View.GONE);
						}

						// A "cmt" key adds a goodie image, loaded in mode 3.
						if (comment.has("cmt")) {
							String cmtKey = comment.getString("cmt");
							ClickableImage goodie = (ClickableImage) v
									.findViewById(R.id.goodieImg);
							goodie.setVisibility(View.VISIBLE);
							String cmtUrl = "http://cmt.media.example/cmt/cmt_img.php?i="
									+ cmtKey;
							loadImageCached(cmtUrl, goodie, 3);
						}
						// Any type other than empty or "text" shows an underlined link named after
						// the type; its click carries the comment id.
						if (TextUtils.isEmpty(mediaType)
								|| mediaType.equals("text")) {

						} else {
							mediaLL.setVisibility(View.VISIBLE);
							String mediaLink = "<u>" + mediaType + "</u>";
							mediaInfoTV.setMovementMethod(LinkMovementMethod
									.getInstance());
							mediaInfoTV.setText(Html.fromHtml(mediaLink));
							mediaInfoTV.setOnClickListener(new OneArgClickListener(this,cmtId));
						}
					}
					ClickableImage userLogoView = (ClickableImage) v
							.findViewById(R.id.cmtuserLogo);
					// The holder carries the commenter's uid, name and blog, and must be the tag
					// before loadImageCached, because mode 1 reads it as a ProfileRequestHolder.
					ProfileRequestHolder cityTag = new ProfileRequestHolder(this);
					cityTag.key = cmtUid;
					cityTag.value = name;
					cityTag.type = userBlog;
					userLogoView.setTag(cityTag);
					AppLog.logDebug("FFM",
							"logo uid=" + cmtUid + ", +thumb=" + logoUrl);
					loadImageCached(logoUrl, userLogoView, 1);
					commentGroup.addView(v, param);
					View hl = inflater
							.inflate(R.layout.horizontal_line, null);
				commentGroup.addView(hl, param);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requires feedJson and currentUser. Friends see only the message button. On the owner's own
	 * profile every action is hidden. Other visitors get the follow/add buttons, or, on page type
	 * 333, the private message and accept/reject buttons. isFriend is only ever set to true here.
	 */
	final void updateFriendButtons() {
		String friendInfo = null;
		if (feedJson.has("friend")) {
			try {
				friendInfo = feedJson.getString("friend");
			} catch (Exception ex) {
			}
		}
		TextView pmMessage = (TextView)FFMUserProfileMe.this.findViewById(R.id.pm_message);
			if (friendInfo != null && friendInfo.equals("1")) {
				isFriend = true;
				nonFriendButtons.setVisibility(View.GONE);
				messageButton.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.GONE);
				pmMessage.setVisibility(View.GONE);
			} else {
				
				if (currentUser.uid.equals(profileUid)) {
					nonFriendButtons.setVisibility(View.GONE);
					messageButton.setVisibility(View.GONE);
					buttonsLayout.setVisibility(View.GONE);
					pmMessage.setVisibility(View.GONE);
				} else {
					if(pageType != 333){
						nonFriendButtons.setVisibility(View.VISIBLE);
						buttonsLayout.setVisibility(View.GONE);
						pmMessage.setVisibility(View.GONE);
					}else{
						pmMessage.setVisibility(View.VISIBLE);
						buttonsLayout.setVisibility(View.VISIBLE);
						nonFriendButtons.setVisibility(View.GONE);
					}
					messageButton.setVisibility(View.GONE);
				}
			}
	}

	View.OnClickListener userLogoListener = new ProfileLinkClick(this);

	/**
	 * Anchors a popup to the add-friend button with one item tagged with the profile uid and
	 * titled with the name. The reply Message goes to friendRequestHandler with an ItemViewHolder
	 * whose title is the uid and whose label is "addfrnd".
	 */
	final void showAddFriendMenu() {
		CommentPopup popup = new CommentPopup(addFriendButton);
		Message msg = Message.obtain(friendRequestHandler);
		ItemViewHolder holder = new ItemViewHolder();
		holder.title = profileUid;
		holder.position = null;
		holder.view = null;
		holder.label = "addfrnd";
		msg.obj = holder;
		popup.setReplyMessage(msg);
		QuickActionItem item = new QuickActionItem();
		item.setTag(profileUid);
		item.setTitle(profileName);
		popup.addItem(item);
		popup.show();
	}

	final Handler messageHandler = new LoadFriendsHandler(this);

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final Handler friendRequestHandler = new ProfileInfoHandler(this);

	final Handler removeFriendHandler = new ScrollHandler(this);

	ProgressDialog requestDialog = null;

	final Handler blogHandler = new LoadBlogHandler(this);

	/**
	 * Thumbnail path is pix + "d/" + lv1 + "/" + lv2 + "/" + uid + "/" + base name + "thumb" +
	 * extension, so "a.jpg" becomes "athumb.jpg". A name with no dot, or only a leading one, is
	 * used as it is. The page URL URL-encodes the profile name with the platform default charset.
	 * level1 and level2 must already be set by renderPhotos.
	 */
	public BlogItem buildBlogItem(String thumb, String blog, String pix,
			String title, String i, String f) {
		BlogItem blogItem = new BlogItem();
		blogItem.title = title;
		int dot = f.lastIndexOf(".");
		if (dot > 0) {
			String ext = f.substring(dot);
			String basef = f.substring(0, dot);
			blogItem.thumbUrl = pix + "d/" + level1 +"/"+
					level2 + "/" + profileUid + "/"
					+ basef+"thumb"+ext;
		} else {
			blogItem.thumbUrl = pix + "d/" + level1 + "/" +
					level2 + "/" + profileUid + "/" + f;
		}

		blogItem.pageUrl = blog + "iui/wItem.php?v=" + appVersion + "&item=" + i
				+ "&uid=" + profileUid + "&file=" + f + "&unm="
				+ URLEncoder.encode(profileName) + "&type=SS";
		blogItem.blogUrl = blog;
		blogItem.itemId = i;
		blogItem.fileName = f;
		blogItem.type = "SS";
		return blogItem;
	}

	/**
	 * Opens ManagePhotos with request code 0, so the "url" it returns is uploaded as the new logo
	 * by onActivityResult. Any exception here is ignored.
	 */
	public void openManagePhotos(){
		try {
			Intent intent = new Intent(context,ManagePhotos.class);
			Bundle extra = new Bundle();
			extra.putString("user_id", currentUser.getTitle2());
			extra.putString("hash_code", currentUser.getThumbUrl());
			extra.putString("pixUrl", currentUser.getSubject());
			extra.putInt("manage", 999);
			intent.putExtras(extra);
			startActivityForResult(intent, 0);
		} catch (Exception e) {

		}
	}

	/**
	 * listeners is index-aligned with photoMenuLabels (share, status, logo, account, profile,
	 * interests, blog). Both hold seven entries, and a new label needs a listener at the same
	 * index or the loop will go past the array.
	 */
	public void showPhotoMenu(View v) {
		    MoreOptionsPopup popup = new MoreOptionsPopup(v,0);
		    ShareClickListener2 share = new ShareClickListener2(this,popup);		   
		    ComposeDismissClick statusedit = new ComposeDismissClick(this,popup);
		    DismissAndRunClick managePhotos = new DismissAndRunClick(this,popup);		    
		    EditProfileClick editProfile = new EditProfileClick(this,popup);
		    InterestEditClickListener4 intedit = new InterestEditClickListener4(this,popup);		    
		    AccountEditClickListener3 phone = new AccountEditClickListener3(this,popup);
		    MenuActionClickListener des = new MenuActionClickListener(this,popup);
		    View.OnClickListener[] listeners = new View.OnClickListener[]{share,statusedit,managePhotos,phone,editProfile,intedit,des};
		    
		    for(int i=0;i<photoMenuLabels.length;++i){
				QuickActionItem item = new QuickActionItem();
				item.setTitle(photoMenuLabels[i]);
				item.setOnClickListener(listeners[i]);
				popup.addItem(item);
		    }
		    popup.show();
		}

	public final String[] photoMenuLabels = new String[] { "Upload Photos", "Update Status", "Change Logo","Edit Account", "Update Profile", "Update Interests","My Blog"};	

	

	/**
	 * Friend and non-friend menu labels; isFollowing picks the Follow or the UnFollow variant.
	 */
	public final String[] followMenuLabels = new String[] { "Follow","UnFriend", "Block","My Blog"};
	
	public final String[] unfollowMenuLabels = new String[] { "UnFollow","UnFriend", "Block","My Blog"};
	
	public final String[] followNoFriendLabels = new String[] { "Follow","Block", "My Blog"};
	
	public final String[] unfollowNoFriendLabels = new String[] { "UnFollow","Block", "My Blog"};
	

	/**
	 * Opens the comment thread page for the given comment id in the browser; failures are ignored.
	 */
	void openCommentThread(String cmtId) {
		try {
			Uri uri = Uri
					.parse(blogBaseUrl+"iui/wcmts.php?nid="+cmtId+"&uid="+profileUid);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * "For Joke" and "For Status" open their own web pages; "For Picture" opens FFMPhotoPlayer in
	 * the app with the item page and ids; anything else opens the generic wItem page. Failures are
	 * ignored.
	 */
	void openItem(String type, String item) {
		try {
			String blogUrl = blogBaseUrl + "iui/wItem.php?item="
					+ item + "&uid=" + profileUid;
			Intent intent = null;
			if (type.equals("For Joke")) {
				Uri uri = Uri.parse(blogBaseUrl + "iui/wJnlItem.php?i="+item+"&uid=" + profileUid);
				intent = new Intent(Intent.ACTION_VIEW, uri);
			} else if(type.equals("For Status")){
				Uri uri = Uri.parse(blogBaseUrl+"iui/wStatuses.php?i="+item+"&uid=" + profileUid);
				intent = new Intent(Intent.ACTION_VIEW, uri);				
			}else if(type.equals("For Picture")){
				intent = new Intent(context, FFMPhotoPlayer.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);			
				Bundle extra = new Bundle();
				extra.putString("iuiurl", blogUrl);
				extra.putString("blog", blogBaseUrl);
				extra.putString("id", item);
				extra.putString("uid", profileUid);
				extra.putString("type", "SS");
				intent.putExtras(extra);
			} else{
				Uri uri = Uri.parse(blogUrl);
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}			
			startActivity(intent);
		} catch (Exception ex) {
		}
	}

	View.OnClickListener commentListClickListener = new PhotoshotClick(this);

	/**
	 * Starts Talk with both users' ids and names; a failure is only logged.
	 */
	protected void openTalk() {
		try {
			Intent intent = new Intent(context, Talk.class);
			Bundle extra = new Bundle();
			extra.putString("user_id", currentUser.getTitle2());
			extra.putString("user_name", currentUser.getName());
			extra.putString("friend_id", profileUid);
			extra.putString("friend_name", profileName);

			intent.putExtras(extra);
			startActivity(intent);
		} catch (Exception ex) {
			AppLog.logVerbose("Exception", "FFMUserProfile:gotoTalkActivity:"+ex.toString());
		}
	}
	
	/**
	 * Loads the owner's logo under the uid as memory key, adding a random r between 1 and 1000 to
	 * the URL to fetch a fresh copy. The size is in dp and truncated rather than rounded: at
	 * density 1.5 that is 129x106 px.
	 */
	public void loadOwnLogo(){
		AppLog.logDebug("FFM", "logodownloader");
		try {			
			Random rnd = new Random();
			int i = rnd.nextInt(1000) + 1;
			String url = currentUser.siteUrl + "logo.php?s=1&i="+currentUser.uid;			
			String memKey = currentUser.uid;
			// random parameter bypasses cached copies of the old logo
			String url2 = url + "&r="+String.valueOf(i);
			int w = (int) (86 * imageLoader.density);
			int h = (int) (71 * imageLoader.density);
			imageLoader.loadImageInto(userLogoView, memKey,url2,w,h);
			if (currentUser != null
					&& currentUser.uid.equals(profileUid)) {
				userLogoView.setOnClickListener(ownLogoListener);
			}else{
				userLogoView.setOnClickListener(otherLogoListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	View.OnClickListener otherLogoListener = new SafeRefreshClick(this);
	View.OnClickListener ownLogoListener = new SafeReloadClick(this);

	
	
	View.OnClickListener pictureOpenListener = new CommentsPageClick(this);

	/**
	 * One FollowMenuClickListener2 handles every item; isFollowing decides whether the first label
	 * is Follow or UnFollow.
	 */
	public void showFriendMenu(View v){

		MoreOptionsPopup popup = new MoreOptionsPopup(v,0);
		    	    
		    FollowMenuClickListener2 follow = new FollowMenuClickListener2(this,popup);			 
		    if(isFollowing){
			    for(int i=0;i<unfollowMenuLabels.length;++i){
					QuickActionItem item = new QuickActionItem();
					item.setTitle(unfollowMenuLabels[i]);
					item.setOnClickListener(follow);
					popup.addItem(item);	
			    }
		    }else{
			    for(int i=0;i<followMenuLabels.length;++i){
					QuickActionItem item = new QuickActionItem();
					item.setTitle(followMenuLabels[i]);
					item.setOnClickListener(follow);
					popup.addItem(item);	
			    }
		    }
		   
		   
		    popup.show();
		}

	/**
	 * Same as showFriendMenu, without UnFriend, with ActionMenuClickListener handling every item.
	 */
	public void showNonFriendMenu(View v){

		MoreOptionsPopup popup = new MoreOptionsPopup(v,0);
		    	    
		    ActionMenuClickListener follow = new ActionMenuClickListener(this,popup);	

		    
		    if(isFollowing){
			    for(int i=0;i<unfollowNoFriendLabels.length;++i){
					QuickActionItem item = new QuickActionItem();
					item.setTitle(unfollowNoFriendLabels[i]);
					item.setOnClickListener(follow);
					popup.addItem(item);	
			    }
		    }else{
			    for(int i=0;i<followNoFriendLabels.length;++i){
					QuickActionItem item = new QuickActionItem();
					item.setTitle(followNoFriendLabels[i]);
					item.setOnClickListener(follow);
					popup.addItem(item);	
			    }
		    }
		    popup.show();
		}
	
	View.OnClickListener blogItemListener = new PhotoPlayerClick(this);

	
	View.OnClickListener commentAddListener = new ShowCommentsClick(this);
		 

	View.OnClickListener pictureClickListener = new GoodieResizeClick(this);

	/**
	 * Cancels any slideshow timer and drops the reference so no timer outlives the paused screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (slideshowTimer != null) {
			slideshowTimer.cancel();
		}
		slideshowTimer = null;
		AppLog.logDebug("FFM", "slideshow timer paused");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
