/*
 * Shows one user's profile screen: header fields, logo, photo strip, counters, interests, recent
 * comments, and the friend, follow and message controls. onCreate binds the views and installs
 * listeners. loadFromIntent then reads which profile to show and starts loading through
 * loadPageData. The render methods fill the screen from two JSON objects, profileJson and
 * pageJson, which the download tasks and handlers it uses are expected to set. Images go through
 * the shared BitmapCache: a cached URL is drawn at once, otherwise a download is queued with a
 * Message whose handler finishes the job. Owner-only behaviour everywhere comes from comparing
 * currentUser.uid with profileUid, and currentUser may be null.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout.LayoutParams;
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

/**
 * showProfile, showInterests, showCounters, showComments and updateFriendButtons dereference
 * profileJson or pageJson without a null check, so they may only run after the matching object has
 * been assigned.
 */
public class GTUserProfile extends SlidingMenuBaseActivity{

	private LinearLayout commentContainer;
	private LinearLayout photoContainer;
	private LinearLayout counterContainer;
	private LinearLayout counterDiv;

	private LinearLayout photoLayout;
	private LinearLayout buttonsLayout;
	private LinearLayout statusEditLayout;
	private LinearLayout userInfo;

	private ScrollView profileScroll;

	TextView profileDescView;
	private TextView aboutEditView;
	ClickableImage logoImage;
	HorizontalScrollView photoScroller;
	LinearLayout interestContainer;

	String blogUrl2;
	UserSettings currentUser;
	private String appVersion;
	BitmapCache imageLoader;
	/**
	 * Target of the download-complete messages built in loadImageOrFetch; each message's obj is a
	 * PhotoSlot holding the URL, the image view and the display type that loadImage switches on.
	 */
	private Handler imageHandler = new ProfileMessageHandler(this);
	private FFMSpeexUtil speexUtil;
	private Emoticons emoticons;

	Context context;
	private ImageView photoUploadIcon;
	private RelativeLayout photoTitleSection;
	String profileUserName;
	String profileUid;	
	private String levelOne;
	private String levelTwo;		
	private boolean inProgress=false;
	MediaUploadHelper profileApi = new MediaUploadHelper(this);
	JSONObject profileJson = null;
	JSONObject pageJson = null;
	boolean isLoading = false;
	boolean isOnline = false;
	boolean isFollowed = false;
	int pageIndex=0;
	int alphaLevel=230;
	Timer slideshowTimer = null;
	Message pendingMessage = null;
	private int photoCount=0;
	private int profileType;
	private TextView moreCommentView;
	String phoneNumber;

	/**
	 * Titles of the owner's photo menu, matched index by index with the listener array in
	 * showPhotoMenu; both have seven entries and must keep the same order and length, or clicks
	 * run the wrong action or the loop overruns the listener array.
	 */
	public final String[] ownMenuItems = new String[]{"Upload Photos","Update Status","Change Logo","Edit Account", "Update Profile","Update Interests","My Blog"};	

	View.OnClickListener updateAboutListener = new InterestEditOpenClickListener(this);
	View.OnClickListener photoUploadListener = new ProfileShareClickListener(this);
	View.OnClickListener statusEditListener = new ComposeClickListener(this);
	private Button addFriendButton;
	private Button acceptButton;
	private Button rejectButton;
	private Button messageButton;
	private Button newMessageButton;
	private ImageView commentAddIcon;
	private LinearLayout nonFriendButtons;

	boolean isFriend = false;
	boolean isRequestSent = false;

	/**
	 * Receives the message queued in loadProfileLogo when the profile logo is not cached; its obj
	 * is the logo URL.
	 */
	final Handler logoHandler = new ProfileAvatarHandler(this); 	
	final Handler photosHandler = new BlockedUsersHandler(this);
	final Handler blogHandler = new FriendRequestHandler(this);
	/**
	 * Reply target of the add-friend popup built in showAddFriendMenu, whose message carries an
	 * ItemViewHolder labelled addfrnd.
	 */
	final Handler friendRequestHandler = new ProfileUpdateHandler(this);
	final Handler messageHandler = new GalleryScrollHandler(this);

	private Uri pendingLogoUri;
	/**
	 * Static, so the last snap result from request code 4 outlives this instance and is shared by
	 * every profile screen.
	 */
	private static Uri pendingSnapUri;
	static boolean snapDeleteFlag;

	ProgressDialog uploadDialog;
	/**
	 * Doubles as a busy flag: sendFriendAction and sendFriendRequest start a task only while it is
	 * null, so it has to be set back to null after a request ends or later requests are skipped.
	 */
	ProgressDialog requestDialog = null;
	ProgressDialog progressDialog=null;
	private ImageView friendOptionsIcon;
	View.OnClickListener logoClickListener = new ProfileRefreshClickListener(this);
	View.OnClickListener ownerLogoListener = new ProfileSecondaryClickListener(this);
	View.OnClickListener friendActionListener = new ProfileToggleClickListener(this);
	View.OnClickListener profileListener = new ProfileWebClickListener(this);
	View.OnClickListener friendRequestListener = new ProfileButtonClickListener(this);
	View.OnClickListener albumClickListener = new GoodieResizeClickListener(this);
	View.OnClickListener blogItemClickListener = new PhotoClickListener(this);
	View.OnClickListener pmClickListener = new ProfileLinkClickListener(this);
	View.OnClickListener commentListener = new ProfileOpenClickListener(this);
	private View.OnClickListener modeClickListener = new ComposeStatusClickListener(this);
	private View.OnClickListener counterClickListener = new ProfileCountClickListener(this);
	View.OnClickListener menuClickListener = new PhotoshotClickListener(this); 


	Integer pmId;
	private Integer bgColor;
	private RelativeLayout aboutMeToggle;
	ImageView interestShowIcon;
	ImageView interestHideIcon;

	public GTUserProfile(){
		// Passes the title string resource to the sliding-menu base activity.
		super(R.string.title_bar_about);
	}

	/**
	 * Sends the chosen logo as a multipart upload to the site's userLogo_bApi.php with the session
	 * cookie, and returns the helper's response unchanged for handleLogoUploadResult to interpret.
	 */
	String uploadLogo(Uri uri)
	{
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post", "1");
		params.put("uid", currentUser.uid);	

		// Hashtable rejects null values, so the uri field is left out entirely when no image was
		// given.
		if(uri!=null)
			params.put("uri",uri.toString());

		params.put("prf", "0");
		String serviceUrl = currentUser.siteUrl+"blog/userLogo_bApi.php";

		String response = profileApi.uploadMultipart(serviceUrl, "3", params, uri,currentUser.cookie); 	

		return response;
	}



