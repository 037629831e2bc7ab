/*
 * Lists the media categories for one media type (tones, pictures or videos), chosen by the "type"
 * extra, with tones as the default. Each type has parallel key and name arrays that are copied
 * into the static lists categoryKeys and categoryNames. The adapter is bound to the names list. A
 * tap on "Album" or "240x320AA" refills both lists in place with album categories or animation
 * sections. Any other tap opens AlbumCat or WallpaperList with the key, name and type of that row.
 * Keys and names must stay aligned by index. onResume points the statics back at this instance's
 * lists, so other code reading them sees the lists of the activity in front.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MediaLibrary extends ListActivity 
{
    /**
     * Each key is aligned by index with toneNames. A row at position i shows the name at i and
     * uses the key at i.
     */
    public static String[] toneKeys = {
    	"Tags",
    	"FeatureRT",
    	"TopRT",
    	"2DRT",
    	"NewRT",
    	"Album"  };

    public static String[] toneNames = {
    	"Tone Tags",     
    	"Featured Tones", 
    	"Popular Tones", 
    	"Daily Top Tones", 
    	"New Tones",
    	"Tone Albums" };
    
    /**
     * Seven keys pair with the seven pictureNames. "240x320AA", named "Animations", opens the
     * section list instead of a media list.
     */
    public static String[] pictureKeys = {
    	"Tags",
    	"240x320AA",
    	"FeatureSS",    	    	    	
    	"TopSS",
    	"2DSS",
    	"NewSS",
    	"Album" };    

    public static String[] pictureNames = {
    	"Wallpapers",
    	"Animations",
    	"Featured Pictures",      
    	"Popular Pictures", 
    	"Daily Top Pictures", 
    	"New Pictures",
    	"Top Picture Albums" };
    
    public static String[] videoKeys = {
    	"Tags",    	
    	"FeatureVD",
    	"TopVD",
    	"2DVD",
    	"NewVD",
    	"Album"  };

    public static String[] videoNames = {
    	"Video Tags",        	
    	"Featured Videos", 
    	"Popular Videos", 
    	"Daily Top Videos", 
    	"New Videos", 
    	"Video Albums" };

    /**
     * These section keys "1" to "8" are sent as the "sec" extra when a section row is tapped.
     */
    public static String[] animationSectionKeys = { 
    	"1",  
    	"2",
    	"3",  
    	"4",  
    	"5",  
    	"6",  
    	"7",  
    	"8" };
    
    public static String[] animationSectionNames = { 
    	"Animations 1",
    	"Animations 2",
    	"Animations 3",
    	"Animations 4",
    	"Animations 5",
    	"Animations 6",
    	"Animations 7",
    	"Animations 8" };
    
    
    /**
     * These type codes are compared with the "type" extra and passed on to the child activities.
     */
    public static String pictureType = "SS";
    public static String toneType = "RT";
    public static String videoType = "VD";
    public static String tagsKey = "Tags";
    
    private ImageView searchButton; 
    private LinearLayout searchButtonLayout;
    
	/**
	 * These lists are static and point at the lists of the most recently resumed MediaLibrary
	 * instance. The adapter holds categoryNames, so once the adapter exists they are cleared and
	 * refilled in place, not replaced.
	 */
	static ArrayList categoryKeys;
	static ArrayList categoryNames;
	/**
	 * These keep this instance's own lists so that onResume can restore the statics after another
	 * MediaLibrary has replaced them.
	 */
	private ArrayList ownKeys;
	private ArrayList ownNames;
	
	private LibraryAdapter adapter;
	private TextView titleView;
	
	MediaHelper requester = new MediaHelper(this);
	
	private String mediaType;
	public int requestCode = 33;
	
	/**
	 * This becomes true once album categories are loaded and is never reset, so every later
	 * ordinary row tap opens AlbumCat.
	 */
	private boolean showingAlbums = false;
	Integer bgColor;
	int mappedColor;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();		
		FFMApp.getInstance().showInterstitial();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		Bundle extras = this.getIntent().getExtras();
		if (extras != null)
		{
			// When extras exist they must carry "type", because mediaType is dereferenced in the
			// checks below.
			mediaType = extras.getString("type");
		}
		else
		{
			mediaType = toneType;
		}
		
		// New lists are created on each onCreate, published through the statics and remembered for
		// onResume.
		categoryKeys = new ArrayList();
		categoryNames = new ArrayList();
		ownKeys = categoryKeys;
		ownNames = categoryNames;
	
		String titleString = "";
		
		// An unrecognised type leaves both lists empty and the title blank.
		if (mediaType.equals(toneType))
		{
			categoryKeys.addAll(Arrays.asList(toneKeys));
			categoryNames.addAll(Arrays.asList(toneNames));
			titleString = "MediaBox Tones";		
		}
		else if (mediaType.equals(pictureType))
		{
			categoryKeys.addAll(Arrays.asList(pictureKeys));
			categoryNames.addAll(Arrays.asList(pictureNames));			
			titleString = "MediaBox Pictures";			
		}
		else if (mediaType.equals(videoType))
		{
			categoryKeys.addAll(Arrays.asList(videoKeys));
			categoryNames.addAll(Arrays.asList(videoNames));
			titleString = "MediaBox Videos";
		}
		
		SharedPreferences sharedPref = getSharedPreferences("RalsaRio", MODE_PRIVATE);		
		bgColor = sharedPref.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));
    	HashMap<Integer,Integer> drawablesByColor = MediaHelper.drawablesByColor;    	
    	// mappedColor stays 0 when the colour has no entry in the map.
    	if (drawablesByColor != null && bgColor != null && drawablesByColor.containsKey(bgColor))
    		mappedColor = drawablesByColor.get(bgColor); 		
		
		// If inflating the layout or showing the banner throws, the activity finishes before any
		// view is looked up.
		try {
			setContentView(R.layout.librarylist);
			MediaHelper.showAdBanner(this);
		} catch (Exception e) {
			finish();
			return;
		}

		titleView = (TextView) findViewById(R.id.libraryTitle);
		titleView.setText(titleString);    		                
        
  		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
  		if (mainLayout != null && bgColor != null)
           mainLayout.setBackgroundColor(bgColor);         

        // The adapter holds categoryNames itself, so the in-place clear and addAll calls followed
        // by notifyDataSetChanged update the list on screen.
        adapter = new LibraryAdapter(this, this, R.layout.library_item, categoryNames);

        setListAdapter(adapter);   
        
        ListView lv = getListView();
        lv.setFocusableInTouchMode(true);  
        
        // The "key" and "title" extras let a caller open the screen directly in album or animation
        // mode.
        String key = extras != null ? extras.getString("key") : null;
        String title = extras != null ? extras.getString("title") : null;
                
        if (key != null && key.equals("Album"))
      	    loadAlbumCategories(title);        
        else if (key != null && key.equals("240x320AA"))
        	loadAnimationSections(title);
        
        searchButton = (ImageView) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(searchClickListener);
        
        searchButtonLayout = (LinearLayout) findViewById(R.id.searchButtonLayout);
        searchButtonLayout.setVisibility(View.VISIBLE);           
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		categoryKeys = ownKeys;
		categoryNames = ownNames;
	}
	  
	/**
	 * Both lists are replaced together with the eight sections, which keeps keys and names
	 * aligned.
	 */
	private void loadAnimationSections(String title)
	{
		categoryKeys.clear();
		categoryNames.clear();
		
		categoryKeys.addAll(Arrays.asList(animationSectionKeys));
		categoryNames.addAll(Arrays.asList(animationSectionNames));
		
		titleView.setText(title);
		
		adapter.notifyDataSetChanged();		
	}
	

	
	private void loadAlbumCategories(String title)
	{
		categoryKeys.clear();
		categoryNames.clear();
		
		String[] array;
		
		// Tone keys and names are copied unfiltered, so the two resource arrays must have the same
		// length and order.
		if (mediaType.equals(toneType))
		{
			Resources res = getResources();
			array = res.getStringArray(R.array.rt_category_keys);
			String[] catValues = res.getStringArray(R.array.rt_category_values);
			
			categoryKeys.addAll(Arrays.asList(array));
			categoryNames.addAll(Arrays.asList(catValues));
		}
		else if (mediaType.equals(pictureType)) 
		{
			Resources res = getResources();
			array = res.getStringArray(R.array.ss_category_keys);
			String[] catValues = res.getStringArray(R.array.ss_category_values);
			
			// Keys and names are filtered by separate tests. They stay aligned only if each
			// skipped key sits at the same position as one of the skipped names.
			for (String key : array)
			{				
				if (key.equals("AA") || key.equals("SS15") || key.equals("SS25") || key.equals("MM"))
						continue;
				categoryKeys.add(key);
			}
			
			for (String value : catValues)
			{
				if (value.equals("Adult Content") || value.equals("Music") || value.equals("Personal Photo") || value.equals("Mature Content"))
					continue;
					
				categoryNames.add(value);
			}				
		}
		else if (mediaType.equals(videoType))
		{
			Resources res = getResources();
			array = res.getStringArray(R.array.vd_category_keys);
			String[] catValues = res.getStringArray(R.array.vd_category_values);
			
			for (String key : array)
			{
				if (key.equals("AA"))						
						continue;
				categoryKeys.add(key);		
			}
			
			for (String value : catValues)
			{
				if (value.equals("Adult"))
					continue;
					
				categoryNames.add(value);
			}			
		}
		
		titleView.setText(title);
		
		adapter.notifyDataSetChanged();	
		showingAlbums = true;
	}
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	// The position indexes both static lists. onResume has made these lists this instance's
    	// own.
    	String key = (String)categoryKeys.get(position);
    	String title = (String)categoryNames.get(position);


    	// The special keys are checked before showingAlbums, so "240x320AA" and "Album" rows still
    	// reload in place while albums are shown.
    	if (key.equals("240x320AA"))
    	{
    		loadAnimationSections(title);
    	}
    	else if (key.equals("Album"))
    	{
    		loadAlbumCategories(title);
    	}
    	else if (showingAlbums)
    	{
		    Intent myIntent = new Intent(this, AlbumCat.class);
		    Bundle bundle = new Bundle();
		    
		    bundle.putString("key", (String)categoryKeys.get(position));
		    bundle.putString("name", (String)categoryNames.get(position));
		    bundle.putString("type", mediaType);
		    bundle.putInt("manage", 4);
		    
		    myIntent.putExtras(bundle);
		    startActivityForResult(myIntent, requestCode);
		    return;    		
    	}
    	else
    	{
	    	Intent myIntent = new Intent(MediaLibrary.this, WallpaperList.class);           	
	    	// REORDER_TO_FRONT brings an existing WallpaperList forward instead of stacking
	    	// another copy.
	    	myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	Bundle bundle = new Bundle();	    	
	    	// Section rows are recognised by their name. Tapping "Animations 3" sends library_key
	    	// "240x320AA" and sec "3". The top-level "Animations" row never reaches this branch,
	    	// because its key matched earlier.
	    	if (((String)categoryNames.get(position)).contains("Animations"))
	    	{
	    		bundle.putString("library_key", "240x320AA");	    		
	    		bundle.putString("sec", (String)categoryKeys.get(position)); // section 1..8	    		
	    	}
	    	else
	    		bundle.putString("library_key", (String)categoryKeys.get(position));
	    	
	    	bundle.putString("library_name", (String)categoryNames.get(position));
	    	
	    	bundle.putString("type", mediaType);
	    	bundle.putInt("manage", 4);
	    	myIntent.putExtras(bundle);
	    	startActivityForResult(myIntent, requestCode);
	    	return;
    	}
    	
    }    

	@Override
	public boolean onSearchRequested()
	{
	    Bundle appData = new Bundle();
	    appData.putString("type", mediaType);
	    appData.putBoolean("new", false);
	    // The media type travels in appData, so the search results can be limited to the current
	    // type.
	    startSearch(null, false, appData, false);
	    return true;
	}
	
	View.OnClickListener searchClickListener = new SearchClickListener2(this);

}
