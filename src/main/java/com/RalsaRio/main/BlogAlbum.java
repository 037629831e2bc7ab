/*
 * Shows one user's pictures ("SS"), videos ("VD") or ringtones ("RT") as a grid, fetched from a
 * server in pages of 50. onCreate binds the views and then calls applyIntent, which reads the
 * intent extras, resets every list and counter, and binds an adapter to the list for the chosen
 * type. onResume calls reloadItems while that type's dirty flag is set; reloadItems clears the
 * type's state and starts a BlogAlbumLoader. fetchItems builds the paged request, using the type's
 * count as the offset. Thumbnails are shown from the ImageLoader cache or requested through
 * loadImage, and onLoadMessage places a downloaded one into its grid cell.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.services.UploadService;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.util.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogAlbum extends SlidingMenuBaseActivity {
	/**
	 * Request code for the gallery screen; an OK result carries "pos", the index of an item to
	 * drop from the lists.
	 */
	private static final int SHOW_GALLERY_RESULT = 7;

	/**
	 * Request code for the share screen; an OK result triggers a full reloadItems.
	 */
	private static final int SHARE_ACTIVITY_RESULT = 8;

	//number of picture add each time
	private final int pageLimit = 50;

	/**
	 * Display list given to the adapter when itemType is "SS"; pictureItems holds the matching
	 * BlogItemEntry objects.
	 */
	ArrayList pictures;

	ArrayList videos;
	
	ArrayList ringtones;

	/**
	 * Spinner labels, index-aligned with albumIds; index 0 is always "All" with id "0" after
	 * applyIntent or applyAlbumInfo.
	 */
	ArrayList albumNames;

	ArrayList albumIds;

	ImageLoader imageLoader;

	ArrayList pictureItems; 
	
	ArrayList videoItems;
	
	ArrayList ringtoneItems;
	
	/**
	 * fetchItems returns null without a request while this helper reports an upload in progress.
	 */
	private  MediaHelper apiClient = new MediaHelper(this);

	private Spinner albumSpinner;

	/**
	 * Sent as "uid"; when the intent gives none and source is 6, currentUserId is used instead.
	 */
	String ownerId;

	String userName;

	String currentUserId;

	// "SS" pictures, "VD" videos, "RT" ringtones
	String itemType;

	String itemOwner;

	/**
	 * While the current type's flag is true, onResume reloads; all three flags start true, so the
	 * first resume loads.
	 */
	private boolean picturesDirty = true;

	private boolean videosDirty = true;

	private boolean ringtonesDirty = true;

	Boolean loading = false;

	// null when the intent carried no "public" flag
	Boolean isPublic;

	/**
	 * Defaults to 1 unless the intent has "source"; it is sent to the server, and the value 6
	 * enables the ownerId fallback.
	 */
	int source = 1;

	/**
	 * Stays true until a response containing "albums" is handled; while true, each request asks
	 * for fetch_albums=1.
	 */
	private boolean fetchAlbums = true;

	String albumId;

	private String albumTitle;

	// name of the album picked in the spinner or opened in the follow list
	String pendingValue;

	private TextView titleView;
	
	private TextView searchLabel;

	private ImageView listOptions;

	/**
	 * Sent with currentUserId in the request header as "sdir=<id>;h=<hash>".
	 */
	String hashCode;

	Button uploadButton;
	
	private ImageView uploadIcon;

	TextView emptyMessage;

	GridView gridView;

	private String topicId;

	private String searchKey;

	private Integer bgColor;

	private ImageView reloadButton;

	/**
	 * Set true whenever applyIntent finds extras, which adds detail=1 to every request.
	 */
	Boolean fromIntent;

	int selectedAlbumIndex = 0;

	BlogAlbumAdapter adapter;     
	
	/**
	 * Set in onCreate to 115 density-scaled pixels, rounded; at density 1.5 that is (int)(172.5 +
	 * 0.5) = 173.
	 */
	int thumbWidth = 0;
	int thumbHeight = 0;
		
	final Handler handler = new BlogAlbumHandler(this);
	private String searchType;

	private UserSettings userInfo;

	Context context;
	
	public BlogAlbum() {
		super(R.string.title_bar_about);
	}
  
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FFMApp.getInstance().showInterstitial();
	}

	/**
	 * Copies one server entry into a BlogItem for the viewer. Owner, type and blog come from the
	 * activity, not the entry. likes is copied only when non-null, so BlogItem keeps its own
	 * default otherwise.
	 */
	BlogItem toViewAttachment(BlogItemEntry iem) {
		BlogItem bmi = new BlogItem();

		bmi.userId = this.ownerId;
		bmi.userName = this.userName;
		bmi.like = iem.like;
		bmi.itemType = this.itemType;
		bmi.itemOwner = this.itemOwner;
		// ItemApi (like), SendFFMPMM and AudioVideoDeleteListener read the item, its owner and blog under these names.
		bmi.id = bmi.itemId = iem.id; bmi.itemName = bmi.title = iem.name; bmi.uid = this.ownerId; bmi.blog = bmi.blogUrl = this.itemOwner;
		bmi.url = iem.url;

		if (iem.likes != null) {

			bmi.likes = iem.likes;
		}

		bmi.timestamp = iem.timestamp;
		bmi.comments = iem.comments;
		bmi.source = iem.source;
		bmi.voters = iem.voters;
		bmi.size = iem.size;
		// Videos get the size first; size 2048 with caption "Trip" gives "2048 KB Trip", and a
		// null caption leaves just "2048 KB".
		if (this.itemType.equals("VD")){
			 bmi.caption = iem.size + " KB" ;
			 if (iem.caption != null)
				  bmi.caption += " " + iem.caption;
		}else
			 bmi.caption = iem.caption;

		return bmi;
	}

	/**
	 * Builds a path in the public pictures folder without checking that the file exists. Only
	 * letters and digits of the name are kept, so "My pic!.1" with ".jpg" becomes
	 * ".../Mypic1.jpg". A name with no letters or digits leaves only the extension as the file
	 * name.
	 */
	public static String buildPicturePath(CharSequence imageName,
			String extension) {
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		path.mkdirs();
		String localPath = path.getAbsolutePath();
		// trim any non alphanumeric characters
		String displayName = "";
		int n = imageName.length();
		for (int i = 0; i < n; i++) {
			if (Character.isLetterOrDigit(imageName.charAt(i))) {
				displayName += imageName.charAt(i);
			}
		}
		localPath += "/" + displayName + extension;
		return localPath;
	}
	
	
	/**
	 * Returns the raw response string, or null when an upload is running or item is null.
	 */
	String fetchItems(String item) {
		if (apiClient.uploading == true
				|| item == null)
			return null;
		// start from this item if exist
		int stt = pictureCount;

		// The offset is the count already loaded for that type; after one full page of pictures,
		// stt is 50.
		if (item.equals("RT"))
			stt = ringtoneCount;
		else if (item.equals("VD"))
			stt = videoCount;
		else
			stt = pictureCount;
		
		String postUrl = "http://mmm.ralsario.com/api/fetchPictureList.php";

		// A search key switches to the search endpoint and is sent as "key".
		if( searchKey != null)
			postUrl = "http://www.ralsario.com/api/fetchSearchMeList.php";
		
		Hashtable nvPairs = new Hashtable();
		LogUtil.log("public_place", String.valueOf(isPublic));
		// "pri" is sent only when isPublic is explicitly false; null (no flag in the intent) and
		// true both send "pub".
		if (isPublic != null && !isPublic) {
			nvPairs.put("public", "pri");

		} else {
			nvPairs.put("public", "pub");
		}
		nvPairs.put("source", String.valueOf(source));
		nvPairs.put("type", item);
		nvPairs.put("stt", String.valueOf(stt));
		nvPairs.put("lmt", String.valueOf(pageLimit));
		if( searchKey != null )
			nvPairs.put("key", searchKey);
			
		if (this.ownerId != null) {
			nvPairs.put("uid", this.ownerId);
		}
		if (fetchAlbums)
			nvPairs.put("fetch_albums", "1");

		if (this.albumId != null ) {
			nvPairs.put("aid", this.albumId);
		}
		
		if( this.userInfo != null )
			nvPairs.put("confirmed", this.userInfo.type);
		
		if (this.fromIntent != null && this.fromIntent) {
			nvPairs.put("detail", String.valueOf("1"));
		}
		
		if (!TextUtils.isEmpty(this.topicId)) {
			nvPairs.put("tid", this.topicId);
		}
		String headers = "sdir=" + this.currentUserId + ";h=" +  this.hashCode;
		return apiClient.requestPost(postUrl, headers, nvPairs,
				false);
	}

	/**
	 * Shows a 1-based range; fIdx 0, lIdx 11 and a total of 40 give "(1-12 of 40)".
	 */
	private void updateTitle(int fIdx, int lIdx) {
		if (itemType.equals("RT")) {
			titleView.setText(albumTitle + " (" + String.valueOf(fIdx + 1) + "-"
					+ String.valueOf(lIdx + 1) + " of " + ringtoneTotal + ")");
		} else if (itemType.equals("VD")) {
			titleView.setText(albumTitle + " (" + String.valueOf(fIdx + 1) + "-"
					+ String.valueOf(lIdx + 1) + " of " + videoTotal + ")");
		} else {
			titleView.setText(albumTitle + " (" + String.valueOf(fIdx + 1) + "-"
					+ String.valueOf(lIdx + 1) + " of " + pictureTotal + ")");
		}

	}

	/**
	 * Without extras the activity finishes and returns before any field is set, which onDestroy
	 * detects through a null itemType.
	 */
	private void applyIntent(Intent intent) {

		Bundle info = intent.getExtras();
		if (info != null) {

		// This local shadows the field; the field is updated further down, and the adapter and
		// button choice below read the local.
		String itemType = info.getString("item_type");

		this.fromIntent = true;

		if (info.containsKey("tid")) {
			this.topicId = info.getString("tid");
		}

		Boolean public1 = null;
		
		if (info.containsKey("public")) {
			public1 = info.getBoolean("public");
		}

		if (info.containsKey("source"))
			source = info.getInt("source");

		// isPublic follows the intent, and becomes null when the extras lack "public".
		if (isPublic == null || isPublic != public1) {
			isPublic = public1;
			currentUserId = null;
		}

		if (this.itemType == null || !this.itemType.equals(itemType)) {

			this.itemType = itemType;

		}

		this.ownerId = info.getString("uid");
		this.albumId = info.getString("aid");
		this.userName = info.getString("uname");

		searchKey = info.getString("key");
		if( searchKey != null ) {
			albumSpinner.setVisibility(View.GONE);
			searchLabel.setVisibility(View.VISIBLE);
			searchLabel.setText("search result: \"" + searchKey + "\""); 
		} else {
			searchLabel.setVisibility(View.GONE);
		}
		
		searchType = itemType;
		// Names longer than 15 characters are cut to their first 15 for the title.
		if( userName != null ) {
			if (userName.length() > 15)
				this.albumTitle = userName.substring(0, 15);
			else
				this.albumTitle = userName;
		}
		else { // by default
			if (itemType.equals("RT")) {
				this.albumTitle = "My Ringtones";

			} else if (itemType.equals("VD")) {
				this.albumTitle = "My Videos";

			} else {
				this.albumTitle = "My Pictures";
			}
		}

		this.currentUserId = info.getString("user_id");
		// Source 6 with no "uid" shows the current user's own items.
		if (TextUtils.isEmpty(ownerId) && this.source == 6
				&& !TextUtils.isEmpty(currentUserId)) {
			this.ownerId = currentUserId;
		}
		this.hashCode = info.getString("hash_code");

		// Everything is rebuilt so that a new intent through onNewIntent starts empty. The dirty
		// flags are set so the following onResume reloads.
		this.pictures = new ArrayList();
		this.videos = new ArrayList();
		this.ringtones = new ArrayList();
		this.albumNames = new ArrayList();
		this.albumIds= new  ArrayList();
		this.pictureItems = new  ArrayList();
		this.videoItems = new  ArrayList();
		this.ringtoneItems = new  ArrayList();
		this.pictureCount = 0;
		this.pictureTotal = 0;
		this.videoCount = 0;
		this.videoTotal = 0;
		
		this.ringtoneCount = 0;
		this.ringtoneTotal = 0;
		this.picturesDirty = true;
		this.videosDirty = true;
		this.ringtonesDirty = true;
		albumNames.add("All");
		albumIds.add("0");

		} else {
			this.finish();
			return;
		}
		
		// The adapter is bound to the list for the new type; the title shows the count, which is 0
		// right after the reset.
		if (itemType.equals("RT")) {
			this.adapter = new BlogAlbumAdapter(this, this, R.layout.album_picture,
					this.ringtones);
			titleView.setText(albumTitle + " (" + ringtoneCount + ")");
		} else if (itemType.equals("VD")) {
			this.adapter = new BlogAlbumAdapter(this, this, R.layout.album_picture,
					this.videos);
			titleView.setText(this.albumTitle + " (" + videoCount + ")");
		} else { // pictures
			this.adapter = new BlogAlbumAdapter(this, this, R.layout.album_picture,
					this.pictures);
			titleView.setText(this.albumTitle + " (" + pictureCount + ")");
		}

		reloadButton = (ImageView) findViewById(R.id.reload_page);
		listOptions = (ImageView) findViewById(R.id.listoptions);
		
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new BlogAlbumScrollListener(this));

		// Pictures show the list-options button, except for a topic, and hide reload; other types
		// show reload and hide list options.
		if (itemType.equals("SS")) { // pictures
			if( topicId == null ) 
				listOptions.setVisibility(View.VISIBLE);
			listOptions.setOnClickListener(new OpenFollowListClickListener(this));
			reloadButton.setVisibility(View.GONE);

		} else {

			reloadButton.setVisibility(View.VISIBLE);
			listOptions.setVisibility(View.GONE);
			
			reloadButton.setOnClickListener(new BlogAlbumSearchClickListener(this));

		}
	}
	
	/**
	 * The Message is obtained for handler and carries the grid position and url, so the finished
	 * download can be matched to its cell. onLoadMessage reads this AlbumEntry.
	 */
	final void loadImage(String url, String outputFile, int k) {

		Message msg = Message.obtain(handler);
		AlbumEntry acd = new AlbumEntry(this);
		acd.position = k;
		acd.url = url;
		msg.obj = acd;

		imageLoader.requestDownload(url, outputFile, msg);
	}
	
	/**
	 * Acts only when the response has "albums". Labels take the form "name ( count ) ", so album
	 * "Beach" with 3 items reads "Beach ( 3 ) ".
	 */
	void applyAlbumInfo(JSONObject albumsArray) {

		// fetch all albums from back-end
		if (albumsArray.has("albums")) {
			// Cleared before parsing, so a malformed album list is not requested again. A
			// JSONException can leave the lists partly filled, and the spinner is then not set up.
			fetchAlbums = false;
			JSONArray albums = null;
			try {
				albumNames.clear();
				albumIds.clear();
				albumNames.add("All");
				albumIds.add("0");
				albums = albumsArray.getJSONArray("albums");

				Integer n = albums.length();
				for (Integer i = 0; i < n; i++) {
					JSONObject album = albums.getJSONObject(i);
					albumNames.add(album.getString("album_name") + " ( "
							+ album.getString("count") + " ) ");
					albumIds.add(album.getString("album_id"));
				}

				setupAlbumSpinner();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	void setBigThumbDirty(boolean dirty) {
		picturesDirty = dirty;
	}

	/**
	 * Builds a file path in the pictures folder that does not exist yet.
	 * 
	 * @return file path, or null after 100 taken names
	 */
	public static String buildUniquePath(CharSequence imageName,
			String extension) {

		String uniqueName = null;
		int j = 0;

		String localPath;
		// Below SDK 8, fixed sdcard folders are tried in turn, ending at "/sdcard"; from SDK 8 on,
		// the public pictures directory is used.
		Integer sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion < 8) {
			localPath = "/mnt/sdcard/media/images";
			File tstPath = new File("/mnt/sdcard/media/images");
			if (!tstPath.isDirectory()) {
				localPath = "/sdcard/media/images";
				tstPath = new File("/sdcard/media/images");
				tstPath.mkdirs();
			}

			if (!tstPath.isDirectory()) {
				localPath = "/sdcard";
			}
		} else {
			File path;
			if (sdkVersion >= 8)
				path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			else
				path = Environment.getExternalStorageDirectory();
			path.mkdirs();

			if (sdkVersion >= 8)
				localPath = path.getAbsolutePath();
			else
				localPath = path.getAbsolutePath() + File.separator + "images";
		}
		String displayName = "";
		int n = imageName.length();
		for (int i = 0; i < n; i++) {
			if (Character.isLetterOrDigit(imageName.charAt(i))) {
				displayName += imageName.charAt(i);
			}
		}
		// Tries "name.ext", then "name1.ext" up to "name99.ext"; if name.jpg and name1.jpg exist,
		// name2.jpg is returned.
		while (j < 100) {
			if (j > 0) {
				uniqueName = localPath + "/" + displayName + j
						+ extension;

			} else {
				uniqueName = localPath + "/" + displayName
						+ extension;
			}

			try {
				// opening succeeds only if the file already exists
				new RandomAccessFile(new File(uniqueName), "r").close();
				j++;

			} catch (Exception ex) {
				return uniqueName;
			}

		}
		return null;
	}
	
	/**
	 * Clears the current type's lists and counters, shows the empty message and upload button
	 * until data arrives, and starts a new load.
	 */
	private void reloadItems() {
		this.releaseImages();
		uploadButton.setVisibility(View.VISIBLE);
		emptyMessage.setVisibility(View.VISIBLE);
		if (itemType.equals("SS")){ 
			this.pictures.clear();
			this.pictureItems.clear();
			pictureCount = 0;
			pictureTotal = 0;
			emptyMessage.setText("No Pictures!");
			uploadButton.setText("Add Pictures");
			
		} else if (itemType.equals("VD")){ 
			
			this.videos.clear();
			this.videoItems.clear();
			this.videoCount = 0;
			videoTotal = 0;
			emptyMessage.setText("No Videos!");
			uploadButton.setText("Add Videos");
		}else if (itemType.equals("RT")){
			
			this.ringtones.clear();
			this.ringtoneItems.clear();
			this.ringtoneCount = 0;
			ringtoneTotal = 0;
			emptyMessage.setText("No Ringtones!");
			uploadButton.setText("Add Ringtones");
		}
		fetchingLayout.setVisibility(View.VISIBLE);
		// releaseImages drops the gridView reference for pictures and videos, so it is looked up
		// again here.
		this.gridView = (GridView) this.findViewById(R.id.gridview);
		this.gridView.postDelayed(new AlbumAnimationStarter(this), 100);
		new BlogAlbumLoader(this).execute(new String[]{itemType});
	}
	
	final void setVideosDirty(boolean dirty) {
		videosDirty = dirty;
	}

	/**
	 * Selects the album whose id matches albumId, or index 0 ("All") when none matches or albumId
	 * is null.
	 */
	private void setupAlbumSpinner() {

 		//show albums spinner
		albumSpinner.setVisibility(View.VISIBLE);
				
		ArrayAdapter adapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, albumNames);		
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		albumSpinner.setAdapter(adapter);
		int pos = 0;
		if (this.albumId != null) {
			for (int i = 0; i < albumIds.size(); i++) {
				if (this.albumId.equals(albumIds.get(i))) {
					pos = i;
					this.selectedAlbumIndex = i;
					break;
				}
			}
		}
		albumSpinner.setSelection(pos);

		albumSpinner
				.setOnItemSelectedListener(new BlogAlbumItemSelectedListener(this));

	}

	final void setRingtonesDirty(boolean dirty) {
		ringtonesDirty = dirty;
	}
	
	/**
	 * Recycles the bitmaps in grid cells. getChildAt returns null beyond the visible children, so
	 * those indices are skipped. gridView is then set to null, and callers must look it up again
	 * before using it.
	 */
	public void releaseImages() {
		if (!itemType.equals("RT")) {
			View child;

			int n;
			if (itemType.equals("SS")) { // pictures
				n = pictures.size();
			} else {
				n = videoItems.size();
			}
			for (int i = 0; i < n; i++) {
				child = gridView.getChildAt(i);
				if (child != null) {
					ClickableImage imageView = (ClickableImage) child
							.findViewById(R.id.albumImage);
					if (imageView != null)
						imageView.recycleBitmap();
				}
			}
			gridView = null;
		}
	}

	/**
	 * Shows the visible range in the title, then the cached thumbnails of the grid's visible
	 * positions first to last, and requests the missing ones; first must be the grid's first
	 * visible position.
	 */
	final void checkMissing(int first, int last) {
		updateTitle(first, last);
		if (itemType.equals("RT") || gridView == null)
			return;
		ArrayList items = itemType.equals("SS") ? pictureItems : videoItems;
		// Child views are counted from the first visible cell; with first 20, position 23 is child
		// 3.
		for (int i = first; i <= last && i < items.size(); i++) {
			BlogItemEntry entry = (BlogItemEntry) items.get(i);
			View child = gridView.getChildAt(i - first);
			if (entry == null || child == null)
				continue;
			if (imageLoader.isCached(entry.d)) {
				imageLoader.displayImageWithOptions(entry.d, (ClickableImage) child.findViewById(R.id.albumImage),
						4, R.drawable.place_holder, i, imageClickListener, false, thumbWidth, thumbHeight);
			} else {
				loadImage(entry.d, entry.d, i);
			}
		}
	}

	/**
	 * Converts the absolute position to a child index using the first visible position. If the
	 * cell has scrolled away the lookup fails, and the exception is only logged.
	 */
	protected void onLoadMessage(Message msg) {
		AlbumEntry rii = (AlbumEntry) msg.obj;
		try {
			Integer visibleFirstItem = gridView.getFirstVisiblePosition();
			View child = gridView.getChildAt(rii.position - visibleFirstItem);
			ClickableImage imageProfile = (ClickableImage) child
					.findViewById(R.id.albumImage);
			if (child != null) {
				imageLoader.displayImageWithOptions(rii.url, imageProfile,
						4, R.drawable.place_holder,
						rii.position, this.imageClickListener, false, thumbWidth,thumbHeight);
			}
		} catch (Exception ex) {
			LogUtil.log("postimg pos=" + rii.position, "Error");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bundle b = null;
		if (requestCode == SHOW_GALLERY_RESULT && resultCode == RESULT_OK) {
			if (data != null) {
				b = data.getExtras();
			}
			if (b != null) {
				// The same index is removed from the display list and the entry list to keep them
				// aligned. For pictures nothing is removed, but the adapter is still refreshed.
				final int pos = b.getInt("pos"); // remove the item in array and
													// refresh view!

				if (itemType.equals("RT")) {
					ringtones.remove(pos);
					this.ringtoneItems.remove(pos);
					if (ringtones.size() == 0) {
						emptyMessage.setText("No Ringtones!");
						uploadButton.setText("Add ringtones!");
						uploadButton.setVisibility(View.VISIBLE);
						emptyMessage.setVisibility(View.VISIBLE);

					}

				} else if (itemType.equals("VD")) {
					videos.remove(pos);
					this.videoItems.remove(pos);
					if (videos.size() == 0) {
						uploadButton.setText("Add videos!");
						emptyMessage.setText("No Videos!");
						uploadButton.setVisibility(View.VISIBLE);
						emptyMessage.setVisibility(View.VISIBLE);
					}
				}
				adapter.notifyDataSetChanged();
				this.gridView.post(new BlogAlbumScrollRunnable(this));
			}

		} else if (requestCode == SHARE_ACTIVITY_RESULT && resultCode == RESULT_OK) {
			
			//reload
			this.reloadItems();

		}
	}
	
	   
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
	String pFileName;
	
	/**
	 * The content view is set before any findViewById. applyIntent runs last because it needs
	 * titleView, albumSpinner and searchLabel.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.userInfo = FFMApp.getAccount();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FFMApp.cancelNotification(this, UploadService.NOTIFICATION_ID);
		
        // ImageLoader is created once and then shared.
        if (ImageLoader.getInstance() == null)
        	ImageLoader.init(this);
        imageLoader = ImageLoader.getInstance();
 
        // setup default background color
		this.bgColor = getSharedPreferences("RalsaRio", MODE_PRIVATE).getInt("bgclrval",
				this.getResources().getColor(R.color.mainbg_sky));        
		
		setContentView(R.layout.blog_album);
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		titleView = (TextView) findViewById(R.id.blogAlbumTitle);

		this.loading = false;

		thumbWidth = (int) (ImageLoader.density * 115.0f + 0.5f);
		thumbHeight  = (int) (ImageLoader.density * 115.0f + 0.5f);
			
		MediaHelper.showAdBanner(this);

		this.gridView = (GridView) this.findViewById(R.id.gridview);
		RelativeLayout rl = (RelativeLayout) fetchingLayout.getParent();
		if  (rl != null && bgColor != null) {
			
			LogUtil.log("listlayout", rl.toString());
				
			rl.setBackgroundColor(bgColor);
		} else {
			LogUtil.log("listlayout","NULL");
		}
		
		if( gridView != null && bgColor != null ) {
			
			gridView.setBackgroundColor(bgColor);
		} 

		albumSpinner = (Spinner) this.findViewById(R.id.blogalbums);
		searchLabel = (TextView) this.findViewById(R.id.blogitem_searchKey);
		emptyMessage = (TextView) this.findViewById(R.id.blogAlbumMsg);

		uploadIcon = (ImageView) findViewById(R.id.uploadIV);
		uploadIcon.setOnClickListener(uploadClickListener);
		uploadButton = (Button) this.findViewById(R.id.uploadBT);
		uploadButton.setOnClickListener(uploadClickListener);
		applyIntent(getIntent());
	}

	 /**
	  * Shared by the upload icon and the upload button.
	  */
	 private View.OnClickListener uploadClickListener = new MediaActionListener(this);

	// Listener object for opening a certain image
	View.OnClickListener imageClickListener = new AlbumItemClickListener(this);

	/**
	 * Count is the offset for the next page of each type, and Total is the "of N" shown by
	 * updateTitle. Both are reset to 0 by applyIntent and reloadItems.
	 */
	Integer pictureCount = 0;
	Integer pictureTotal = 0;
	Integer videoCount = 0;
	Integer videoTotal = 0;
	Integer ringtoneCount = 0;
	Integer ringtoneTotal = 0;

	/**
	 * Passes the intent's item type and "BLOG" as the source in the search arguments.
	 */
	@Override
	public boolean onSearchRequested() {

		Bundle args = new Bundle();
		args.putString("type", this.searchType );
		args.putString("source", "BLOG");
		args.putBoolean("new",false);
		this.startSearch(null,false,args,false);
		return true;
	}


	@Override
	protected void onDestroy() {

		if (itemType == null) { // finished in applyIntent
			super.onDestroy();
			return;
		}
		// Only the current type's lists are cleared and nulled; the other types' lists are left as
		// they are.
		this.releaseImages();
		
		if (itemType.equals("SS")) { // pictures
			pictures.clear();
			pictureItems.clear();
			pictures = null;
			pictureItems = null;
		} else if (itemType.equals("VD")) {
			videos.clear();
			videoItems.clear();
			videos = null;
			videoItems = null;
		} else if (itemType.equals("RT")) {
			ringtones.clear();
			ringtoneItems.clear();
			ringtones = null;
			ringtoneItems = null;
		}

		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.applyIntent(intent);
	}

	/**
	 * Reloads when the current type is dirty; otherwise it only hides the fetching overlay.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if ((itemType.equals("SS") && picturesDirty)
				|| ((itemType.equals("VD") && videosDirty) || (itemType.equals("RT") && ringtonesDirty) )) {
				 reloadItems();
			
		} else {     
			fetchingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Progress overlay shown by reloadItems; its parent layout receives the background colour in
	 * onCreate.
	 */
	LinearLayout fetchingLayout;

	ImageView fetchWheel;
}