	/**
	 * Rebuilds the photo strip from pageJson's sslst list, showing at most six photos beginning at
	 * startPos and wrapping past the end. For example, with 10 photos and startPos 8 the strip
	 * shows entries 8, 9, 0, 1, 2, 3. Any exception is printed and leaves the strip as far as it
	 * got.
	 */
	void loadPhotos(int startPos) 
	{
		photoContainer.removeAllViews();
		if(pageJson != null)
		{
			try{
				JSONArray jArray = pageJson.getJSONArray("sslst");
				String pixUrl = pageJson.getString("pix");
				// levelOne and levelTwo must be read before the loop, because buildBlogItem puts
				// them into every thumbnail path.
				levelOne = pageJson.getString("lv1");
				levelTwo = pageJson.getString("lv2");
				if(jArray.length()<= 0)
				{
					// An empty list still shows the section to the owner, who can upload from it,
					// and hides it from everyone else.
					if(currentUser != null && currentUser.uid.equals(profileUid))
						photoLayout.setVisibility(View.VISIBLE);
					else
						photoLayout.setVisibility(View.GONE);
					return;
				}

				photoLayout.setVisibility(View.VISIBLE);
				LayoutInflater li = getLayoutInflater();
				LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
				// photoCount is at least 1 here because the empty case returned above, so the
				// modulo in the loop cannot divide by zero.
				photoCount=jArray.length();
				for(int i=0;i<photoCount && i<6;i++)
				{
					// the gallery starts at startPos and wraps around
					JSONObject obj=jArray.getJSONObject((startPos+i)%photoCount);
					String file = obj.getString("file");
					String imgId=obj.getString("id");					
					String text=obj.getString("nm") ;
					// Full-size still URL built from the pix base, the profile uid and the file
					// name.
					String urll = pixUrl+"still.php?u="+profileUid+"&f="+file;
					View v=li.inflate(R.layout.photoitem, null);
					ClickableImage imgs=(ClickableImage)v.findViewById(R.id.albumImage);
					// The tag has to be set before loading, since display type 2 in loadImage
					// reads this BlogItem back from the tag and hands it to the click listener.
					imgs.setTag(buildBlogItem(urll, blogUrl2, pixUrl, text, imgId, file));
					loadImageOrFetch(urll,imgs,2);
					photoContainer.addView(v,layoutParams);
				}

				// Scrolls back to the first thumbnail so a rebuilt strip does not open mid-way.
				photoScroller.scrollTo(0, 0);
			}
			catch(Exception e){e.printStackTrace();}
		}
	}

	/**
	 * Reads the profile to show from the intent extras: uid, unm, blog and an optional type. A
	 * missing uid or empty uid or blog ends the activity. It then refreshes currentUser, shows the
	 * upload controls only to the owner, collapses the logo and starts a load with start item 0.
	 * It is used both on creation and when a new intent arrives.
	 */
	private void loadFromIntent(Intent intent)
	{
		Bundle extras=intent.getExtras();
		if(extras!=null)
		{
			profileUid=extras.getString("uid");
			if(profileUid == null)
			{
				finish();
				return;
			}

			profileUserName=extras.getString("unm");			
			blogUrl2=extras.getString("blog");
			// Defaults to -1 when the extra is absent, so only an explicit 333 takes the branch
			// below.
			profileType=extras.getInt("type", -1);
			// Type 333 shows the accept and reject buttons together with the text from pm_message,
			// drawn with emoticons; pm_id is kept in pmId.
			if(profileType == 333)
			{
				buttonsLayout.setVisibility(View.VISIBLE);
				pmId=extras.getInt("pm_id");
				TextView msgCnt=(TextView)findViewById(R.id.pm_message);
				msgCnt.setVisibility(View.VISIBLE);
				String pmMsg=extras.getString("pm_message");
				if(pmMsg!= null && pmMsg.length()>0)
				{
					SpannableStringBuilder spannable = new SpannableStringBuilder("");
					spannable.append(emoticons.replaceWithIcons(pmMsg));
					msgCnt.setText(spannable);
				}
			}
			AppLog.logDebug("FFM", "uid="+profileUid+", blog="+blogUrl2);
			if(profileUid.length()==0 || blogUrl2.length()==0)
				finish();
		}
		else finish();

		// The signed-in account may be null, which is why every owner check tests currentUser
		// first.
		currentUser = FFMApp.getAccount();
		if(currentUser != null && currentUser.uid.equals(profileUid))
		{
			photoTitleSection.setVisibility(View.VISIBLE);
			photoUploadIcon.setVisibility(View.VISIBLE);

		}
		else
		{
			photoUploadIcon.setVisibility(View.GONE);
		}

		isLoading = false;
		setAboutExpanded(false);
		loadPageData("0");
		// Installed here rather than in onCreate, so it is attached once the profile identity is
		// known.
		friendOptionsIcon.setOnClickListener(new ProfileActionClickListener(this));

	}
	/**
	 * Draws an already cached image according to the display type. Type 1 is a commenter's logo
	 * tagged with a ProfileRecord and clicked through pmClickListener. Type 3 is a comment
	 * picture, with its URL as the tag and albumClickListener. Any other type is a gallery photo
	 * tagged with a BlogItem. The tag must have the type its branch casts to, or a
	 * ClassCastException follows.
	 */
	final void loadImage(String urll,ClickableImage imgs,int tpe)
	{
		if(tpe == 1)
		{
			ProfileRecord rec=(ProfileRecord)imgs.getTag();
			imageLoader.displayImageWithClick(urll, imgs,4,R.drawable.userlogo,rec,pmClickListener);
		}

		else if(tpe == 3)
		{
			imageLoader.displayThumbnail(urll, imgs,4,R.drawable.place_holder,urll,albumClickListener, false);
		}
		else 
		{
			// Converts 60 by 50 dp to pixels, with +0.5 rounding to the nearest pixel; at density
			// 1.5 this gives 90 by 75 px.
			int width = (int)(60 * BitmapCache.density + 0.5f);
			int height = (int)(50 * BitmapCache.density + 0.5f);
			BlogItem imgTag=(BlogItem)imgs.getTag();
			imageLoader.displayImageWithOptions(urll, imgs,4,R.drawable.place_holder,imgTag,blogItemClickListener, false,width,height);
		}

	}

	/**
	 * Posts uid, more, refresh and app_version to the blog's fetchUserProfileCrypt.php and returns
	 * the raw response. It sends an empty cookie when nobody is signed in. Any exception is logged
	 * and null is returned, so callers must handle null.
	 */
	final String fetchProfile(String offset,String modesupply)
	{
		String res=null;

		try{
			String profileUrl=blogUrl2+"api/fetchUserProfileCrypt.php";
			AppLog.logDebug("FFM", "fetchprofile="+profileUrl);
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("uid", profileUid);
			params.put("more", offset);
			params.put("refresh",modesupply);
			params.put("app_version",FFMApp.getVersion());
			String cookie="";
			if(currentUser != null)
				cookie=currentUser.cookie;	
			res=profileApi.requestPost(profileUrl,cookie,params,false);
		}
		catch(Exception e)
		{
			AppLog.logVerbose("fetchstatus exception", e.toString());
		}
		return res; 

	}

	/**
	 * Shows a cancelable progress dialog kept in uploadDialog so it can be dismissed later, then
	 * starts ImageUriTask with the chosen image URL.
	 */
	private void startLogoUpload(String uploadUrl){

		uploadDialog = new ProgressDialog(this);
		uploadDialog.setTitle("Uploading Logo");
		uploadDialog.setMessage("Uploading Logo, Please Wait");
		uploadDialog.setIndeterminate(true);
		uploadDialog.setCancelable(true);
		uploadDialog.show();

		new ImageUriTask(this).execute(new String[]{uploadUrl});
	}

	/**
	 * The third argument is the display type (1, 2 or 3) passed on to loadImage, not a size. A
	 * cached URL is drawn immediately; otherwise a download is queued whose completion message
	 * carries everything loadImage needs.
	 */
	private void loadImageOrFetch(String url,ClickableImage img,int widthOrHeight)
	{
		if(imageLoader.isCached(url))
		{
			loadImage(url,img,widthOrHeight);
		}
		else 
		{
			// Message.obtain binds the message to imageHandler, so the finished download is
			// delivered there with this PhotoSlot as its obj.
			Message msg = Message.obtain(imageHandler);
			PhotoSlot slot = new PhotoSlot(this);
			slot.name = url;
			slot.image = img;
			slot.index = widthOrHeight;
			msg.obj = slot;
			imageLoader.requestDownload(url, url,msg);
		}

	}

