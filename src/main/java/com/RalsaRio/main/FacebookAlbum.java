/*
 * Browses a user's Facebook albums and pages photo ids of one media type (SS, VD or RT) into a
 * grid. onCreate reads the intent extras, creates separate id lists and counters for each type,
 * and binds the grid adapter to the list for the current type. If there is no media login or the
 * token has expired, it starts the login activity. onResume calls loadAlbums while the current
 * type is still marked for loading. loadAlbums resets that type and requests /me/albums;
 * handleAlbumList then fills the spinner. requestPhotos fetches pages of 50 from the chosen album,
 * using the number of ids already held as the offset. handleMediaResponse adds the new ids,
 * updates the grid and clears the loading flag. loadThumbnail sends download requests with a
 * Message aimed at this activity's handler, and handleThumbnailMessage draws the finished image
 * into the matching grid cell.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a grid of thumbnails
 */
public class FacebookAlbum extends Activity {

	ImageLoader imageLoader;
	private Integer backgroundColor;
	GridView gridView;
	private AlbumGridAdapter adapter;
	private ImageView reloadView;
	private TextView titleView;
	private String ownerName;
	private String albumName;
	
	/**
	 * Raw JSON for every photo received, including repeated ids. Only an SS reload clears it, and
	 * jsonEntries is rebuilt from it after each response.
	 */
	ArrayList<JSONObject> pictureObjects;
	/**
	 * Per-type id lists. The adapter holds whichever one matches mediaType, so changes to that
	 * list show up after notifyDataSetChanged.
	 */
	ArrayList ssIds;
	ArrayList videoIds;
	ArrayList ringtoneIds;
	/**
	 * Spinner labels; setupSpinner needs them to stay index-aligned with albumIds so that a
	 * matched id selects the right label.
	 */
	ArrayList<String> albumNames;
	ArrayList<String> albumCounts;
	ArrayList<String> albumIds;
	Context context;
	JSONArray jsonEntries;
	String ownerId;
	String userId;
	String hashCode;
	LinearLayout fetchingLayout;
	ImageView fetchWheel;
	String mediaType;
	BlogItemEntry blogItem;
	Boolean isLoading = false;
	/**
	 * True means this type still needs loading. onResume reloads while it is true, and
	 * handleMediaResponse sets it false as soon as a response for the type arrives.
	 */
	private boolean ssLoaded = true;
	private boolean vdLoaded = true;
	private boolean rtLoaded = true;
	String originalType;
	int sourceType = 1;
	/**
	 * Stays -1 unless setupSpinner finds albumId among the returned albums.
	 */
	int selectedIndex = -1;
	Boolean extrasLoaded;
	String accountName;
	String albumId;
	String lastRequestedAlbum;
	String versionName;
	private Spinner albumSpinner;

	private final Handler handler = new AlbumMessageHandler(this);

	View.OnClickListener listener = new AlbumItemClickListener2(this);
	// logic variable
	Integer ssCount = 0;
	/**
	 * Each count is the number of distinct ids held for its type, which also makes it the offset
	 * of the next page request.
	 */
	Integer ssTotal = 0;
	Integer vdCount = 0;
	Integer vdTotal = 0;
	Integer rtCount = 0;
	Integer rtTotal = 0;
	/**
	 * Page size sent as the Graph "limit" parameter.
	 */
	private final int pageSize = 50;
	/**
	 * Its uploading flag blocks requestPhotos while it is set.
	 */
	private MediaHelper pageLoader = new MediaHelper(this);
	ArrayList ssCache;
	ArrayList videoCache;
	ArrayList ringtoneCache;
	Boolean isPublic = null;
	int thumbWidth = 0;
	int thumbHeight = 0;


