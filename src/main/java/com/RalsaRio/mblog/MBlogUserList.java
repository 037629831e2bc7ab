/*
 * Shows a list of users whose kind comes from the "type" extra, such as followers, following,
 * friends, likes, saves, or a "top" list narrowed by "typeTop". onCreate loads the account cookie,
 * initData reads the extras and shared caches, and setViews builds the title, the adapter and the
 * fetching indicator, then starts UserListLoadTask. fetchUserList posts the type, a limit of 100,
 * the first start token and the optional uid and aid. Logos are loaded through Messages bound to
 * handler, and showListImage maps each item's list position to the visible row that holds it.
 */
package com.RalsaRio.mblog;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ResponseCache2;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Hashtable;

public class MBlogUserList extends ListActivity {	
    static String unusedText = "";
    Context context;	
    UserSettings userSettings;
	MediaUploadHelper uploader = new MediaUploadHelper(this);
	boolean refreshing = false;
	final Handler handler = new UserListHandler(this);
    LinearLayout fetchingLayout;
    BitmapCache imageCache;
    ResponseCache2 cache;
    Emoticons emoticons;
    View.OnClickListener itemClickListener = new UserClickListener(this);
	private LinearLayout titleBar;
	private TextView titleView;
	/**
	 * Static and set only when an account exists, so it can outlive a logout.
	 */
	static String cookie = null;
    String title, thumbUrl, name, type, typeTop, uid, aid, unm;
    /**
     * Both lists are static and are replaced in every setViews call, so opening another list
     * screen resets the lists shared with any earlier instance.
     */
    static ArrayList userItems;
    static ArrayList startTokens;
    Integer bgColor;
    int position;
    int loadCount;
    UserListAdapter adapter;
    ListView listView;
    
    /**
     * Returns null when anything throws, including a null type, because type.equals then raises
     * NullPointerException inside the try.
     */
    final String fetchUserList() {
    	String result = null;
		String url = "http://st1.sitehost.example/api/userListApp.php";
		try {
			Hashtable params = new Hashtable();
    		
    		// add user list type parameter    		
    		params.put("type", type); 
    		// A "top" list uses its own script and adds typeTop only when it is non-empty.
    		if(type.equals("top")) {
    			url = "http://st1.sitehost.example/api/userTopListApp.php";
    			if(!TextUtils.isEmpty(typeTop)) {
    				params.put("typeTop", typeTop); 
    			}    			
    		}
   			// add limit parameter
    		params.put("lmt", Integer.toString(100));
    		
    		// add start token
    		if(startTokens.size() > 0) {
    			params.put("stt", startTokens.get(0));
    		}
    		
    		// add uid if provided
			if(!TextUtils.isEmpty(uid)) {
				params.put("uid", uid);
			}
				
			// add aid if provided
			if(!TextUtils.isEmpty(aid)) {
				params.put("aid", aid);
			}
				
			// do user list download
			result = uploader.requestPost(url, cookie, params, false);
    		
		} catch(Exception ex) {
    		AppLog.logVerbose("fetchstatus exception", ex.toString());
		}
		return result;
    }
       
    /**
     * count holds the item's absolute position in the list and title holds the image URL;
     * showListImage reads both back.
     */
    public void loadListLogo(String imgUrl, String imgSrc, int itemPos) {    	
    	Message msg = Message.obtain(handler);
		UserInfo viewItem = new UserInfo(this);
		viewItem.count = itemPos;
    	viewItem.title = imgUrl;
    	msg.obj = viewItem;
    	imageCache.requestDownload(imgUrl, imgSrc, msg);
    }
    
	/**
	 * The row is found relative to the first visible position: item 12 with first visible 10 gives
	 * child 2. If the item has scrolled out of view the index is out of range, getChildAt returns
	 * null, and the image is not drawn.
	 */
	protected void showListImage(Message msg) {
		UserInfo viewItem = (UserInfo)msg.obj;
	    try {  
	        Integer firstPosObj = listView.getFirstVisiblePosition();
	        int firstPos = firstPosObj.intValue();
	        int relPos = viewItem.count - firstPos;
			View convertView = listView.getChildAt(relPos);
			if(convertView != null) {
		    	ClickableImage image = (ClickableImage)convertView.findViewById(R.id.userLogo);
		    	imageCache.displayImageWithClick(viewItem.title, image, 4, R.drawable.userlogo, viewItem.title, itemClickListener);
			}			
	    } catch (Exception e) {
	    	AppLog.logVerbose("postimg pos=" + viewItem.count, "Error"); 
	    }		
	}
    
