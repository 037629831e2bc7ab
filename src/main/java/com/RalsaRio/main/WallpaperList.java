/*
 * Shows a grid of media items (pictures, animations, videos or tones) loaded from web endpoints,
 * or, when opened through an "ffmwp" VIEW intent, saves one cached image into the gallery and
 * closes. onCreate chooses between the two paths. The list path runs readIntentExtras, which
 * builds the adapter and grid. It then either fetches a category key list through CategoryLoadTask
 * and loadCategoryData before applyCategory, or starts an ItemListTask at once. requestItemList
 * posts the list query and parseBlogItem turns one JSON entry into a BlogItem. The static category
 * maps are shared by every instance and keep fetched tag lists for 24 hours. Image downloads are
 * queued in the shared BitmapCache with Messages whose payloads handleThumbnailMessage and
 * handleImageMessage read.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;
import com.RalsaRio.util.TextFormatter;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperList extends SlidingMenuBaseActivity
{
	GridView grid;
	String libraryKey;
	String libraryName;
	String searchKey;		// key used for items search with new keyword.
	String userId;
	String userName;
	String section;

	/**
	 * Set from the "item_id" extra and reset to an empty string on every readIntentExtras call.
	 */
	String itemId;
	String itemUserId;

	/**
	 * Taken from the fourth and fifth path segments of an "ffmwp" URI and passed to
	 * ItemApi.recordDownloadAsync after a successful save.
	 */
	private String sourceUserId;
	private String sourceItemId;
	
	/**
	 * Set by saveImageToGallery. It stays null when the save fails, and downloadWallpaper checks
	 * it for that.
	 */
	private String savedFilePath = null;
	/**
	 * File name from the last segment of the "ffmwp" URI, with '+' turned into spaces. It is used
	 * as the gallery title.
	 */
	private String fileName = null;
	/**
	 * URL built from the "ffmwp" URI host and every path segment except the last. It is both the
	 * download URL and the cache key.
	 */
	private String downloadUrl = null;

	Context context;
	/**
	 * Shared BitmapCache singleton, created in onCreate if no instance exists yet.
	 */
	BitmapCache imageLoader;
	/**
	 * Backs the grid and holds adapterItems, not items.
	 */
	AlbumAdapter adapter;

	LinearLayout fetchingLayout;
	private Spinner categorySpinner;
	private TextView searchKeyView;
	private ImageView searchButton;
	private TextView titleView;
	ImageView fetchWheel;
	private ImageView listOptionsButton;
	private LinearLayout searchButtonLayout;

	String selectedTag;
	/**
	 * Sent as "p" only in the gallery-list request of requestItemList.
	 */
	int  pageNumber = 1;
	/**
	 * Values 2 and 4 show the category spinner. Values 3, 5 and 333 show a search label.
	 * readIntentExtras falls back to 2 when the "manage" extra is absent or not positive.
	 */
	int  manageMode;
	/**
	 * Read from preferences only on the list path, so it stays null when the activity is opened to
	 * save a wallpaper.
	 */
	private Integer backgroundColor;
	/**
	 * Target of the messages that queueImageLoad sends with an ImageLoadMessage.
	 */
	final Handler imageHandler = new ThumbnailHandler(this);
	/**
	 * Target of the messages that requestThumbnail sends with a ThumbnailMessage.
	 */
	private Handler messageHandler = new WallpaperListHandler(this);
	public boolean pending = false;
	/**
	 * Full list of loaded BlogItems, indexed by grid position in openItem and sliced by
	 * loadPageItems.
	 */
	ArrayList items = null;
	ArrayList adapterItems = null;

	/**
	 * Shown as the "of N" count in updateTitle and reset to 0 when applyCategory detects a change.
	 */
	Integer totalCount = 0;
	/**
	 * Sent as "stt" in the likes and search requests. It is reset to 0 before each new fetch.
	 */
	Integer startOffset = 0;
	/**
	 * Compared against a 12-hour limit in applyCategory. readIntentExtras sets it to 0, so the
	 * first same-tag call after new extras always refetches.
	 */
	long  lastFetchTime = 0L;
	/**
	 * One of "SS", "VD", "RT" or "ANIM". It picks the endpoint fields, the click listeners and the
	 * fields parseBlogItem fills.
	 */
	String itemType = "SS";
	/**
	 * Sent as "idx" with tag searches.
	 */
	String searchIndex = "";
	/**
	 * Holds the "more" string of each category's key-list response, keyed by category.
	 */
	private HashMap moreFlags = new HashMap();
	MediaUploadHelper webHelper = new MediaUploadHelper(this);
	Boolean initialized = false;
	/**
	 * Thumbnail edge in pixels, set in onCreate to 110 density-independent pixels.
	 */
	int thumbWidth = 0;
	int thumbHeight = 0;
	boolean  downloadStarted = false;
	/**
	 * Screen size string compared against picture category tags to preselect one in applyCategory.
	 */
	private String screenSize;
	private ProgressDialog downloadDialog;
	/**
	 * When "widget", onBackPressed goes on to the ffmList screen.
	 */
	private String fromSource = "";
	
	public WallpaperList() 
	{
		// Passes the title string resource to the sliding-menu base activity.
		super(R.string.title_bar_about);
	}	
	
	/**
	 * Static, so the fetched tag lists survive across instances. The empty arrays make the first
	 * loadCategoryData call for each category fetch from the server.
	 */
	static HashMap categoryLists = new HashMap();
	private static final HashMap categoryTitles = new HashMap();
	private static HashMap categoryFetchTimes = new HashMap();
	private static HashMap modeTitles = new HashMap();
	private static String defaultCategory;
	static {
		categoryLists.put("SS", new String[0]);
		categoryLists.put("VD", new String[0]);
		categoryLists.put("RT", new String[0]);
		
		// general manage titles
		categoryTitles.put("SS", "Pictures");
		// "ANIM" has a title but no tag list or fetch time, so loadCategoryData always fetches for
		// it.
		categoryTitles.put("ANIM", "Animations");
		categoryTitles.put("VD", "Videos");
		categoryTitles.put("RT", "Tones");
		
		// Milliseconds of each category's last successful key fetch. Zero forces a fetch.
		categoryFetchTimes.put("SS", 0L);  // millisec of last fetch
		categoryFetchTimes.put("VD", 0L);
		categoryFetchTimes.put("RT", 0L);
		
		// Keyed by manageMode and used as the first title word in updateTitle.
		modeTitles.put(2, "Select");
		modeTitles.put(3, "Search");
		modeTitles.put(333, "Search");
		modeTitles.put(5, "Search");
		modeTitles.put(4, "FFM");
		modeTitles.put(888, "Search");
		
	}
	
	/**
	 * Rounds scrollPos down to a multiple of 30, copies up to 30 items from that start into
	 * pageItems, and returns the start. For example, scrollPos 47 with 45 items gives start 30 and
	 * copies items 30 to 44. With scrollPos 100 it returns 90 and pageItems is empty. When items
	 * is null it returns 0 and leaves pageItems as it was.
	 */
	int loadPageItems(int scrollPos)
	{
		int  pageStart = 0;
		
		if (items != null)
		{
			int  pageSizeDefault = 30;
			pageStart = (scrollPos / pageSizeDefault) * pageSizeDefault;
			// Integer division truncates toward zero, so this only triggers for scrollPos -30 or
			// lower, for example -35/30*30 = -30.
			if (pageStart < 0) 
			{
				pageStart = 0;
			}
			
			int  pageEnd = pageStart + pageSizeDefault;
			if (pageEnd > items.size())
			{
				pageEnd = items.size(); 
			}
			pageItems = new ArrayList();
			
			if (pageItems != null)
			{
				for (int w = pageStart; w < pageEnd; ++w)
				{
					pageItems.add(items.get(w));
				}
			}
		}
		else
		{
			pageStart = 0;
		}
		
		return pageStart;
	}
	
	ArrayList pageItems = null;

	/**
	 * Linear search using equals. It returns the first matching index, or -1 when either argument
	 * is null or the string is absent.
	 */
	private static int indexOfString(String[] list, String str)
	{
		int index = -1;
		
		if (list != null && str != null)
		{
			index = 0;
			while (index < list.length)
			{
				if (str.equals(list[index])) break;
				++index;
			}
			
			if (index >= list.length)		// not found
			{
				index = -1;
			}
		}
		
		return index;
	}

	/**
	 * Builds a BlogItem from one list entry. The keys "id", "uid", "file", "pre", "size" and
	 * "blog" are required, and getString throws JSONException if one is missing. The item type
	 * comes from the current itemType field, so that field must be set before parsing.
	 */
	BlogItem parseBlogItem(JSONObject itemObject) throws JSONException
	{
		BlogItem  item = new BlogItem();
			
		item.id = itemObject.getString("id");
		item.ownerId = itemObject.getString("uid");  // blog owner user ID
		// A missing name or the literal string "false" becomes an empty name.
		if (itemObject.has("name") && !itemObject.getString("name").equals("false") ) {
			item.name = itemObject.getString("name");
		} else {
			item.name = "";
		}
		item.fileName = itemObject.getString("file");
		
		String  prefix = itemObject.getString("pre");
		item.fileUrl = prefix + "/" + item.ownerId + "/" + item.fileName;   // item file path/URL
		
		item.itemType = itemType;
		if (itemType.equals("VD"))   // video
		{
			// The stream URL is the file URL with "stream_" prepended to the file name.
			item.streamUrl = prefix + "/" + item.ownerId + "/" + "stream_" + item.fileName;
			item.thumbUrl = prefix + "/" + item.ownerId + "/" + itemObject.getString("thm");
			item.videoSize = itemObject.getString("size");
		}
		else if (itemType.equals("RT"))  // ring tone
		{
			item.thumbUrl = prefix + "/" + item.ownerId + "/" + itemObject.getString("thm");
		}
		else  // images
		{
			int delBegin = item.fileUrl.indexOf("/d/");
			if (delBegin > 0)
			{
				String  scrPath = item.fileUrl.substring(0, delBegin) + "/still.php?u=" + item.ownerId + "&f=" + item.fileName;
				item.thumbUrl = scrPath;
			}
			else
			{
				item.thumbUrl = item.fileUrl;                 // thumb and preview file the same
			}
		}
		
		item.fileSize = itemObject.getString("size");   // file size string
		item.blogUrl = itemObject.getString("blog");  // blog item web address
		// versionName must be set, as onCreate does, before any item is parsed.
		item.pageUrl = item.blogUrl + "iui/wItem.php?item=" + item.id + "&uid=" + item.ownerId + "&v=" + versionName;
		
		// "a.jpg" gives "JPG". A name with no dot, or only a leading dot, leaves fileExtension
		// unset.
		int  pos = item.fileName.lastIndexOf('.');
		if (pos > 0)
		{
			item.fileExtension = item.fileName.substring(pos + 1).toUpperCase();
		}
		// AlbumAdapter, WallPaperPhotoPlayer and ItemApi read these values under their own names.
		item.thumbnailUrl = item.thumbUrl; item.title = item.name; item.size = item.fileSize;
		item.imageUrl = item.fileUrl; item.userId = item.uid = item.ownerId; item.itemId = item.id; item.itemUrl = item.pageUrl; item.fileType = item.fileExtension;
			
		return item;
	}
	
	/**
	 * Returns a free file path, or null once 100 candidate names are taken. It tries the media
	 * images folder, creating it if needed, and otherwise uses "/sdcard".
	 */
	private static String buildImageFilePath(CharSequence fileName, String fileExtension)
	{
		String  exportPath = "/mnt/sdcard/media/images";
		int  exportIndex = 0;
		
		File folder = new File(exportPath);
		folder.mkdirs();
		if (!folder.isDirectory())
		{
			exportPath = "/sdcard";
		}
		
		// keep only letters and digits of the file name
		String  tag = "";
		
		// Characters other than letters and digits are dropped, so a name made only of symbols
		// leaves just the extension.
		for (int zz = 0; zz < fileName.length(); ++zz)
		{
			if (Character.isLetterOrDigit(fileName.charAt(zz)))
			{
				tag += fileName.charAt(zz);
			}
		}

		String  imgpath = null;
		
		// find the first path that does not exist yet
		while (exportIndex < 100)
		{
			// The first candidate has no number and later ones count up: sunset.jpg, then
			// sunset1.jpg, sunset2.jpg and so on.
			if (exportIndex > 0)
			{
				imgpath = exportPath + "/" + tag + exportIndex + fileExtension;
			}
			else
			{
				imgpath = exportPath + "/" + tag + fileExtension;
			}
				
			try {
				// A name is taken if it opens for reading. Any exception, not only a missing file,
				// ends the search with that name.
				new RandomAccessFile(new File(imgpath), "r").close();
				++exportIndex;
			}
			catch (Exception e) {
				break;
			}
		}
		
		if (exportIndex >= 100)
		{
			imgpath = null;
		}
		
		return imgpath;
	}
	
	
	/**
	 * Replaces every character that is not a letter or digit with a space, keeping the length.
	 * "My-Tone!" becomes "My Tone ". Null or empty input gives "Ringtone".
	 */
	public static String sanitizeName(String rawName) 
	{
	    if (rawName == null || rawName.length() == 0) 
	    {
	        return "Ringtone";
	    }
	    
	    String cleanName;
	    try {
	    	cleanName = "";

	    	for (int zz = 0; zz < rawName.length(); ++zz)
	    	{
	    	    char c = rawName.charAt(zz);
	    	    if (Character.isLetterOrDigit(c)) 
	    	    {
	    	    	cleanName += c;
	    	    }
	    	    else
	    	    {
	    	    	cleanName += " ";
	    	    }
	    	}
	      
	    }
	    catch (Exception e) {
	    	cleanName = "Ringtone";
	    }
	    
	    return cleanName;
	}
	
   /**
    * Resets per-request state from the intent, builds a fresh adapter and item lists, and starts
    * the first load. It runs both from onCreate and from onNewIntent, so each new intent replaces
    * the list. The views found in onCreate must exist before it runs.
    */
   private void readIntentExtras(Intent intent)
   {
       Bundle bun = intent.getExtras(); 
       // a system search hands the query and the searching screen's app data ("type")
       if (Intent.ACTION_SEARCH.equals(intent.getAction()) && bun != null && bun.getBundle(SearchManager.APP_DATA) != null)
       {
           // Merges the bundle that onSearchRequested supplied, such as "type" and "source", into
           // the extras so the checks below read it.
           bun.putAll(bun.getBundle(SearchManager.APP_DATA));
           bun.putString("key", bun.getString(SearchManager.QUERY));
       }
       String type = "";
       String key = "";
       searchIndex = "";
       itemUserId = "";
       itemId = "";
       
       if (bun != null) 
       {
           
           if (bun.containsKey("type"))
           {
               type = bun.getString("type");
           }
           if (bun.containsKey("key"))
           {
               key = bun.getString("key");
           }
           if (bun.containsKey("index"))
           {
               searchIndex = bun.getString("index");
           }
           searchKey = key;
           libraryKey = bun.getString("library_key");
           libraryName = bun.getString("library_name");
           
           if (bun.containsKey("from"))
           {
              fromSource = bun.getString("from");
           }
           
           if (bun.containsKey("uid"))
           {
               userId = bun.getString("uid");
               userName = bun.getString("uname");
           }
           else
           {
               userId = null;
               userName = null;
           }
           
           if (bun.containsKey("item_id"))
           {
               itemId = bun.getString("item_id");
           }
	        
           if (bun.containsKey("item_uid"))
           {
               itemUserId = bun.getString("item_uid");
           }

           section = bun.getString("sec");
           
           if (libraryKey == null)
           {
               libraryKey = MediaLibrary.tagsKey;
           }
           
           if (libraryName != null)
           {
               libraryName = TextFormatter.truncate(libraryName, 20);
           }
           
           // Without a type the activity finishes before any adapter or list is built.
           if (type == null || type.length() == 0)
           {
               finish();
               return;
           }
           
           itemType = type;
           
           // getInt returns 0 for a missing key, so the fallback to 2 covers the absent case.
           Integer operationMode = bun.getInt("manage");
           if (operationMode != null && operationMode > 0)
           {
               manageMode = operationMode;
           }
           else
           {
               manageMode = 2;
           }
       }
       
       // Only the local type is normalized, for the category calls below. itemType keeps the value
       // from the extras, so "ANIM" and unknown types still go out in requests.
       if (categoryLists.containsKey(type) || type.equals("ANIM"))
       {
           // type that has categories to choose from
       }
       else
       {
           type = "SS";   // select the default
       }
       
       items = new ArrayList();
       adapterItems = new ArrayList();
       lastFetchTime = 0L;
       
       adapter = new AlbumAdapter(this, this, R.layout.album_picture_frame, adapterItems);

       grid = (GridView) findViewById(R.id.gridview);
       if (adapter == null || grid == null)
       {
           finish();
       }
       else
       {
           grid.setAdapter(adapter);
           
           searchButton.setOnClickListener(searchClickListener);
           
           // The options button only appears for pictures.
           if (itemType.equals("SS"))
           {
               listOptionsButton.setVisibility(View.VISIBLE);
               listOptionsButton.setOnClickListener(this.optionsClickListener);
           }
           else
           {
               listOptionsButton.setVisibility(View.GONE);
           }
           
           RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.itemlistLayout);
           if (listLayout != null && backgroundColor != null) 
           {
               listLayout.setBackgroundColor(backgroundColor);
           }
           
           if (grid != null && backgroundColor != null) 
           {
               grid.setBackgroundColor(backgroundColor);
           }
           
           if (itemType.equals("RT") || itemType.equals("VD"))
           {
               // Videos and tones open through a grid item listener. Pictures get their click
               // handling from the listener that handleThumbnailMessage attaches to each
               // thumbnail.
               grid.setOnItemClickListener(new ItemClickListener2(this));
           }
           
           grid.setOnScrollListener(new ScrollListener(this));
           
           // A server tag library without a user goes through category selection. Modes 2 and 4
           // first make sure a tag list is loaded, while search modes apply the given key
           // directly. Every other case lists a library or a user's likes straight away.
           if (userId == null && libraryKey.equals(MediaLibrary.tagsKey))
           {
               if (manageMode == 2 || manageMode == 4)
               {
                   // server items manage
                   if (manageMode == 2 
                       && searchButtonLayout != null) 
                   {
                       searchButtonLayout.setVisibility(View.GONE);
                   }
                   loadCategoryData(type, key);
               }
               else
               {
                   // manage the editable item
                   applyCategory(type, key);
               }
           }
           else  // library item list
           {
               if (userId != null)
               {
                   // A user's likes list has no category or search controls.
                   categorySpinner.setVisibility(View.GONE);
                   searchKeyView.setVisibility(View.GONE);
                   if (searchButtonLayout != null) 
                   {
                       searchButtonLayout.setVisibility(View.GONE);
                   }
               }
        	   
               try {
                   if (grid != null)
                   {
                       grid.postDelayed(new DelayedScrollTask(this), 100L);
                   }
               }
               catch (final Exception e)
               {
           	        
               }
        	   
               // A fresh list always starts at the first item.
               startOffset = 0;

               try
               {
                   new ItemListTask(this).execute(new String[0]);
               }
               catch (Exception e)
               {
                   AppLog.logVerbose("itemlist downloader exception", e.toString());
               }
           }
       }
   }
   
   /**
    * Uses cacheKey as both the queue key and the download URL. The message carries the grid
    * position so the result can be matched to a cell. onCreate uses position 0 for a single
    * wallpaper download.
    */
   void requestThumbnail(String cacheKey, int pos)
   {
       // ask image cache to download an image
       Message queueMsg = Message.obtain(messageHandler);
       ThumbnailMessage imgMsg = new ThumbnailMessage(this);
       imgMsg.cacheKey = cacheKey;
       imgMsg.position = pos;
       queueMsg.obj = imgMsg;
  
       String loadKey = cacheKey;      // key for download queue
       String loadUrl = cacheKey;      // download file URL
       imageLoader.requestDownload(loadKey, loadUrl, queueMsg);       
   }

	/**
	 * Decides which tag to show for a category and starts a fetch only when the tag or category
	 * changed, or when the same content is over 12 hours old. Otherwise it hides the fetching
	 * indicator and redraws. In modes 2 and 4 the category's tag list must already be non-empty,
	 * because the last fallback reads entry 0.
	 */
	void applyCategory(String newCategory, String newTag) 
	{		
		Boolean  categoryChanged = false;
		String  tag = newTag;
		
		if (newCategory == null || newCategory.length() == 0)
		{
		   newCategory = "SS";   // choose the default
		}
       
	   if (manageMode == 2 || manageMode == 4)
	   {
		   categorySpinner.setVisibility(View.VISIBLE);
		   searchKeyView.setVisibility(View.GONE);
		   ArrayAdapter spinnerAdapter 
		     = new ArrayAdapter(context, android.R.layout.simple_spinner_item, 
					(String[]) categoryLists.get(newCategory));
		   if (spinnerAdapter == null) 
		   {
			   finish();
			   return;
		   }
    		
		   spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   categorySpinner.setAdapter(spinnerAdapter);
		   int  itemPos = -1;
    		
		   // When the category is unchanged, the previously chosen tag is kept.
		   if (selectedTag != null && itemType != null && itemType.equals(newCategory))
		   {
			   tag = selectedTag;
			   itemPos = indexOfString((String[]) categoryLists.get(newCategory), selectedTag);
		   }
		   
		   if (itemPos < 0)
		   {
			   // Pictures prefer the tag equal to screenSize, such as "960x800". Videos and tones
			   // take the first tag.
			   if (newCategory.equals("SS"))
			   {
				   itemPos = indexOfString((String[]) categoryLists.get(newCategory), screenSize);
			   }
			   else
			   {
				   itemPos = 0;      // ringtone or video
			   }
      			
			   AppLog.logVerbose("sizetag=" + itemPos, screenSize);
      			
			   if (itemPos >= 0 && itemPos < ((String[]) categoryLists.get(newCategory)).length)
			   {
				   tag = ((String[]) categoryLists.get(newCategory))[itemPos];
			   }
			   else if (defaultCategory != null && defaultCategory.length() > 0)
			   {
				   tag = defaultCategory;
				   itemPos = indexOfString((String[]) categoryLists.get(newCategory), tag);
			   }
			   else
			   {
				   tag = ((String[]) categoryLists.get(newCategory))[0];    // use the first entry
				   itemPos = 0;
			   }
		   }
		
		   if (itemPos >= 0 && itemPos <= spinnerAdapter.getCount())
		   {
			   categorySpinner.setSelection(itemPos);
		   }
	   }
	   else if (manageMode == 3 || manageMode == 5 || manageMode == 333)
	   {
		   // A search mode with no key neither changes the title nor fetches.
		   if (newTag == null)
		   {
			   return;
		   }
		   categorySpinner.setVisibility(View.GONE);
		   searchKeyView.setVisibility(View.VISIBLE);
		   searchKeyView.setText("search result: \"" + newTag + "\"");
	   }
	   
	   if (newCategory == null || tag == null)
	   {
		   return;
	   }
	   
	   if (!tag.equals(selectedTag) || !newCategory.equals(this.itemType))
	   {
	      this.itemType = newCategory;
	      selectedTag = tag;
	      categoryChanged = true;
	   }
	   else 		// same category, check for expire
	   {
	       long  timeNow = System.currentTimeMillis();
	       long  timePassed = timeNow - lastFetchTime;
	       // 43,200,000 ms is 12 hours. For example, a call 13 hours after the last fetch reloads
	       // the same tag.
	       if (timePassed > 43200000L)		// 12 * 3600 * 1000 = 12 hrs
	       {
	    	   AppLog.logVerbose("content expired=" + timePassed, "ok");
	           categoryChanged = true;
	       }
	   }
      
      if (categoryChanged)
      {
          startOffset = totalCount = 0;
          categoryChanged = true;
      }
      // The chosen tag becomes the title text when no library name is set.
      searchKey = tag;
     
      updateTitle();
      
      if (categoryChanged)
      {
          try
          {
              new ItemListTask(this).execute(new String[0]);
          }
          catch (Exception e)
          {
              AppLog.logVerbose("itemlist downloader exception", e.toString());
          }
          
          AppLog.logDebug("FFM", "start the wheel");
          
          try
          {
              if (grid != null)
              {
                  // Shows the loading wheel a moment after the fetch starts, once the grid has
                  // been laid out.
                  grid.postDelayed(new WheelShowTask(this), 100L);
              }
          }
          catch (final Exception e)
          {
       	        
          }
      }
      else
      {
           if (fetchingLayout != null)
           {
               if (fetchingLayout.getVisibility() != View.GONE)
               {
                   fetchingLayout.setVisibility(View.GONE);
               }
           }
           adapter.notifyDataSetChanged();
      }

      // The selection listener is attached again on every call, after the selection above is set.
      categorySpinner.setOnItemSelectedListener(new CategorySelectListener(this));
   }
	
	/**
	 * Picks one of three endpoints. A set userId lists that user's likes. The tag library with a
	 * non-null key runs a tag search. Every other case lists a gallery library by page and
	 * optional section. The likes and search requests ask for 30 items from startOffset. It
	 * returns the raw response string of the POST.
	 */
	String requestItemList(String key)
	{
       String queryUrl = "";
   	    
       Hashtable params = new Hashtable();
       
       if (userId != null)  // liked items of a user
       {
           queryUrl = "http://www.media-app.example/api/fetchLikeList.php";
           params.put("type", itemType);
           params.put("lmt", String.valueOf(30));
           params.put("stt", String.valueOf(startOffset));
           params.put("uid", userId);
       }
       else if (libraryKey.equals(MediaLibrary.tagsKey) && key != null)
       {
           queryUrl = "http://sch.media-app.example/api/fetchBlogItemList.php";
           params.put("lmt", String.valueOf(30));
           params.put("stt", String.valueOf(startOffset));
           params.put("type", itemType);
           params.put("idx", searchIndex);
           AppLog.logDebug("FFM", "search key=" + key);
           params.put("key", key);
       }
       else
       {
           queryUrl = "http://www.media-app.example/api/fetchgalleryItemList.php";
           params.put("type", itemType);
           params.put("p", String.valueOf(pageNumber));
           params.put("s", libraryKey);
           
           AppLog.logDebug("FFM", "library key=" + libraryKey + ", page=" + pageNumber);

           if (section != null)
           {
               params.put("sec", section);
           }
       }
       
       AppLog.logDebug("FFM", "wallpaperlist request=" + queryUrl);
       String fetchResult = webHelper.requestPost(queryUrl, "", params, Boolean.valueOf(false));
       return fetchResult;
	}
	
   /**
    * Opens an item's player screen with request code 7. pos must be a valid index into items. The
    * item is passed as a parcelable and its file URL as the intent data.
    */
   void openItem(int pos)
   {
   	if (items != null)
   	{
   	    BlogItem item = (BlogItem) items.get(pos);
   	    if (item != null)
   	    {
   	  	   Intent itemIntent = new Intent(this.context, AudioVideoAction.class); 
   	  	   Bundle bundle = new Bundle();
   	  	   
   	  	   bundle.putInt("pos", pos);
   	  	   bundle.putString("name", item.name);
   	  	   bundle.putString("from", "WallpaperList");  // the source that brings the user to item download
   	  	   bundle.putString("itemType", itemType);
   	  	   bundle.putParcelable("item", item);
   	  	   itemIntent.putExtras(bundle);
   	  	   itemIntent.setData(Uri.parse(item.fileUrl));
   	  	   startActivityForResult(itemIntent, 7);
   	    }
   	}
   }

   /**
    * Reuses the category's tag list when it is non-empty and was fetched within the last 24 hours,
    * and applies it at once. Otherwise it shows the fetching layout after 100 ms and starts
    * CategoryLoadTask with the category and the tag.
    */
   private void loadCategoryData(String itemCategory, String tag)
   {
   	// check category fetch time and expiry date
   	long  timeNow = System.currentTimeMillis();
   	Long  lastCategoryFetch = (Long) categoryFetchTimes.get(itemCategory);
   	long  timePassed = timeNow - (lastCategoryFetch != null ? lastCategoryFetch : 0L);
   	
   	if (categoryLists.get(itemCategory) != null && 
   		 ((String[]) categoryLists.get(itemCategory)).length > 0 && 
   		 timePassed <= 86400000L)    // 24 * 3600 * 1000
   	{
   	    applyCategory(itemCategory, tag);
   	}
   	else
   	{
   	    fetchingLayout.postDelayed(new FetchingLayoutTask(this), 100L);
   	    new CategoryLoadTask(this).execute(new String[]{itemCategory, tag});
   	    updateTitle();
   	}
   	
   }

   /**
    * Fetches a category's tag list with a GET request and stores it, with its fetch time, in the
    * static maps. It returns true only for a non-null response whose "sts" trims to "OK" and whose
    * "more" and "list" entries parse. Any exception gives false. "dcat" is stored even when the
    * status is not OK.
    */
   final Boolean fetchKeyList(String category)
   {
   	Boolean  keyFetchOk = false;
   	
   	if (category != null)
   	{
       	String fetchUrl = "http://mmm.media-app.example/api/fetchItemKeyList.php?c=" + category;
           Hashtable params = new Hashtable();
           String fetchResult = webHelper.requestGet(fetchUrl, "", params, Boolean.valueOf(false));
           if (fetchResult != null) {
	        try {
	            JSONObject responseJson = new JSONObject(fetchResult);
	            String  status = responseJson.getString("sts");
	            
	            if (responseJson.has("dcat")) {
	            	defaultCategory = responseJson.getString("dcat");
	            }
	           
	            if (status.trim().equals("OK")) {
	            	JSONArray listArray = responseJson.getJSONArray("list");
	            	// "more" is saved before the list is copied, so a later parse error leaves
	            	// this flag updated while the old tag list stays in place.
	            	moreFlags.put(category, responseJson.getString("more"));
	            	
		    	 	   Integer count = listArray.length();
		    	 	   // For example, a 150-entry list keeps only its first 100 tags.
		    	 	   if (count > 100) 
		    	 	   {
		    	 	       count = 100;		       	 // limit the tag list to 100 items
		    	 	   }
		    	 	   
			    	   String  tagList[] = new String[count];
			    	   Integer  listIndex = 0;
			    	   
			    	   while (listIndex < count)
			    	   {
			    	       tagList[listIndex] = listArray.getString(listIndex);
			    	       ++listIndex;
			    	   }
		    	 	   
		    	 	   categoryLists.put(category, tagList);
		    	 	   Long  fetchTime = System.currentTimeMillis();
		    	 	   categoryFetchTimes.put(category, fetchTime);

		    	 	   keyFetchOk = true;
	            }
	        } catch (Exception e) {
	            keyFetchOk = false;
	        }
	        }
   	}
   	
     	return keyFetchOk;
   }

   /**
    * Saves the cached download to the gallery and then ends the activity whether or not the save
    * worked. The third argument is the last segment of downloadUrl, and its first dot decides the
    * saved extension.
    */
   final void downloadWallpaper()
   {
       int pos = downloadUrl.lastIndexOf("/");
       String name2 = downloadUrl.substring(pos + 1);
   	 
       saveImageToGallery(downloadUrl, fileName, name2);
   		
       if (savedFilePath == null)   // failed
       {
       	finish();
       }
          
       if (downloadDialog != null)
       {
   	    try
   	      {
   	      downloadDialog.dismiss();
   	      downloadDialog = null;
   	      }
   	    catch (Exception e) 
   	      {

   	      }
   	  }
       finish();
   }

   /**
    * Recycles the bitmaps of the grid cells that exist, then drops both lists and empties the
    * adapter. getChildAt only returns the visible children, so positions past those give null and
    * are skipped. Nothing happens when items is null, as on the wallpaper-save path.
    */
   private void releaseItems()
   {
       if (items != null)
       {
           ClickableImage imageObj;
           
           int itemCount = items.size();
           
           for (int w = 0; w < itemCount; ++w)
           {
               View itemView = grid.getChildAt(w);
               if (itemView != null)
               {
            	   imageObj = (ClickableImage) itemView.findViewById(R.id.albumImage);
            	   if (imageObj != null)
            	   {
            		   imageObj.recycleBitmap();
            	   }
               }
           }
           
           items.clear();
           items = null;
           adapterItems.clear();
           adapterItems = null;
           if (adapter != null)
           {
        	   adapter.clear();
           }
           System.gc();
       }
   }

	/**
	 * Sets the title to a label plus the visible range and total, using 1-based positions. For
	 * example, first 0, last 11 and total 90 give "(1-12 of 90)". In the tag library with a
	 * library name other than "Wallpapers", manageMode 3 and type "VD" read "Search Videos (1-12
	 * of 90)". Any exception, such as views not yet set, is ignored.
	 */
	final void updateTitle()
   {

		try
		{
	       int firstPos = grid.getFirstVisiblePosition();
	       int lastPos = grid.getLastVisiblePosition();
	       if (userId != null)
	       {
	      	    titleView.setText(userName + " Likes (" + String.valueOf(firstPos + 1) + "-" + String.valueOf(lastPos + 1) + " of " + totalCount + ")");
	       }
	       else if (libraryKey.equals(MediaLibrary.tagsKey) && libraryName != null && 
	       	        libraryName.equals("Wallpapers") == false)
	       {
	           titleView.setText(modeTitles.get(manageMode) + " " + categoryTitles.get(itemType)  
									  + " (" + String.valueOf(firstPos + 1) + "-" 
			                                 + String.valueOf(lastPos + 1) + " of " 
									  + totalCount + ")");
	       }
	       else if (libraryName != null)
	       {
	           titleView.setText(libraryName + " (" + String.valueOf(firstPos + 1) + "-" + String.valueOf(lastPos + 1) + " of " + totalCount + ")");
	       }
	       else
	       {
	           titleView.setText(searchKey + " (" + String.valueOf(firstPos + 1) + "-" + String.valueOf(lastPos + 1) + " of " + totalCount + ")");
	       }
		}
		catch (Exception e)
		{
			
		}
   }
	
	/**
	 * CLEAR_TOP brings back an existing ffmList instead of stacking a new one, and this screen
	 * then closes.
	 */
	public void openFfmList() {
		Intent intent = new Intent(this, ffmList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Shows a downloaded image in the view stored in the message. GIFs hide the static view and
	 * play the cached bytes in the holder's GIFView. Other images are drawn fitted from the cache.
	 * Errors are ignored.
	 */
	protected void handleImageMessage(Message msg)
	{
		ImageLoadMessage loadMsg = (ImageLoadMessage) msg.obj;
    	
		try
		{
           if (loadMsg.imageView != null)
           {
             if (webHelper.isGif(loadMsg.fileType)) 
             {
               loadMsg.imageView.setVisibility(View.GONE);
                   
               GIFView gifImage = loadMsg.holder.gifView;
               
               gifImage.setVisibility(View.VISIBLE);
               gifImage.loadFromBytes(imageLoader.getCachedBytes(loadMsg.cacheKey));
             }
             else
             {
               loadMsg.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
               imageLoader.displayImageWithClick(loadMsg.cacheKey, loadMsg.imageView, 4, 
            		                             R.drawable.place_holder, Integer.valueOf(0), null);
             }
           }
        }
		catch (Exception e)
		{
			
		}

	}
	
	/**
	 * Unlike requestThumbnail, the cache key and URL may differ here. The message keeps the target
	 * view and holder so the result draws into that cell.
	 */
	public void queueImageLoad(ClickableImage imgView, String cacheKey, String imgUrl, ImageHolder holder, String fileType)
	{
		// ask image cache to download an image
		Message queueMsg = Message.obtain(imageHandler);
		ImageLoadMessage imgMsg = new ImageLoadMessage(this);
		
		imgMsg.cacheKey = cacheKey;
		imgMsg.imageView = imgView;
		imgMsg.holder = holder;         // data holder
		imgMsg.fileType = fileType;
		queueMsg.obj = imgMsg;
	
		String loadKey = cacheKey;      // key for download queue
		String loadUrl = imgUrl;      // download file URL
		imageLoader.requestDownload(loadKey, loadUrl, queueMsg);
	}

	public void shareImage(String imgPath, Uri stream, String comment)
	{
       	Intent shareIntent = new Intent();
       	shareIntent.setAction(Intent.ACTION_SEND);
       	shareIntent.putExtra(Intent.EXTRA_STREAM, stream);
       	shareIntent.putExtra(Intent.EXTRA_TEXT, comment);
       	
       	// Any path that isGif rejects is sent as "image/png".
       	if (webHelper.isGif(imgPath)) 
       	{
       		shareIntent.setType("image/gif");
       	}
       	else
       	{
           shareIntent.setType("image/png");
       	}
       	
       	// Read permission on the stream Uri lets the receiving app open it.
       	shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                  .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
       	
       	startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_greeting)));
	}
	
	/**
	 * Writes the image bytes already held in the cache to a new file and registers it in
	 * MediaStore. If anything throws, it falls back to decoding a bitmap and inserting it through
	 * MediaStore.insertImage. Nothing is saved, and savedFilePath stays null, when the bytes are
	 * not cached or imgFileName is null.
	 */
	protected void saveImageToGallery(String imgKey, String imgTitle, String imgFileName) 
	{
		// select destination path
		byte imgData[];
		String picTumb = "bitmapsavedfile";   // a dummy
		String picTitle;
		savedFilePath = null;

		imgData = imageLoader.getCachedBytes(imgKey);
		if (imgData != null && imgFileName != null)
		{
			if (imgTitle != null && imgTitle.length() > 0)
			{
				picTitle = imgTitle;   // original tag
			}
			else
			{
				picTitle = "download image";
			}

			try {
				String fileExt = ".jpg";
				// The name splits at the first dot: "my.pic.jpg" gives name "my" and extension
				// ".pic.jpg". Without a dot, ".jpg" is used.
				int dotPos = imgFileName.indexOf(".");
				CharSequence fname = imgFileName;
				if (dotPos > 0)
				{
					fname = imgFileName.subSequence(0, dotPos);
					fileExt = imgFileName.substring(dotPos);
				}

				savedFilePath = buildImageFilePath(fname, fileExt);
				
				MediaUploadHelper.writeFile(this, imgData, savedFilePath);
				String mimeType = MediaUploadHelper.getMimeType(savedFilePath);

				ContentValues values = new ContentValues();
				if (values != null) {
					values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
					values.put(MediaStore.Images.Media.SIZE, imgData.length);
					values.put(MediaStore.Images.Media.TITLE, picTitle);
					values.put(MediaStore.Images.Media.DATA, savedFilePath);

					values.put(MediaStore.Images.Media.DESCRIPTION, "Image downloaded by ffm");
					// MediaStore stores modification dates in seconds, hence the division by 1000.
					values.put(MediaStore.Images.Media.DATE_MODIFIED, (new Date().getTime()/1000));
					getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

					// savedFilePath is null when buildImageFilePath found no free name among 100.
					if (savedFilePath != null) // success
					{
						new MediaScanUpdater(this, savedFilePath);
						Toast.makeText(context, picTitle + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
						// Only this path records the download, and the fallback below does not.
						ItemApi.recordDownloadAsync(sourceUserId, sourceItemId, "IUI");
					} else {

						Toast.makeText(context, picTitle + " failed to be downloaded.", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				AppLog.logVerbose("insert image exception", e.toString());

				try {
					System.gc();
			       	Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
					  if (imgBitmap != null) 
					  {
				         MediaStore.Images.Media.insertImage(getContentResolver(), imgBitmap, imgTitle, null);
				         imgBitmap.recycle();

				         // A non-null placeholder, so downloadWallpaper treats the fallback as a
				         // success.
				         savedFilePath = picTumb;
					  	 Toast.makeText(context, picTitle + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
					  }
				} catch (Exception ee) {
					Toast.makeText(context, picTitle + " failed to be downloaded.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Draws a downloaded thumbnail into its grid cell if that cell is still on screen. The adapter
	 * position is turned into a child index by subtracting the first visible position: position 14
	 * with first visible 12 gives child 2. Videos get the video click listener and other types the
	 * image click listener. Errors are only logged.
	 */
	protected void handleThumbnailMessage(Message msg)
	{
		ThumbnailMessage imgMsg = (ThumbnailMessage) msg.obj;
		if (imgMsg != null)
       {
       	try
       	{
               Integer firstPos = grid.getFirstVisiblePosition();
               View targetView = grid.getChildAt(imgMsg.position - firstPos);
               
               if (targetView != null)
               {
              	   ClickableImage targetImage 
              	                  = (ClickableImage) targetView.findViewById(R.id.albumImage);
              	   if (targetImage != null)
              	   {
              		   if (itemType.equals("VD"))
              		      imageLoader.displayImageWithOptions(imgMsg.cacheKey, targetImage, 4, 
            		          R.drawable.place_holder, imgMsg.position, videoClickListener, 
            		          false, thumbWidth, thumbHeight);
              		   else
               		   imageLoader.displayImageWithOptions(imgMsg.cacheKey, targetImage, 4, 
            		          R.drawable.place_holder, imgMsg.position, imageClickListener, 
            		          false, thumbWidth, thumbHeight);
              	   }
               }
       	}
           catch (Exception e)
           {
           	AppLog.logVerbose("postimg pos=" + imgMsg.position, "Error");
           }
       }
	}
	
	
	@Override
	public void onBackPressed() {
		// The base call finishes the activity first. The interstitial and the widget redirect
		// follow it.
		super.onBackPressed();
		
		FFMApp.getInstance().showInterstitial();
		if (fromSource.equals("widget")) {
			openFfmList();
		}
	}
	
	@Override 
   public void onConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);
   }
	
	/**
	 * Sets up the shared cache and progress dialog, then takes one of two paths. An "ffmwp" VIEW
	 * intent downloads and saves one image. Any other intent builds the list screen and hands off
	 * to readIntentExtras.
	 */
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
        
        context  = this;
        
        try {
            // Used in the item page URLs built by parseBlogItem.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            versionName = "1.21";
        }

        if (BitmapCache.getInstance() == null)
        {
        	BitmapCache.init(this);
        }
        imageLoader = BitmapCache.getInstance();
        downloadDialog = new ProgressDialog(this);
        if (downloadDialog != null)
        {
        	// check if this is a wallpaper save request
        	String scheme = getIntent().getScheme();
        	if (scheme != null && scheme.equals("ffmwp") 
        		  && Intent.ACTION_VIEW.equals(getIntent().getAction()))
        	{
            	Uri url = getIntent().getData(); 

            	String host = url.getHost();
            	
            	List<String> segs = url.getPathSegments(); 
            	String path = "";
            	int  count = segs.size();
            	int  ps = 0;
            	
            	// Every segment except the last joins the path. For segments
            	// [a,b,c,u,i,name+x.jpg], the path is "/a/b/c/u/i" and the file name is "name
            	// x.jpg".
            	while (ps < count - 1)
            	{
            		path += "/" + segs.get(ps);
            		++ps;
            	}
            	
            	sourceUserId = "";
            	sourceItemId = "";
            	// Only URIs with more than five segments carry source ids, taken as segments 3 and
            	// 4, for example "u" and "i" above.
            	if (count > 5)
            	{
            		sourceUserId = segs.get(3);
            		sourceItemId = segs.get(4);
            	}
            	
            	downloadUrl = "http://" + host + path;
            	fileName = segs.get(count - 1);
            	fileName = fileName.replace('+', ' ');
               
            	downloadDialog.setTitle("Download Wallpaper");
            	downloadDialog.setMessage("Downloading " + fileName + ", Please Wait");
            	downloadDialog.setIndeterminate(true);
            	downloadDialog.setCancelable(false);
            	downloadDialog.show();
	        		
            	downloadStarted = true;
	        		
            	// A cached image is saved at once. Otherwise the download is queued and the
            	// message goes to messageHandler.
            	if (!imageLoader.isCached(downloadUrl))
            	{
            		requestThumbnail(downloadUrl, 0);
            	}
            	else
            	{
            		downloadWallpaper();
            	}
        	}
        	else
        	{
	        	// The window feature must be requested before setContentView.
	        	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	backgroundColor = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
	        	
	        	// For example, a 480x800 screen gives "960x800", matched against picture tags in
	        	// applyCategory.
	        	screenSize = String.valueOf(BitmapCache.screenWidth * 2) 
	        	             + "x" + String.valueOf(BitmapCache.screenHeight);
	           
	        	initialized = false;
	           
	        	// 110 dp rounded to pixels: density 1.5 gives 165.5, truncated to 165.
	        	thumbWidth = thumbHeight = (int) ((110.0f * BitmapCache.density) + 0.5f);
	        	
	        	setContentView(R.layout.blogitem_list);
	
	        	fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
	        	fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
	        	titleView = (TextView) findViewById(R.id.blogitemListTitle);
	        	searchButton = (ImageView) findViewById(R.id.searchButton);
	        	listOptionsButton = (ImageView) findViewById(R.id.listoptions);
	      	   
	        	categorySpinner = (Spinner) findViewById(R.id.blogitem_category);
	        	searchKeyView = (TextView) findViewById(R.id.blogitem_searchKey);
	   		
	        	// readIntentExtras uses these views without checking them, so the screen closes
	        	// when the layout lacks them.
	        	if (categorySpinner == null || searchKeyView == null) 
	        	{
	        		finish();
	        	}
	        	else
	        	{
	        		searchButtonLayout = (LinearLayout) findViewById(R.id.searchButtonLayout);
	        		MediaUploadHelper.showAdBanner(this);
	        		readIntentExtras(getIntent());
	        	}
        	}
            
        }
	}
	
    @Override 
    protected void onDestroy()
    {
    	// Bitmaps are released while the grid still exists.
    	releaseItems();
		super.onDestroy();

    }

   @Override
   protected void onNewIntent(Intent intent)
   {
       super.onNewIntent(intent);
       
       // Search results also arrive here as ACTION_SEARCH intents and rebuild the list.
       readIntentExtras(intent);
   }     
 
   // Activity life cycle control

	@Override
	protected void onPause()
	{
	   super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public boolean onSearchRequested()
	{
		// This bundle comes back as SearchManager.APP_DATA in the search intent, where
		// readIntentExtras merges it into the extras.
		Bundle startSearchData = new Bundle();
		
		// Searches from the "240x320AA" library look for animations.
		if (libraryKey.equals("240x320AA"))
		{
			startSearchData.putString("type", "ANIM");
	    }
	    else
	    {
	    	startSearchData.putString("type", itemType);
	    }
	    startSearchData.putBoolean("new", false);
	    
	    if (manageMode == 333)
	    {
	    	startSearchData.putString("source", "GREETING");
	    }
	    
	    startSearch(null, false, startSearchData, false);
	    return true;
	}
	
   /**
    * Filled in onCreate before any list fetch.
    */
   private String versionName;

   /**
    * Created with the instance, before onCreate runs. handleThumbnailMessage attaches the image
    * and video listeners to thumbnails.
    */
   View.OnClickListener imageClickListener = new ImageClickListener(this);
   View.OnClickListener videoClickListener = new VideoClickListener(this);
   View.OnClickListener searchClickListener = new SearchClickListener4(this);
   View.OnClickListener optionsClickListener = new OptionsClickListener(this);
	
}
