package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import com.RalsaRio.contactapi.ContactApi;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists people passed in the "jsonArray" extra. The activity closes when that extra is missing or
 * does not parse.
 */
public class HideList extends Activity {
	
	
	/** Network helper */
    private MediaUploadHelper mediaHelper = new MediaUploadHelper(this);
		
	/** Animation indicator */
    LinearLayout fetchingLayout;
    
    /** Id of selected position */
	int position;
	LinearLayout.LayoutParams itemParams;

	
	/** Start index, reset when an intent is read */
	private Integer startIndex = 0;
	
	/** Page size, reset when an intent is read */
	private Integer pageSize = 0;
	
	
	 /** Keys stored for the Names of displayed users */
    ArrayList keys;   
    /**
     * names runs parallel to keys by index, and applyFilters removes and moves entries in both
     * together.
     */
    ArrayList names;

    
    /** Temporary keys stored for the Names of displayed users */
    private ArrayList pendingKeys;    
    private ArrayList pendingNames;
    HashMap pinned;
    
    HashMap extraMap;
    HashMap extraMap2;
    
    
    /** Cache of hidden users */
    HashMap hiddenKeys;
    
    private ArrayList extraList;
    
    
    
    // JSON objects
    /** Result of the last contact lookup */
    Cursor cursor;
    
    JSONArray jsonArray;
    
    Context context;
    
	
	/** Lists of currently selected friends */
	ArrayList selectedIds;
    ArrayList selectedNames;
	
	// List view
	ListView listView;
    
    // Adapter for the list items
    HideListAdapter listAdapter;
	
	
	LinearLayout selectFriendsLayout;
	Button actionButton;
	LinearLayout searchLayout;
	
	HorizontalScrollView friendScroller;
	
	 /** Cache of user logo images */
    private BitmapCache imageLoader;
    
    /** Cache of responses */
    ResponseCache2 responseCache;
    
    /** Bitmap background color */
	private Integer bgColor;
	
	/** Drawable mapped to the background color */
	private int mappedColor;
    
	/** User id */
    private String userId = "";
    
	/** User identity hash code */
	private String userHash;
    
    /** Contact API */
    private static ContactApi contactApi;
    
    /** Whether user logos open the user's profile */
    private boolean profile = false;
    
    /** Online flag passed with the intent */
    private boolean online = false;
    
    /** Uid of the view user profile */
    private String uid = "";
    
    /** User name of the view user profile */
    private String uname = "";
    
    /** Busy flag */
    private Boolean busy = false;
    
    boolean loading = false;
    
	
    public static int modeOne = 1;
    public static int modeTwo = 2;
    
    
	/** Collection of selected keys */
	HashMap selectedMap = new HashMap();
	
	boolean searching = false;
	
	
	
	final void applyFilters()
	{
		// Filter out from list
		if(hiddenKeys.size() > 0)
		{
			int i = 0;
			// i advances only when nothing was removed, because a removal shifts the next entry
			// into slot i. Example: keys [a,b,c] with a and b hidden stays at 0 twice and ends as
			// [c].
			while(i < keys.size())
			{
				if(hiddenKeys.containsKey(keys.get(i)))
				{
					keys.remove(i);
					names.remove(i);
				}
				else
				{
					i++;
				}
			}
		}
		
		// Pin to top of list
		if(pinned.size() > 0)
		{
			int length = keys.size();
			// Moving an entry to index 0 keeps the size unchanged, so length stays valid for the
			// loop.
			for(int i = 0; i < length; i++)
			{
				if(pinned.containsKey(keys.get(i)))
				{
					String key = (String) keys.get(i);
					String value = (String) names.get(i);
					
					keys.remove(i);
					names.remove(i);
					
					keys.add(0, key);
					names.add(0, value);
				}			
			}
		}
	}
	

	
	private View.OnClickListener positionClickListener = new HideListPositionClickListener(this);
	
	
	private void readIntent(Intent intent)
	{
		// Initialize user
		busy = false;
		
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			if(extras.containsKey("user_id"))
	    	{
				this.userId = extras.getString("user_id");
		        this.userHash = extras.getString("hash_code");
	    	}
			
			if(extras.containsKey("uname"))
	    	{
				this.uname = extras.getString("uname");
				// Names longer than 12 characters are cut to their first 12.
				if (uname.length() > 12)
					uname = uname.substring(0, 12);
	    	}
			
			// Without a "uid" extra, the viewed profile is the user's own.
			if(extras.containsKey("uid"))
	    	{
				this.uid = extras.getString("uid");
	    	}
			else
			{
				this.uid = this.userId;
			}
			
			if(extras.containsKey("profile"))
	    	{
				this.profile = true;
	    	}
			else
			{
				this.profile = false;
			}
			
			if(extras.containsKey("online"))
	    	{
				if(extras.getBoolean("online") == true)
					this.online = true;
				else
					this.online = false;
	    	}
			else
			{
				this.online = false;
			}
		}
		else
		{
			// exit activity
			this.finish();
		}
		
		
		// Paging restarts from zero for every intent read.
		this.pageSize = 0;
		this.startIndex = 0;

		
		// Display fetch animation
		fetchingLayout.setVisibility(View.VISIBLE);
		