	/**
	 * The content view is set here rather than in onCreate, so a screen opened without extras gets
	 * no layout. Any failure is caught and logged.
	 */
	protected void setViews() {
    	try {
    		setContentView(R.layout.mblog_follower_list);
            titleBar = (LinearLayout)findViewById(R.id.titleBar);          
            ImageView newCompose = (ImageView)findViewById(R.id.compose);
            newCompose.setOnClickListener(new OpenNewBlogListener(this));
            ImageView homeView = (ImageView)findViewById(R.id.mblogHome);
            homeView.setOnClickListener(new OpenUserListListener(this));
            titleView = (TextView)findViewById(R.id.titleTV);
            // A type or typeTop that matches none of these names leaves the layout's default
            // title.
            if(type.equals("follower")) {
            	titleView.setText("Followers");
            } else if(type.equals("following")) {
            	titleView.setText("Following");
            } else if(type.equals("friend")) {
            	titleView.setText("Friends");
            } else if(type.equals("like")) {
            	titleView.setText("Likes");
            } else if(type.equals("save")) {
            	titleView.setText("Saves");
            } else if(type.equals("top")) {
            	if(typeTop.equals("topFollowed")) {
            		titleView.setText("Top Followed");
            	} else if(typeTop.equals("topPost")) {
            		titleView.setText("Top Posters");
            	} else if(typeTop.equals("topMentioned")) {
            		titleView.setText("Top Mentions");
            	} else if(typeTop.equals("reposts")) {
            		titleView.setText("Top Reposted");
            	} else if(typeTop.equals("comments")) {
            		titleView.setText("Top Commented");
            	} else if(typeTop.equals("likes")) {
            		titleView.setText("Top Likes");
            	} else if(typeTop.equals("saves")) {
            		titleView.setText("Top Saved");
            	}
            }
            MediaUploadHelper.showAdBanner(this);
            // The lists are recreated before the adapter is built, so the adapter gets this new
            // startTokens list.
            startTokens = new ArrayList();
            this.userItems = new ArrayList();    
            listView = getListView();
    		adapter = new UserListAdapter(this, this, R.layout.mblog_follower, startTokens);
    		setListAdapter(adapter); 
    		
    		// If no items yet, then show fetching indicator
    		fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
    		
            // userItems was just created empty, so at this point the fetching indicator is made
            // visible.
            if(userItems.size() > 0) {
            	fetchingLayout.setVisibility(View.GONE);
            } else {
            	fetchingLayout.setVisibility(View.VISIBLE);	
            }
    		
    		if((fetchingLayout != null) && (fetchingLayout.getVisibility()) == View.VISIBLE) {    			
    			// Posting to the view defers the spinner start until the view has been attached
    			// and laid out.
    			fetchingLayout.post(new FetchWheelStarter2(this));			
    		}        	        	
    		
			new UserListLoadTask(this).execute(); 
        	
			// Set custom background
			RelativeLayout rLayout = (RelativeLayout)fetchingLayout.getParent().getParent();
			if((rLayout != null) && (bgColor != null)) {
				rLayout.setBackgroundColor(bgColor);
			}
				        	
    	} catch (Exception e) {
    		AppLog.logVerbose("mblogUserList, setView, exception", e.toString());
    	}
	}	
	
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
        
            SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
            // The stored background colour falls back to the sky colour resource when the
            // preference is missing.
            bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
            
            type = extras.getString("type");
            // typeTop is read only for "top" lists; for any other type it stays null.
            if((type != null) && type.equals("top")) {
            	typeTop = extras.getString("typeTop");
            }
    		uid = extras.getString("uid");
    		unm = extras.getString("unm");
    		aid = extras.getString("aid");
    		
    	} catch (Exception e) {
   	    	AppLog.logVerbose("mblogUserList, oncreate, exception", e.toString());
    	}    	
    }
	    
    public void loadUserSettings() {
    	this.userSettings = FFMApp.getAccount();
    	if(this.userSettings != null) {
    		title = userSettings.title;
    		thumbUrl = userSettings.thumbUrl;
    		name = userSettings.name;
    		cookie = userSettings.cookie;
    	}
    }
    
    /**
     * requestWindowFeature runs here, before setViews calls setContentView, as Android requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        loadUserSettings();
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	initData(extras);
        	setViews();
        }
    }
    
}
