/*
 * An Activity that finds nearby users through a web service, lists them in a ListView and loads
 * their avatars. onCreate sets up the views and shared singletons, then applyIntentExtras reads
 * the launch extras and starts NearMeFetchTask for the target uid. fetchNearbyFriends gets a
 * location fix and posts it; addFriendFromJson caches each parsed user and appends its id to
 * friendIds, which backs the adapter. Avatars travel through two handlers: fetchImage messages
 * downloadHandler, which leads to handleLogoMessage, and queueImage messages imageHandler with the
 * view to fill. In online mode the list allows multiple choice and chosen users gather as
 * thumbnails in a horizontal strip.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.LocationFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class NearMeList extends Activity 
{
	
	/**
	 * Posts the location query in fetchNearbyFriends.
	 */
	private MediaHelper apiClient = new MediaHelper(this);
	
	private static String logTag = "NearMeList";
	
	private Context context;
		
	//---------- Fetch list data ----------

	Integer offset = 0;
	
	/**
	 * Reset to zero together with offset on every applyIntentExtras call, so each new intent pages
	 * from the start.
	 */
	private Integer pageIndex = 0;
	
	boolean loading = false;
	
	/**
	 * Set from the "online" extra; it turns on multiple choice, creates the selection lists and
	 * sends online=1 to the server.
	 */
	private boolean onlineOnly = false;
	
	/**
	 * Backing list of the adapter; addFriendFromJson adds each id at most once, only after its
	 * user is cached.
	 */
	ArrayList<String> friendIds;
	
	ArrayList<String> searchResults;

	ListView friendListView;
	
	ListView secondListView;
	
	NearMeAdapter friendAdapter;

	LinearLayout friendSearchLayout;

	LinearLayout fetchingLayout;

	LinearLayout selectFriendsLayout;
	
	LinearLayout.LayoutParams friendIconParams;
	
	Button okButton;
	
	/**
	 * True when the "profile" key is present, whatever its value; decides whether avatars get
	 * profileClickListener.
	 */
	private boolean showProfileClick = false;
	
	Boolean reloadFlag = false;
		
	int selectedCount;

	/**
	 * Read from preferences with the sky color as default; bgColorIndex stays 0 unless
	 * MediaHelper.drawablesByColor holds this color.
	 */
	private Integer bgColorValue;
	
	private int bgColorIndex = 0;
	
	HashMap friendMap = new HashMap();
	
	String[] pendingIds;

	ArrayList extraIds;

	//---------- User settings/hashes ---------
	
	private String targetUid = "";
	
	private String userName = "";
	
	private String userId = "";
	
	private String authHash;
	
	private ImageLoader imageLoader;
	
	/**
	 * Shared cache of CachedUser by id, filled in addFriendFromJson and read in addSelectedFriend.
	 */
	AppStateManager friendCache;
	
	ArrayList selectedIds;
	
	public static int modeSingle = 1;
	
	public static int modeMulti = 2;
	
	/**
	 * Returns null only when both providers give nothing. Example with now = 100000 ms: gps at
	 * 90000 and network at 97000 gives network, since gps is before the 95000 cutoff; gps at 80000
	 * and network at 85000 are both old, so network wins as the newer.
	 */
	private Location getBestLocation()
    {
    	Location gpsLocation=getProviderLocation(LocationManager.GPS_PROVIDER);
    	Location networkLocation=getProviderLocation(LocationManager.NETWORK_PROVIDER);
    	
    	// if we have only one location available, the choice is easy
    	if(gpsLocation==null)
    	{
    		com.RalsaRio.util.AppLog.logDebug(logTag,"No GPS Location available.");
    		return networkLocation;
    	}
    	if(networkLocation==null)
    	{
    		com.RalsaRio.util.AppLog.logDebug(logTag,"No Network Location available");
    		return gpsLocation;
    	}

    	// a location update is considered 'old' if it is older than five seconds
    	boolean gpsIsOld = false;
    	boolean networkIsOld = false;
    	
    	// A fix timed exactly at the cutoff still counts as current, because the checks use a
    	// strict less-than.
    	long old = System.currentTimeMillis()-5000;
    	
    	if(gpsLocation.getTime()<old)
    		gpsIsOld=true;
    	if(networkLocation.getTime()<old)
    		networkIsOld=true;
    	
    	// gps is current and available, gps is better than network
    	if(!gpsIsOld)
    	{
    		com.RalsaRio.util.AppLog.logDebug(logTag,"Returning current GPS Location");
    		return gpsLocation;
    		
    	}
    	
    	// gps is old, we can't trust it. use network location
    	if(!networkIsOld)
    	{
    		com.RalsaRio.util.AppLog.logDebug(logTag,"GPS is old, Network is current, returning network");
    		return networkLocation;
    	}
    	    	 
    	// both are old return the newer of those two
    	if(gpsLocation.getTime()>networkLocation.getTime())
    	{
    		com.RalsaRio.util.AppLog.logDebug(logTag,"Both are old, returning gps(newer)");
    		return gpsLocation;
    	}
    	else
    	{
    		com.RalsaRio.util.AppLog.logDebug(logTag,"Both are old, returning network(newer)");
    		return networkLocation;
    	}
    	
    	
    }
	
	/**
	 * pos indexes friendIds directly, so it must lie within the loaded list.
	 */
	void selectFriendAt(int pos) {
		String friendSelected = friendIds.get(pos);
		addSelectedFriend(friendSelected);
	}
	
	/**
	 * Runs from onCreate and onNewIntent. With no extras the activity finishes before any fetch
	 * starts. fetchingLayout and friendListView must already be assigned when this runs.
	 */
	private void applyIntentExtras(Intent nfm){
		reloadFlag = false;
		
		//use extras to change the mode
		Bundle extras = nfm.getExtras();
		
		if (extras != null)
		{
			if (extras.containsKey("user_id")){
				// user_id and hash_code are read together; hash_code is never read on its own.
				userId = extras.getString("user_id");
				authHash = extras.getString("hash_code");
			}
			
			if (extras.containsKey("user_name"))
			{
				userName = extras.getString("user_name");
				// A 15-character name keeps only its first 12 characters.
				if(userName.length()>12)
					userName=userName.substring(0, 12);
			}
			
			if (extras.containsKey("uid"))
			{
				// Without a "uid" extra the list is fetched for the signed-in user.
				targetUid = extras.getString("uid");
			}
			else 
				targetUid=userId;
			
			if(extras.containsKey("profile"))
				showProfileClick = true;
			else showProfileClick = false;
			
			// Both the key and a true value are needed; online=false keeps single-choice mode.
			if(extras.containsKey("online")&&extras.getBoolean("online"))
				onlineOnly = true;
			else
				onlineOnly = false;
		}
		else {
			finish();
			return;
		}
								    
	    pageIndex=0;
	    offset=0;
	    
	    fetchingLayout.setVisibility(View.VISIBLE);
	    
	    // Failures from creating or starting the task are only logged, and the loading layout
	    // stays visible.
	    try{
			NearMeFetchTask friendDownloader=new NearMeFetchTask(this);
			friendDownloader.execute(new String[] { targetUid } );	
		}
	    catch(Exception e){
	    	com.RalsaRio.util.AppLog.logVerbose("friendlist downloader exception",e.toString());
	    }	
			    
	    // Set on each call; a new listener replaces the old one.
	    friendListView.setOnScrollListener(new NearMeScrollListener(this));
		    
	    if(onlineOnly){
	    	friendListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	    	selectedIds = new ArrayList();
	    	selectedNames = new ArrayList();
	    }
	    
	    //let's get things started	    
	    if(fetchingLayout.getVisibility()==View.VISIBLE){
	    	fetchingLayout.post(new NearMeWheelAnimRunnable(this));
	    }
	}
	
	/**
	 * The order matters: the lists exist before the adapter wraps them, setContentView comes
	 * before any findViewById, and applyIntentExtras comes last because it uses the views.
	 */
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);

		// Selection thumbnails are 60x60 with weight 1 and 5-pixel side margins.
		friendIconParams = new LinearLayout.LayoutParams(60,60, 1);
		
		friendIconParams.setMargins(5, 0, 5, 0);
		
		//cached friend ids for the current list
		friendIds = new ArrayList();
		
		searchResults = new ArrayList();
				
		context = (Context)this;
		
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Creates the shared singletons on first use; later activities reuse them.
		if(ImageLoader.getInstance()==null)
			ImageLoader.init(this);
	       
	    if(AppStateManager.getInstance()==null)
	    		AppStateManager.createInstance();
	    
	    imageLoader=ImageLoader.getInstance();
	    
	    friendCache=AppStateManager.getInstance();
	    
		SharedPreferences storage = getSharedPreferences("RalsaRio",Context.MODE_PRIVATE);
    	
        bgColorValue=storage.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        
        HashMap colorMap=MediaHelper.drawablesByColor;
        
        if(colorMap!=null&&bgColorValue!=null){
        	if(colorMap.containsKey(bgColorValue))
        		bgColorIndex=(Integer)colorMap.get(bgColorValue);   
        }
		       
        setContentView(R.layout.nearmelist);     
       
        fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);

	    selectFriendsLayout = (LinearLayout)findViewById(R.id.selectfriendslist);
	    
	    selectScroller = (HorizontalScrollView)findViewById(R.id.friendScroller);
	    
	    friendListView = (ListView) findViewById(R.id.myfriendlist);
	    
	    // The adapter wraps friendIds itself, so ids added later appear in the list without a
	    // second list.
	    friendAdapter = new NearMeAdapter(this,this, R.layout.nearme_item, friendIds);
	 
		friendListView.setAdapter(friendAdapter);
		
		friendSearchLayout = (LinearLayout) findViewById(R.id.friendsearchlinear);
		
		applyIntentExtras(this.getIntent());
	}
	
	/**
	 * A new intent reloads the parameters and starts a fresh fetch; friendIds is not cleared here.
	 */
	protected void onNewIntent(Intent nfm){
		super.onNewIntent(nfm);
		applyIntentExtras(nfm);
	}
	
	/**
	 * Decodes the cached bytes for the holder's id, scaled by rangeStart and rangeEnd, which are
	 * 60 and 60 when set by queueImage. Missing bytes or a failed decode leave the view as it was,
	 * and exceptions are swallowed.
	 */
	protected void applyDownloadedImage(Message msg){
		NearMeItemHolder dlHolder = (NearMeItemHolder) msg.obj;
		
		byte[] pictureBytes;
		
		try {
			pictureBytes = imageLoader.getCachedBytes(dlHolder.id);
						
			if(pictureBytes!=null){
				Bitmap decoded = ImageDownloadUtils.decodeScaledBitmapFromBytes(pictureBytes,dlHolder.rangeStart,dlHolder.rangeEnd, false);

				if(decoded!=null){
					dlHolder.image.setImageBitmap(decoded);
					dlHolder.image.invalidate();
				}
			}
			
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Sends uid, unm and a blog address built from user.background; REORDER_TO_FRONT brings an
	 * existing profile screen forward instead of stacking a new one.
	 */
	void openProfile(CachedUser user, String selectedId) {
		//Start the profile view to fill out more user details
		com.RalsaRio.util.AppLog.logDebug("FFM", "friend selected="+selectedId);

		Intent callProfile = new Intent(context, GTUserProfile.class);
		callProfile.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		Bundle photo_vars = new Bundle();
		
		photo_vars.putString("uid", selectedId);
		photo_vars.putString("unm", user.nickname);
		photo_vars.putString("blog", "http://"+user.background+".social.example/");

		callProfile.putExtras(photo_vars);

		this.startActivity(callProfile);
	}

	//posts the logo to the image row
	private void loadFriendImageAt(String id, int position) {
		try {
			
		// ListView has child views only for visible rows, so the child index is position minus the
		// first visible one: position 12 with first 10 gives child 2. Off-screen rows give null
		// and are skipped.
		Integer first = friendListView.getFirstVisiblePosition();
		
			View rowView = friendListView.getChildAt(position-first);

			if(rowView != null) {

				ClickableImage friendlogo = (ClickableImage) rowView.findViewById(R.id.userLogo);
		        
				loadFriendImage(id, friendlogo);
			}
		}
		catch(Exception e){
			com.RalsaRio.util.AppLog.logDebug("FFM", "postimg pos="+position+ ", error="+e.toString());
		}
	}
	
	private void loadFriendImage(String id, ClickableImage friendlogo) {
		// The profile click listener is attached only in profile mode; otherwise the avatar gets
		// no click handler.
		if(showProfileClick){
			imageLoader.displayImageWithClick(id, friendlogo, 4, R.drawable.userlogo, id, profileClickListener);
		}
		else imageLoader.displayImageWithClick(id, friendlogo, 4, R.drawable.userlogo, id, null);
		
	}
	
	ArrayList selectedNames;
	
	private EditText searchField;
		
	/**
	 * Returns null when the provider is disabled, or when the provider name raises
	 * IllegalArgumentException.
	 */
	private Location getProviderLocation(String provider)
    {
    	LocationManager lm= (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    	try
    	{
	    	if(lm.isProviderEnabled(provider))
	    		return lm.getLastKnownLocation(provider);
	    	else
	    	{
	    		return null;
	    	}
    	}
    	catch(IllegalArgumentException iae)
    	{
    		AppLog.logDebug(logTag,"Cannot acces Provider " + provider);
    		return null;
    	}
    	
    }

	/**
	 * Tries LocationFinder first and falls back to the last known fix from getBestLocation. Sends
	 * latitude, longitude, user name and the online flag, and returns whatever requestPost returns
	 * without parsing it.
	 */
	public String fetchNearbyFriends(String myId){
		
		Hashtable paramsTable = new Hashtable();
		
		LocationFinder searchFinder = new LocationFinder(this);
				
		Location l = searchFinder.awaitLocation(5000,0);
		
		if (l==null) l = getBestLocation();
		
		Double lati = l.getLatitude();
		
		Double longi = l.getLongitude();
		
		paramsTable.put("lati", lati.toString());
		
		paramsTable.put("longi",longi.toString());
		
		paramsTable.put("uname",userName);
		
		if(onlineOnly)
			paramsTable.put("online","1");
		else
			paramsTable.put("online","0");
						
		// The auth string joins the user id and hash as "sdir=<id>;h=<hash>".
		String authHashStr = "sdir="+userId+";h="+authHash;
		
		String webCall = "https://www.social.example/api/fetchNearMeList.php";
				
		String webResponse = apiClient.requestPost(webCall, authHashStr, paramsTable, Boolean.valueOf(false));
		
		return webResponse;
	}
	
	//Handles messages for image downloads
	private final Handler downloadHandler = new NearMeHandler(this);
	
	/**
	 * Profile clicks go to NearMeItemClickListener.
	 */
	View.OnClickListener profileClickListener = new NearMeItemClickListener(this);
	
	/**
	 * Thumbnail clicks in the selection strip go to NearMeRemoveListener.
	 */
	View.OnClickListener selectClickListener = new NearMeRemoveListener(this);
	
	private View.OnClickListener removeClickListener = new NearMeRemoveListener(this);
	
	/**
	 * Receives the messages sent by queueImage.
	 */
	final Handler imageHandler = new NearMeStatusHandler(this);

	HorizontalScrollView selectScroller;
	
    private View.OnClickListener doneClickListener = new NearMeDoneClickListener(this);
		
	//adds a thumbnail of the selected friend to the selection strip
	private void addSelectedFriend(String friendSelected) {
		// The payload keeps the user id so the strip's click listener can tell which user was
		// tapped. cacheGet must find the user, which addFriendFromJson stores.
		ClickableImage addUserLogo = new ClickableImage(this);

		addUserLogo.setPayload(friendSelected);
		
		CachedUser selectedUser=friendCache.cacheGet(friendSelected);
        
        // The avatar URL serves as both cache key and download address.
        queueImage(selectedUser.avatarUrl, selectedUser.avatarUrl, 0, addUserLogo);

		addUserLogo.setBackgroundColor(0xff7a7a7a);
		
		addUserLogo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		addUserLogo.setPadding(3, 3, 3, 3);
		
		addUserLogo.setOnClickListener(selectClickListener);
		
		selectFriendsLayout.addView(addUserLogo, friendIconParams);
		
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	
		// Hides the keyboard only when a search field exists.
		if(searchField!=null)
			imm.hideSoftInputFromWindow(searchField.getWindowToken(),0);
		
		final Handler scrollHandler = new Handler(); 

		//give the logo time to show in frame before scroller
		scrollHandler.postDelayed(new NearMeScrollRunnable(this), 100);    	
    	
		// Three selections give "OK ( 3 )"; the button is only ever enabled here, never disabled.
		okButton.setText("OK ( "+selectedIds.size()+" )");
		if(selectedIds.size()>0)
			okButton.setEnabled(true);
	}
    
    /**
     * Shows the cached image or the default logo at once. If the bytes are not cached, a download
     * is requested whose message reaches handleLogoMessage, which redraws the row at pos.
     */
    final void fetchImage(String imgId, String logoUrl, int pos, ClickableImage viewImg) { 
        loadFriendImage(imgId, viewImg);
        
        //download the image bytes if they are not cached yet
        if(!imageLoader.isCached(imgId)){
        	
        	Message fetchMessage= Message.obtain(downloadHandler);
    		
        	NearMeHolder downloadHolder = new NearMeHolder(this);
    		
    		downloadHolder.position=pos;
    	    
    		downloadHolder.id=imgId;
    			    	
    		fetchMessage.obj=downloadHolder;
    		    		
    		imageLoader.requestDownload(imgId, logoUrl, fetchMessage);
        }
    }
    /**
     * The holder carries the target view, a 60x60 scale and the select listener, which is what
     * applyDownloadedImage reads from NearMeItemHolder.
     */
    public void queueImage(String imgId, String logoUrl, int pos, ClickableImage imgToLoad) { 
    	
        Message fetchMessage= Message.obtain(imageHandler);
        
        NearMeItemHolder profileHolder = new NearMeItemHolder(this);
        
        profileHolder.position=pos;
        
        profileHolder.id=imgId;
        
        profileHolder.image=imgToLoad;
        
        profileHolder.rangeStart=60;	//scale to friend size
        
        profileHolder.rangeEnd=60;
        
        profileHolder.clickListener=selectClickListener;
        
        fetchMessage.obj=profileHolder;

        imageLoader.requestDownload(imgId, logoUrl, fetchMessage);
    }
    
	/**
	 * synchronized keeps concurrent adds from interleaving on friendIds and the cache.
	 */
	synchronized void addFriendFromJson(String id, JSONObject curOb) {
		try {
			// Ids are deduplicated. The id is listed only after its cache entry is stored, so a
			// parse error below leaves it out of friendIds.
			if(!friendIds.contains(id)) {

				CachedUser newUser = new CachedUser();
				
				newUser.userId=id;
				
				// A missing key leaves that field unset; any JSON error drops the whole entry.
				if(curOb.has("nm"))
					newUser.nickname=curOb.getString("nm");

				if(curOb.has("sx"))
					newUser.sex=curOb.getString("sx");

				if(curOb.has("ag"))
					newUser.age=curOb.getString("ag");

				//age arrives in days, convert to years
				if(newUser.age!=null&&!newUser.age.equals("null")&&!(newUser.age.equals("")))
					newUser.age=String.valueOf((Integer.valueOf(newUser.age)/365));
				else
					newUser.age=null;

				if(curOb.has("px"))
					newUser.serverHost=curOb.getString("px");

				if(curOb.has("lg")){
					// Only 1 means logged in; if "lg" is missing, loggedIn keeps its default.
					int loggedIn = curOb.getInt("lg");
					if(loggedIn==1)
						newUser.loggedIn=true;
					else newUser.loggedIn=false;
				}
				
				// Built from the "px" host with s=1 and i set to the user id.
				if(curOb.has("px"))
					newUser.avatarUrl="http://"+newUser.serverHost+"/logo.php?s="+1+"&i="+id;
				
				if(curOb.has("bg"))
					newUser.background=curOb.getString("bg");

				if(curOb.has("px"))
					newUser.serverHost=curOb.getString("px");
				
				// Status defaults to 0 when "st" is missing.
				if(curOb.has("st")){
					newUser.status=curOb.getInt("st");
				}
				else newUser.status=0;

				friendCache.cachePut(id, newUser);
				
				friendIds.add(id);
				
				AppLog.logVerbose("FFM","add user entry="+id);
			}
		}
		catch(Exception inner)
		{
			AppLog.logVerbose("skipping ",inner.toString());
		}		
	}
	
	/**
	 * Handles downloadHandler messages from fetchImage and loads the finished image into the row
	 * if it is still visible.
	 */
	void handleLogoMessage(Message msg) {
		
		NearMeHolder holder = (NearMeHolder)msg.obj;
		
		loadFriendImageAt(holder.id,holder.position);
		
	}
}