		// Launch request for hidden contact list
		try {
			
			ContactLoadTask _m = new ContactLoadTask(this);
			_m.execute(new String[]{""});
			
		} catch (Exception e) {
			
			AppLog.logVerbose("friendlist downloader exception", e.toString());
			
		} finally {
			
		}
		
		// Refresh the loading animation
		if(fetchingLayout.getVisibility() == View.VISIBLE)
		{
			fetchingLayout.post(new HideListPostRunnable(this));
		}

	}
	
	
	// /////////////////////////////////////////////////////////////////////////////////
	// User logo methods

	

	private void loadImageAt(String key, int position)
	{
		try {
			
			Integer firstPosition = listView.getFirstVisiblePosition();
			
			// getChildAt counts from the first visible row. Example: position 7 with row 5 first
			// visible gives child 2. Rows off screen give null and are skipped.
			View view = listView.getChildAt(position - firstPosition);

			if (view != null)
			{
				ClickableImage logo = (ClickableImage)view.findViewById(R.id.userLogo);
				loadImage(key, logo);
			}
			
		} catch (Exception ex) {
			
			// Log exception
    		AppLog.logDebug("FFM", "postimg pos=" + position + ", error=" + ex.toString());
			
		} finally { 
		}
	}
	
	
	// Display a user's logo, clickable in profile mode
	private void loadImage(String uid, ClickableImage logo)
	{
		// Only profile mode passes a click listener to the logo.
		if(profile)
		{
			imageLoader.displayImageWithClick(uid, logo, 4, R.drawable.userlogo, uid, profileClickListener);
		}
		else
		{
			imageLoader.displayImageWithClick(uid, logo, 4, R.drawable.userlogo, uid, null);
		}
	}
	
	
	
	String checkContact(String contact)
	{		
		String status = "";
		
		if (cursor != null)
			cursor.close();
		cursor = contactApi.queryContact(contact);
	    
		int numMatches = cursor.getCount();
		
		// Any match gives "OK"; no match gives "".
		if(numMatches == 0)
			status = "";
		else
			status = "OK";

		return status;
	}

	
	
	final void returnSelection()
	{
		String contact = "";
		JSONObject person = null;
		
	    try {
			// position must index an entry of jsonArray that has "name" and "enemy".
			person = (JSONObject) jsonArray.get(position);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	    
	    try {
			contact = person.getString("name");
			
			String uid = person.getString("enemy");
			
			Bundle contactData = new Bundle(); 
			contactData.putString("enemy", uid);
			contactData.putString("name", contact);
			
			Intent data = new Intent();
			data.putExtras(contactData);
			// The caller receives the chosen person's "enemy" and "name".
			setResult(RESULT_OK, data);
			
			

		    finish();
		    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		


	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		
		// A reused instance re-reads the new extras and reloads its list.
		this.readIntent(intent);

	}
    
    
	
    /** Handlers for displaying UI elements */
    private final Handler hideListHandler = new HideListHandler(this);
    
    
    
    // Profile click listener
    View.OnClickListener profileClickListener = new HideListItemClickListener(this);
    View.OnClickListener removeListener = new HideListDoneClickListener(this);
    
    final Handler imageHandler = new HideListRefreshHandler(this);
    

    
    void handlePositionMessage(Message msg)
    {
    	IntStringPair pair = (IntStringPair) msg.obj;
    	
    	// pair.text carries the key and pair.number the list position.
    	loadImageAt(pair.text, pair.number);
    }
    
    
    final AlertDialog createAlert(String txt)
	{
		// Display Alert Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(txt)
               .setCancelable(false)
               .setPositiveButton(getString(R.string.alert_ok_button), new AlertOkListener(this))
               .setNegativeButton(getString(R.string.login_button_cancel), new AlertCancelListener(this));
        
        return builder.create();
    
    }
    
	
	public String checkPhones(String contacts)
    {
		
		String url;
		
		Hashtable params = new Hashtable();		
		params.put("contacts", contacts);
		
		// This request builds its cookie from the user id and hash instead of an account cookie.
		String cookie = "sdir=" + userId + ";h=" + userHash;
		
		url = "https://www.app-server.example/api/matchPhone.php";
		
		String response = mediaHelper.requestPost(url, cookie, params, false);

        return response;
    
    }
	
	
	/** Decode a loaded image and show it in its view */
	protected void displayImageMessage(Message msg)
	{
		ImageLoadRequest2 request = (ImageLoadRequest2) msg.obj;
		
		try {
			
			byte[] bytes = imageLoader.getCachedBytes(request.url);
			
			if(bytes != null)
			{
				// Decoded to the size the request asked for; a failed decode leaves the view
				// unchanged.
				Bitmap bitmap = ImageDownloadUtils.decodeScaledBitmapFromBytes(bytes, request.width, request.height, false);
				
				if(bitmap != null)
				{
					request.imageView.setImageBitmap(bitmap);
					request.imageView.invalidate();
				}
			}
			
		} catch (Exception ex) {
			// Ignore decoding errors
		}
	}
	
	
	/**
     * Called when the activity is first created.
     */
	@Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
       
        final Intent intent = getIntent();
        String jsonString = intent.getStringExtra("jsonArray");

        if (jsonString == null) {
            finish();
            return;
        }

        try {
			jsonArray = new JSONArray(jsonString);
		} catch (JSONException e) {
			finish();
			e.printStackTrace();
			return;
		}
        
        // 60x60 pixels with weight 1 and 5-pixel left and right margins.
        itemParams = new LinearLayout.LayoutParams(60, 60, 1);
        itemParams.setMargins(5, 0, 5, 0);
        
        
        keys = new ArrayList();
        names = new ArrayList();
        
        // Temporary data until the request is downloaded
        for(int i = 0; i < jsonArray.length(); i++)
        {
            
			// Rows are read from jsonArray by position, so an entry without "name" gets an empty
			// one and names stays as long as jsonArray. keys stays empty until the download.
			JSONObject person;
			try {
				person = jsonArray.getJSONObject(i);
				String name = person.optString("name");
				names.add(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        
        pendingKeys = new ArrayList();
        pendingNames = new ArrayList();
        
        pinned = new HashMap();
        
        extraMap2 = new HashMap();
        extraMap = new HashMap();
        
        hiddenKeys = new HashMap();
        extraList = new ArrayList();
      
		context = this;

        // Hide title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Create bitmap and response cache
        if(BitmapCache.getInstance() == null)
        	BitmapCache.init(this);

        if (ResponseCache2.getInstance() == null)
        	ResponseCache2.createInstance();
        
        imageLoader = BitmapCache.getInstance();
        responseCache = ResponseCache2.getInstance();
        
        // Contact lookups for checkContact read the phone's contacts through this resolver
        contactApi = ContactApi.getInstance();
        contactApi.setContentResolver(getContentResolver());
        
        
        // Background color management
        SharedPreferences settings = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
        // Falls back to the sky background color when no color was saved.
        bgColor = settings.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));
        
        HashMap drawablesMap = MediaUploadHelper.drawablesByColor;
        
        if(drawablesMap != null)
        {
        	// mappedColor stays 0 unless the saved color has a mapped drawable.
        	if(bgColor != null && drawablesMap.containsKey(bgColor))
     		    mappedColor = (Integer) drawablesMap.get(bgColor);
        }
        
		setContentView(R.layout.hidelist);
      
		
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		
		// Relies on fetchingLayout's grandparent being a LinearLayout; any other type throws
		// ClassCastException.
		LinearLayout rootView = (LinearLayout) fetchingLayout.getParent().getParent();
		
		if (rootView != null && bgColor != null)
			rootView.setBackgroundColor(bgColor);
		
		selectFriendsLayout = (LinearLayout) findViewById(R.id.selectfriendslist);
		friendScroller = (HorizontalScrollView) findViewById(R.id.friendScroller);
		
		// Initialize list view
		listView = (ListView) findViewById(R.id.mycontactlist);
		// The adapter shares the names list, so changes to names show after notifyDataSetChanged.
		listAdapter = new HideListAdapter(this, this, R.layout.hide_item, names);
		listView.setAdapter(listAdapter);
		
		searchLayout = (LinearLayout) findViewById(R.id.friendsearchlinear);
		
		listAdapter.notifyDataSetChanged();

      
     }
     

    

}