	/**
	 * Sizes the logo box: collapsed it is 90 by 75 dp with the info column visible, expanded it is
	 * 298 by 248 dp with the info column hidden. The image is 4 dp smaller than its box in each
	 * direction. At density 2 the collapsed box is 180 by 150 px and the image 172 by 142 px;
	 * expanded they are 596 by 496 and 588 by 488.
	 */
	void setAboutExpanded(boolean isExpand)
	{
		int dimens = (int)(90 * BitmapCache.density + 0.5f);
		int margin=(int)(4 * BitmapCache.density + 0.5f);

		int expandDimens = (int)(298 * BitmapCache.density + 0.5f);
		int expandHeight= (int)(248 * BitmapCache.density + 0.5f);
		int height = (int)(75 * BitmapCache.density + 0.5f);

		if(isExpand)
		{
			dimens=expandDimens;
			userInfo.setVisibility(View.GONE);
			height=expandHeight;
		}
		else userInfo.setVisibility(View.VISIBLE);

		((LinearLayout)logoImage.getParent()).setLayoutParams(new LinearLayout.LayoutParams(dimens,height));
		logoImage.setLayoutParams(new LinearLayout.LayoutParams(dimens-margin, height-margin));
	}

	/**
	 * Treats the upload as successful only when the response is JSON whose sts field trims to OK.
	 * A null response, unparsable text, a missing field or any other status all fall through to
	 * the failure toast.
	 */
	void handleLogoUploadResult(String response)
	{
		if(response!=null)
		{
			try
			{
				JSONObject obj=new JSONObject(response);
				String status=obj.getString("sts").trim();
				if(status.equals("OK"))
				{
					// Removes the locally cached logo file so the reload in loadLogo cannot show
					// the old picture.
					MediaUploadHelper.deleteCacheFile(this,"logo_"+currentUser.uid+".jpg");
					loadLogo();
					return;
				}
			}
			catch(Exception e){}
		}
		showToast("Your logo failed to be uploaded");
	}


	/**
	 * Runs StatusRequestTask with the action type and reason behind a progress dialog. While a
	 * previous request still holds requestDialog, further calls do nothing, so double taps send
	 * only one request.
	 */
	final void sendFriendAction(String type,String reason)

	{ 
		if(requestDialog==null)
		{
			requestDialog=new ProgressDialog(this);
			requestDialog.setMessage("Sending Request");
			requestDialog.setIndeterminate(true);
			requestDialog.setCancelable(true);
			requestDialog.show();

			new StatusRequestTask(this).execute(type,reason);
		}


	}

	/**
	 * Starts two independent ProfileDownloadTask runs, one with first argument 0 and one with 1,
	 * each with the given start item; they may finish in either order. loadFromIntent passes 0,
	 * while onCreate and the activity-result reloads pass 1. The logo is collapsed and the page
	 * scrolled to the top first.
	 */
	final void loadPageData(String startItem) 
	{	
		isLoading = false;
		setAboutExpanded(false);
		ProfileDownloadTask pageLoader = new ProfileDownloadTask(this);
		pageLoader.execute("0",startItem);
		ProfileDownloadTask photoLoader = new ProfileDownloadTask(this);
		photoLoader.execute("1",startItem);
		profileScroll.scrollTo(0, 0);
	}

	/**
	 * Visitors get the web blog page for profileUid; the owner gets their own blog URL with v and
	 * the app version appended, for example blogUrl followed by v2.3 when versionName is 2.3.
	 */
	final void openBlog()
	{
		boolean isOwner=currentUser != null && currentUser.uid.equals(profileUid);
		String blogUri=null;
		blogUri=blogUrl2+"iui/wblog.php?uid="+profileUid;				

		if(isOwner)
		{
			blogUri=currentUser.blogUrl+"v"+appVersion;
		}
		Uri urll =  Uri.parse(blogUri);
		Intent intent= new Intent(Intent.ACTION_VIEW, urll);
		startActivity(intent);
	}



	/**
	 * Long toast centred on screen, with the default offsets halved.
	 */
	final void showToast(String message)
	{
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}

	/**
	 * Fills the header from profileJson. keys and ids are parallel arrays. A missing or empty unm
	 * shows the word Profile, and other missing or empty fields are hidden. desc is drawn with
	 * emoticons, and last is either the online icon or a Last visit line. It then shows the mood
	 * icon and mood text when present, loads the logo and finally rebuilds the interests.
	 */
	final void showProfile()
	{
		AppLog.logDebug("FFM", "showprofile");
		String keys[]=new String[]{"unm","desc","ageetc","last","location"};		
		int ids[] = new int[]{R.id.titleTxt,R.id.profileDesc,R.id.sexAgeMarital,R.id.lastVisit,R.id.location};

		String desc="";		
		if(profileJson.has("desc"))
		{
			try{desc=profileJson.getString("desc");}
			catch(Exception e){}
		}
		// With no description, only the owner sees the prompt to write one; when desc has text the
		// prompt's visibility is left as it was.
		if(desc.length()==0)
		{
			if(currentUser != null && currentUser.uid.equals(profileUid))
			{
				aboutEditView.setVisibility(View.VISIBLE);	

			}
			else aboutEditView.setVisibility(View.GONE);	
		}

		// Loaded before the field loop; the logo URL comes from profileJson's pix and logo fields.
		loadProfileLogo();
		for (int i=0;i<ids.length;i++)
		{
			TextView txt=(TextView)findViewById(ids[i]);
			String key = keys[i];
			if(profileJson.has(key))
			{
				String val="";
				try{val=profileJson.getString(key);}
				catch(Exception e){}

				if(val == null || val.length()==0)
				{

					if(keys[i].equals("unm"))
					{
						txt.setVisibility(View.VISIBLE);
						txt.setText("Profile");
					}
					else {
						txt.setText("");
						txt.setVisibility(View.GONE);
					}
				}
				else 
				{
					// The description view's visibility is not touched here, only its text.
					if(ids[i] != R.id.profileDesc)
						txt.setVisibility(View.VISIBLE);

					if(keys[i].equals("desc"))
					{
						SpannableStringBuilder spannable = new SpannableStringBuilder("");
						spannable.append(emoticons.replaceWithIcons(val));
						txt.setText(spannable);
					}
					else if(keys[i].equals("last") && !val.equals("online"))
					{
						// Any value other than online is shown as a last-visit time, for example
						// yesterday becomes Last visit: yesterday.
						txt.setText("Last visit: "+val);
					}
					else
					{
						txt.setText(val);
					}
				}

				// profileUserName is overwritten even with an empty value; when unm is absent it
				// keeps the name from the intent. buildBlogItem and the menus use it.
				if(keys[i].equals("unm"))
					profileUserName=val;
				else if(keys[i].equals("last"))
				{
					ImageView statusIcon=(ImageView)findViewById(R.id.statusIcon);
					// An empty value only clears isOnline and leaves the status icon as it was.
					if(val== null || val.length() == 0)
					{
						isOnline=false;
					}
					else if(val.equals("online"))
					{
						statusIcon.setVisibility(View.VISIBLE);
						txt.setVisibility(View.GONE);
						isOnline=true;	
					}
					else
					{
						statusIcon.setVisibility(View.GONE);
						isOnline=false;				

					}
				}

				AppLog.logDebug("FFM", "key="+key+", val="+val);
			}
			else
			{	
				if(keys[i].equals("unm"))
				{
					txt.setVisibility(View.VISIBLE);
					txt.setText("Profile");
				}
				else
					txt.setVisibility(View.GONE);	
			}
		}
		try{
			LinearLayout modeLayout=(LinearLayout)findViewById(R.id.modeLayout);
			TextView modeText = (TextView)findViewById(R.id.modeMore);

			if(profileJson.has("mode"))
			{

				String modeVal=profileJson.getString("mode");
				if(modeVal!= null)
				{
					AppLog.logDebug("FFM", "mode="+modeVal);
				}
				else
					AppLog.logDebug("FFM", "mode=null");
				// A mood is shown only when it is a key of the emoticon mood map, because the
				// map's value is the drawable resource used for the icon.
				if(modeVal== null || modeVal.length() == 0 || !Emoticons.getMoodMap().containsKey(modeVal))
				{
					modeLayout.setVisibility(View.GONE);
				}
				else
				{
					modeLayout.setVisibility(View.VISIBLE);
					ImageView modeButton = (ImageView)findViewById(R.id.modeImage);
					TextView txt = (TextView)findViewById(R.id.modeText);
					txt.setText(modeVal);
					modeButton.setImageResource((Integer)Emoticons.getMoodMap().get(modeVal));
					modeLayout.setOnClickListener(modeClickListener);
				}


			}
			else modeLayout.setVisibility(View.GONE);


			// The free-text mood line is independent of the mood icon and is drawn with emoticons.
			if(profileJson.has("modetxt"))
			{

				String modetxtVal=profileJson.getString("modetxt");

				if(modetxtVal== null || modetxtVal.length() == 0)
				{
					modeText.setVisibility(View.GONE);
				}
				else
				{

					SpannableStringBuilder spannable = new SpannableStringBuilder("");
					spannable.append(emoticons.replaceWithIcons(modetxtVal));
					modeText.setVisibility(View.VISIBLE);
					modeText.setText(spannable);
					modeText.setOnClickListener(modeClickListener);
				}
			}
			else modeText.setVisibility(View.GONE);



		}
		catch(Exception e)
		{
			AppLog.logDebug("FFM", e.toString());
		}

		// Interests are rebuilt on every profile render, after the header fields.
		showInterests();	
	}

