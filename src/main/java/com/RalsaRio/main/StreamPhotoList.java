/*
 * An Android activity that shows a grid of remote media items, loads their thumbnails through a
 * shared ImageLoader, and lets the user save an item's image to the device gallery. onCreate
 * builds the views, binds the adapter to displayItems, starts a StreamPageLoadTask and posts a
 * loading wheel, while onNewIntent resets the lists and reloads when the search key or type
 * changes. A download goes from requestImage to the image loader with a StreamPhotoTag holding the
 * file name and grid position, which onDownloadRequested and showLoadedImage read back. Picked or
 * captured images return through onActivityResult and open the blog editor.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.LogUtil;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamPhotoList extends Activity {

    Context context = null;
    
	GridView gridView;
	private ImageView composeButton;
    private ImageView cameraButton;
	ImageLoader imageLoader;
	BlogItemAdapter albumAdapter;
	private Integer bgColor;

    LinearLayout fetchingLayout;
    ImageView fetchWheel;
    private TextView searchHintView;
    TextView titleView;
    
	boolean loading = false;

	/**
	 * Page size used by pageStart to cut items into blocks.
	 */
	private final int pageSize = 50;
	ArrayList<BlogItem> items = null;
	ArrayList<BlogItem> pageItems = null;
    ArrayList<BlogItem> displayItems = null;
    
	/**
	 * Shown as the "of N" total in the title; onNewIntent resets it to 0 when a new search starts.
	 */
	Integer totalCount = 1000;
    Integer firstLoadedIndex = 0;
	Integer loadedCount = 0;
    private String listMode;
    private String categoryLabel;
    
    //intent info
    String searchKey;
    private String lastSearchKey;
    private int searchMode;    
    String lastAid;
    
    // search params
    String feedType = "SS";
    private HashMap<String, String[]> typeSubtypes = new HashMap<String, String[]>();
    {
    	typeSubtypes.put("SS", new String[0]);
    	typeSubtypes.put("VD", new String[0]);
    	typeSubtypes.put("RT", new String[0]);
    }

    /**
     * Maps the feedType code to the word used in the search title built in onNewIntent.
     */
    private final HashMap<String, String> typeLabels = new HashMap<String, String>();
    {
    	typeLabels.put("SS", "Pictures");
    	typeLabels.put("VD", "Videos");
    	typeLabels.put("RT", "Tones");
    }
    
    private HashMap<String, Long> typeTimestamps = new HashMap<String, Long>();
    {
    	typeTimestamps.put("SS", 0L);
    	typeTimestamps.put("VD", 0L);
    	typeTimestamps.put("RT", 0L);
    }

    /**
     * Keyed by searchMode; onNewIntent turns mode 2 into 5, so both 3 and 5 give "Search".
     */
    private final HashMap<Integer, String> searchModeLabels = new HashMap<Integer, String>();
    {
    	searchModeLabels.put(2, "Select");
    	searchModeLabels.put(3, "Search");
    	searchModeLabels.put(5, "Search");
    	searchModeLabels.put(4, "FFM");
    }
    
    /**
     * Built at field initialisation, before onCreate runs, with this activity as its argument.
     */
    MediaHelper apiClient = new MediaHelper(this);
    Boolean firstLoad = false;
    int thumbWidth = 0;
    int thumbHeight = 0;
    private String savedPath = null;
    String lastSavedName = null;
    int page = 1;
    /**
     * Request code that onActivityResult matches before it handles a returned image.
     */
    int pickImageRequestCode = 333;
    boolean hasMore = true;
    String userId = null;

    final Handler postImageHandler = new StreamPhotoListUpdateHandler(this);
    final Handler downloadHandler = new StreamPhotoListRefreshHandler(this);
    
    View.OnClickListener imageLoadCallback = new StreamPhotoOpenListener(this);
    View.OnClickListener composeClickListener = new ManagePhotosClickListener3(this);
    View.OnClickListener cameraClickListener = new CameraCaptureClickListener(this);
	View.OnClickListener itemClickListener = new BlogItemClickListener(this);
    
    /**
     * Static, so one value is shared by every instance in the process; onActivityResult deletes
     * the previous row when a newer image replaces it.
     */
    static Uri pendingUri;
    
    /**
     * Rounds pos down to a page boundary and copies that page into pageItems; for example pos 137
     * with a page size of 50 gives start 100, and with 120 items the end is clipped to 120, so
     * pageItems holds items 100 to 119. When items is null it returns 0 and leaves pageItems
     * untouched.
     */
    int pageStart(int pos)
    {
    	int start = 0;
    	if (items != null)
    	{
	    	start = (pos / pageSize) * pageSize;
	    	if (start < 0) start = 0;
	    	int end = start + pageSize;
	    	if (end > items.size()) end = items.size();
	    	pageItems = new ArrayList<BlogItem>();
	    	for (int i = start; i < end; i++)
	    	{
	    		pageItems.add(items.get(i));
	    	}
    	}
    	return start;
    }
    
	/**
	 * Keeps only the letters and digits of title, then tries the name with no number and then with
	 * numbers 1 to 99 after it, returning the first path that cannot be opened for reading, or
	 * null once all 100 candidates exist. If the media directory cannot be created, it uses
	 * /sdcard instead.
	 */
	public static String uniqueImagePath(CharSequence title, String suffix) {
		String mediaPath = "/mnt/sdcard" + File.separator + "media" + File.separator + "images";
		File mediaExists = new File(mediaPath);
		mediaExists.mkdirs();
		if (!mediaExists.isDirectory())
		{
			mediaPath = "/sdcard";
		}
		String filepath;
		String filelabel = "";
		for ( int i = 0; i < title.length(); i++) {
			if (Character.isLetterOrDigit(title.charAt(i)))
			{
				filelabel += title.charAt(i);
			}
		}
		
		// Example: title "My pic!" with suffix ".jpg" gives Mypic.jpg first, then Mypic1.jpg if
		// that file already opens.
		for ( int i = 0; i < 100; i++) {
			if (i > 0)
			{
				filepath = mediaPath + File.separator + filelabel + i + suffix;
			}
			else
			{
				filepath = mediaPath + File.separator + filelabel + suffix;
			}
			try {
				// the path is taken if the file can be opened
				RandomAccessFile file = new RandomAccessFile(
						new File(filepath), "r");
				file.close();
				continue;
			} catch (Exception e) {
				// Any exception from the open, not only a missing file, makes this candidate the
				// result.
				return filepath;
			}
		}
		return null;
	}
    
    /**
     * getString throws JSONException when itemid, file, imgdir or bghost is absent, so one bad
     * entry ends the parse; a missing name or the literal "false" becomes an empty name.
     */
    public BlogItem parseBlogItem(String topDomain, String uid, String cat, JSONObject itemObj) throws JSONException
	{
    	BlogItem blogItem = new BlogItem();
		blogItem.topDomain = topDomain;
		blogItem.itemId = itemObj.getString("itemid");
		if (itemObj.has("name") && !itemObj.getString("name").equals("false")) {
			blogItem.name = itemObj.getString("name");
		} else {
			blogItem.name = "";
		}
		blogItem.fileName = itemObj.getString("file");
		
		blogItem.imageUrl = itemObj.getString("imgdir") + blogItem.fileName;
		blogItem.userId = uid;
		blogItem.category = cat;

		blogItem.host = itemObj.getString("bghost");
		blogItem.itemUrl = blogItem.host + "iui/wItem.php?item=" + blogItem.itemId
				+ "&uid=" + uid;
		
		int slashpos = blogItem.imageUrl.indexOf("/d/");
		if (slashpos > 0) {
			blogItem.stillUrl = blogItem.imageUrl.substring(0, slashpos)
					+ "/still.php?u=" + uid + "&f=" + blogItem.fileName;
		} else {
			blogItem.stillUrl = blogItem.imageUrl;
		}
		// Takes the text after the last dot, so "a.b.png" gives "PNG"; a name with no dot, or only
		// a leading dot, leaves fileType unset.
		int dotpos = blogItem.fileName.lastIndexOf('.');
		if (dotpos > 0) {
			blogItem.fileType = blogItem.fileName.substring(dotpos + 1).toUpperCase();
		}
		// The caller passes the activity id and user name as topDomain and cat; the grid,
		// StreamPhotoPlayer and ItemApi read the values under these names.
		blogItem.aid = topDomain; blogItem.userName = cat; blogItem.uid = uid; blogItem.id = blogItem.itemId;
		blogItem.blogHost = blogItem.blogUrl = blogItem.host; blogItem.thumbUrl = blogItem.stillUrl; blogItem.itemLink = blogItem.itemUrl;
		return blogItem;
	}
    
    /**
     * With a userId it asks for that user's list (t=1, up to 20 entries); otherwise it asks for
     * the main list (t=3, up to 50). The aidLast value comes from the field this.lastAid, not from
     * the parameter of the same name.
     */
    public String fetchActivityList(String lastAid) {
    	Hashtable<String,String> pairs = new Hashtable<String,String>();
		if (!TextUtils.isEmpty(userId))
		{
			//this is user activity list
			pairs.put("t", String.valueOf(1));
			pairs.put("uid", userId); 
			pairs.put("item_type", "SS");
			pairs.put("lmt", "20");
		}
		else
		{
			//this is main page activity list
			pairs.put("liveType", "SS");
			pairs.put("t", String.valueOf(3));
			pairs.put("lmt", String.valueOf(50));
		}

		if (this.lastAid != null){
			pairs.put("aidLast", this.lastAid);
		}
		// Page number sent with the request; the field starts at 1.
		pairs.put("p", String.valueOf(page));
	    String url = "http://st1.media-site.example/api/activitylistApp.php"; 
	    String statuses = apiClient.requestPost(url,"",pairs,false);
	    return statuses;
    }
    
    /**
     * gridView.getChildAt only returns views that exist on screen and gives null past them, so
     * only those views have their bitmaps recycled before the list is dropped.
     */
    public void clearItems() {
		if (items != null) {
			// clear all the drawable link
			int n = items.size();
			for (int i = 0; i < n; i++) {
				View view = gridView.getChildAt(i);
				if (view != null) {
					ClickableImage imageView = (ClickableImage) view
							.findViewById(R.id.albumImage);
					if (imageView != null) {
						imageView.recycleBitmap();

					}
				}
			}
			items.clear();
			// After this, items is null, which onDownloadRequested and pageStart check for.
			items = null;
		}
	}
    
    /**
     * launch the blog editor with the given picture
     * @param picUri
     */
	public void openBlogEditor(Uri picUri)
	{
		Intent intent = new Intent(this, MBlogNew.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
	    bundle.putString("url", picUri.toString());
		intent.putExtras(bundle);
		finish();
		startActivity(intent);

	}
    
	/**
	 * Does nothing when the tag is missing, the list is empty, or the position is out of range;
	 * tag.text is the cache key used to fetch the bytes.
	 */
	protected void onDownloadRequested(Message msg) {
		StreamPhotoTag tag = (StreamPhotoTag) msg.obj;
		if (tag != null && items != null && items.size() > 0) {
			int pos = tag.position;
			if (pos >= 0 && pos < items.size()) {
				BlogItem item = items.get(pos);
				if (item != null) {
					saveImageToGallery(tag.text, item.name, item.fileName);
				}
			}
		}
	}

	/**
	 * The tag carries the file name and grid position back with the message; the file name is
	 * passed as both of the first two arguments.
	 */
	public void requestImage(String filename, int pos) {
		 Message msg = Message.obtain(downloadHandler);
		 StreamPhotoTag tag = new StreamPhotoTag(this);
		 tag.text = filename;
		 tag.position = pos;
		 msg.obj = tag;
		 imageLoader.requestDownload(filename, filename, msg);
	 }

	/**
	 * Does nothing unless the image loader still has bytes for filename. An empty title is shown
	 * as "download image" in the toasts.
	 */
	protected void saveImageToGallery(String filename, String title, String fname) {
		savedPath = null;
		byte[] imagePostData = imageLoader.getCachedBytes(filename);
		if (imagePostData != null) {
			String displayTitle = title;
			if (title.length() <= 0) {
				displayTitle = "download image";
			}
			try {
				// Splits fname at its first dot, so "photo.tar.gz" gives name "photo" and
				// extension ".tar.gz"; with no dot, or only a leading dot, the whole name is kept
				// and ".jpg" is used.
				CharSequence cuttitle = fname;
				int dotpos = fname.indexOf(".");
				String strExtention = null;
				if (dotpos <= 0) {
					strExtention = ".jpg";
				} else {
					cuttitle = fname.subSequence(0, dotpos);
					strExtention = fname.substring(dotpos);
				}
				savedPath = uniqueImagePath(cuttitle,
						strExtention);
				
				MediaHelper.writeFile(this, imagePostData, savedPath);
	            String mimetype = MediaHelper.getMimeType(savedPath);
	            ContentValues values = new ContentValues();
	            if (values != null ) {
		            values.put(MediaStore.Images.Media.MIME_TYPE, mimetype);
		            values.put(MediaStore.Images.Media.SIZE, imagePostData.length);
		            values.put(MediaStore.Images.Media.TITLE, displayTitle);
		            values.put(MediaStore.Images.Media.DATA, savedPath);
		            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Image downloaded by ffm");
		            // MediaStore stores this date in seconds, hence the division of the
		            // millisecond time.
		            values.put(MediaStore.MediaColumns.DATE_MODIFIED, new Date().getTime()/1000);
		            // register the image with the media store
		            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		            if (savedPath != null) {
		                new MediaScanUpdater(this, savedPath);
		                Toast.makeText(context, displayTitle + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
		            } else {
		            	Toast.makeText(context, displayTitle + " failed to be downloaded.", Toast.LENGTH_LONG).show();
		            }
	            }
			} catch (Exception e) {
				// If writing the file or inserting the row throws, the cached bytes are decoded
				// into a bitmap and stored through insertImage, and savedPath is set to a non-null
				// marker.
				LogUtil.error("insert image exception", e.toString());
				try
				{
					// Asks the VM to collect garbage before the bitmap decode allocates memory.
					System.gc();
					Bitmap myBitmap = BitmapFactory.decodeByteArray(imagePostData, 0, imagePostData.length);
					if (myBitmap != null) {
						MediaStore.Images.Media.insertImage(
								getContentResolver(), myBitmap, title,
								null);						
						myBitmap.recycle();
						savedPath = "bitmapsavedfile";
						Toast.makeText(context, displayTitle + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e1)
				{
					Toast.makeText(context, displayTitle + " failed to be downloaded.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
    
	/**
	 * Converts the adapter position to a child index by subtracting the first visible position;
	 * for example, position 23 with 20 first visible gives child 3. A row scrolled off screen
	 * gives null, so nothing is drawn for it.
	 */
	protected void showLoadedImage(Message msg) {
		StreamPhotoTag imageTag = (StreamPhotoTag) msg.obj;
		try {
			Integer firstPos = gridView.getFirstVisiblePosition();
			View view = gridView.getChildAt(imageTag.position - firstPos);
			if (view != null) {
				ClickableImage imageView = (ClickableImage) view
						.findViewById(R.id.albumImage);
				if (imageView != null) {
					imageLoader.displayImageWithOptions(imageTag.text,
							imageView, 4, R.drawable.place_holder,
							imageTag.position,
							imageLoadCallback, false,
							thumbWidth, thumbHeight);
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a tag without a position, is logged and skipped.
			LogUtil.error("postimg pos=" + imageTag.position, "Error");
		}
	}

	/**
	 * Handles only RESULT_OK for request 333. Below SDK 5 the URI comes from the "url" extra;
	 * otherwise apiClient.findNewImage is asked for the newest image, and if none is found the
	 * current pendingUri file is rescanned instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == Activity.RESULT_OK && requestCode == pickImageRequestCode) {
			// Build.VERSION.SDK is a string, so it is parsed before the comparison.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() < 5) {
				pendingUri = Uri.parse(intent.getExtras().getString("url"));
			}
			else
			{
				Uri newUri = apiClient.findNewImage();
				if (newUri != null)
				{
					if (pendingUri != null)
					{
						getContentResolver().delete(pendingUri, null, null);
					}
					pendingUri = newUri;
				}
				else
				{
					String selectedImagePath = apiClient.getFileName(pendingUri,true);
					if (selectedImagePath != null)
					{
						new MediaScanUpdater(this, selectedImagePath);
					}
				}
			}
			if (pendingUri != null) {
				openBlogEditor(pendingUri);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//inherit the context
		context = this;
		
		// Initialises the shared ImageLoader only when no instance exists yet.
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		imageLoader = ImageLoader.getInstance();
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		int clrIndex = getResources().getColor(R.color.mainbg_sky);
		// The stored background colour under "bgclrval" wins; the sky colour resource is only the
		// default.
		bgColor = settings.getInt("bgclrval", clrIndex);
		
		firstLoad = false;
		// 110 density-independent pixels rounded to whole pixels; at density 1.5 this gives 165.5,
		// truncated to 165.
		thumbWidth = (int) (110 * ImageLoader.density + 0.5f);
		thumbHeight = thumbWidth;

		Bundle bundleUserid = this.getIntent().getExtras();
		if (bundleUserid != null && bundleUserid.containsKey("uid"))
		{
			userId = bundleUserid.getString("uid");
		}
		
		setContentView(R.layout.streamitem_list);
		MediaHelper.showAdBanner(this);
		
		fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		titleView = (TextView) findViewById(R.id.blogitemListTitle);
        composeButton = (ImageView) findViewById(R.id.composeButton);
        cameraButton = (ImageView) findViewById(R.id.cameraButtonstream);

        searchHintView = (TextView) findViewById(R.id.blogitem_searchKey);
        
        // The adapter is bound to displayItems, so clearing that list and notifying the adapter
        // empties the grid.
        items = new ArrayList<BlogItem>();
        displayItems = new ArrayList<BlogItem>();
        albumAdapter = new BlogItemAdapter(this, this,
				R.layout.album_picture, displayItems);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(albumAdapter);
        
		composeButton.setOnClickListener(composeClickListener);
        cameraButton.setOnClickListener(cameraClickListener);

		RelativeLayout listLayout = (RelativeLayout)findViewById(R.id.itemlistLayout);
		if(null != listLayout && bgColor != null)
		{
			listLayout.setBackgroundColor(bgColor);
		}
		
		if (gridView != null && bgColor != null) {
			gridView.setBackgroundColor(bgColor);
		}
		gridView.setOnScrollListener(new StreamPhotoScrollListener(this));
		
		// Counters are reset before the first page task starts.
		loadedCount = 0;
		firstLoadedIndex = 0;
		hasMore = true;

		try {
			StreamPageLoadTask pageDownloader = new StreamPageLoadTask(this);
			pageDownloader.execute();
		} catch (Exception e) {
			LogUtil.error("itemlist downloader exception", e.toString());
		}
		LogUtil.debug("FFM", "start to turn the wheel");
		// The loading wheel runnable runs 500 ms after this point.
		gridView.postDelayed(new LoadingWheelRunnable(this), 500);
	}
	
	@Override
	protected void onDestroy()
	{
		// Recycles the on-screen bitmaps before the activity is torn down.
		clearItems();
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
    {
		super.onNewIntent(intent);		
		if (intent != null)
		{
	    	Bundle bundleIn = intent.getExtras();
	    	String newSearchKey = "";
	    	String newSearchType = "";
	    	// With no extras both values stay empty strings, not null, so the search branch below
	    	// still runs with an empty key.
	    	if (bundleIn != null)
	    	{
	    		newSearchKey = bundleIn.getString("key");
    			searchKey = newSearchKey;
	    		newSearchType = bundleIn.getString("type");
	    	}
			firstLoad = false;
	    	if (searchHintView != null && newSearchKey != null && newSearchType != null)
			{
				searchHintView.setVisibility(View.VISIBLE);
	    		searchHintView.setText("search result: \"" + newSearchKey + "\"");
				listMode = MediaLibrary.tagsKey;
				// Mode 2 is switched to 5, which has the same "Search" label.
				if (searchMode == 2)
		       	{
					searchMode = 5;
		       	}
				try
				{
					// A reload starts only when the key or the type differs from the last search;
					// a repeat only refreshes the title.
					if (!newSearchKey.equals(lastSearchKey) || 
							!newSearchType.equals(feedType))
					{
						lastSearchKey = newSearchKey;
						feedType = newSearchType;
						loadedCount = totalCount = 0;
						items.clear();
						displayItems.clear();
						albumAdapter.notifyDataSetChanged();
						StreamPageLoadTask pageDownloader = new StreamPageLoadTask(this);
						if (pageDownloader == null)
						{
							this.finish();
							return;
						}
						pageDownloader.execute();
					}
					// Shows the visible range as 1-based numbers; for example, first 0 and last 11
					// with total 40 gives "(1-12 of 40)".
					if(titleView != null)
					{
						int first = gridView.getFirstVisiblePosition();
						int last = gridView.getLastVisiblePosition();

						if(listMode.equals(MediaLibrary.tagsKey)){
							titleView.setText(searchModeLabels.get(searchMode) 
									+ " " + 
									typeLabels.get(feedType)+
									" (" 
									+ String.valueOf(first + 1)
									+ "-" 
									+ String.valueOf(last + 1)
									+ " of " 
									+ totalCount + ")");
						} else {
							titleView.setText(categoryLabel +  
									" ("
									+ String.valueOf(first + 1)
									+ "-" 
									+ String.valueOf(last + 1)
									+ " of "
									+ totalCount + ")");
						}
					}
				}
				catch (Exception e) {
					LogUtil.error("itemlist downloader exception", e.toString());
					this.finish();
				}
			}
			else
			{
				// A search intent that arrives without a key or a type closes the activity.
				this.finish();
			}
		}
		return;
    }

	@Override 
    protected void onPause() { 
        super.onPause();
    } 

    @Override 
    protected void onResume() { 
        super.onResume();
    } 

    /**
     * Hands the current feedType and new=false to the search UI as app data; returning true marks
     * the request as handled.
     */
    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        appData.putString("type", feedType);
        appData.putBoolean("new", false);
        
        startSearch(null, false, appData, false);
        return true;
    }
    
}
