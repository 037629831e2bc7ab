/*
 * Activity showing two grids of four menu items each, the top one built from topLabels and the
 * bottom one from bottomLabels. onCreate copies the signed-in account into session fields, builds
 * the layout and click handlers, and binds adapters to two empty lists. populateMenus then fills
 * those lists with QuickActionItems. Top-grid items and the search button share one listener, and
 * bottom-grid items use another.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

public class MBlogTopList extends Activity 
{
	// top list
	ArrayList topItems;
	ArrayList menuItems;
	
	public static int MODE_TOP = 0;
	public static int MODE_HOT = 1;

	// view resources
	GridView topGrid;
	GridView bottomGrid;
	
	// search bar
    private ImageView searchButton;
    EditText searchField;
	
	Context context;
	BitmapCache imageLoader;
	
	View bodyLayout;
	TextView titleView;
	String title;
	  
    private static String pageSize = "24";
    
	private static boolean finishFlag = false;
	static String emptyText = "";

	static String currentAid = null;
    
	UserSettings userProfile;
	String sessionName;
	String sessionUid;
	String sessionPhoto;
	
	private TopListItemAdapter topAdapter;
	private TopListSecondItemAdapter bottomAdapter;
	
	// menu labels / icons
	final String[] topLabels = 
		new String[] {"Likes", "Comments", "Reposts", "Saves"};
	
	final String[] topKeys = 
		new String[] {"likes", "comments", "reposts", "saves"};
		
	/**
	 * Indexed in step with topLabels, so each icon array must be at least as long as its label
	 * array or populateMenus throws.
	 */
	final int[] topIcons = 
		new int[] { 
			R.drawable.top_liked, R.drawable.top_cmnted, R.drawable.top_rpsted, R.drawable.top_saved
	};
	
	final String[] bottomLabels = 
		new String[] {"Likes", "Mentions", "Follows", "Posts"};
	
	final String[] bottomKeys = 
		new String[] {"likes", "topMentioned", "topFollowed", "topPost"};
		
	final int[] bottomIcons = 
		new int[] { 
			R.drawable.top_liked, R.drawable.top_mentioned, R.drawable.top_follow, R.drawable.top_post
	};
	
	boolean dataLoaded = false;
	
	View.OnClickListener topItemClickListener = new TopListPostMenuClickListener(this);
	View.OnClickListener bottomItemClickListener = new TopListUserMenuClickListener(this);
	
	boolean shouldExit = false;
	long lastBackTime = 0;
	
	/**
	 * Clears and rebuilds both lists, pairing label i with icon i through count, so a repeat call
	 * does not duplicate items. It needs topItems, menuItems and titleView already set, which
	 * onCreate does before calling it.
	 */
	private void populateMenus()
	{
		title = "Top List";
		
		// clear existing items
		topItems.clear();
		menuItems.clear();
		
		QuickActionItem item;
		
		// populate top menu grid
		int count = 0;
		for (String label: topLabels)
		{
			item = new QuickActionItem();
			item.setTitle(label);
			item.setIcon(getResources().getDrawable(topIcons[count]));
	    	item.setClickListener(topItemClickListener);
	    	
	    	topItems.add(item);
	    	count++;
		}
		
		// populate bottom menu grid
		count = 0;
		for (String label: bottomLabels)
		{
			item = new QuickActionItem();
			item.setTitle(label);
			item.setIcon(getResources().getDrawable(bottomIcons[count]));
	    	item.setClickListener(bottomItemClickListener);
	    	
	    	menuItems.add(item);
	    	count++;
		}
		
		// set title view
		titleView.setText(title);
	}
	
	/**
	 * With no account the fields keep their previous values; the static currentAid may still hold
	 * a value set by an earlier instance.
	 */
	public void loadSession()
	{
    	// get session data
    	userProfile = FFMApp.getAccount();
    	
    	if (userProfile != null)
    	{
	    	sessionName = userProfile.title;
	    	sessionPhoto = userProfile.thumbUrl;
	    	sessionUid = userProfile.name;
	    	currentAid = userProfile.cookie;
    	}
	}

	/**
	 * requestWindowFeature has to precede setContentView. Any exception while setting up views is
	 * logged and the activity finishes.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        context = this;
        
    	// session data
    	loadSession();
        
        // singletons
    	if (BitmapCache.getInstance() == null) BitmapCache.init(this);

    	imageLoader = BitmapCache.getInstance();
    	
        try
        {
	        setContentView(R.layout.mblog_toplist);
	        
	        bodyLayout = findViewById(R.id.bodyLayout);
	        
	        MediaUploadHelper.showAdBanner(this);
	        
	        // title
	        titleView = (TextView) findViewById(R.id.titleTV);

	        ImageView home = (ImageView) findViewById(R.id.mblogHome);
	        home.setVisibility(View.VISIBLE);
	        home.setOnClickListener(new TopListPostsClickListener(this));
	        
	        ImageView compose = (ImageView) findViewById(R.id.compose);
	        compose.setOnClickListener(new TopListNewPostClickListener(this));
	        
	        // search bar
	        searchButton = (ImageView) findViewById(R.id.searchButton);
	        // Shares topItemClickListener, so the search button and top-grid items reach the same
	        // handler.
	        searchButton.setOnClickListener(topItemClickListener);
	        searchField = (EditText) findViewById(R.id.searchET);
	        
	        // top menu grid
	        topGrid = (GridView) findViewById(R.id.menuGridview);

	        topItems = new ArrayList();
			topAdapter = new TopListItemAdapter(this, this, R.layout.ffm_main_item, topItems);
	    	topGrid.setAdapter(topAdapter);
    	    	
	        // bottom menu grid
	    	bottomGrid = (GridView) findViewById(R.id.menuGridview2);
	    	
	    	menuItems = new ArrayList();
			bottomAdapter = new TopListSecondItemAdapter(this, this, R.layout.ffm_main_item, menuItems);
	    	bottomGrid.setAdapter(bottomAdapter);
	    	
	    	// home button
	        View homeButton = findViewById(R.id.btm_home);
	        homeButton.setOnClickListener(new TopListHomeClickListener(this));
	        
	        View rollButton = findViewById(R.id.btm_message);
	        rollButton.setOnClickListener(new TopListRollClickListener(this));
    	        			
		    // init menu items
		    populateMenus();
        }
        catch (Exception e)
        {
            AppLog.logVerbose("MBlogTopList, onCreate, exception", e.toString());
            finish();
        }
    }

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Ends the whole process after destruction. shouldExit starts false and is not set
		// anywhere in this class.
		if (shouldExit)
		{
		    // clean up
			System.runFinalization();
		    System.exit(0); 
		}
	}
}