	/**
	 * update UI when activity resume as various media type have seperate page
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// After the first response for the current type, returning to the screen only hides the
		// loading layout and keeps the grid as it is.
		if ((mediaType.equals("SS") && ssLoaded) || (mediaType.equals("VD") && vdLoaded) || (mediaType.equals("RT") && rtLoaded)) {
			loadAlbums();
		} else {
			fetchingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the current type's lists and counters are reset, so data for the other types survives.
	 * The zeroed count makes the next requestPhotos start at offset 0.
	 */
	void loadAlbums() {

		if (mediaType.equals("SS")) {
			pictureObjects.clear();
			ssIds.clear();
			ssCache.clear();
			ssCount = 0;
			ssTotal = 0;

		} else if (mediaType.equals("VD")) {
			videoIds.clear();
			videoCache.clear();
			vdCount = 0;
			vdTotal = 0;
		} else if (mediaType.equals("RT")) {
			ringtoneIds.clear();
			ringtoneCache.clear();
			rtCount = 0;
			rtTotal = 0;
		}
		fetchingLayout.setVisibility(View.VISIBLE);
		// Posted to the grid so the loading animation starts after layout.
		gridView.post(new AnimationStartRunnable3(this));
		
		// A null current token throws inside this try and is only logged.
		try {
			//Load all album names and count
			if (!AccessToken.getCurrentAccessToken().isExpired()) {
				// No request is made when AccessToken.getCurrentAccessToken().isExpired() is true, and the fetching layout
				// then stays visible.
				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/albums", null, HttpMethod.GET, new AlbumCallback(this));
				request.executeAsync();
			} 
		} catch (Exception e) {
			AppLog.log("Exception", e.toString());
		}
	}