	/**
	 * Reuses a single dialog instance across calls and only replaces its message, so repeated
	 * calls do not stack dialogs.
	 */
	final void showProgress(String content)
	{
		if(progressDialog == null)
		{
			progressDialog =  new ProgressDialog(this);
		}

		progressDialog.setMessage(content);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Builds the yes or no confirmation for APP, REJ, BU or FR; any other type leaves the message
	 * null. YES hands the type to ConfirmRequestClickListener. setCancelable(false) stops the back
	 * key from closing it.
	 */
	final AlertDialog createConfirmDialog(String type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message=null;
		if(type.equals("APP"))
			message="Approve this friend request?";
		else if(type.equals("REJ"))
			message="Reject this friend request?";
		else if(type.equals("BU"))
			message="Block this user from sending you messages?";
		else if(type.equals("FR"))
			message="Delete this user from  your friend list?";


		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("YES",new ConfirmRequestClickListener(this,type))
		.setNegativeButton("NO",new CancelDialogClickListener(this));
		return builder.create();
	}


	/**
	 * Sets isFollowed from pageJson's follow flag, which chooses between the Follow and UnFollow
	 * menus. It then rebuilds the counter row. For example, piccnt 12 and friendcnt 0 produce only
	 * a Photos tile showing 12.
	 */
	final void showCounters()
	{

		String follow=null;
		if(pageJson.has("follow"))
		{
			try{
				follow=pageJson.getString("follow");
			}
			catch(Exception e){}
		}

		if(follow!=null && follow.equals("1"))
		{
			isFollowed=true;
		}
		else
			isFollowed=false;

		counterContainer.removeAllViews();
		counterDiv.setVisibility(View.VISIBLE);

		String lbls[]=new String[]{"Photos","Friends","Likes","Followers","Following"};
		String keys[]=new String[]{"piccnt","friendcnt","likecnt","flwcnt","flwingcnt"};

		LayoutInflater li = getLayoutInflater();
		LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(83 * BitmapCache.density + 0.5f), LayoutParams.WRAP_CONTENT, 1.0f);
		ViewGroup.LayoutParams driverLayoutParams  = new ViewGroup.LayoutParams(1, LayoutParams.FILL_PARENT);
		ColorDrawable divColor = new ColorDrawable(0x50505050);
		for(int i=0;i<lbls.length;i++)
		{
			String key=keys[i];
			int count=0;
			// Counters that are missing, not numeric or zero are skipped, so a tile never shows 0.
			if(!pageJson.has(key))
				continue;
			try{
				String tcount=pageJson.getString(key);
				count=Integer.parseInt(tcount);
				if(count==0)
					continue;
			}
			catch(Exception e)
			{
				continue;
			}

			View v=li.inflate(R.layout.counteritem, null);
			TextView cnt=(TextView)v.findViewById(R.id.counterText);
			TextView lbl=(TextView)v.findViewById(R.id.counterLabel);

			cnt.setText(String.valueOf(count));
			cnt.setTextSize(15f);
			lbl.setText(lbls[i]);
			lbl.setTextSize(10f);
			// The tag is the JSON key, which lets the single counterClickListener tell the tiles
			// apart.
			v.setTag(keys[i]);
			v.setOnClickListener(counterClickListener);
			counterContainer.addView(v,layoutParams);

			// thin divider between counters
			ImageView driver = new ImageView(context);
			// The divider is 1 px wide and as tall as the row.
			driver.setLayoutParams(driverLayoutParams);
			driver.setImageDrawable(divColor);
			counterContainer.addView(driver,driverLayoutParams);

		}

	}




	/**
	 * Runs ApproveFriendRequestTask with the given type behind a progress dialog, sharing
	 * requestDialog as a busy guard with sendFriendAction.
	 */
	final void sendFriendRequest(String type)
	{ 
		if(requestDialog==null)
		{
			requestDialog=new ProgressDialog(this);
			requestDialog.setMessage("Sending Request");
			requestDialog.setIndeterminate(true);
			requestDialog.setCancelable(true);
			requestDialog.show();

			new ApproveFriendRequestTask(this).execute(new String[]{type});
		}
	}


