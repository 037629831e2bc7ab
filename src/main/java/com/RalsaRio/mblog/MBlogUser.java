/*
 * Shows one user's profile page, picked by the "uid" and optional "unm" intent extras. onCreate
 * sets up the shared emoticon, bitmap and response caches and reads the current account.
 * loadProfile then starts two UserDownloadTask runs, "basic" and "more", which reach the server
 * through fetchProfile. setViews renders the profile JSON and setCounts renders the stats JSON,
 * adding click listeners that open lists, photos, posting and blocking. Logo images arrive through
 * Messages bound to handler, and actions that need a login go through LoginActivity, optionally
 * SignupActivity, and then handlePendingAction.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.LoginActivity;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ResponseCache2;
import com.RalsaRio.main.SignupActivity;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

public class MBlogUser extends Activity {
	/**
	 * Static, so it is shared by every instance; refreshAccount overwrites it only when an account
	 * exists, so after a logout it keeps the last cookie.
	 */
	static String cookie = null;
    BitmapCache imageCache;
    ResponseCache2 cache;
    Emoticons emoticons;
	UserSettings userSettings;
	/**
	 * The listeners and the handler are built during field initialisation and each holds this
	 * activity, so they can call back into its methods and fields.
	 */
	MediaUploadHelper uploader = new MediaUploadHelper(this);
	View.OnClickListener listListener = new UserListClickListener(this);
	View.OnClickListener postsListener = new UserPostsClickListener(this);
	View.OnClickListener imageListener = new UserImageClickListener(this);
    private View.OnClickListener linkListener = new UserLinkClickListener(this);
	View.OnClickListener followListener = new UserFollowClickListener(this);
	final Handler handler = new UserHandler(this);
	View.OnClickListener refreshListener = new UserRefreshClickListener(this);
	Context context;
    /**
     * Parsed from stats in setCounts; a count row gets a click listener only when its count is
     * above zero.
     */
    int followerCount = 0, followingCount = 0, friendCount = 0, postCount = 0 ;
    int streamPicCount = 0, allPicCount = 0;
    ChatterInfo user;
    String followActionText;
    TextView followActionView;
    TextView followerCountView;
    View progressLayout;
    ProgressBar smallProgress;
    ProgressBar largeProgress;
    /**
     * setViews reads profile and setCounts reads stats; setViews finishes the activity when
     * profile is still null.
     */
    public JSONObject profile, stats;
    String uid, userName;
	String initialCount = "0";
	boolean isBanned = false;
	boolean pendingRefresh = false;
	String pendingAction = null;
	private LinearLayout titleBar, bottomBar;
	private ProgressDialog progressDialog = null;
	
    /**
     * Any exception, such as a missing key or a non-numeric count, is caught and logged, and it
     * skips every step after it, including hiding the loading indicators.
     */
    protected void setCounts() {
     	try {
     		followActionView = (TextView) findViewById(R.id.followActionTV);
     		followActionText = stats.getString("followaction");
     		// The follow action is shown only when an account is loaded and the viewed uid differs
     		// from the account's title.
     		if((userSettings != null) && !uid.equals(userSettings.title)) {
     			followActionView.setVisibility(View.VISIBLE);
     			followActionView.setText(followActionText);
     			followActionView.setOnClickListener(followListener);
     		} else {
     			followActionView.setVisibility(View.GONE);
     		}
     	
			// Integer.parseInt throws NumberFormatException on text such as "" or "1.5", which
			// jumps straight to the catch before any count view is filled.
			followerCount = Integer.parseInt(stats.getString("flwcnt"));
			followingCount = Integer.parseInt(stats.getString("flwingcnt"));
			friendCount = Integer.parseInt(stats.getString("friendcnt"));
			postCount = Integer.parseInt(stats.getString("postcnt"));		    	
			allPicCount = Integer.parseInt(stats.getString("pubpiccnt"));
			streamPicCount = Integer.parseInt(stats.getString("streampiccnt"));
			
			AppLog.logVerbose("FFM", "MblogUser, setViews, iStreamPic="+streamPicCount);
	    	// Add following info
	        View rView = findViewById(R.id.followingRL);
	        ((TextView) findViewById(R.id.followingCountTV)).setText(stats.getString("flwingcnt"));
	        // With a zero count the row keeps no listener, so tapping an empty list does nothing.
	        if(followingCount > 0) {
	        	rView.setOnClickListener( new UserFollowingClickListener(this));
	        }
	        
	    	// Add follower info
	        View hView = findViewById(R.id.followerLL);
	        if(followerCount > 0) {
	        	hView.setOnClickListener( new UserFollowerClickListener(this));
	        }
	        followerCountView = ((TextView) findViewById(R.id.followerCountTV));
	        followerCountView.setText(stats.getString("flwcnt"));
	        View postView = findViewById(R.id.postLL);
	        if(postCount > 0) {
	        	postView.setOnClickListener( postsListener);
	        }
	        ((TextView) findViewById(R.id.postCountTV)).setText(stats.getString("postcnt"));
	        View friendView = findViewById(R.id.friendLL);
	        if(friendCount > 0) {
	        	friendView.setOnClickListener( new UserFriendClickListener(this));
	        }
	        ((TextView) findViewById(R.id.friendCountTV)).setText(stats.getString("friendcnt"));
	        View streamImgView = findViewById(R.id.streamPicLL);
	        if(streamPicCount > 0) {
	        	streamImgView.setOnClickListener( new UserPhotosClickListener(this));
	        }
	        ((TextView) findViewById(R.id.streamPicCountTV)).setText(stats.getString("streampiccnt"));
	        View picView = findViewById(R.id.allPicLL);
	        if(allPicCount > 0) {
	        	picView.setOnClickListener( new UserAlbumClickListener(this));
	        }
	        ((TextView) findViewById(R.id.allPicCountTV)).setText(stats.getString("pubpiccnt"));
     	
	        // hide loading
    	    smallProgress.setVisibility(View.GONE);	        
    	    largeProgress.setVisibility(View.GONE);
    	    progressLayout.setVisibility(View.GONE);
			
    	} catch (Exception e) {
    		AppLog.logVerbose("MBlogUser, setView, exception", e.toString());
    	}
    }

	/**
	 * Initialize the data maintained by this activity. 
	 */
    protected void initData(Bundle extras) {
    	try {
            if (Emoticons.getInstance() == null) {
            	Emoticons.init(this);
            }
            if (BitmapCache.getInstance() == null) {
            	BitmapCache.init(this);
            }
            if (ResponseCache2.getInstance() == null) {
            	ResponseCache2.createInstance();
            }
            imageCache = BitmapCache.getInstance();
        	cache = ResponseCache2.getInstance();
            emoticons = Emoticons.getInstance();
            
            uid = extras.getString("uid");
            if(uid == null) {
            	// finish() does not return from onCreate, so onCreate still sets the content view
            	// and calls loadProfile after this.
            	finish();
            } else {
            	// The cached ChatterInfo supplies the server host that fetchProfile uses.
            	user = cache.cacheGet(uid);
            	userName = extras.getString("unm");
                refreshAccount();
            }
            
    	} catch (Exception e) {
   	    	AppLog.logVerbose("MBlogDetail, oncreate, exception", e.toString());
    	}    	
    }
    
    /**
     * Any JSON error below, for example a missing "isOnline" or "logourl", is caught and stops
     * rendering at that point, leaving the later sections hidden.
     */
    protected void setViews() {
    	try {
        	if(profile == null) {
        		finish();
        		return;
        	}
        	
        	// When no name came with the intent, the profile's "blogName" is used instead.
        	if(TextUtils.isEmpty(userName)) {
        		userName = profile.getString("blogName");
        	}            
            
            titleBar = (LinearLayout)findViewById(R.id.titleBar);
            ImageView newCompose = (ImageView)findViewById(R.id.compose);
            newCompose.setOnClickListener(new UserNewPostClickListener(this));
            ImageView homeView = (ImageView)findViewById(R.id.mblogHome);
            homeView.setVisibility(View.VISIBLE);
            homeView.setOnClickListener(new UserFeedClickListener(this));
            bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
            
            // On the account's own profile the bottom bar is made invisible and transparent;
            // INVISIBLE still keeps its space in the layout.
            if((userSettings != null) && uid.equals(userSettings.title)) {
            	bottomBar.setVisibility(View.INVISIBLE);
            	bottomBar.setBackgroundColor(0x00000000);
            } else {
	            findViewById(R.id.btm_home).setOnClickListener(new UserHomeClickListener(this));
	            findViewById(R.id.writeAt).setOnClickListener(new UserWriteAtClickListener(this));
	            findViewById(R.id.blockUser).setOnClickListener(new UserBlockUserClickListener(this));
            }
                                		
        	// User logo image
        	ClickableImage logo = (ClickableImage)findViewById(R.id.userLogo);
    		String imgUrl = profile.getString("logourl");
    		// When the logo is not cached, a placeholder is shown at once and a download is
    		// requested, and showUserImage draws it later; a cached logo is drawn directly.
    		if(!imageCache.isCached(imgUrl)) {
    			imageCache.showPlaceholder(logo, R.drawable.userlogo, uid, refreshListener, false);
    			loadUserLogo(imgUrl, imgUrl, logo);
    		} else {
    			imageCache.displayImageWithClick(imgUrl, logo, 4, R.drawable.userlogo, uid, refreshListener);
    		}
    		
        	// User name
    		((TextView)findViewById(R.id.userName)).setText(userName);
        	        	        	
        	// User's status
        	boolean isOnline = profile.getBoolean("isOnline");
        	TextView lastVisit = (TextView) findViewById(R.id.lastVisit);
        	if(isOnline) {
        		ImageView online = (ImageView) findViewById(R.id.statusIcon);
        		online.setVisibility(View.VISIBLE);
        		lastVisit.setText("Online");
        		lastVisit.setVisibility(View.VISIBLE);
        	} else {
        		if(profile.has("lastVisit")) {
        			lastVisit.setVisibility(View.VISIBLE);
        			lastVisit.setText(profile.getString("lastVisit"));
        		}
        	}
        	
        	// Set sex age marital
        	String sam = "";
    		if(profile.has("sexAge")) {
    			sam = profile.getString("sexAge");
    		}    		                    		
    		if(profile.has("marital")) {
    			if(!TextUtils.isEmpty(sam)) { 
    				sam += ", " + profile.getString("marital");
    			} else {
    				sam = profile.getString("marital");
    			}
    		}    		
    		if(!TextUtils.isEmpty(sam)) {
	        	TextView samText = (TextView) findViewById(R.id.sexAgeMarital);
	        	samText.setVisibility(View.VISIBLE);	
	        	samText.setText(sam);
    		}
    		    		
        	// Set location
    		if(profile.has("location")) {
	        	TextView location =  (TextView)findViewById(R.id.locationRegDate);
	        	location.setVisibility(View.VISIBLE);	
	        	location.setText(profile.getString("location"));
    		}
    		    		    		 
    		// Set current mode
    		if(profile.has("mode")) {
	    		String modeStr = profile.getString("mode");    		
		        LinearLayout modeLayout = (LinearLayout)findViewById(R.id.modeLayout);
	    		// Only moods that are keys of the emoticon mood map are shown, because the map
	    		// value is cast to Integer and used as the image resource.
	    		if((modeStr == null) || (modeStr.length() == 0) || !Emoticons.getMoodMap().containsKey(modeStr)) {	    			
	    			modeLayout.setVisibility(View.GONE);
	    		} else {
	    			modeLayout.setVisibility(View.VISIBLE);
			        ImageView modeImg = (ImageView)findViewById(R.id.modeImage);
		        	TextView modeTxt = (TextView)findViewById(R.id.modeText);
		        	modeTxt.setText(modeStr);
			        modeImg.setImageResource((Integer) Emoticons.getMoodMap().get(modeStr));		        	
	    		}
    		}
    		        	
        	// Set user description
    		if(profile.has("desc")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.userDescLL);
	        	linkLL.setVisibility(View.VISIBLE);   
	    		TextView linkText = (TextView) findViewById(R.id.userDesc);
	    		linkText.setVisibility(View.VISIBLE);
	    		String postContent = profile.getString("desc");
	    		// Removing "\r" turns "\r\n" line ends into "\n" before the emoticon codes are
	    		// replaced with icons.
	    		postContent = postContent.replace("\r", "");
		        SpannableStringBuilder buffer = new SpannableStringBuilder("");	      			    			
		        buffer.append(emoticons.replaceWithIcons(postContent));
	        	linkText.setText(buffer);
    		}
        	
        	// Each interest row below is made visible only when the optional "interest" object
        	// holds its key.
        	JSONObject interest = null;
    		if(profile.has("interest")) {    	
    			interest = profile.getJSONObject("interest");
    		}
        	
        	if((interest != null) && interest.has("gen")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inGeneralLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inGeneral);
	        	linkText.setText(interest.getString("gen"));
        	}
        	
        	if((interest != null) && interest.has("hobby")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inHobbyLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inHobby);
	        	linkText.setText(interest.getString("hobby"));
        	}

        	if((interest != null) && interest.has("music")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inMusicLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inMusic);
	        	linkText.setText(interest.getString("music"));
        	}
        	
        	if((interest != null) && interest.has("movie")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inMovieLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inMovie);
	        	linkText.setText(interest.getString("movie"));
        	}
        	
        	if((interest != null) && interest.has("tv")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inTVLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inTV);
	        	linkText.setText(interest.getString("tv"));
        	}
        	
        	if((interest != null) && interest.has("book")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inBookLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inBook);
	        	linkText.setText(interest.getString("book"));
        	}
        	
        	if((interest != null) && interest.has("game")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inGameLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inGame);
	        	linkText.setText(interest.getString("game"));
        	}
        	
        	if((interest != null) && interest.has("hero")) {    	
	        	LinearLayout linkLL = (LinearLayout)findViewById(R.id.inHeroLL);
	        	linkLL.setVisibility(View.VISIBLE);           	
	        	TextView linkText = (TextView) findViewById(R.id.inHero);
	        	linkText.setText(interest.getString("hero"));
        	}
    		
    	} catch (Exception e) {
    		AppLog.logVerbose("MBlogUser, setView, exception", e.toString());
    	}
	}
    
    /**
     * The type picks the request. "checkIsBanned" adds an action parameter to the basic script,
     * "more" switches to the more script, and any other value, such as "basic", sends only uid to
     * the basic script. It returns null when the request throws.
     */
    final String fetchProfile(String type) {
    	String result = null;
		try {
			String url, blogServer;
			if((user != null) && (user.background != null)) {
				blogServer = user.background;
			} else {
				// A fixed host is used when there is no cached user or it has no background value.
				blogServer = "bg3";
			}			
            url = "http://"+ blogServer +".sitehost.example/iui/wprofBasicApp.php";
			Hashtable<String, String> params = new Hashtable<String, String>();
    		params.put("uid", uid);
    		if(type.equals("checkIsBanned")) {
    			params.put("action", "checkIsBanned");
    		} else if(type.equals("more")) {
    			url = "http://"+ blogServer +".sitehost.example/iui/wprofMoreApp.php";
    		}    		
    		// Without an account the request carries an empty cookie.
    		String userCookie = (userSettings != null) ? userSettings.cookie : "";
			result = uploader.requestPost(url, userCookie, params, false);
		} catch (Exception e) {
    		AppLog.logVerbose("fetchstatus exception", e.toString());
		}
		return result;
    }
    
    
    /**
     * The Message is bound to handler and carries the URL in label and the target view, so the
     * cache can hand them back once the download finishes.
     */
    public void loadUserLogo(String imgUrl, String imgSrc, View image) {    	
    	Message msg = Message.obtain(handler);
		UserMenuItem menuItem = new UserMenuItem(this);
		menuItem.label = imgUrl;
    	menuItem.view = image;
    	msg.obj = menuItem;
    	imageCache.requestDownload(imgUrl, imgSrc, msg);
    }
     
	/**
	 * Reads back the UserMenuItem built by loadUserLogo and draws the downloaded image into its
	 * view; a failure is logged and the placeholder stays.
	 */
	protected void showUserImage(Message msg) {
		UserMenuItem menuItem = (UserMenuItem)msg.obj;
	    try {		    		    
	    	View image = menuItem.view;
			if(image != null) {
		    	ClickableImage logo = (ClickableImage)image;
		    	imageCache.displayImageWithClick(menuItem.label, logo, 4, R.drawable.userlogo, menuItem.label, refreshListener);		    	
			} 						
	    } catch (Exception e) {
	    	AppLog.logVerbose("postimg pos=" + menuItem.index, "Error"); 
	    }		
	}
	
	/**
	 * MBlogNew receives action "new" along with this profile's uid and name.
	 */
	final void openNewPost() {
		Intent i = new Intent(this, MBlogNew.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "new");
		bundle.putString("uid", uid);
		bundle.putString("unm", userName);
		i.putExtras(bundle);
		startActivity(i);
	}
	
	/** Opens the given image address in the viewer that handles it. */
	void openImage(String url) {
		if (url != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * getString throws when "blogurl" is missing; the exception is caught and printed, and no
	 * viewer opens.
	 */
	public void openBlog() {
		try {
			String blogUrl = profile.getString("blogurl");
			if(blogUrl != null) {
				Uri uriUrl = Uri.parse(blogUrl);
				Intent launchBlog = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBlog);			
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Without a login it only opens the login screen and does not run the action. Otherwise the
	 * progress dialog is shown and all six values go to UserActionTask, with event boxed as an
	 * Integer.
	 */
	public void sendAction(String urlServer, String userName, String status, String pid, int event, View img) {
		if(!FFMApp.isLoggedIn()) {
			openLogin();
			return;
		}
		showProgress();
		new UserActionTask(this).execute(urlServer, userName, status, pid, event, img);
	}
	
	/**
	 * rIds, tIds and clickActions are parallel arrays: index 0 is "no", which dismisses the popup,
	 * and index 1 is "yes", which blocks the user. All three must stay the same length for the
	 * loop.
	 */
	public void showBlockMenu(View v) {
  	  ChatOptionsPopup quickAction = new ChatOptionsPopup(v);
  	  quickAction.setItemLayout(R.layout.ffm_submenu_item);
  	  quickAction.setTitle("Block "+ userName +" ?");
  	  
  	  final int[] rIds = {
            R.drawable.menu_no,
            R.drawable.menu_yes
	  };
     
	  final String[] tIds = new String[] {
		   "no", "yes"
	  };
      
	  View.OnClickListener[] clickActions = new View.OnClickListener[] {  
		   new UserDismissActionListener(this, quickAction),
		   new UserBlockClickListener(this, quickAction)
	  };				        

	  QuickActionItem addItem = null;
	  for(int i = 0; i < rIds.length; i++) {
		  addItem = new QuickActionItem();
		  addItem.setTitle(tIds[i]);
		  addItem.setIcon(getResources().getDrawable(rIds[i]));
		  addItem.setOnClickListener(clickActions[i]);
		  quickAction.addItem(addItem);
	  }
      	  
      quickAction.setAnimationStyle(2);
      quickAction.showAtAnchor();     
	}
	
	void onStatusChange(String status) {
	}
	
	/**
	 * MBlogUserList reads the "type", "uid" and "unm" extras set here.
	 */
	void openUserList(String option) {
		Intent i = new Intent(this, MBlogUserList.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", option);
		bundle.putString("uid", uid);
		bundle.putString("unm", userName);
		i.putExtras(bundle);
		startActivity(i);
	}
	
	/**
	 * Runs after login or signup succeeds. It reloads the account first so the new cookie is used,
	 * then resumes the stored action. For "blockUser" it returns before clearing pendingAction, so
	 * that value stays set.
	 */
	private void handlePendingAction() {	            
        refreshAccount();
        if (pendingAction != null) {
            if (pendingAction == "writeAt") {
            	showProgress();
               	new UserDownloadTask(this).execute("checkIsBanned");
            }
            if (pendingAction == "blockUser") {
            	showBlockMenu(bottomBar);
         		return;
            }
            pendingAction = null;
        }            
    }
    
    /**
     * Both downloads run at the same time and share the single progress dialog.
     */
    protected void loadProfile()
    {
    	 showProgress(); 
		 new UserDownloadTask(this).execute("basic");
		 new UserDownloadTask(this).execute("more");
    }
	
	/**
	 * Only one dialog exists at a time; a call while one is showing does nothing. Because it is
	 * cancelable, the user can dismiss it with back.
	 */
	public void showProgress() {
		if (progressDialog == null) {
			largeProgress = new ProgressBar(this);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Processing...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	/**
	 * Errors from dismiss are ignored. Clearing the reference lets the next showProgress create a
	 * new dialog.
	 */
	public void hideProgress() {			
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();				
			} catch (Exception e) {
			}
			
		   	// Remove the reference to progress dialog
		   	progressDialog = null;
		}
	}
	
	/**
	 * Request code 15 is matched in onActivityResult; context is set in onCreate.
	 */
	public void openLogin () {			
		startActivityForResult(new Intent(context, LoginActivity.class), 15);
   	}
	
	/**
	 * When there is no account, userSettings becomes null and the static cookie keeps its old
	 * value.
	 */
	public void refreshAccount() {
    	userSettings = FFMApp.getAccount();
    	if(userSettings != null) {
    		cookie = userSettings.cookie;
    	}	
	}
	
    /** Handle the results from the login and signup activities. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// After a successful login, a "free" extra of "YES" chains to signup with code 16, any
    	// other non-null value does nothing, and an absent "free" resumes the pending action.
    	if((requestCode == 15)
            && (resultCode == Activity.RESULT_OK)) {
    		Bundle extras = data.getExtras();
    		String freeSignup = extras.getString("free");
    		if(freeSignup != null) {
    			if(freeSignup.equals("YES")) {
    				startActivityForResult(new Intent(this, SignupActivity.class), 16);
    			}
    		} else {
    			handlePendingAction();
    		}
    	} else if((requestCode == 16)
 	     	   && (resultCode == Activity.RESULT_OK)) {
    		handlePendingAction();
    	}
    }
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	context = this;
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	// initData runs before setContentView, so it must not look up views.
        	initData(extras);
        } 
        setContentView(R.layout.mblog_user);     
        progressLayout = findViewById(R.id.progressBarLL);
        this.largeProgress = (ProgressBar)findViewById(R.id.pg_processing_large);
        this.smallProgress = (ProgressBar)findViewById(R.id.pg_processing_small);
        // The loading indicators stay visible until setCounts finishes without error and hides
        // them.
        progressLayout.setVisibility(View.VISIBLE);
        this.largeProgress.setVisibility(View.VISIBLE);
        this.smallProgress.setVisibility(View.VISIBLE);
        loadProfile();
    }
}