	//Album names, ids and counts from the album list response
	void handleAlbumList(com.facebook.GraphResponse response) {
		try {
			JSONObject jsonO = response.getJSONObject();
			if (jsonO.has("data")) {
				//Clear previous lists
				albumNames.clear();
				albumIds.clear();
				// Clearing also drops the "All"/"0" entry that onCreate seeded, so the spinner
				// lists only the albums that were returned.
				JSONArray jsonA = jsonO.getJSONArray("data");
				Integer size = jsonA.length();
				for (Integer i = 0; i < size; i++) {
					JSONObject oneO = jsonA.getJSONObject(i);
					// Albums without a count field are left out; one named Trip with count 12
					// shows as "Trip ( 12 ) ".
					if (oneO.has("count")) {
						albumNames.add(oneO.getString("name") + " ( " + oneO.getString("count") + " ) ");
						albumIds.add(oneO.getString("id"));
						albumCounts.add(oneO.getString("count"));
					}
				}
				setupSpinner();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupSpinner() {
		int selectedIdx = 0;
		albumSpinner.setVisibility(View.VISIBLE);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, albumNames);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		albumSpinner.setAdapter(dataAdapter);
		// The album id from the intent preselects its row; a null or unknown id leaves the first
		// row selected.
		if (albumId != null) {
			for (int idx = 0; idx < albumIds.size(); idx++) {
				if (albumId.equals(albumIds.get(idx))) {
					selectedIdx = idx;
					selectedIndex = idx;
					break;
				}
			}
		}
		
		albumSpinner.setSelection(selectedIdx);
		// The listener is attached after setSelection.
		albumSpinner.setOnItemSelectedListener(new AlbumItemSelectedListener(this));
	}

	/**
	 * start and end are zero-based and inclusive, so start 0 and end 49 display as "1-50",
	 * followed by "of" and the total for the type.
	 */
	void updateTitle(int start, int end) {
		if (mediaType.equals("RT")) {
			titleView.setText(albumName + " (" + String.valueOf(start + 1) + "-" + String.valueOf(end + 1) + " of " + rtTotal + ")");
		} else if (mediaType.equals("VD")) {
			titleView.setText(albumName + " (" + String.valueOf(start + 1) + "-" + String.valueOf(end + 1) + " of " + vdTotal + ")");
		} else {
			titleView.setText(albumName + " (" + String.valueOf(start + 1) + "-" + String.valueOf(end + 1) + " of " + ssTotal + ")");
		}
	}

	View.OnClickListener primaryClickListener = new AlbumWebItemClickListener(this);
	View.OnClickListener secondaryClickListener= new VideoClickListener2(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback used when the package lookup fails.
			versionName = "1.21";
		}
		// The loader is initialised once and shared as a singleton.
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		imageLoader = ImageLoader.getInstance();
		//get the background color from preference
		SharedPreferences mPrefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		backgroundColor = mPrefs.getInt("bgclrval", FacebookAlbum.this.getResources()
				.getColor(R.color.mainbg_sky));
		setContentView(R.layout.blog_album);
		MediaHelper.showAdBanner(this);
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		titleView = (TextView) findViewById(R.id.blogAlbumTitle);
		isLoading = false;
		// Converts dp to px with rounding; at density 2.0, 120 dp becomes (int)(240.5), which is
		// 240 px.
		thumbWidth = (int) (120 * ImageLoader.density + 0.5f);
		thumbHeight = (int) (100 * ImageLoader.density + 0.5f);

		//initialize logic variables
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String type = extras.getString("item_type");
			extrasLoaded = true;
			Boolean tempPublic = null;
			if (extras.containsKey("public")) {
				tempPublic = extras.getBoolean("public");
			}
			if (extras.containsKey("source")) {
				sourceType = extras.getInt("source");
			}

			// isPublic starts null, so on first creation this always copies tempPublic, which
			// stays null when "public" is absent.
			if (isPublic == null || (isPublic != tempPublic)) {
				isPublic = tempPublic;
				userId = null;
			}

			if (mediaType == null || (!mediaType.equals(type))) {
				mediaType = type;

			}

			ownerId = extras.getString("uid");
			albumId = extras.getString("aid");
			ownerName = extras.getString("uname");
			originalType = mediaType;
			if (ownerName != null) {
				// Long owner names are cut to their first 15 characters for the title.
				if (ownerName.length() > 15) {
					albumName = ownerName.substring(0, 15);
				} else {
					albumName = ownerName;
				}
			} else if (mediaType.equals("RT")) {
				albumName = "FB Ringtones";
			} else if (mediaType.equals("VD")) {
				albumName = "FB Videos";
			} else {
				albumName = "FB Pictures";
			}

			userId = extras.getString("user_id");
			hashCode = extras.getString("hash_code");

			pictureObjects = new ArrayList();
			ssIds = new ArrayList();
			videoIds = new ArrayList();
			ringtoneIds= new ArrayList();
			albumNames = new ArrayList();
			albumIds = new ArrayList();
			albumCounts = new ArrayList();
			ssCache = new ArrayList();
			videoCache = new ArrayList();
			ringtoneCache= new ArrayList();
			ssCount = 0;
			ssTotal = 0;
			vdCount = 0;
			vdTotal = 0;
			rtCount = 0;
			rtTotal = 0;
			ssLoaded = true;
			vdLoaded = true;
			rtLoaded = true;


			// Seeds the spinner data with an "All" entry whose id is "0".
			albumNames.add("All");
			albumIds.add("0");
		} else {
			//Error
			finish();
			return;
		}
		

		gridView = (GridView) findViewById(R.id.gridview);
		// The title starts with a count of 0, because every counter was just reset.
		if (mediaType.equals("RT")) {
			adapter = new AlbumGridAdapter(this, this, R.layout.album_picture, ringtoneIds);
			titleView.setText(albumName + " (" + rtCount + ")");
		}
		else if (mediaType.equals("VD")) {
			adapter = new AlbumGridAdapter(this, this, R.layout.album_picture, videoIds);
			titleView.setText(albumName + " (" + vdCount + ")");
		} else {
			adapter = new AlbumGridAdapter(this, this, R.layout.album_picture, ssIds);
			titleView.setText(albumName + " (" + ssCount + ")");
			
		}
		gridView.setAdapter(adapter);
		
		// The cast assumes the loading layout sits directly inside a RelativeLayout.
		RelativeLayout listLayout = (RelativeLayout)fetchingLayout.getParent();
		if (listLayout != null && backgroundColor != null) {
			AppLog.log("listlayout", listLayout.toString());
			listLayout.setBackgroundColor(backgroundColor);
		} else {
			AppLog.log("listlayout", "NULL");
		}
		if (gridView != null && backgroundColor != null) {
			gridView.setBackgroundColor(backgroundColor);
		}
		gridView.setOnScrollListener(new AlbumScrollListener(this));
		reloadView = (ImageView) findViewById(R.id.reload_page);
		// Only an explicit true hides the reload button; null or false keeps it active.
		if(Boolean.TRUE.equals(isPublic)){
			reloadView.setVisibility(View.GONE);
		}else{
			reloadView.setOnClickListener(new AlbumRefreshListener(this));			
		}

		albumSpinner = (Spinner) findViewById(R.id.blogalbums);
		((Button) findViewById(R.id.uploadBT)).setVisibility(View.GONE);

		// Login starts with request code 7. onActivityResult here only calls super, but returning
		// triggers onResume, which reloads the albums with the new token while the type is still
		// marked for loading.
		if (!FFMApp.isFacebookMediaLogin() || AccessToken.getCurrentAccessToken().isExpired()) {
			Intent fbIntent = new Intent(this, FacebookLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isMediaLogin", true);
			fbIntent.putExtras(bundle);
			startActivityForResult(fbIntent, 7);
		}
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * get image data loaded message from image loader
	 */
	protected void handleThumbnailMessage(Message msg) {
		// Converts an adapter position to a visible child; position 23 with first visible 20 gives
		// child 3. Rows scrolled off screen come back null and are skipped.
		AlbumHolder holder = (AlbumHolder) msg.obj;
		try {
			Integer firstPosition = gridView.getFirstVisiblePosition();
			View rowView = gridView.getChildAt(holder.number - firstPosition);

			if (rowView != null) {
				ClickableImage childView = (ClickableImage) rowView.findViewById(R.id.albumImage);
				imageLoader.displayImageWithOptions(holder.label, childView, 4, R.drawable.place_holder, holder.number, listener, false, 
						thumbWidth, thumbHeight);
			}
		} catch (Exception e) {
			AppLog.log("postimg pos=" + holder.number, "Error");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setSsLoaded(boolean ssLoaded) {
		this.ssLoaded = ssLoaded;
	}

	private void setVdLoaded(boolean vdLoaded) {
		this.vdLoaded = vdLoaded;
	}

	private void setRtLoaded(boolean rtLoaded) {
		this.rtLoaded = rtLoaded;
	}

	void handleMediaResponse(com.facebook.GraphResponse response, String type) {
		// A null response does nothing, so the loading flag stays set.
		if (response != null) {
			Boolean isVideo = false;
			Boolean isRingtone = false;
			// The flag is cleared before parsing, so even an empty or failed page stops onResume
			// from reloading this type.
			if (type != null && type.equals("SS")) {
				setSsLoaded(false);
			} else if (type != null && type.equals("RT")) {
				isRingtone = true;
				setRtLoaded(false);
			} else if (type != null && type.equals("VD")) {
				isVideo = true;
				setVdLoaded(false);
			}
			try {
				JSONObject jsonO = response.getJSONObject();
				if (jsonO.has("data")) {
					JSONArray jsonA = jsonO.getJSONArray("data");
					int count = jsonA.length();
					if (count > 0) {
						for (Integer i = 0; i < count; i++) {
							JSONObject oneO = jsonA.getJSONObject(i);
							pictureObjects.add(oneO);
							String imageId = oneO.getString("id");
							if (isVideo) {
								// Ids already present are skipped and not counted, which keeps
								// each count equal to its list size and usable as the next offset.
								if (!videoIds.contains(imageId)) {
									videoIds.add(imageId);
									vdCount++;
								}
							} else if (isRingtone) {
								if (!ringtoneIds.contains(imageId)) {
									ringtoneIds.add(imageId);
									rtCount++;
								}
							} else {
								if (!ssIds.contains(imageId)) {
									ssIds.add(imageId);
									ssCount++;
								}
							}
						}
						// The grid is refreshed and visible thumbnails are requested only when the
						// page had entries.
						adapter.notifyDataSetChanged();
						gridView.post(new AlbumVisibleLoader(this));
					}
				}
				jsonEntries = new JSONArray(pictureObjects);
				// The loading layout is hidden even when the page was empty.
				if (fetchingLayout != null && (fetchingLayout.getVisibility() != View.GONE)) {
					//Hide fetching wheel if visible
					fetchingLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				AppLog.log("Exception", e.toString());
			}
		}
	}

	void requestPhotos(String type) {
		// Skipped while pageLoader is uploading. A type other than RT or VD uses the SS count as
		// its offset.
		if (!pageLoader.uploading && type != null) {
			int offset = ssCount;
			if (type.equals("RT")) {
				// For example, 100 ringtone ids already held makes this request ask for items 100
				// to 149 of the album.
				offset = rtCount;
			} else if (type.equals("VD")) {
				offset = vdCount;
			}

			try {
				String url = "/" + albumId + "/photos";
				Bundle parameters = new Bundle();
				parameters.putString("limit", String.valueOf(pageSize));
				parameters.putString("offset", String.valueOf(offset));
				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), url, parameters, HttpMethod.GET, new AlbumDownloadCallback(this, type));
				request.executeAsync();
			} catch (Exception e) {
				AppLog.log("Exception", e.toString());
			}
		}
	}

	final void loadThumbnail(String originUrl, String type, int pos) {
		// Targets this activity's handler, so the loader's reply carries the holder with the grid
		// position and URL that handleThumbnailMessage reads.
		Message msg = Message.obtain(handler);
		AlbumHolder ah = new AlbumHolder(this);
		ah.number = pos;
		ah.label = originUrl;
		msg.obj = ah;
		imageLoader.requestDownload(originUrl, type, msg);
	}

}
