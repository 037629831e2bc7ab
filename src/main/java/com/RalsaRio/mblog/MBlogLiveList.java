/*
 * An Android list screen that shows a feed of status posts from a web service, filtered by a list
 * type such as stream, friend list, live media, following, saved, mentions or top and search
 * results. loadFromIntent reads the intent extras, builds the layout and listeners, and starts a
 * fetch through reloadStatuses. Fetched statuses are merged one at a time by addStatus into a
 * temporary pair of parallel id and JSON lists. onStatusLoaded then calls refreshDisplayList,
 * which copies them into the displayed pair that the StatusAdapter wraps, and bindStatusView fills
 * each row. Avatar and attachment images are requested from BitmapCache with Messages that carry
 * the row position, and updateAvatar and updateMediaImage later redraw the matching visible row.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class MBlogLiveList extends ListActivity implements DismissListener{
	//status variables
	final int maxStatusCount = 100;
	final int defaultMode = 1;
	//internal vars
	Activity activity;
	Context context;
	/**
	 * Built with this activity; fetchStatuses sends every list request through its requestPost.
	 */
	MediaUploadHelper mediaHelper = new MediaUploadHelper(this);
	Emoticons modeIcons;
	ResponseCache2 responseCache;
	String userId;
	String userName;
	String userHash;
	UserSettings currentUser;
	ProgressDialog loadingDialog = null;
	boolean isRetrying = false;
	boolean isCancelled = false;
	long lastActionTime = 0L;
	static String defaultValue = "";
	/**
	 * Static, so the location copied in by loadCurrentUser is shared by every instance of this
	 * screen.
	 */
	static String userLocation = null;
	/**
	 * Set from tmpCount by refreshDisplayList, so after a refresh it matches the number of
	 * displayed statuses.
	 */
	Integer cachedCount = 0;											//count of status in cache
    /**
     * Sent as the "p" request parameter; reloadStatuses resets it to 1.
     */
    int pageNumber = 1;													//page number of status to be fetched next time
    /**
     * loadNextPage sets this to 1 and reloadStatuses sets it to 0; onStatusLoaded ends the
     * pull-to-refresh animation only when it is 0.
     */
    int loadState = 0;													//state of load more, 0 idle, 1 fetching
    //friend list vars
    public static JSONArray friendLists;										//holds the friend list objects
    public static ArrayList friendListNames;
    /**
     * Sent as "lst" by fetchStatuses when a user id is known; null means no friend list is
     * selected.
     */
    public static String listId;
	/**
	 * Also steers the request and the row layout: 3 adds the live filter parameters, 1 sends
	 * targetUserId, 7 sends the top filter and search key, and only 0 or 6 show the shared block
	 * in bindStatusView.
	 */
	int listType = 0;													// 1. stream; 2. friend; 3. live; 4. following; 5. saved stream; 6. @user; 7. top; others all stream
	String titleText;
	int scrollY = 0;
	int lastPosition = 0;
	View itemView;
	Integer tmpCount = 0;
	/**
	 * Set for the duration of fetchStatuses and cleared in its finally block; fetchStatusesIfIdle
	 * returns null while it is set.
	 */
	boolean isFetching = false;
	boolean isPaused = false;
	boolean isLoaded = false;
	/**
	 * needsRefresh is raised by updateMediaImage when a thumbnail is drawn. onStatusLoaded only
	 * rebuilds the list when it is set and destroyed is false.
	 */
	HashMap statusCache = new HashMap();
	Boolean needsRefresh = false;
	/**
	 * True from onPause or onDestroy until onResume or loadFromIntent runs again, so results that
	 * arrive while the screen is hidden are dropped.
	 */
	Boolean destroyed = false;
	String topFilter;
	String searchKey;
	String targetUserId;
	StatusAdapter statusAdapter;											//adapter for message view
	PullToRefreshListView listView;
	/**
	 * Two pairs of parallel lists: displayedStatusIds with statusJsonList, and statusIdsTmp with
	 * statusJsonListTmp. Index i in one list of a pair refers to the same status in the other,
	 * which addStatus relies on when it replaces by indexOf.
	 */
	ArrayList statusJsonList;											//cached list of status in json objects
	ArrayList statusJsonListTmp;										//a temporary cached list of status during fetch
	ArrayList displayedStatusIds;										//a cache of ids of statuses
	ArrayList statusIdsTmp;	
	/**
	 * Sent as "liveType" for list type 3; showTypeMenu hands its listener the values "", "SS",
	 * "VD" and "RT".
	 */
	String liveTypeFilter = "";
	/**
	 * Updated by onStatusLoaded to the id of the last displayed status, reset to "" by
	 * reloadStatuses, and sent as "aidLast" for list type 3.
	 */
	String lastAid = "";												//last status id fetched
	boolean isInitialLoad = true;
	Message pendingMessage = null;
	View footerView;
	LinearLayout footerLayout;
	ProgressBar footerProgress;
    Message lastMessage = null;
    Message tempMessage = null;
    LinearLayout composeLayout;
    TextView statusTitle;
    TextView newStatusView;
    View topTitleLayout;
    ImageView composeButton;
	EditText postText; 
	Integer backgroundColor;
	ImageView optionUpImage;
	ImageView optionDownImage;
	RadioButton option1Radio;
	RadioButton option2Radio;
	View.OnClickListener itemClickListener;
    /**
     * 200 density-independent pixels converted to pixels and rounded; for example, at density 1.5
     * this gives 200*1.5+0.5=300.5, which truncates to 300.
     */
    int maxStatusHeight = (int) (200 * BitmapCache.density + 0.5f);		//calculate max height 
    FetchStatusTask statusFetchTask = null;
	BitmapCache imageLoader;
    /**
     * Each handler is built around this activity. The Messages that loadUserAvatar and
     * loadMediaImage hand to the image loader are obtained from avatarHandler and
     * postImageHandler.
     */
    final Handler avatarHandler = new LiveListUpdateHandler(this);
    final Handler postImageHandler = new LiveListRefreshHandler(this);
    final Handler refreshHandler = new LiveListResultHandler(this);
    final Handler loadMoreHandler = new LiveListEmptyHandler(this);
    final Handler errorHandler = new LiveListPageHandler(this);
    final Handler mediaHandler = new LiveListDataHandler(this);
    final Handler statusHandler = new LiveListDetailHandler(this);
    private View.OnClickListener defaultClickListener = new ImageLinkListener(this);
    

	/**
	 * Prepares the shared singletons and the account before loadFromIntent builds the screen,
	 * because row binding uses the image loader, the response cache and the emoticon table.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.logVerbose("FFM", "MBlogList, onCreate, get in");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which runs later inside loadFromIntent; Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		activity = this;
		// Loads the signed-in account first, so its id, hash and name are in place before intent
		// extras override them.
		loadCurrentUser();
		// Each singleton is created only if missing, then all three are fetched once into fields.
		if (Emoticons.getInstance() == null)
			Emoticons.init(this);
		if (BitmapCache.getInstance() == null)
			BitmapCache.init(this);
		if (ResponseCache2.getInstance() == null)
			ResponseCache2.createInstance();
		imageLoader = BitmapCache.getInstance();
		responseCache = ResponseCache2.getInstance();
		modeIcons = Emoticons.getInstance();
		// Read before loadFromIntent, which applies it to the list container and, with reduced
		// alpha, to the footer.
		backgroundColor = getSharedPreferences("RalsaRio", MODE_PRIVATE)
				.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		loadFromIntent(getIntent());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() { 
		super.onResume();
		isPaused = false;
		// Resetting these flags means a fetch interrupted by a pause is not treated as still
		// running and a stale pending message is not processed.
		isInitialLoad = true;
		destroyed = false;
		isFetching = false;
		pendingMessage = null;  //clear a message that might have come during pause
		// Restarts the app-wide polling that onPause stops.
		FFMApp.resumePolling();
	}
    
	
    @Override
    protected void onPause() {  
    	// Set before the superclass call, so onStatusLoaded ignores any result that arrives from
    	// here on.
    	destroyed = true;
    	super.onPause();
    	FFMApp.pausePolling();
    }

	@Override
    protected void onDestroy() 
    {
		destroyed = true;
		super.onDestroy();
    }
	
	/** Called with new intent when the Status menu item is selected */
    @Override
    protected void onNewIntent(Intent intent) 
    {
    	AppLog.logVerbose("FFM", "MBlogList, onNewIntent, get in");
        super.onNewIntent(intent);
        // A new intent repeats the whole setup: the layout is set again, the lists are recreated
        // and a fresh fetch starts.
        loadFromIntent(intent);
    }


	/** Called with the intent when the page is created or gets a new intent */
	private void loadFromIntent(Intent intent) {
		destroyed = false;
        Bundle params = intent.getExtras();
		if(params !=null)
        {
        	//get the userid and name from the intent
        	userId = params.getString("user_id");
        	// userId is always overwritten, and becomes null if "user_id" is absent, while
        	// userHash changes only when "hash_code" is present.
        	if (params.containsKey("hash_code"))
        		userHash = params.getString("hash_code");
        	userName = params.getString("name");
			if(TextUtils.isEmpty(userName)) userName = "a streamer";
        	if(params.containsKey("type"))
        	{
        		int t = params.getInt("type");
        		if(t!=listType)
        			listType = t;
        		// updateTitle calls equals on topFilter for type 7, so a type-7 intent needs the
        		// "top" extra.
        		if(t==7 && params.containsKey("type"))
        		{
        			topFilter = params.getString("top");
            		searchKey = params.getString("key");
        		}
        	}
        	// Cleared before the cachedCount check below, so that check sees 0 unless something
        	// else raises the count in between.
        	cachedCount = 0;  //reset count for a new user
        	//check if the user is selected, or this is login user
        	if(params.containsKey("user_selected"))
        		targetUserId = params.getString("user_selected");
        	else 
        		targetUserId = userId;
			// Starts empty on every load, so showFriendListMenu offers only "All Friends" until
			// the names are filled in.
			friendListNames = new ArrayList();
			try{
				setContentView(R.layout.mbloglist_pullrefresh);
			} catch (Exception e) {
				//report the exception, clean up and leave
				AppLog.logVerbose("MBlogList, init, exception", e.toString());
				finish();
				return;
			}
			listView = (PullToRefreshListView) getListView();
			listView.setOnRefreshListener(new PullToRefreshListener(this));
			//add footer
			footerView = getLayoutInflater().inflate(R.layout.mblog_list_footer, null, false);																		
			// The AND keeps the RGB bytes of the background and caps the alpha at 0x50. For
			// example, 0xFF3399CC & 0x50ffffff = 0x503399CC, which is about 31% opaque (80/255).
			footerView.setBackgroundColor(backgroundColor & 0x50ffffff);		
			footerLayout = (LinearLayout) footerView.findViewById(R.id.listFooter);
			footerProgress = (ProgressBar) footerView.findViewById(R.id.pg_processing);
			footerLayout.setOnClickListener(new FooterClickListener(this));
			composeLayout = (LinearLayout) findViewById(R.id.composeLayout);
			// Assumes the list sits two levels inside a RelativeLayout; a different layout would
			// make this cast fail.
			RelativeLayout l = (RelativeLayout) listView.getParent().getParent();
			if (l != null && backgroundColor != null)
				l.setBackgroundColor(backgroundColor);
			postText = (EditText) findViewById(R.id.postText);
			option1Radio = (RadioButton) findViewById(R.id.option1);
			option2Radio = (RadioButton) findViewById(R.id.option2);	
			//get the status cache
			if(cachedCount>0)
            {
				statusAdapter = new StatusAdapter(this, this, R.layout.mblog_item, displayedStatusIds);
	            setListAdapter(statusAdapter);
            }
        	else
        	{
        		//create an empty array
        		statusIdsTmp = new ArrayList();		
        		displayedStatusIds = new ArrayList();
    			statusJsonList = new ArrayList();
    			statusJsonListTmp = new ArrayList();
    			// The adapter holds displayedStatusIds itself, so refreshDisplayList changes what
    			// it shows by clearing and refilling that same list rather than replacing it.
    			statusAdapter = new StatusAdapter(this, this, R.layout.mblog_item, displayedStatusIds);
	            setListAdapter(statusAdapter);
	            isInitialLoad = true;
        	}
			//set title
			topTitleLayout = findViewById(R.id.topTitleLL);
			statusTitle = (TextView) this.findViewById(R.id.statusTitle);
			updateTitle();
			//restore new status indicator
			newStatusView = (TextView) findViewById(R.id.newStatus);
			composeButton = (ImageView) findViewById(R.id.compose);
			composeButton.setOnClickListener(new OpenNewPostListener(this));
			optionUpImage = (ImageView) findViewById(R.id.optionUp);
			optionDownImage = (ImageView) findViewById(R.id.optionDown);		
			//restore top bar
			ImageView hmBtn = (ImageView) this.findViewById(R.id.mblogHome);
			ImageView reloadBtn = (ImageView) this.findViewById(R.id.reload_page);
			// Top and search lists (type 7) hide the filter arrows and reload button and use the
			// home button instead; all other types hide home and make the title open the filter
			// menu.
			if(listType!=7)
			{
				hmBtn.setVisibility(View.GONE);
				//set title event
				topTitleLayout.setOnClickListener(headerClickListener);
				//add reload function
				reloadBtn.setOnClickListener(new RefreshClickListener3(this));	
			} else if (listType==7) {
				optionUpImage.setVisibility(View.GONE);
				optionDownImage.setVisibility(View.GONE);
				reloadBtn.setVisibility(View.GONE);
				hmBtn.setOnClickListener(new OpenLiveListListener(this));
			}	
			//restore bottom bar  
			findViewById(R.id.btm_home).setOnClickListener(new OpenHomeListener(this));		
			findViewById(R.id.btm_message).setOnClickListener(new OpenRollListListener(this));
			findViewById(R.id.btm_search).setOnClickListener(new OpenTopListListener(this));
	        //add scroll up.
			listView.setOnTouchListener(new ScrollTouchListener(this));
			//create item click listener
			itemClickListener = new OpenDetailListener(this);
			//load status
			reloadStatuses();
			FetchTask refreshTask = new FetchTask(this);
			refreshTask.execute(new String[]{""});
        }
		else { finish(); }
	}
	
    /**
     * Keeps one CachedUser per user id in the response cache. An existing entry only has its
     * friend level refreshed. A new entry is built from the JSON keys, and the sanitized name is
     * written back into obj. A non-numeric "fl" makes Integer.valueOf throw; the exception is
     * logged, and for a new user cachePut is then never reached, so no entry is stored.
     */
    private synchronized void cacheUser(String uid, JSONObject obj)
    {
    	try
    	{
	   		if(responseCache.hasEntry(uid))
	    	{
	    		CachedUser ci = responseCache.cacheGet(uid);
	    		if(obj.has("fl"))
		    	{
		    		ci.friendLevel = Integer.valueOf(obj.getString("fl"));
		    	} else ci.friendLevel = 0;
	    	} else
	    	{
	    		CachedUser ci = new CachedUser();
	    		ci.userId = uid;
		    	if(obj.has("unm"))
		    	{
		    		String unm = TextFormatter.sanitizeStreamerName(obj.getString("unm"));
		    		obj.put("unm", unm);
		    		ci.nickname = unm;
		    	}
		    	if(obj.has("sx")) 
		    	{
		    		String signText = obj.getString("sx");
		    		// An empty signature or the literal text "null" leaves the signature unset.
		    		if(signText!=null&&signText.length()>0&&!signText.equals("null"))
		    			ci.signature = signText;
		    	}
		    	if(obj.has("ag"))
		    		ci.age = obj.getString("ag");
		    	// An age of "0" is treated as unknown.
		    	if(ci.age!=null&&ci.age.equals("0")) ci.age = null;
		    	if(obj.has("px"))
		    	{
		    		ci.pixelHost = obj.getString("px");
		        	// The avatar address is built only when a pixel host is supplied; otherwise
		        	// avatarUrl stays whatever CachedUser starts with, and bindStatusView passes
		        	// it on as it is.
		        	ci.avatarUrl = "http://"+ci.pixelHost+"/logo.php?s=1&i="+uid;
		    	}
		    	if(obj.has("bg"))
		        	ci.background = obj.getString("bg");
		    	if(obj.has("fl"))
		    	{
		    		ci.friendLevel = Integer.valueOf(obj.getString("fl"));
		    	} else ci.friendLevel = 0;
		    	responseCache.cachePut(uid, ci);
	    	}	    	
    	} catch(Exception e) { AppLog.logVerbose("skipping ", e.toString());}
    }
    
    /**
     * Merges one status into the temporary lists and returns true when it is appended or replaced.
     * It returns false when displayedStatusIds is null, when "uid" is missing, or when a JSON
     * error occurs. It is synchronized on the activity, like refreshDisplayList, so a merge never
     * interleaves with the copy to the displayed lists.
     */
    synchronized Boolean addStatus(JSONObject obj)
    {
    	if(displayedStatusIds==null) return false;
		
    	// First merge after the temporary lists are dropped: the id list is seeded from
    	// displayedStatusIds and tmpCount from cachedCount, so new statuses extend the current
    	// page.
    	if(statusIdsTmp==null)
    	{
    		statusJsonListTmp = new ArrayList();
    		statusIdsTmp = new ArrayList();
    		for(int i=0;i<displayedStatusIds.size();i++)
    		{
    			statusIdsTmp.add(displayedStatusIds.get(i));
    		}
    		tmpCount = cachedCount;
    	} 
    	//put all status returned in the array
    	try{
    		String aid = obj.getString("aid");
    		String uid = null;
    		if(obj.has("uid"))
    			uid = obj.getString("uid");
    		else uid = null;
       		// A status without a user id is dropped, since bindStatusView shows nothing for a row
       		// whose user is not in the cache.
       		if(uid == null) return false;
    		String unm = obj.getString("unm");
			if(TextUtils.isEmpty(unm)) unm = "a streamer";
			else unm = TextFormatter.sanitizeStreamerName(unm);
    		obj.put("unm", unm);
    		cacheUser(uid, obj);
    		// "par" may be one of two marker strings instead of a nested object; only an object
    		// parent has its user cached.
    		if(obj.has("par"))
        	{    			
    			String parStr = obj.getString("par");
    			if(!TextUtils.isEmpty(parStr)&&(parStr.equalsIgnoreCase("deleted")||parStr.equalsIgnoreCase("Aeleted")))
        		{
        			//the parent post is deleted, nothing to cache
        		} else
        		{
		    		JSONObject parentObj = obj.getJSONObject("par");
		    		String parId = parentObj.getString("uid");
		    		String parnm = parentObj.getString("unm");
		    		if(TextUtils.isEmpty(parnm)) parnm = "a streamer";
		    		else parnm = TextFormatter.sanitizeStreamerName(parnm);
		    		parentObj.put("unm", TextFormatter.sanitizeStreamerName(parnm));
		    		cacheUser(parId, parentObj);
        		}
        	}
    		// A repeated id replaces the JSON at the same index and leaves the count unchanged.
    		// For example, with ids [a,b,c] an incoming b overwrites JSON index 1.
    		if(statusIdsTmp.contains(aid))
        	{
    			int p = statusIdsTmp.indexOf(aid);  
    			statusJsonListTmp.remove(p);
    			statusJsonListTmp.add(p, obj);
    			AppLog.logVerbose("FFM", "addStatusEntry, sidLstTmp.contains(stsid)="+aid);
    			return true;
        	} else 
        	{
        		statusIdsTmp.add(aid);
        		statusJsonListTmp.add(obj);
        		tmpCount++;
        		AppLog.logVerbose("FFM", "mblog_cntTmp "+tmpCount);
        		// When the count passes the cap, for example reaching 101, the entry at index 100
        		// is removed and the count goes back to 100. Because tmpCount-1 is an int, the
        		// index form of remove is used, not removal by value.
        		if(tmpCount>maxStatusCount) 
        		{
        			statusIdsTmp.remove(tmpCount-1);
        			statusJsonListTmp.remove(tmpCount-1);  //this will remove the last entry
        			tmpCount--;
        			return true;
        		}
        		return true;
        	}

    	} catch(Exception e)
    	{
    		AppLog.logVerbose("FFM", "skipping "+e.toString());
    	}
		return false;
    }	

    
    /**
     * Fetch the statuses unless a fetch is already running
     */
    public String fetchStatusesIfIdle(String version, String access, String string, String aid)
    {
    	if (isFetching)
    		return null;
    	return fetchStatuses(version, access, string, aid);
    }
    
    /**
     * Fetch the statuses of the current list
     */
    String fetchStatuses(String version, String access, String string, String aid)
    {
    	isFetching = true;
    	String result = null;
    	try
    	{
    		Hashtable params = new Hashtable();
    		if (listType == 3)
    		{
				params.put("liveType", liveTypeFilter);
				AppLog.logVerbose("FFM","MblogLiveList, fetchActivityListLock, lastAid="+lastAid);
				params.put("aidLast", lastAid);
			}
			//add limit parameter
        	params.put("lmt", Integer.toString(20)); 
			displayedStatusIds.size();
			params.put("t", String.valueOf(listType));
			params.put("p", String.valueOf(pageNumber));
			if (listType == 1)
        		params.put("uid", targetUserId);
			else if (listType == 7)
			{
				params.put("top", topFilter);
				if(!TextUtils.isEmpty(searchKey)) 
					params.put("key", searchKey);
			} else params.put("uid", userId);
			
			// The "check" parameter is added only when the caller passes an aid.
			if (aid != null)
        		params.put("check", aid);
			params.put("ifGroupList", "1");
	    	// The incoming string argument is discarded. The value passed to requestPost is built
	    	// from the user id, hash and name when a user id is known, and is empty otherwise.
	    	string = "";
	    	if (userId != null) 
	    	{
	    		params.put("duid", userId);
				if(listId!=null) params.put("lst", listId);
	            string = "sdir="+userId+";h="+userHash+";name="+userName;
	    	} 
    		AppLog.logVerbose("FFM", "params="+params.toString());
    		
	    	//send request to ws 
	    	result = mediaHelper.requestPost("http://st1.mblog-host.example/api/activitylistApp.php", string, params, false);
    	} catch(Exception e) { AppLog.logVerbose("fetchstatus exception", e.toString()); }			
    	finally 
    	{
    		// Cleared in finally, so a failed request never leaves the screen marked as fetching.
    		isFetching = false;
    	}
    	return result;
    }

    /**
     * Fills a row view from one status. When dataObj is null, it takes the object at position in
     * statusJsonList. If the user is not in the response cache, the view is returned untouched. A
     * JSONException partway through leaves the row partly bound.
     */
    protected View bindStatusView(Integer position, View view, JSONObject dataObj)
	{
    	try
    	{
	    	if(dataObj==null) dataObj = (JSONObject) statusJsonList.get(position);
	    	String userId = dataObj.getString("uid");
	    	CachedUser ci = null;
	    	if(userId!=null)
	    	{
	    		ci = responseCache.cacheGet(userId);
	    	}
	    	if(ci==null) return view; //if ci is not found or no user id, we do not show this message
	    	boolean isParentBlock = dataObj.has("par");
	    	TextView statusView = (TextView) view.findViewById(R.id.statusText);
			TextView unmView = (TextView) view.findViewById(R.id.userName);
			TextView otherl = (TextView) view.findViewById(R.id.otherlikes);
			TextView ototalc = (TextView) view.findViewById(R.id.othercmts);
			TextView ototalr = (TextView) view.findViewById(R.id.otherrpts);
			TextView ototals = (TextView) view.findViewById(R.id.othersavs);
			
			String statusText = null;
			String unmText = null;
			//get all data from json object
	    	if(dataObj.has("msg"))
	    		statusText = dataObj.getString("msg"); 
	    	if(statusText!=null)
	    	{
	    		statusText = statusText.trim();
		    	statusText = statusText.replace("\r", "");
	    	}
	    	
    		// Mention tags gain an "@" prefix. In a repost, "#@[u]" becomes " &[u]". For example,
    		// "hi #[u]x" becomes "hi #@[u]x" and then "hi  &[u]x".
    		String newStatus = statusText.replace("[u]", "@[u]");
    		if(isParentBlock)
    			newStatus = newStatus.replace("#@[u]", " &[u]");
    		//set the name
	    	unmText = dataObj.getString("unm");
	    	unmText = TextFormatter.sanitizeStreamerName(unmText);	    	
			if(!TextUtils.isEmpty(unmText)) unmView.setText(unmText+":");
			
			String timeStr = null;
			if(newStatus!=null&&newStatus.length()>0)
			{
				statusView.setVisibility(View.VISIBLE);
				statusView.setMaxHeight(maxStatusHeight);
				// Angle brackets are stripped before the line break is inserted, so the only
				// markup left is what this method adds. Continuing the example, the first "&[u]"
				// is at index 4, which is greater than 2, so the text becomes "hi  <br/>&[u]x".
				newStatus = newStatus.replace("<", "").replace(">", "");
				if (dataObj.has("par"))
				{
					newStatus = newStatus.replaceAll("\\#\\[u\\]", " &[u]");
					if(newStatus.indexOf("&[u]")>2)
						newStatus = newStatus.replaceFirst("\\&\\[u\\]", "<br/>&[u]");
				}
				statusView.setText(TextFormatter.styleUnderlinedText(context, newStatus));
			} else statusView.setVisibility(View.GONE);
	    	
	    	ImageView locationSign = (ImageView)view.findViewById(R.id.locationSign);
	    	// The location icon needs both a non-empty latitude and a non-empty longitude.
	    	if(dataObj.has("lati") && !TextUtils.isEmpty(dataObj.getString("lati")) 
					&& dataObj.has("long") && !TextUtils.isEmpty(dataObj.getString("long")))
	    	{
	    		locationSign.setVisibility(View.VISIBLE);
	    	} else  
	    	{
	    		locationSign.setVisibility(View.GONE);
	    	}
	    	TextView timeView = (TextView) view.findViewById(R.id.statusTime);
	    	if(dataObj.has("tm"))
			{
	    		timeStr = dataObj.getString("tm");
				timeView.setText(timeStr);
	    	}
			ClickableImage avatarView = (ClickableImage) view.findViewById(R.id.userLogo);				
			avatarView.setVisibility(View.GONE);
			String avatarUrl = ci.avatarUrl;
			// An uncached avatar gets a placeholder and an asynchronous download tied to this row
			// position; a cached one is drawn straight away.
			if(!imageLoader.isCached(userId))
			{
				imageLoader.showPlaceholder(avatarView, R.drawable.userlogo, userId, userLogoClickListener, false);
				loadUserAvatar(userId, avatarUrl, position);
			}
			else 
			{
        		imageLoader.displayImageWithClick(userId, avatarView, 4, R.drawable.userlogo, userId, userLogoClickListener);
			}
			
			//set mode image
			LinearLayout modeLayout = (LinearLayout) view.findViewById(R.id.modeLayout);
			modeLayout.setVisibility(View.GONE);
			if(dataObj.has("mode"))
			{
				String mood = dataObj.getString("mode");
				// A mood is shown only when it is a key of the emoticon mood map, whose value is
				// used as a drawable resource id.
				if(!TextUtils.isEmpty(mood) && Emoticons.getMoodMap().containsKey(mood))
				{
					modeLayout.setVisibility(View.VISIBLE);
					ImageView modeView = (ImageView) modeLayout.findViewById(R.id.modeImage);
					TextView modeName = (TextView) modeLayout.findViewById(R.id.modeText);
					modeName.setText(mood);
					modeView.setImageResource((Integer) Emoticons.getMoodMap().get(mood));
				}				
			}
			LinearLayout countLayout = (LinearLayout) otherl.getParent();
			int likes = 0;
			int comments = 0;
			int reposts = 0;
			int saves = 0;
			// A missing or empty count is written back as 0, so incrementStatusCount, which only
			// changes fields that exist, can update it later.
			if(dataObj.has("lks")&&dataObj.getString("lks").length()>0)
				likes = dataObj.getInt("lks");
	       	else dataObj.put("lks", 0);
			if(dataObj.has("cmt")&&dataObj.getString("cmt").length()>0)
				comments = dataObj.getInt("cmt");
	       	else dataObj.put("cmt", 0);
			if(dataObj.has("rpt")&&dataObj.getString("rpt").length()>0)
				reposts = dataObj.getInt("rpt");
	       	else dataObj.put("rpt", 0);
			if(dataObj.has("svs")&&dataObj.getString("svs").length()>0)
				saves = dataObj.getInt("svs");
	       	else dataObj.put("svs", 0);
	   		String countText = "";
			if(likes == 0 && comments == 0 && reposts ==0 && saves == 0)
			{
				countLayout.setVisibility(View.GONE);
				countText = "";
			} else
			{
				//each count view gets its own text, prefixed by a separator if an earlier count is shown
				if(likes != 0) 
				{
					// Negative like and save counts are shown by magnitude, and the sign drives
					// the Unlike and Unsave labels below; for example, lks = -3 shows "3 likes"
					// and an Unlike button.
					countText = String.valueOf(Math.abs(likes));
					if(Math.abs(likes)==1)
						countText += " like";
					else countText += " likes";
					otherl.setVisibility(View.VISIBLE);
					otherl.setText(countText);
				} else otherl.setVisibility(View.GONE);
				
				if(comments != 0)
				{
					if(countText.length()>0) countText = ", ";
					if(comments==1)
						countText = countText + comments + " comment";
					else countText = countText + comments + " comments";
					ototalc.setVisibility(View.VISIBLE);
					ototalc.setText(countText);
				} else ototalc.setVisibility(View.GONE);
				
				if(reposts != 0)
				{
					if(countText.length()>0) countText = ", ";
					if(reposts==1)
						countText = countText + reposts + " repost";
					else countText = countText + reposts + " reposts";
					ototalr.setVisibility(View.VISIBLE);
					ototalr.setText(countText);
				} else ototalr.setVisibility(View.GONE);
	
				if(saves != 0)
				{
					int saveAbs = Math.abs(saves);
					if(countText.length()>0) countText = ", ";
					if(saveAbs==1)
						countText = countText + saveAbs + " save";
					else countText = countText + saveAbs + " saves";
					ototals.setVisibility(View.VISIBLE);
					ototals.setText(countText);
				} else ototals.setVisibility(View.GONE);
				countLayout.setVisibility(View.VISIBLE);
				// The count row is tagged with the list position.
				countLayout.setTag(position);
			}

			//set attachment
	    	LinearLayout mediaLayout = (LinearLayout) view.findViewById(R.id.media_block);
	    	// Every attachment slot, and the parent block, is hidden first, so a view that was
	    	// bound before keeps no stale attachments.
	    	mediaLayout.setVisibility(View.GONE);
	    	LinearLayout media1 = (LinearLayout) mediaLayout.findViewById(R.id.media1);
	    	LinearLayout media2 = (LinearLayout) mediaLayout.findViewById(R.id.media2);
	    	LinearLayout media3 = (LinearLayout) mediaLayout.findViewById(R.id.media3);
	    	LinearLayout media4 = (LinearLayout) mediaLayout.findViewById(R.id.media4);
	    	LinearLayout media5 = (LinearLayout) mediaLayout.findViewById(R.id.media5);
			media1.setVisibility(View.GONE);
	    	media2.setVisibility(View.GONE);
	    	media3.setVisibility(View.GONE);
	    	media4.setVisibility(View.GONE);
	    	media5.setVisibility(View.GONE);
	    	LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parent_block);
	    	parentLayout.setVisibility(View.GONE);
	    	LinearLayout mediaP1 = (LinearLayout) parentLayout.findViewById(R.id.mediaP1);
	    	LinearLayout mediaP2 = (LinearLayout) parentLayout.findViewById(R.id.mediaP2);
	    	LinearLayout mediaP3 = (LinearLayout) parentLayout.findViewById(R.id.mediaP3);
	    	LinearLayout mediaP4 = (LinearLayout) parentLayout.findViewById(R.id.mediaP4);
	    	LinearLayout mediaP5 = (LinearLayout) parentLayout.findViewById(R.id.mediaP5);
	    	mediaP1.setVisibility(View.GONE);
	    	mediaP2.setVisibility(View.GONE);
	    	mediaP3.setVisibility(View.GONE);
	    	mediaP4.setVisibility(View.GONE);
	    	mediaP5.setVisibility(View.GONE);
			int mediaCount = 0;
	    	boolean hasMedia = false;
			JSONArray media = null;
			ArrayList mediaViews = new ArrayList();
			// In a repost, only the parent's "arr" fills the five parent slots and the status's
			// own "arr" is ignored. Media index i maps to slot i+1.
			if(isParentBlock)
			{
				//first check msg
		    	TextView pmblogTextView = (TextView) view.findViewById(R.id.detail_msg_parent);
	    		JSONObject parentObj = null;
				String parStr = dataObj.getString("par");
				if(!TextUtils.isEmpty(parStr)&&(parStr.equalsIgnoreCase("deleted")||parStr.equalsIgnoreCase("Aeleted")))
				{
					parentLayout.setVisibility(View.VISIBLE);
				    pmblogTextView.setText("The original post is deleted");
				} else
				{
		    		parentObj = dataObj.getJSONObject("par");
		    		parentObj.getString("aid");
					if(parentObj.has("arr"))
					{
						hasMedia = true;
						media = parentObj.getJSONArray("arr");
						mediaCount = media.length();
						mediaViews.add(mediaP1);
						mediaViews.add(mediaP2);
						mediaViews.add(mediaP3);
						mediaViews.add(mediaP4);
						mediaViews.add(mediaP5);
					}
					String pName = parentObj.getString("unm");
					if(TextUtils.isEmpty(pName)) pName = "a streamer";
					else pName = TextFormatter.sanitizeStreamerName(pName);
	    			// The parent text is the underlined author name, a colon and the message with
	    			// angle brackets removed, and mention tags get the same "@" prefix as the main
	    			// text.
	    			String parentMsg = parentObj.getString("msg").replace("<", "").replace(">", "");
	    			parentMsg = (TextFormatter.underlineTag(pName, parentObj.getString("uid")) + ":" + parentMsg)
	    					.replace("[u]", "@[u]");
					parentLayout.setVisibility(View.VISIBLE);
					pmblogTextView.setText(TextFormatter.styleMentionText(context, parentMsg));						
				}
			} else 
			{
				if(dataObj.has("arr"))
				{
					media = dataObj.getJSONArray("arr");
					mediaCount = media.length();
					hasMedia = true;
					mediaLayout.setVisibility(View.VISIBLE);
					mediaViews.add(media1);
					mediaViews.add(media2);
					mediaViews.add(media3);
					mediaViews.add(media4);
					mediaViews.add(media5);
				}
			}
			String mediaUrl = null;
		    if (media!=null)
	    	{
	    		for(Integer i=0;i<mediaCount;i++)
	    		{
	    			JSONObject mediaObj = media.getJSONObject(i);
	    			LinearLayout mediaView = (LinearLayout) mediaViews.get(i);
					mediaView.setVisibility(View.VISIBLE);
	    			ViewGroup ringGroup = (ViewGroup) mediaView.findViewById(R.id.include_tone);
	    			ClickableImage imgView = (ClickableImage) mediaView.findViewById(R.id.attachImage);
	    			imgView.reset();
	    			ImageView playView = (ImageView) mediaView.findViewById(R.id.playButton);
	    			playView.setVisibility(View.GONE);
	    			imgView.setVisibility(View.GONE);
	    			ringGroup.setVisibility(View.GONE);
	    			// Each media object carries the row's user id before it is set as the view
	    			// tag.
	    			mediaObj.put("uid", userId);
	    			String mediaType = mediaObj.getString("type");
	    			// "JK" items get no view, "RT" items use the ringtone block, and every other
	    			// type shows a thumbnail, with "VD" marked as video.
	    			if(mediaType.equals("JK"))
	    			{
	    				//no attachment view for this type
	    			} else
	    			if(mediaType.equals("RT")) 
	    			{
	    				TextView toneType = (TextView)ringGroup.findViewById(R.id.tonetype);
	    				toneType.setText("Ringtone");
	    				TextView toneName = (TextView)ringGroup.findViewById(R.id.tonename);
	    				toneName.setText(mediaObj.getString("itemnm"));
	    				
	    				ringGroup.setTag(mediaObj);
	    				ringGroup.setOnClickListener(toneClickListener);
	    				ringGroup.setVisibility(View.VISIBLE);
	    			} else 
	    			{
	    				boolean isVideo = (mediaType.equals("VD"));
	    				// The thumbnail address is the "imgdir" value followed by the "thm" value,
	    				// and the same string serves as cache key, URL and tag.
	    				mediaUrl = mediaObj.getString("imgdir")+ mediaObj.getString("thm");
	    				imgView.setTag(mediaObj);
    					imgView.setVisibility(View.VISIBLE);
    					if(mediaUrl!=null&&!imageLoader.isCached(mediaUrl))
	    				{
    						imgView.setImageResource(android.R.drawable.ic_menu_gallery);
	    					// The slot's layout id and the image id go with the request, so
	    					// updateMediaImage can find this exact image once the download
	    					// finishes.
	    					loadMediaImage(mediaUrl, mediaUrl, mediaUrl, 0, R.id.attachImage, position, mediaView.getId(), isVideo);
	    				} else 
	    				{
	    					imageLoader.displayThumbnail(mediaUrl, imgView, 0, android.R.drawable.ic_menu_gallery, mediaUrl, mediaClickListener, isVideo);
	    				}	    	
	    			}
	    		}
	    	}	
	    	
	    	view.setTag(dataObj);
	    	view.setOnClickListener(itemClickListener);
			
	    	//set listeners of like comment save and repost 
			Button repostBtn = (Button)view.findViewById(R.id.repost);
			Button likeBtn = (Button)view.findViewById(R.id.like);
			Button commentBtn = (Button)view.findViewById(R.id.comment);
			Button saveBtn = (Button)view.findViewById(R.id.save);
			View detailView = view.findViewById(R.id.detail_content_ll);
			// Non-repost rows get no bottom padding when they have media, visible counts or text
			// of at most 25 characters; all other rows get 42 pixels of bottom padding.
			if(!isParentBlock && (hasMedia || !TextUtils.isEmpty(countText) || newStatus.length()<=25))
			{
				detailView.setPadding(0, 0, 0, 0);
			} else {
				detailView.setPadding(0, 0, 0, 42);
			}
			View plusOneBtn = view.findViewById(R.id.plusone);
			LinearLayout mblogButtonsLayout = (LinearLayout) view.findViewById(R.id.buttons);  
			mblogButtonsLayout.setVisibility(View.GONE);
			plusOneBtn.setOnClickListener(plusOneClickListener);
			
	    	if(likes < 0)
	    		likeBtn.setText("Unlike");
	    	else
	    		likeBtn.setText("Like");
	    	if(saves < 0)
	    		saveBtn.setText("Unsave");
	    	else
	    		saveBtn.setText("Save");
			
	    	repostBtn.setOnClickListener(repostClickListener);
	    	likeBtn.setOnClickListener(likeClickListener);
	    	commentBtn.setOnClickListener(commentClickListener);
	    	saveBtn.setOnClickListener(saveClickListener);
	    	
			View shareView = view.findViewById(R.id.sharedBlock);
			shareView.setVisibility(View.GONE);
			// The shared block appears only for list types 0 and 6, and only when a non-empty
			// "pid" exists.
			if((listType==0||listType==6)&&dataObj.has("pid")&&!TextUtils.isEmpty(dataObj.getString("pid")))
			{
				shareView.setVisibility(View.VISIBLE);
				TextView shareName = (TextView) view.findViewById(R.id.sharedName);
				shareName.setText(TextFormatter.sanitizeStreamerName(dataObj.getString("pnm")));
				TextView shareTime = (TextView) view.findViewById(R.id.sharedTime);
				shareTime.setText(dataObj.getString("ptm"));
				TextView sharedMsg = (TextView) view.findViewById(R.id.sharedMsg);
				sharedMsg.setVisibility(View.GONE);
				if(dataObj.has("pms")&&!TextUtils.isEmpty(dataObj.getString("pms"))) 
				{
					sharedMsg.setVisibility(View.VISIBLE);
					sharedMsg.setText(dataObj.getString("pms"));
				}
			}
    	} catch(JSONException e) {
    		AppLog.logVerbose("FFM","getview, JSONException="+e.toString());
    		return view;
		}
		return view;
	}    

    @Override
    public void onDismiss(){  
        if(optionUpImage!=null&&optionDownImage!=null)
        {
        	optionUpImage.setVisibility(View.GONE);
            optionDownImage.setVisibility(View.VISIBLE);
        }
    } 
    
    /**
     * 2 shows the indicator, 1 hides it but keeps its space, and any other value removes it from
     * the layout.
     */
    protected void setNewStatusVisibility(int st)
    {
    	if(st==2)
        	newStatusView.setVisibility(View.VISIBLE);
       	else if(st==1)
        	newStatusView.setVisibility(View.INVISIBLE);
        else
        	newStatusView.setVisibility(View.GONE);
    }
    
    /**
     * Adds one to a count in the displayed JSON and stores it back as a string; org.json's getInt
     * also parses numeric strings, so "4" becomes "5". Absent fields are left alone.
     */
    void incrementStatusCount(int position, String field)
    {
    	try{
			JSONObject dataObj = (JSONObject) statusJsonList.get(position);
			if(dataObj.has(field))
			{
				dataObj.put(field, String.valueOf(dataObj.getInt(field) + 1));
			}			
		} catch (Exception e) {e.printStackTrace();}

    }
    
    /**
     * Replaces a count with cnt, stored as a string, only when the field already exists.
     */
    void setStatusCount(int position, String field, int cnt)
    {
    	try{
			JSONObject dataObj = (JSONObject) statusJsonList.get(position);
			if(dataObj.has(field))
			{
				int likes = cnt;
				dataObj.put(field, String.valueOf(likes));
			}			
		} catch (Exception e) {e.printStackTrace();}
    }

    View.OnClickListener profileClickListener = new ImageActionListener(this);
	View.OnClickListener shareClickListener = new OpenCommentsListener(this);
	View.OnClickListener attachClickListener = new BlankClickListener2(this);
	View.OnClickListener headerClickListener = new ActionDispatchListener(this);		
	View.OnClickListener userLogoClickListener = new ImageActionListener(this);
	View.OnClickListener plusOneClickListener = new ToggleButtonsListener(this);
	View.OnClickListener repostClickListener = new RepostClickListener3(this);
	ProgressDialog sendDialog = null;
	
	View.OnClickListener commentClickListener = new OpenItemMenuListener(this);
	View.OnClickListener menuClickListener = new EmptyClickListener2(this);
	View.OnClickListener likeClickListener = new LikeToggleListener(this);
	View.OnClickListener saveClickListener = new SaveToggleListener(this);
	private View.OnClickListener mediaClickListener = new ItemPopupClickListener(this);
	private View.OnClickListener toneClickListener = new ItemMenuClickListener(this);
	
    /**
     * Opens the profile screen only for a cached user whose background is set; otherwise the tap
     * does nothing.
     */
    public void openUserProfile(View v, String userId)
    {
    	CachedUser ci = responseCache.cacheGet(userId);
    	if(ci!=null&&ci.background!=null)
    	{
    		String userName = ci.nickname;
    		Intent intent = new Intent(MBlogLiveList.this, MBlogUser.class);
        	Bundle bundle = new Bundle();   
        	bundle.putString("uid", userId);
        	bundle.putString("unm", userName);
        	intent.putExtras(bundle);       
        	startActivity(intent);
    	}
    }

	/**
	 * Copies the merged temporary lists to the screen only when the activity is active and a
	 * refresh was requested; in every case the pending message is dropped. The pull-to-refresh
	 * animation is ended only for a normal reload, not a load-more.
	 */
	protected void onStatusLoaded(Message msg)
    {
    	if (!destroyed && needsRefresh)
    	{
			//refresh screen
			refreshDisplayList();
			if (loadState == 0)
				listView.onRefreshComplete();
			isInitialLoad = false;
			needsRefresh = false;
			pendingMessage = null;
    		//put the last aid
			int mc = displayedStatusIds.size();
    		if(mc>0)
    			lastAid = (String) displayedStatusIds.get(mc-1);
    		// The footer is added at most once, and only while pageNumber*20 is below
    		// maxStatusCount.
    		if(listView.getFooterViewsCount() == 0 && pageNumber*20<maxStatusCount)
    		{
    			listView.addFooterView(footerView);
    		}
			AppLog.logVerbose("FFM","MblogLiveList, updateStatusList lastAid="+lastAid);
    	} else pendingMessage = null;
	}
	
    /**
     * Opens a six-item filter popup and flips the arrows to the up state; this activity is the
     * dismiss listener that flips them back.
     */
    public void showFilterMenu(View v) {
        int i = 0;
        MsgOptionsPopup filterPopup = new MsgOptionsPopup(v,0);
        final String[] menuItemNames = {"All Stream",
        		"@"+userName,"Friend","Following","Saved Stream","My Stream"};
        optionDownImage.setVisibility(View.GONE);
        optionUpImage.setVisibility(View.VISIBLE);
        filterPopup.setOnDismissListener(this);
        QuickActionSelectListener msgActionItemlistener = new QuickActionSelectListener(this, filterPopup);
        for (i = 0; i < menuItemNames.length; i++) {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(menuItemNames[i]);
            item.setListener(msgActionItemlistener);
            filterPopup.addItem(item);
        }
        filterPopup.show();
    }
    
    /**
     * Wraps the row position and user id in a message from avatarHandler and hands it to the image
     * loader with the user id as cache key.
     */
    public void loadUserAvatar(String uid, String avatarUrl, int position)
    {
		Message msg = Message.obtain(avatarHandler);
		AvatarMessage tag = new AvatarMessage(this);
		tag.position = position;
		tag.type = uid;
		msg.obj = tag;
		imageLoader.requestDownload(uid, avatarUrl, msg);
    }
    
    /**
     * Packs the request into a MediaImageMessage, and updateMediaImage reads the fields back with
     * the same mapping. pageIndex holds the row position, count the slot layout id, title the
     * cache key and text the tag. likes holds the display mode, saves the image view id, and
     * hidden the video flag.
     */
    public void loadMediaImage(String key, String url, String tag, int displayMode, int imageId, int position, int layoutId, Boolean isVideoImage)
    {
		Message msg = Message.obtain(postImageHandler);
		MediaImageMessage entry = new MediaImageMessage(this);
		if(entry!=null)
		{
			entry.pageIndex = position;
			entry.count = layoutId;
			entry.title = key;
			entry.text = tag;
			entry.likes = displayMode;
			entry.saves = imageId;
			entry.hidden = isVideoImage;
			msg.obj = entry;
			imageLoader.requestDownload(key, url, msg);
		}
    }
    
    /**
     * Starts a request only when no send dialog exists; the dialog reference doubles as a guard
     * against a second request. The six arguments are passed to the task in this order.
     */
    public void sendFriendRequest(String myuserId, String myUserHash, String myUserName, String friendId, int position, View v)
    {
    	if(sendDialog==null) 
    	{
    		sendDialog = new ProgressDialog(this);

			sendDialog.setMessage("Sending Request");
			sendDialog.setIndeterminate(true);
			sendDialog.setCancelable(true);         	
			sendDialog.show();
			SendRequestTask5 task = new SendRequestTask5(this);
			task.execute(new Object[]{myuserId, myUserHash, myUserName, friendId, position, v});    		
    	}

    }
	
	/**
	 * Signed-out users get a toast. Otherwise the compose screen opens with request code 0, and
	 * onActivityResult acts on that code only for new-post and deleted results.
	 */
	void openComposeComment(JSONObject entity, int position)
	{
		try{  
			//check login first
			if(!FFMApp.isLoggedIn())
			{
		        Toast.makeText(MBlogLiveList.this,"You are not signed in.", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, MBlogNew.class);
				Bundle bundle = new Bundle();   
				bundle.putString("action", "comment");
				bundle.putString("mblog", entity.toString());
				bundle.putInt("pos", position);
				intent.putExtras(bundle);       
				startActivityForResult(intent, 0);
			}

		} catch(Exception e) {e.printStackTrace();}
	}	
    
	/**
	 * Replaces the displayed lists with the temporary ones in place, keeping the adapter's list
	 * reference valid. The temporary lists are kept, so later merges in addStatus build on them.
	 */
	protected synchronized void refreshDisplayList() {
		//clear old records
		if(statusIdsTmp==null)
    	{
    		statusIdsTmp = new ArrayList();
    		statusJsonListTmp = new ArrayList();
    		tmpCount = 0;
    	}  
		if(displayedStatusIds!=null)
		{
			displayedStatusIds.clear();
			statusJsonList.clear();
		}
		for(int i=0;i<statusIdsTmp.size();i++)
		{
			displayedStatusIds.add(statusIdsTmp.get(i));
			statusJsonList.add(statusJsonListTmp.get(i));
		}
		cachedCount = tmpCount;
	}

	/**
	 * A non-negative index selects that friend list and its title; a negative one clears listId
	 * for all friends. Either way the list is reloaded.
	 */
	protected void setFriendList(int folderIndex)
	{
		try
		{
			if (folderIndex >= 0)
			{
				titleText = friendLists.getJSONObject(folderIndex).getString("list_name") + " Friends";
				listId = friendLists.getJSONObject(folderIndex).getString("list_id");
			} else {
				listId = null;
			}
			reloadStatuses();
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Expects an AvatarMessage such as those built by loadUserAvatar. The row is found by
	 * subtracting firstPos from the stored position; getChildAt returns null outside the visible
	 * children, and then nothing is drawn.
	 */
	protected void updateAvatar(Message msg)
	{
		AvatarMessage entry = (AvatarMessage) msg.obj;
		try{			
			Integer firstPos = listView.d();
			View view = listView.getChildAt(entry.position-firstPos);
			if(view!=null)
			{
				ClickableImage avatarView = (ClickableImage) view.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(entry.type,avatarView, 4, R.drawable.userlogo, entry.type, userLogoClickListener);
			}
		} catch(Exception e) {
			AppLog.logVerbose("postimg pos="+entry.position, "Error");
		}        	
	}
	
	/**
	 * Item names and filter codes are index-aligned arrays, so item i corresponds to
	 * mediaTypes[i].
	 */
	public void showTypeMenu(View v) {
        int i = 0;
        MsgOptionsPopup typeItemPopup = new MsgOptionsPopup(v,0);
        final String[] menuItemNames = { "Live All", 
        		"Live Picture", "Live Video", "Live Ringtone" };
        final String[] mediaTypes = {"", "SS", "VD", "RT"};
        QuickActionFilterListener textItemActionItemlistener = new QuickActionFilterListener(this, typeItemPopup, menuItemNames, mediaTypes);
        for (i = 0; i < menuItemNames.length; i++) {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(menuItemNames[i]);
            item.setListener(textItemActionItemlistener);
            typeItemPopup.addItem(item);
        }
        typeItemPopup.show();
    }
	
	/**
	 * Marks a load-more in progress, so onStatusLoaded leaves the pull-to-refresh state alone, and
	 * shows the footer spinner before starting the fetch.
	 */
	void loadNextPage() {
		loadState = 1; 
		footerProgress.setVisibility(View.VISIBLE);
		statusFetchTask = new FetchStatusTask(this);
		AppLog.logVerbose("FFM", "lasthandle="+statusFetchTask.toString());
		statusFetchTask.execute(new String[]{null, null, null, "0"});
	}

	/**
	 * The row and slot are located from the stored position and layout id. A null tag draws the
	 * image like an avatar; otherwise a thumbnail is drawn and needsRefresh is set, which lets the
	 * next onStatusLoaded rebuild the list. Requests from bindStatusView always carry a non-null
	 * tag.
	 */
	protected void updateMediaImage(Message msg)
	{
		MediaImageMessage entry = (MediaImageMessage) msg.obj;
		try{			
			Integer firstPos = listView.d();
			AppLog.logVerbose("FFM","MBlogList, displayItemImage, firstpos="+firstPos+",msgobj._pos="+entry.pageIndex);
			View view = listView.getChildAt(entry.pageIndex-firstPos);
			if(view!=null)
			{
				LinearLayout mediaLayout = (LinearLayout) view.findViewById(entry.count);
				ClickableImage imgView = (ClickableImage) mediaLayout.findViewById(entry.saves);
				if(entry.text==null)
				{
					imageLoader.displayImageWithClick(entry.title, imgView, entry.likes, android.R.drawable.ic_menu_gallery, entry.title, userLogoClickListener);
				} else 
				{
					imageLoader.displayThumbnail(entry.title, imgView, entry.likes, 0, entry.text, mediaClickListener, entry.hidden);
					needsRefresh = true;
				}
			}
		} catch(Exception e) {
			AppLog.logVerbose("postimg pos="+entry.pageIndex, "Error");
		}        	
	}
	
	/**
	 * "All Friends" is always the first item, followed by each stored name with " Friends"
	 * appended.
	 */
	public void showFriendListMenu(View v) {
        int i = 0;
        final MsgOptionsPopup friendListPopup = new MsgOptionsPopup(v,0);
        final String[] flistitems = {"All Friends"};
        QuickActionSortListener friendListItemlistener = new QuickActionSortListener(this, friendListPopup, flistitems);
        for (i = 0; i < flistitems.length; i++) {
            QuickActionItem item = new QuickActionItem();
            item.setTitle(flistitems[i]);
            item.setListener(friendListItemlistener);
            friendListPopup.addItem(item);
        }
        for (i = 0; i<friendListNames.size(); i++)
        {
            QuickActionItem item = new QuickActionItem();
            item.setTitle((String) friendListNames.get(i)+" Friends");
            item.setListener(friendListItemlistener);
            friendListPopup.addItem(item);
        }
        friendListPopup.show();
    }

	/**
	 * Empties both list pairs and zeroes tmpCount; cachedCount is left as it is.
	 */
	void clearStatuses()
	{
		if(statusIdsTmp!=null)
		{
			statusIdsTmp.clear();
			statusJsonListTmp.clear();
		} else
		{
			statusIdsTmp = new ArrayList();
			statusJsonListTmp = new ArrayList();
		}
		if(displayedStatusIds!=null)
		{
			displayedStatusIds.clear();
			statusJsonList.clear();
			statusJsonList.clear();
		}
		tmpCount = 0;
	}

	public void handleStatusMessage(Message msg) {}
	
	/**
	 * Needs listView, so it may only run after the layout is set. It resets paging, scrolls to the
	 * top and starts a new fetch task.
	 */
	void reloadStatuses() 
	{
		pageNumber = 1;
		lastAid = "";
		listView.setSelection(0);
		loadState = 0;
		isFetching = false;
		isInitialLoad = false;
		needsRefresh = false;
		statusFetchTask = new FetchStatusTask(this);
		statusFetchTask.execute(new String[]{null, null, null, "0"});
		updateTitle();
	}
	
	/**
	 * Types 2 and 3 keep a title already set, for example by setFriendList, and fall back to a
	 * default. Type 6 reads the current account's name, so it needs a signed-in user. An unknown
	 * type 7 filter keeps the previous title.
	 */
	void updateTitle()
	{
		if (listType == 1 && userId != null && userId.equals(targetUserId))
			titleText = "My Stream";
		else if(listType==1)
			titleText = "Stream";
		else if (listType == 2)
		{
			if(titleText == null) titleText = "Friend";
		} else if (listType == 4)
			titleText = "Following";
		else if (listType == 5)
			titleText = "Saved Stream";
		else if (listType == 6)
			titleText = "@"+currentUser.userName;
		else if (listType == 3)
		{
			if(TextUtils.isEmpty(titleText)) 
				titleText = "Live All";
		} else if (listType == 7)
		{
			if(topFilter.equals("reposts")) 
				titleText = "Top Reposts";
			else if(topFilter.equals("comments")) 
				titleText = "Top Comments";
			else if(topFilter.equals("likes")) 
				titleText = "Top Likes";
			else if(topFilter.equals("saves")) 
				titleText = "Top Saves";
			else if(topFilter.equals("search")) 
				titleText = "Search Results";
		} else titleText = "All Stream";
		statusTitle.setText(titleText);
	}
    
	public void loadCurrentUser()
	{
		// Fields are left unchanged when no account is stored.
		currentUser = FFMApp.getAccount();
		if(currentUser!=null) 
		{
			userId = currentUser.userId;
			userHash = currentUser.userHash;
			userName = currentUser.userName;
			userLocation = currentUser.location;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only request codes 0 and 1 with RESULT_OK are handled. A new post switches to the user's
		// stream and reloads, and a deletion reloads the current list.
		if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK)
		{
			Bundle extras = data.getExtras();
			int position = extras.getInt("pos");
			if(extras.getBoolean("newPost"))
			{
				listType = 1;
				reloadStatuses();
			} else if(extras.getBoolean("deleted"))
			{
				reloadStatuses();
			} else if(requestCode==1)
			{				
				if(extras.getBoolean("isUpdated"))
				{	
					try
					{  
						JSONObject mblog = null;
						String mblogString = extras.getString("mblog");
						if(extras.getBoolean("addRepost"))
						{
							listType = 1;
							reloadStatuses();
						} else {
							// A returned post replaces the displayed JSON at its position, and
							// also the temporary JSON when that index exists. Without one, only
							// the like, save and comment counts are patched.
							if(!TextUtils.isEmpty(mblogString))
							{
								mblog = new JSONObject(mblogString);
								statusJsonList.remove(position); // new mblog entry
								statusJsonList.add(position, mblog);
								if(statusJsonListTmp!=null && position<statusJsonListTmp.size())
									statusJsonListTmp.set(position, mblog);
							} else 
							{
								if(extras.getBoolean("likeChange"))
								{
									int count = extras.getInt("likeCount");									
									setStatusCount(position,"lks", count);
								}
								if(extras.getBoolean("saveChange"))
								{
									int count = extras.getInt("saveCount");
									setStatusCount(position,"svs", count);
								}
								if(extras.getBoolean("addComment"))
								{
									incrementStatusCount(position,"cmt");
								}
							}
							// With mblog null, bindStatusView reads the updated object from
							// statusJsonList at the same position.
							bindStatusView(position, itemView, mblog);
						}
					} catch (Exception e) {
						AppLog.logVerbose("MBlogDetail, oncreate, exception",e.toString());
					}
				}
			}
		}
	}
}
