/*
 * Lists a user's friends page by page and opens a chat with the one tapped. onCreate reads the
 * user id, hash and mode flags from the intent, prepares the shared BitmapCache and ResponseCache2
 * instances, and binds a FriendListAdapter4 to the friendIds list. When that list is empty it
 * starts FriendPageLoadTask. fetchFriendListJson builds each page request from requestOffset and
 * pageSize, and addFriendEntry stores each friend's id in friendIds and its details in
 * friendStore. A row tap saves selectedFriendId and runs TalkStatusCheckTask. openTalk then reads
 * that friend back from friendStore to start Talk. Avatar images reach visible rows through
 * messages on messageHandler.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class TalkFriendList extends ListActivity {

	static String sharedName = null;

	/**
	 * Shared cache of CachedUser records keyed by friend id; addFriendEntry writes to it and
	 * openTalk reads from it.
	 */
	ResponseCache2 friendStore;
	/**
	 * The same list object is handed to the adapter, so rows follow its order, which is the order
	 * in which addFriendEntry first saw each id.
	 */
	ArrayList<String> friendIds;
	ArrayList pendingFriends;
	
	String friendListJson;
	
	/**
	 * Page offsets are computed as requestOffset * 20; for example, the third request
	 * (requestOffset 2) sends stt=40 and lmt=20.
	 */
	final int pageSize = 20;	
	int friendCount = 0;
	Integer pageOffset = 0;
	/**
	 * Counts the page requests sent since the last reset. It is advanced when the request is
	 * built, before any response arrives.
	 */
	private Integer requestOffset = 0;
	
	@Override
	public   void  onConfigurationChanged(Configuration  newConfig) { 
		   super.onConfigurationChanged(newConfig); 
		} 

	  String userId = "";
	  private String userName;
	  private String userHash;
	  
	  MediaUploadHelper requester = new MediaUploadHelper(this);
	  
	  /**
	   * Limits fetchFriendListJson to launching the login screen at most once per activity
	   * instance.
	   */
	  private boolean loginShown = false;
	  BitmapCache imageLoader;
	  
	  final Handler messageHandler = new FriendListHandler2(this);
	  ListView friendListView;
	  FriendListAdapter4 friendAdapter;
	  boolean loading = false;
	  private boolean onlineOnly = false;
	  boolean uidListMode = false;
	  Boolean loggedIn = false;
	  Boolean loginPrompted = false;
  
	  Integer bgColor;
	  int bgColorIndex;
	  
	  View.OnClickListener shareClickListener = new FriendSelectClickListener(this);
	  
	  CheckBox titleCheckBox;
	  View.OnClickListener cancelClickListener = new FriendCheckClickListener(this);
	  Button cancelButton;
	  View.OnClickListener inviteClickListener = new SelectAllClickListener2(this);
	  Button inviteButton;
	  View.OnClickListener inviteFbClickListener = new FriendListCloseListener(this);
	  Button inviteFbButton;
	  RelativeLayout footerLayout;
	  View.OnClickListener footerClickListener = new FriendSelectDoneListener(this);
	  TextView titleText;
	  LinearLayout fetchingLayout;
	  
	  final int firstPage = 1;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    if (BitmapCache.getInstance() == null) {
	    	BitmapCache.init(this);
	    }
	    if (ResponseCache2.getInstance() == null) {
	    	ResponseCache2.createInstance();
	    }
	    imageLoader = BitmapCache.getInstance();
	    friendStore = ResponseCache2.getInstance();
	    
	    // Falls back to the sky resource colour. bgColorIndex is set only when that colour is a
	    // key of drawablesByColor; otherwise it stays 0.
	    bgColor = getSharedPreferences("RalsaRio", MODE_PRIVATE).getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
	    HashMap <Integer, Integer>bgmap = MediaUploadHelper.drawablesByColor;
	    if (bgmap != null && bgColor != null && bgmap.containsKey(bgColor)) {
	    	bgColorIndex = bgmap.get(bgColor).intValue();
	    }
	    loginPrompted = false;
	    
	    // Friend online only display option
	    Bundle extras = getIntent().getExtras();
	    boolean reload = false;
	    if (extras != null) {
	    	// A user_id that differs from the one held now marks the list for reload and takes the
	    	// hash from the same extras.
	    	if (!userId.equals(extras.getString("user_id"))) {
	    		userId = extras.getString("user_id");
	    		userHash = extras.getString("hash_code");
	    		reload = true;
	    	}
	    	if (onlineOnly 
	    		|| (extras.containsKey("refresh") && extras.getBoolean("refresh"))) {
	    		reload = true;
		    }
	    	if (extras.containsKey("online") && extras.getBoolean("online")) {
	    		onlineOnly = true;
	    	} else {
	    		onlineOnly = false;
	    	}
	    	if (extras.containsKey("uidlst") && extras.getBoolean("uidlst")) {
	    		uidListMode = true;
	    	} else {
	    		uidListMode = false;
	    	}
	    } else {
			finish();
	    }
	    
	    // A reload drops the old id list and resets both offsets, so the next request starts again
	    // at stt=0.
	    if (reload) {
		    friendIds = null;
		    requestOffset = 0;
		    pageOffset = 0;
	    }
	    if (friendIds == null)
		    friendIds = new ArrayList();
	    setContentView(R.layout.friendlist);
	    
	    MediaUploadHelper.showAdBanner(this);

	    fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
	    // Assumes fetchingLayout's grandparent in friendlist.xml is a RelativeLayout; the
	    // background colour is painted there.
	    RelativeLayout parentLayout = (RelativeLayout) fetchingLayout.getParent().getParent();
	    if (parentLayout != null && bgColor != null) {
	    	parentLayout.setBackgroundColor(bgColor);
	    }
	    
	    friendAdapter = new FriendListAdapter4(this, this, R.layout.friend_item, friendIds);
	    setListAdapter(friendAdapter);
	    friendListView = getListView();
	    titleCheckBox = (CheckBox) findViewById(R.id.titleCheckBox);

	    footerLayout = (RelativeLayout) findViewById(R.id.friendlistFooter);
	    
	    titleText = (TextView) findViewById(R.id.flistTitle);
	    titleCheckBox.setVisibility(View.GONE);
	    // The count is taken once, when the screen is created.
	    titleText.setText("Talk to Friends: " + String.valueOf(friendIds.size()));
	    
	    footerLayout.setVisibility(View.GONE);
	    
	    friendListView.setOnScrollListener(new FriendListScrollListener2(this));

	    cancelButton = (Button) findViewById(R.id.Cancel);
	    inviteButton = (Button) findViewById(R.id.Invite);
	    cancelButton.setVisibility(View.GONE);
	    inviteButton.setVisibility(View.GONE);

	    inviteFbButton = (Button) findViewById(R.id.inviteFBBT);
	    inviteFbButton.setVisibility(View.VISIBLE);
	    inviteFbButton.setOnClickListener(new FriendListRefreshClickListener(this));
	    
	    // The first page is loaded only when no ids are held; the task receives userId, and any
	    // exception from starting it is logged.
	    if (friendIds.size() > 0) {    	
		    fetchingLayout.setVisibility(View.GONE);
	    } else {
		    fetchingLayout.setVisibility(View.VISIBLE);
	    	try {
	    		new FriendPageLoadTask(this).execute(userId);
	    	} catch (Exception downloadError) {
	    		AppLog.logVerbose("friendlist downloader exception", downloadError.toString());
	    	}
	    }
	    
	    // Posting delays the wheel animation until the layout has been attached and measured.
	    if (fetchingLayout.getVisibility() == View.VISIBLE) {
	    	fetchingLayout.post(new WheelAnimationStarter2(this));
	    }
	  }

	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
			// The list position is used directly as an index into friendIds, so rows must map
			// one-to-one to that list.
			selectedFriendId = friendIds.get(position);
			// check if the friend is in ready status
			new TalkStatusCheckTask(this).execute(selectedFriendId);
	  }
	  
	  String selectedFriendId = "";
	  
	  /**
	   * Synchronized on the activity, so concurrent calls add ids one at a time. A repeated id is
	   * not added again, but its cache entry is replaced. The age is divided by 365 with integer
	   * division: "10000" becomes "27". A non-numeric age throws, the catch only logs it, and the
	   * id stays in the list without a cache entry.
	   */
	  final synchronized void addFriendEntry (String friendId, JSONObject friendJson) {
		  try {
			    if (!friendIds.contains(friendId)) {
			    	friendIds.add(friendId);
			    }
			    
			    CachedUser cInfo = new CachedUser();
	  			cInfo.userId = friendId;
	  			if (friendJson.has("nm")) cInfo.nickname = friendJson.getString("nm");
	  			if (friendJson.has("sx")) cInfo.sex = friendJson.getString("sx");
	  			if (friendJson.has("ag")) cInfo.age = friendJson.getString("ag");
	  			if (cInfo.age == null || cInfo.age.equals("null") || cInfo.age.equals(""))
	  			{
	  				cInfo.age = null;
	  			}
	  			else 
	  			{
	  				cInfo.age = String.valueOf(Integer.valueOf(cInfo.age)/365);
	  			}
	  			if (friendJson.has("px")) cInfo.picHost = friendJson.getString("px");
	  			// "lg" equal to 1 marks the friend logged in; any other value marks them logged
	  			// out, and an absent key leaves the default.
	  			if (friendJson.has("lg")) {
	  				if (friendJson.getInt("lg") == 1) {
	  					cInfo.loggedIn = true;
	  				} else {
	  					cInfo.loggedIn = false;
	  				}
	  			}
	  			// The avatar URL is built only when "px" is present, from that host and the friend
	  			// id.
	  			if (friendJson.has("px")) cInfo.avatarUrl = "http://"+ cInfo.picHost + "/logo.php?s=1&i=" + friendId;
	  			if (friendJson.has("bg")) cInfo.background = friendJson.getString("bg");
	  			

	  			if (friendJson.has("px")) cInfo.picHost = friendJson.getString("px");
	  			if (friendJson.has("st")) cInfo.status = friendJson.getInt("st");
	  			if (friendJson.has("fb")) cInfo.fbStatus = friendJson.getInt("fb");
	  			friendStore.cachePut(friendId, cInfo);

			} catch (Exception jsonError) {
				AppLog.logVerbose("skipping ", jsonError.toString());
			}
	  }
	  
	 /**
	  * With a valid token, FBUserList opens only if friends were counted and the JSON is not
	  * empty; otherwise nothing happens. An expired token leads to the login screen.
	  */
	 final void openFbUserList () {
		 if (!AccessToken.getCurrentAccessToken().isExpired()) {
			if (friendCount > 0 && !TextUtils.isEmpty(friendListJson)) {
				Intent fbpage = new Intent(this, FBUserList.class);
				fbpage.putExtra("fbpage",1);
				fbpage.putExtra("fbnum",friendCount);
				fbpage.putExtra("json",friendListJson);
				startActivity(fbpage);
			}
		 }
		 else {
			launchFacebookLogin();
		 }
		 
	 }
	 


	 final void showToast (String toastMessage) {
			Toast toast = Toast.makeText(this, toastMessage, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
			toast.show();
	}
	 
	/**
	 * Request code 1 matches the case in onActivityResult that reloads the list after a successful
	 * login.
	 */
	private void launchFacebookLogin () {
		Intent newIntent = new Intent(this, FacebookLoginShare.class);
		Bundle loginParams = new Bundle();
		loginParams.putBoolean("isShareLogin", true);
		loginParams.putBoolean("isMediaLogin", true);
		newIntent.putExtras(loginParams);
    	startActivityForResult(newIntent, 1);
	}
	
	/**
	 * When the app uses the Facebook login and the token is missing or expired, the first call
	 * opens the login screen and returns "" without advancing requestOffset. Later calls, and all
	 * calls with a valid token, send a page request; token fields are added only when the token is
	 * valid.
	 */
	public String fetchFriendListJson (String gcmUid) {
    	Hashtable <String, String> reqParams = new Hashtable<String, String> ();
    	String response;
    	AccessToken fbToken = AccessToken.getCurrentAccessToken();
    	if (!loginShown && FFMApp.isFacebookLogin() && (fbToken == null || fbToken.isExpired())) {
    		loginShown = true;
    		launchFacebookLogin();
    		response = "";
    	} else {
    		if (fbToken != null && !fbToken.isExpired()) {
    			reqParams.put("token", fbToken.getToken());
    			reqParams.put("expires", String.valueOf(fbToken.getExpires()));
    		}
        	reqParams.put("gcmuser", "1");
        	reqParams.put("uid", gcmUid);
        	reqParams.put("stt", String.valueOf(requestOffset*(pageSize)));
        	requestOffset = requestOffset + 1;
        	reqParams.put("lmt", Integer.toString(pageSize));
        	if (onlineOnly) {
        		reqParams.put("online", "1");
        	} else {
        		reqParams.put("online", "0");
        	}
        	// The cookie is built from the id and hash that onCreate read from the intent.
        	String cookie = "sdir=" + userId + ";h=" + userHash;
        	response = requester.requestPost("http://mm3.talkapp.example/api/fetchFriendListFB.php", cookie, reqParams, false);
    	}
        
        return(response);
		
	}

	  /**
	   * Any failure, including a friend with no cached record, is caught and logged, and no chat
	   * opens.
	   */
	  public void openTalk () {
		 
		  try {
			  if (!TextUtils.isEmpty(selectedFriendId)) {
				  CachedUser friendInfo = friendStore.cacheGet(selectedFriendId);
				  Intent talker = new Intent(this, Talk.class);
				  Bundle myData = new Bundle();
				  myData.putString("user_id", userId);
				  myData.putString("user_name", userName);
				  myData.putString("friend_id", selectedFriendId);
				  myData.putString("friend_name", friendInfo.nickname);
				  talker.putExtras(myData);
				  startActivity(talker);
			  }
			  
		  }
		  catch (Exception startError) {
			  AppLog.logVerbose("Exception", "TalkFriendList:gotoTalkActivity:" + startError.toString());
		  }
	  }

	/**
	 * Maps the adapter position to a visible child: for position 25 with first visible 20, child 5
	 * is used. A row scrolled out of view gives null, and the image is not drawn.
	 */
	protected void handleImageMessage(Message msg) {
		FriendHolder theImage = (FriendHolder) msg.obj;
		try {
	    	Integer firstVisibleItem = friendListView.getFirstVisiblePosition();
	    	View listItemView = friendListView.getChildAt(theImage.count - firstVisibleItem);
			if (listItemView != null) {
				ClickableImage userLogo = (ClickableImage) listItemView.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(theImage.label, userLogo, 4, R.drawable.userlogo, theImage.label, null);
			}
		} catch (Exception displayError) {
			AppLog.logVerbose("postimg pos=" + theImage.count, displayError.toString());
		}
	}
	
	/**
	 * key is both the download key and the label later used for display; position lets
	 * handleImageMessage find the row.
	 */
	public void requestFriendImage(String key, String userlogo, int position) {
		Message imageMessage = Message.obtain(messageHandler);
		FriendHolder item = new FriendHolder(this);
		item.count = position;
		item.label = key;
		imageMessage.obj = item;
		imageLoader.requestDownload(key, userlogo, imageMessage);
		
	}
	 
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode) {
	      case 1:
	        // Only a successful login reloads the list. requestOffset is not reset, so loading
	        // continues from the current page offset.
	        if (resultCode == RESULT_OK) {
			    fetchingLayout.setVisibility(View.VISIBLE);
	    		new FriendPageLoadTask(this).execute(userId);
	    		
	        }
	        break;
	      default:
	        break;
	    }
	  }
	  @Override
	  protected void onPause() {
		  super.onPause();
		  // Polling is paused while this screen is in the background and resumed in onResume.
		  FFMApp.pausePolling();
	  }
	  
	  @Override
	  protected void onResume() {
		  super.onResume();
		  FFMApp.resumePolling();
	  }
	}