	/**
	 * Opens the full comment list for this profile, bringing an existing instance forward. Request
	 * code 999 makes onActivityResult reload the page when it returns RESULT_OK. cmtcnt is passed
	 * only when pageJson already has it.
	 */
	final void openComments()
	{
		try{		
			Intent i = new Intent(context,BlogCommentList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);			
			Bundle b1=new Bundle();
			b1.putString("uid",profileUid);
			b1.putString("unm",profileUserName);
			b1.putString("blog",blogUrl2);
			if(pageJson != null && pageJson.has("cmtcnt"))
			{			
				b1.putString("cmtcnt",pageJson.getString("cmtcnt"));
			}
			i.putExtras(b1);

			startActivityForResult(i,999);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Rebuilds the interest rows from profileJson's interest object in a fixed category order,
	 * adding a row only for categories present. A non-empty desc inside that object also replaces
	 * the description text. Any exception stops the remaining categories.
	 */
	private void showInterests()
	{
		interestContainer.removeAllViews();
		String[] interestKeys=new String[]{"General","Hobbies","Music","Movies","TVs","Books","Games","Heroes"};
		if(profileJson.has("interest"))
		{
			LayoutInflater li = getLayoutInflater();
			LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			try{
				JSONObject obj=profileJson.getJSONObject("interest");
				if(obj.has("desc") && obj.getString("desc").length()>0)
				{

					SpannableStringBuilder spannable = new SpannableStringBuilder("");
					try{spannable.append(emoticons.replaceWithIcons(obj.getString("desc")));
					profileDescView.setText(spannable);
					}
					catch(Exception e){}
				}
				AppLog.logDebug("FFM", "intarr="+obj.toString());
				for(int i=0;i<interestKeys.length;i++)
				{
					AppLog.logDebug("FFM", "intkey="+interestKeys[i]);
					if(obj.has(interestKeys[i]))
					{

						AppLog.logDebug("FFM", "intval="+obj.getString(interestKeys[i]));
						View v=li.inflate(R.layout.interestitem, null);
						TextView val=(TextView)v.findViewById(R.id.interestText);
						TextView key=(TextView)v.findViewById(R.id.interestLabel);
						key.setText(interestKeys[i]);
						val.setText(obj.getString(interestKeys[i]));
						interestContainer.addView(v, layoutParams);
					}
				}
			}
			catch(Exception e){}
		}
	}

	/**
	 * Rebuilds the comment preview from pageJson's cmtlst, showing at most the first five, each
	 * followed by a separator. Every comment gets a clickable author logo. Voice comments
	 * (mediaType VC) get a play row, and other comments get emoticon text, an optional picture and
	 * an optional media link. A comment missing a required key ends the loop through the outer
	 * catch.
	 */
	final void showComments()
	{
		commentContainer.removeAllViews();

		try{
			JSONArray commentArray = pageJson.getJSONArray("cmtlst");
			if(commentArray.length()>0)
			{
				LayoutInflater li = getLayoutInflater();
				LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
				for(int i=0;i<commentArray.length() && i<5;i++)
				{
					JSONObject obj=commentArray.getJSONObject(i);
					String cmtId=obj.getString("nid");
					String pixUrl=obj.getString("pix");
					String blog=obj.getString("blog");
					String uid=obj.getString("uid");
					String unm=TextFormatter.sanitizeUserName(obj.getString("unm"));
					String tm=obj.getString("tm");
					String msgType ="text";
					if(obj.has("mediaType"))
					{
						msgType = obj.getString("mediaType");
					}

					String cmtForTitle = "";
					String cmtForId = "";
					if(obj.has("cmtFor"))
					{
						cmtForTitle = obj.getString("cmtFor");
						cmtForId = obj.getString("forItemID");
					}

					View v=li.inflate(R.layout.embeded_comment, null);

					// Small author logo URL built from the comment's own pix base and uid.
					String pUrl=pixUrl+"logo.php?i="+uid+"&s=1";

					TextView cmtTxt=(TextView)v.findViewById(R.id.cmtText);
					TextView cmtTime=(TextView)v.findViewById(R.id.cmtTime);
					TextView userTxt=(TextView)v.findViewById(R.id.userName);
					TextView cmtForTV=(TextView)v.findViewById(R.id.cmtForTV);
					// cmtFor and forItemID are read together; an empty title hides the link,
					// otherwise an underlined link carrying both values is shown.
					if(TextUtils.isEmpty(cmtForTitle))
					{
						cmtForTV.setVisibility(View.GONE);
					}
					else{
						cmtForTV.setVisibility(View.VISIBLE);
						String text = "<u>"+cmtForTitle+"</u>";
						cmtForTV.setMovementMethod(LinkMovementMethod.getInstance());
						cmtForTV.setText(Html.fromHtml(text));
						cmtForTV.setOnClickListener(new ProfileValueClickListener(this, cmtForTitle, cmtForId));
					}
					userTxt.setText(unm);
					cmtTime.setText(tm);

					String note=obj.getString("txt").trim();
					LinearLayout chatVoice = (LinearLayout)v.findViewById(R.id.chatVoice);
					// Both optional rows start hidden and are shown only by the branch that fills
					// them.
					chatVoice.setVisibility(View.GONE);
					TextView voiceInfo = (TextView)v.findViewById(R.id.voice_info);
					ImageView playIcon = (ImageView)v.findViewById(R.id.play_icon);
					LinearLayout mediaLinkLL = (LinearLayout)v.findViewById(R.id.mediaLinkLL);
					mediaLinkLL.setVisibility(View.GONE);
					TextView mediaInfo = (TextView)v.findViewById(R.id.mediaInfoTV);

					AppLog.logVerbose("FFM","note="+note);
					if(msgType.equals("VC"))
					{
						cmtTxt.setVisibility(View.GONE);
						// Splits a voice note into text before the anchor, the href, the anchor
						// text used as the duration, and text after it; because the first group is
						// greedy, the last anchor in the note is the one matched. For example, Hi
						// <a href=v.spx>0:05</a> yields link v.spx and duration 0:05.
						String  regexString = "(.*)<a href=(.*)>(.*)</a>(.*)";
						Pattern pat = Pattern.compile(regexString);
						Matcher mt = pat.matcher(note);
						// A VC note without an anchor shows neither the text nor the voice row.
						if(mt.find()){
							chatVoice.setVisibility(View.VISIBLE);
							String mediaLink = mt.group(2);
							String mediaDuration = mt.group(3);
							String mediaText = mt.group(1) + mt.group(4);
							mediaText = mediaText.trim();


							// When this clip is the one playing, the player's status views are
							// re-pointed at the freshly inflated row so playback progress keeps
							// appearing after the list is rebuilt. The speaker drawable must be an
							// AnimationDrawable for the cast below.
							if(speexUtil.currentItem!= null && mediaLink.equals(speexUtil.currentItem.url) && speexUtil.isPlaying())
							{
								speexUtil.currentItem.statusText=voiceInfo;
								speexUtil.currentItem.statusIcon=playIcon;
								speexUtil.currentItem.idleText = mediaDuration;
								voiceInfo.setText("playing..");
								playIcon.setImageResource(R.drawable.speaker);

								AnimationDrawable playAnimation = (AnimationDrawable) playIcon.getDrawable();
								playAnimation.start();
							}
							else{
								playIcon.setImageResource(R.drawable.speaker_2);
								voiceInfo.setText(mediaDuration);
							}

							// The tag must be set before bindPlayListener so the play handler can
							// find the clip and its views.
							chatVoice.setTag(new VoiceTag(voiceInfo, playIcon, mediaLink, mediaDuration, null));
							speexUtil.bindPlayListener(chatVoice);

						}
					}
					else
					{
						if(!TextUtils.isEmpty(note))
						{
							cmtTxt.setVisibility(View.VISIBLE);
							SpannableStringBuilder spannable = new SpannableStringBuilder("");
							spannable.append(emoticons.replaceWithIcons(note));
							cmtTxt.setText(spannable);
						}
						else cmtTxt.setVisibility(View.GONE);

						// An attached comment picture is loaded with display type 3.
						if(obj.has("cmt"))
						{
							ClickableImage goodie=(ClickableImage)v.findViewById(R.id.goodieImg);
							goodie.setVisibility(View.VISIBLE);
							String urll = "http://cmt.socialapp.example/cmt/"+"cmt_img.php?i="+obj.getString("cmt");
							loadImageOrFetch(urll,goodie,3);
						}

						// Any media type other than plain text gets an underlined link labelled
						// with that type, opened through the comment's id.
						if(!TextUtils.isEmpty(msgType) && !msgType.equals("text"))
						{
							mediaLinkLL.setVisibility(View.VISIBLE);
							String text = "<u>"+msgType+"</u>";
							mediaInfo.setMovementMethod(LinkMovementMethod.getInstance());
							mediaInfo.setText(Html.fromHtml(text));
							mediaInfo.setOnClickListener(new ProfileSingleClickListener(this, cmtId));
						}
					}
					ClickableImage cUser=(ClickableImage)v.findViewById(R.id.cmtuserLogo);
					// first, second and third hold uid, name and blog; display type 1 in loadImage
					// reads this record back from the tag.
					ProfileRecord rec=new ProfileRecord(this);
					rec.first = uid;
					rec.second = unm;
					rec.third = blog;
					cUser.setTag(rec);

					AppLog.logDebug("FFM", "logo uid="+uid+", +thumb="+pUrl);
					loadImageOrFetch(pUrl,cUser,1);
					commentContainer.addView(v, layoutParams);

					View separator=li.inflate(R.layout.horizontal_line, null);
					commentContainer.addView(separator, layoutParams);
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Chooses the action buttons from pageJson's friend flag. A friend gets only the message
	 * button. The owner gets no buttons. Any other viewer sees accept and reject with the message
	 * text when the profile was opened with type 333, and the add-friend buttons otherwise. The
	 * friend test is checked before the owner test.
	 */
	final void updateFriendButtons()
	{
		String ftmp = null;
		if(pageJson.has("friend"))
		{
			ftmp = null;

			try{
				ftmp = pageJson.getString("friend");

			}catch(Exception e){}
		}
		TextView msgCnt=(TextView)findViewById(R.id.pm_message);
		if(ftmp !=null && ftmp.equals("1"))
		{
			isFriend = true;	
			nonFriendButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.GONE);
			msgCnt.setVisibility(View.GONE);

		}
		else if(currentUser != null && currentUser.uid.equals(profileUid))
		{
			nonFriendButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
			msgCnt.setVisibility(View.GONE);
		}
		else{
			if(profileType != 333)
			{
			nonFriendButtons.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.GONE);
			msgCnt.setVisibility(View.GONE);
			}
			else{
				msgCnt.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				nonFriendButtons.setVisibility(View.GONE);
			}

			messageButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a one-item popup under the add-friend button. The reply message goes to
	 * friendRequestHandler with an ItemViewHolder whose title is profileUid and whose label is
	 * addfrnd. The item is tagged with the uid and titled with the user name.
	 */
	final void showAddFriendMenu()
	{
		CommentPopup popup = new CommentPopup(addFriendButton);
		Message msg=Message.obtain(friendRequestHandler);
		ItemViewHolder item = new ItemViewHolder();
		item.title = profileUid;
		item.position = null;
		item.view = null;
		item.label = "addfrnd";
		msg.obj =item;
		popup.setReplyMessage(msg);

		QuickActionItem addItem = new QuickActionItem();
		addItem.setTag(profileUid);
		addItem.setTitle(profileUserName);
		popup.addItem(addItem);

		popup.show();
	}



	/**
	 * Does nothing if no dialog was ever created; the instance is kept so showProgress can reuse
	 * it.
	 */
	final void dismissProgress()
	{
		if(progressDialog==null)
			return;

		progressDialog.dismiss();
	}




	/**
	 * Builds the tag for one gallery photo. The thumbnail path uses levelOne, levelTwo and
	 * profileUid, with thumb inserted before the extension: file abc.jpg with levels a and b and
	 * uid 42 gives pix plus d/a/b/42/abcthumb.jpg. A file with no dot, or whose only dot is first,
	 * is used unchanged. profileUserName must not be null, because it is URL-encoded into linkUrl.
	 */
	public BlogItem buildBlogItem(String imgUrl,String blogUrl, String pixUrl, String title,String id,String file)
	{
		BlogItem blogItem=new BlogItem();

		blogItem.title = title;
		int pos = file.lastIndexOf(".");
		if(pos > 0)
			blogItem.thumbUrl=pixUrl+"d/"+levelOne+"/"+levelTwo+
			"/"+profileUid+"/"+file.substring(0,pos)+"thumb"+file.substring(pos);
		else
			blogItem.thumbUrl=pixUrl+"d/"+levelOne+"/"+levelTwo+"/"+profileUid+"/"+file;
		blogItem.linkUrl=blogUrl+"iui/"+"wItem.php?v="+appVersion+"&item="+id+"&uid="+profileUid+"&file="+file+"&unm="+URLEncoder.encode(profileUserName)+"&type=SS";
		blogItem.baseUrl = blogUrl;
		blogItem.itemId = id;
		blogItem.fileName = file;	
		blogItem.type = "SS";
		return blogItem;	
	}

	/**
	 * Opens the photo manager for the signed-in user with request code 0, whose result
	 * onActivityResult treats as an image URL to upload as the logo. Failures, such as no
	 * signed-in user, are swallowed.
	 */
	public void openManagePhotos()
	{
		try
		{
			Intent intent=new Intent(context,ManagePhotos.class);
			Bundle bdl=new Bundle();
			bdl.putString("user_id", currentUser.getUserId());
			bdl.putString("hash_code",currentUser.getHashCode());
			bdl.putString("pixUrl", currentUser.getPixUrl());
			bdl.putInt("manage", 999);
			intent.putExtras(bdl);
			startActivityForResult(intent, 0);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Builds the owner's photo menu; menuItemListeners is parallel to ownMenuItems, so item i runs
	 * listener i.
	 */
	public void showPhotoMenu(View anchor)
	{
		MoreOptionsPopup menu= new MoreOptionsPopup(anchor, 0);
		View.OnClickListener composeStatusListener = new ComposeQuickActionClickListener(this, menu); 
		View.OnClickListener uploadPhotosListener = new UploadClickListener(this, menu);
		View.OnClickListener editProfileListener = new ProfileEditClickListener3(this, menu);
		View.OnClickListener myBlogListener = new ProfileDismissClickListener(this, menu);
		View.OnClickListener editInterestsListener = new InterestEditClickListener(this, menu);
		View.OnClickListener updateAvatarListener = new ProfileMenuActionClickListener(this, menu);

		View.OnClickListener[] menuItemListeners = new View.OnClickListener[]{uploadPhotosListener,composeStatusListener, updateAvatarListener, new AccountEditClickListener(this, menu), editProfileListener, editInterestsListener, myBlogListener};


		for(int i=0;i<ownMenuItems.length;i++)
		{
			QuickActionItem cmItem = new QuickActionItem();
			cmItem.setTitle(ownMenuItems[i]);
			cmItem.setClickListener(menuItemListeners[i]);
			menu.addItem(cmItem);
		}
		menu.show();
	}

	/**
	 * Opens the web comment thread for a comment id on this profile.
	 */
	void openCommentsWeb(String cmtId)
	{
		try{
			Uri urll=Uri.parse(blogUrl2+"iui/wcmts.php?nid="+cmtId+"&uid="+profileUid);
			Intent intent= new Intent(Intent.ACTION_VIEW, urll);
			startActivity(intent);
		}
		catch(Exception e){}

	}	

	/**
	 * Picks where a comment's target opens from its cmtFor label. Jokes and statuses open their
	 * web pages, pictures open the in-app photo player with the item id, and anything else opens
	 * the generic item page.
	 */
	void openItem(String cmtFor,String itemID)
	{
		try{
			String urll2 = blogUrl2+"iui/wItem.php?item="+itemID+"&uid="+profileUid;
			Uri uri;
			Intent intent;
			if(cmtFor.equals("For Joke"))
			{
				uri=Uri.parse(blogUrl2+"iui/wJnlItem.php?i="+itemID+"&uid="+profileUid);
				intent= new Intent(Intent.ACTION_VIEW, uri);
			}
			else if(cmtFor.equals("For Status"))
			{
				uri=Uri.parse(blogUrl2+"iui/wStatuses.php?i="+itemID+"&uid="+profileUid);
				intent= new Intent(Intent.ACTION_VIEW, uri);
			}
			else if(cmtFor.equals("For Picture"))
			{
				intent = new Intent(context,FFMPhotoPlayer.class); 	
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	
				Bundle b1=new Bundle();
				b1.putString("iuiurl",urll2);
				b1.putString("blog",blogUrl2);
				b1.putString("id",itemID);
				b1.putString("uid",profileUid);
				b1.putString("type","SS");
				intent.putExtras(b1);	
			}
			else
			{
				uri=Uri.parse(urll2);
				intent= new Intent(Intent.ACTION_VIEW, uri);
			}

			startActivity(intent);
		}
		catch(Exception e){}

	}	

	/**
	 * Reloads the signed-in user's own logo rather than the viewed profile's, with a random r
	 * value from 1 to 1000. It sizes the image at 86 by 71 dp, truncated rather than rounded, and
	 * picks the owner or visitor click listener.
	 */
	public void loadLogo()
	{
		AppLog.logDebug("FFM", "logodownloader");
		try{
			// random parameter forces a fresh download of the logo
			int replace = new Random().nextInt(1000)+1;
			String pixUrl=currentUser.siteUrl+"logo.php?s=1&i="+currentUser.uid;
			String uid = currentUser.uid;
			String logoUrl = pixUrl+"&r="+String.valueOf(replace);
			int dimens = (int)(86 * BitmapCache.density);
			int dimensB = (int)(71 * BitmapCache.density);
			imageLoader.loadImageInto(logoImage,uid,logoUrl,dimens,dimensB);
			if(currentUser != null && currentUser.uid.equals(profileUid))	
				logoImage.setOnClickListener(ownerLogoListener);
			else
				logoImage.setOnClickListener(logoClickListener);
		}
		catch(Exception e){e.printStackTrace();}

	}

	/**
	 * All four follow lists share one listener per menu, so the listener has to tell the items
	 * apart by something other than which listener fired.
	 */
	public final String[] friendMenuItems = new String[]{"Follow","UnFriend","Block","My Blog"};	
	public final String[] followingMenuItems = new String[]{"UnFollow","UnFriend","Block","My Blog"};	
	public final String[] strangerMenuItems = new String[]{"Follow","Block","My Blog"};
	public final String[] followingStrangerMenuItems = new String[]{"UnFollow","Block","My Blog"};

	/**
	 * Shows the friend's options, choosing the UnFollow list when isFollowed, which showCounters
	 * sets, is true, and the Follow list otherwise.
	 */
	public void showFriendActionMenu(View anchor)
	{
		MoreOptionsPopup menu= new MoreOptionsPopup(anchor, 0);

		View.OnClickListener followAction = new FollowMenuClickListener(this, menu); 

		if(isFollowed)
		{
			for(int i=0;i<followingMenuItems.length;i++)
			{
				QuickActionItem cmItem = new QuickActionItem();
				cmItem.setTitle(followingMenuItems[i]);
				cmItem.setClickListener(followAction);
				menu.addItem(cmItem);
			}
		}
		else
		{
			for(int i=0;i<friendMenuItems.length;i++)
			{
				QuickActionItem cmItem = new QuickActionItem();
				cmItem.setTitle(friendMenuItems[i]);
				cmItem.setClickListener(followAction);
				menu.addItem(cmItem);
			}
		}
		menu.show();
	}


	/**
	 * Loads the viewed profile's logo from profileJson's pix and logo fields. A cached image is
	 * drawn at once with the owner or visitor click listener and profileUid as its tag. Otherwise
	 * a download is queued whose message to logoHandler carries the URL.
	 */
	public void loadProfileLogo()
	{
		AppLog.logDebug("FFM", "logodownloader");
		try{
			String pixUrl=profileJson.getString("pix")+"still.php?u="+profileUid+"&f="+profileJson.getString("logo");
			String logoUrl = pixUrl;
			AppLog.logDebug("FFM", "logourl="+logoUrl);

			if(imageLoader.isCached(logoUrl))
			{
				if(currentUser != null && currentUser.uid.equals(profileUid))
					imageLoader.displayImageWithClick(logoUrl, logoImage,4,R.drawable.userlogo,profileUid,ownerLogoListener);
				else
					imageLoader.displayImageWithClick(logoUrl, logoImage,4,R.drawable.userlogo,profileUid,logoClickListener);
			}
			else
			{
				Message msg = Message.obtain(logoHandler);
				msg.obj = logoUrl;
				imageLoader.requestDownload(logoUrl, logoUrl, msg);
			}

		}
		catch(Exception e){e.printStackTrace();}

	}

	/**
	 * Same as the friend menu but without UnFriend, using FollowMenuShortClickListener.
	 */
	public void showStrangerActionMenu(View anchor)
	{
		MoreOptionsPopup menu= new MoreOptionsPopup(anchor, 0);

		View.OnClickListener followAction = new FollowMenuShortClickListener(this, menu); 

		if(isFollowed)
		{
			for(int i=0;i<followingStrangerMenuItems.length;i++)
			{
				QuickActionItem cmItem = new QuickActionItem();
				cmItem.setTitle(followingStrangerMenuItems[i]);
				cmItem.setClickListener(followAction);
				menu.addItem(cmItem);
			}
		}
		else
		{
			for(int i=0;i<strangerMenuItems.length;i++)
			{
				QuickActionItem cmItem = new QuickActionItem();
				cmItem.setTitle(strangerMenuItems[i]);
				cmItem.setClickListener(followAction);
				menu.addItem(cmItem);
			}
		}
		menu.show();
	}

	/**
	 * Opens a chat with this profile's user; with no signed-in user the exception is only logged.
	 */
	protected void openTalk() 
	{
		try
		{
			Intent intent=new Intent(context,Talk.class);
			Bundle bdl=new Bundle();
			bdl.putString("user_id", currentUser.getUserId());
			bdl.putString("user_name", currentUser.getName());
			bdl.putString("friend_id", profileUid);
			bdl.putString("friend_name", profileUserName);
			intent.putExtras(bdl);
			startActivity(intent);
		}
		catch(Exception e)
		{
			AppLog.logVerbose("Exception", "FFMUserProfile:gotoTalkActivity:"+e.toString());
		}
	}

	/**
	 * Acts only on RESULT_OK. Code 4 forwards a snap image to SnapMsgList, and 0 uploads the
	 * returned image as the logo. Codes 3333 and 888 reload only when the result carries extras,
	 * while 1 and 999 always reload. Code 6 refreshes the title and stores the phone setting. Any
	 * exception is logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		try
		{
			if(resultCode == Activity.RESULT_OK)
			{
				if(requestCode==4)
				{
					Bundle bdl=data.getExtras();
					if(bdl != null)
					{
						pendingSnapUri=Uri.parse(bdl.getString("url"));
						// The delete flag defaults to false when the result does not include it.
						if(bdl.containsKey("delete"))
							snapDeleteFlag=bdl.getBoolean("delete");
						else snapDeleteFlag=false;
						if(pendingSnapUri != null && profileUid != null)
						{
							Intent intent=new Intent(context,SnapMsgList.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	
							Bundle b1=new Bundle();
							b1.putString("uri",pendingSnapUri.toString());
							b1.putString("uid",profileUid);
							b1.putBoolean("delete",snapDeleteFlag);
							intent.putExtras(b1);
							startActivity(intent);

						}	
						else AppLog.logDebug("FFM", "activity result upload snap photo uri=null");	
					}	
				}
				else if(requestCode==0)
				{
					String uploadUrl = data.getExtras().getString("url");
					if(uploadUrl != null)
					{
						pendingLogoUri = Uri.parse(uploadUrl);
						startLogoUpload(uploadUrl);

					}
				}

				else if(requestCode==3333 || requestCode==888)
				{
					Bundle bdl = null;
					if(data != null)
						bdl=data.getExtras();
					if(bdl != null)
					{
						// Both codes trigger the same reload with start item 1.
						if(requestCode==3333)
						{
							loadPageData("1");
						}
						else if(requestCode==888)
						{
							loadPageData("1");
						}

					}

				}
				else if(requestCode == 1 || requestCode==999)
				{
					loadPageData("1");
				}
				else if(requestCode == 6)
				{

					TextView title=(TextView)findViewById(R.id.titleTxt);							
					title.setText(currentUser.name);	   
					if(data!=null)
					{
						Bundle bdl=data.getExtras();
						String num=bdl.getString("phone");
						if(num!= null && num.length()>0)
						{

							SharedPreferences phone = getSharedPreferences("RalsaRio",MODE_PRIVATE);
							SharedPreferences.Editor editor =phone.edit(); 
							// The value Delete clears the number, sets phonereg to 0 and records
							// the current time in milliseconds as phonepopup; any other value is
							// stored as the number with phonereg 1.
							if(num.equals("Delete"))
							{
								phoneNumber="";
								editor.putInt("phonereg",0);
								editor.putLong("phonepopup", System.currentTimeMillis());
							}
							else
							{
								phoneNumber=num;
								editor.putInt("phonereg", 1);
							}
							// commit writes synchronously, so the phone settings are on disk
							// before this method returns.
							editor.commit();
						}
					}				

				}
			}
		}
		catch(Exception ex){ AppLog.logVerbose("Exception", ex.toString());}
	}

	/**
	 * When an existing instance receives a new intent, the screen is reloaded for the profile that
	 * intent names.
	 */
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		loadFromIntent(intent);

	}


	/**
	 * Sets up the window and shared singletons, binds every view and listener, starts a load, then
	 * reads the intent. Finally it applies the saved background colour.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gtuser_profile);

		context=this;

		// appVersion is used in the owner blog URL and in photo link URLs.
		try{appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e){appVersion= "1.21";}

		// Each shared singleton is initialised only if absent, so instances created by other
		// screens are reused.
		if(Emoticons.getInstance() == null)
			Emoticons.init(this);

		if(BitmapCache.getInstance() == null)
			BitmapCache.init(this);

		imageLoader = BitmapCache.getInstance();
		if(FFMSpeexUtil.getInstance() == null) FFMSpeexUtil.create(this);
		speexUtil = FFMSpeexUtil.getInstance();

		emoticons = Emoticons.getInstance();

		profileDescView=(TextView)findViewById(R.id.profileDesc);
		moreCommentView=(TextView)findViewById(R.id.moreComment); 
		commentAddIcon=(ImageView)findViewById(R.id.commentAdd); 
		moreCommentView.setOnClickListener(commentListener);
		commentAddIcon.setOnClickListener(commentListener);
		logoImage=(ClickableImage)findViewById(R.id.userLogo);

		photoContainer=(LinearLayout)findViewById(R.id.photoGroup);
		photoScroller=(HorizontalScrollView)findViewById(R.id.photoScroller);
		profileScroll=(ScrollView)findViewById(R.id.profileLayout);
		commentContainer=(LinearLayout)findViewById(R.id.commentGroup);
		counterContainer=(LinearLayout)findViewById(R.id.counterGroup);
		counterDiv=(LinearLayout)findViewById(R.id.counterDiv);
		interestContainer=(LinearLayout)findViewById(R.id.interestGroup);
		photoLayout = (LinearLayout) findViewById(R.id.photoLayout);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
		nonFriendButtons = (LinearLayout) findViewById(R.id.nonefriendbuttonsLayout);
		statusEditLayout = (LinearLayout) findViewById(R.id.statusedit);
		statusEditLayout.setOnClickListener(statusEditListener);
		photoTitleSection = (RelativeLayout)findViewById(R.id.phototitlesection);
		photoUploadIcon=(ImageView)findViewById(R.id.photoupload);
		photoUploadIcon.setOnClickListener(photoUploadListener);
		aboutEditView=(TextView)findViewById(R.id.updateabout);
		aboutEditView.setOnClickListener(updateAboutListener);
		userInfo = (LinearLayout) findViewById(R.id.userInfo);
		addFriendButton =(Button) findViewById(R.id.addfriend);
		messageButton =(Button) findViewById(R.id.message);
		newMessageButton =(Button) findViewById(R.id.newmessage);
		acceptButton=(Button) findViewById(R.id.accept);
		rejectButton=(Button) findViewById(R.id.reject);
		acceptButton.setOnClickListener(friendRequestListener);
		rejectButton.setOnClickListener(friendRequestListener);
		friendOptionsIcon = (ImageView) findViewById(R.id.friend_options);

		addFriendButton.setOnClickListener(friendRequestListener);

		// currentUser has not been assigned yet, so this picks the visitor listener; loadLogo and
		// the cached-logo path in loadProfileLogo choose again once the user is known.
		if(currentUser != null && currentUser.uid.equals(profileUid))
			logoImage.setOnClickListener(ownerLogoListener);
		else
			logoImage.setOnClickListener(logoClickListener);

		loadPageData("1");

		MediaUploadHelper.showAdBanner(this);
		// Must run after the views are bound, because loadFromIntent changes the visibility of
		// several of them.
		loadFromIntent(getIntent());
		initSlidingMenu();
		messageButton.setOnClickListener(new ProfileDismissClickListener2(this));
		newMessageButton.setOnClickListener(new ProfileFinishClickListener(this));

		aboutMeToggle=(RelativeLayout)findViewById(R.id.aboutmetogglelayout);
		aboutMeToggle.setOnClickListener(new ProfileEditToggleClickListener(this));
		interestShowIcon=(ImageView)findViewById(R.id.interestGroupShow);
		interestHideIcon= (ImageView)findViewById(R.id.interestGroupHide);
		interestShowIcon.setOnClickListener(new ProfileShowEditClickListener2(this));
		interestHideIcon.setOnClickListener(new ProfileShowViewClickListener(this));
		SharedPreferences colorStorage = getSharedPreferences("RalsaRio",MODE_PRIVATE);
		bgColor=colorStorage.getInt("bgclrval",getResources().getColor(R.color.mainbg_sky));
		// Assumes the scroll view's parent is a RelativeLayout; the colour comes from the shared
		// preferences file, with the sky colour resource as the default.
		RelativeLayout masterLayout=(RelativeLayout)profileScroll.getParent();

		if(masterLayout!= null && bgColor != null)
		{
			masterLayout.setBackgroundColor(bgColor);
		}
		}
/**
 * Stops any running slideshow timer and drops the reference, so a later start has to create a new
 * Timer.
 */
@Override
protected void onPause()
{
	super.onPause();

	if(slideshowTimer != null)
		slideshowTimer.cancel();

	slideshowTimer = null;
	AppLog.logDebug("FFM", "slideshow timer paused");
}


@Override
protected void onResume()
{
	super.onResume();

}




}
