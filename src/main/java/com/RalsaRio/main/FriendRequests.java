/*
 * Shows the signed-in account's pending friend requests in a list and opens a sender's profile
 * when asked. onCreate leaves at once if there is no account. Otherwise it sets up the shared
 * image and response caches, the preferred background colour and the list adapter over `friends`,
 * and loadFriendList starts a FriendRequestsFetchTask. onResume also starts a task, so a first
 * launch starts two. fetchFriendRequests posts to the account's endpoint, and parseFriend turns
 * each JSON request into a FriendRequestInfo appended to `friends`. Row logos come from the bitmap
 * cache; for a missing one, loadImageOrFetch sends a message carrying the row position, and
 * handlePositionLoad redraws that row only if it is still on screen.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

public class FriendRequests extends Activity {
	private static String nearMeListName = "NearMeList";
	
	public static int modeSingle = 1;
	public static int modeMulti = 2;
	
	BitmapCache imageLoader;
	ResponseCache2 dataCache;
	private UserSettings appUser;	
	private int bgColorRes;
	private Integer bgColor;
	private LinearLayout friendSearchLayout;
	private Context context; 
	/**
	 * Built while the field initialisers run, before onCreate, with this activity as its argument.
	 */
	private MediaUploadHelper requestHelper = new MediaUploadHelper(this);
	LinearLayout fetchingLayout;
	ArrayList friends;
	ArrayList selectedIds;
	ArrayList selectedNames;
	ListView friendList;
	FriendRequestsAdapter friendAdapter;
	boolean pending = false;
	private boolean multiSelect = false;
	private boolean useClickListener = false;
	private String uidFilter = "";
	private String unmFilter = "";
	private String logoFilter = "";
	HorizontalScrollView friendScroller;
	Integer selectionCount;
	LinearLayout.LayoutParams itemLayoutParams;
	LinearLayout selectFriendsLayout;
	Button actionButton;
	Boolean loading = false;
	
	HashMap userMap = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later step needs an account; fetchFriendRequests reads appUser.ownerId and
		// appUser.cookie. With no account the activity finishes and returns before any view or
		// field below is set.
		this.appUser = FFMApp.getAccount();
        if (appUser == null) {
            this.finish();
            return;
        }
		// LinearLayout.LayoutParams takes raw pixels, so each item is 60 by 60 pixels with weight
		// 1 and 5 pixels of margin on each side.
		itemLayoutParams = new LinearLayout.LayoutParams(60, 60, 1);
		itemLayoutParams.setMargins(5, 0, 5, 0);
        friends = new ArrayList();
		context = this;
		
		// Android only accepts window features before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The image and response caches are process-wide singletons: they are created only when
	    // absent, and then the shared instances are kept.
	    if (BitmapCache.getInstance() == null) {
	    	BitmapCache.init(this);
		}
	    if (ResponseCache2.getInstance() == null) ResponseCache2.createInstance();
		this.imageLoader = BitmapCache.getInstance();
		this.dataCache = ResponseCache2.getInstance();
        SharedPreferences preferences = this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
        bgColor = preferences.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));
        HashMap colorMap = MediaUploadHelper.drawablesByColor;
        // bgColorRes is set only when the saved colour is a key of drawablesByColor; otherwise it
        // keeps its default of 0.
        if (colorMap != null && bgColor != null && colorMap.containsKey(bgColor)) bgColorRes = (Integer)colorMap.get(bgColor);
        setContentView(R.layout.friendrequests);
        
        fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
        
        selectFriendsLayout = (LinearLayout)findViewById(R.id.selectfriendslist);
        friendScroller = (HorizontalScrollView)findViewById(R.id.friendScroller);
        
		friendList = (ListView)findViewById(R.id.myfriendlist);
		// The adapter wraps the same `friends` list that parseFriend appends to, so new requests
		// appear once the adapter is notified.
		friendAdapter = new FriendRequestsAdapter(this, this, R.layout.nearme_item, friends);
		friendList.setAdapter(friendAdapter);
		friendSearchLayout = (LinearLayout)findViewById(R.id.friendsearchlinear);
		loadFriendList(getIntent());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FriendRequestsFetchTask task;
		try {
	        task=new FriendRequestsFetchTask(FriendRequests.this);
	        task.execute("");
	    } catch(Exception e) {
	        AppLog.logVerbose("friendlist downloader exception", e.toString());
	    }
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadFriendList(intent);
	}
	@Override
	public void onBackPressed() {
		// Only when selectionCount has been set and equals 0 is the remove result stored. It must
		// be stored before super.onBackPressed finishes the activity, or the caller would not
		// receive it.
		if (selectionCount != null && selectionCount == 0) {
			returnRemoveResult();
		}
		super.onBackPressed();
	}
	private void loadFriendList(Intent intent) {
		FriendRequestsFetchTask task;
		// Resets the loading flag before the new fetch starts.
		loading = false;
		fetchingLayout.setVisibility(View.VISIBLE);
		try {
	        task=new FriendRequestsFetchTask(FriendRequests.this);
	        task.execute("");
	    } catch(Exception e) {
	        AppLog.logVerbose("friendlist downloader exception", e.toString());
	    }
	    // Each call installs a new scroll listener, replacing any earlier one.
	    friendList.setOnScrollListener(new FriendRequestsScrollListener(this));
	    
	    // In multi-select mode the selection lists start empty on every load.
	    if (multiSelect) {
	    	friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	    	selectedIds = new ArrayList();
	    	selectedNames = new ArrayList();
	    }
	    // The layout was made visible just above, so this check passes and the wheel runnable is
	    // queued on the layout's message queue.
	    if (fetchingLayout.getVisibility() == View.VISIBLE) fetchingLayout.post(new FriendRequestsWheelRunnable(this));
	}
	
	/**
	 * The "distance" field carries the request's pm_text and is forwarded only when non-empty.
	 * "count" carries pm_id and is forwarded only when the request had one.
	 */
	void openProfile(FriendRequestInfo info) {
	    AppLog.logDebug("FFM", "friend selected="+info.userId);
	    // REORDER_TO_FRONT brings an existing GTUserProfile activity forward instead of stacking
	    // another. The extras always carry uid, unm, blog and the fixed type 333.
	    Intent intent=new Intent(this.context, GTUserProfile.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    Bundle bundle=new Bundle();
	    bundle.putString("uid", info.userId);
	    bundle.putString("unm", info.name);
	    bundle.putString("blog", info.avatarUrl);
	    bundle.putInt("type", 333);
	    if (info.distance != null && info.distance.length() > 0) bundle.putString("pm_message", info.distance);
	    if (info.count != null) bundle.putInt("pm_id", info.count);
	    intent.putExtras(bundle);
	    this.startActivity(intent);
	}

	private final Handler handler = new FriendRequestsHandler(this);
	View.OnClickListener profileClickListener = new FriendRequestAcceptClickListener(this);
	View.OnClickListener itemClickListener = new FriendRequestRemoveClickListener(this);
	final Handler imageHandler = new FriendRequestsMessageHandler(this);
	
	  /**
	   * Turns an adapter position into a child index of the visible rows. For example, position 12
	   * with first visible position 10 gives child 2. A row scrolled off screen gives null and is
	   * skipped, and any exception is only logged.
	   */
	  private void loadImageAt(String url, int position) {
		   try {
			Integer firstPosition = friendList.getFirstVisiblePosition();
			View view = friendList.getChildAt(position - firstPosition);
		    if (view != null) { 
			    ClickableImage imageView = (ClickableImage)view.findViewById(R.id.userLogo);
			    loadImage(url, imageView);
		    }
		   } catch (Exception ex) {
			   AppLog.logDebug("FFM", "postimg pos="+position+", error="+ex.toString());
		   }
	  }	
	
		private void loadImage(String url, ClickableImage imageView) {
			// Both branches pass 4 and the userlogo placeholder; the profile click listener is
			// attached only when useClickListener is set.
			if (useClickListener) imageLoader.displayImageWithClick(url, imageView, 4, R.drawable.userlogo, url, profileClickListener);
			else imageLoader.displayImageWithClick(url, imageView, 4, R.drawable.userlogo, url, null);
		}

	   /**
	    * Shows whatever the cache holds, or the placeholder, straight away. Only on a cache miss
	    * does it queue a download, with a message bound to `handler` whose entry carries the row
	    * number and URL that handlePositionLoad reads back.
	    */
	   final void loadImageOrFetch(final String imageUrl, final String userId, final int number, final ClickableImage friendLogo) {
		   loadImage(imageUrl, friendLogo);
		   if (!imageLoader.isCached(imageUrl)){
			   Message msg = Message.obtain(handler);
			   FriendRequestEntry entry = new FriendRequestEntry(this);
			   entry.number = Integer.valueOf(number);
			   entry.label = imageUrl;
			   msg.obj = entry;
			   imageLoader.requestDownload(imageUrl, userId, msg);                             
		   }
		}	   

		/**
		 * Synchronized on the activity, so concurrent calls append one at a time. Keys that are
		 * absent leave their fields at default values. A non-numeric pm_id makes Integer.valueOf
		 * throw, and that whole request is skipped rather than added.
		 */
		synchronized void parseFriend(JSONObject json) {
			 try {
				 FriendRequestInfo info = new FriendRequestInfo(this);
				 if (json.has("sender")) info.userId = json.getString("sender");
				 if (json.has("sender_name")) info.name = json.getString("sender_name");
				 if (json.has("pm_text")) info.distance = json.getString("pm_text");				 
				 if (json.has("pm_id")) info.count = Integer.valueOf(json.getString("pm_id"));
				 if (json.has("blog")) info.avatarUrl = json.getString("blog");
				 if (json.has("logo")) info.imageUrl = json.getString("logo");
				 friends.add(info);
			 } catch (Exception e) {
				 AppLog.logVerbose("skipping ", e.toString());
			 }
		}

		/**
		 * Marks the result RESULT_OK with "remove" set to true for the activity that started this
		 * one.
		 */
		private void returnRemoveResult() {
			Bundle fwData = new Bundle();
            fwData.putBoolean("remove", true);
            Intent result=  new Intent();
            result.putExtras(fwData);
            setResult(RESULT_OK, result);			
		}

		final void handlePositionLoad(Message msg) {
			FriendRequestEntry entry = (FriendRequestEntry)msg.obj;
	        loadImageAt(entry.label, entry.number);
		}

		public String fetchFriendRequests() {
	       // ownerId is used as the base address, so it must end with a slash for the path to join
	       // correctly.
	       String url=appUser.ownerId+"api/friendRequests.php";
	       Hashtable params = new Hashtable();
	       // Sends an empty parameter table with the account cookie and returns the raw response
	       // string.
	       return requestHelper.requestPost(url, appUser.cookie, params, false);
		}

	  /**
	   * Decodes the cached bytes for the entry's URL, scaled to its width and height. Missing
	   * bytes, a failed decode or any exception leave the image as it was.
	   */
	  protected void applyImage(Message msg) {
		  SelectedFriendImage imageEntry = (SelectedFriendImage)msg.obj;
		  try {
			  byte[] imageData = imageLoader.getCachedBytes(imageEntry.url);
			  if (imageData != null) {
	        	  Bitmap bitmap = ImageDownloadUtils.decodeScaledBitmapFromBytes(imageData, imageEntry.width, imageEntry.height, false);
	        	  if (bitmap != null) {
	        		  imageEntry.image.setImageBitmap(bitmap);
	        		  imageEntry.image.invalidate();
	        	  }
			  }
		  } catch(Exception e) {
			  
		  }
	  }	  
}
