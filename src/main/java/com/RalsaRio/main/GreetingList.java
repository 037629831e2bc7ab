/*
 * Shows a grid of greeting card thumbnails fetched page by page from a server, filtered by a
 * category spinner or a search key, and lets the user pick one. Picking either opens a composer
 * or, when the activity was started for a result, returns the chosen card to the caller and
 * finishes. Static fields (the item lists, category arrays, selected category, paging offset and
 * load time) outlive each instance, so a new instance can reuse a list loaded within the last day.
 * setupViews relies on the category arrays, which only loadCategories fills, so categories must
 * load first. Image downloads go through the shared ImageLoader with a Message bound to
 * gridHandler or previewHandler, and loadThumbnail and showImage take such messages to place the
 * bitmaps.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.RalsaRio.object.ItemDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreetingList extends Activity {
	private String userId;
	private String hashCode;
	private String fileName;
	/**
	 * When true, choosing a card or a search result hands it back through setResult and finishes
	 * instead of starting a new screen.
	 */
	boolean forResult;
	String categoryName;
	/**
	 * Selects the endpoint in fetchUrl: 1 uses the greetings list, 2 the other list, and any other
	 * value the search list. onCreate defaults it to 1, and startSearch2 turns 2 into 3.
	 */
	int listType;
	Context context;
	ImageLoader imageLoader;
	AlbumPictureAdapter adapter;
	LinearLayout fetchingLayout;
	ImageView fetchWheel;
	/**
	 * Static list state survives across instances: items and albumList are reused while
	 * lastLoadTime is under a day old, and startOffset carries the paging position between
	 * instances.
	 */
	static ArrayList<ItemDetails> items = null;
	static ArrayList albumList = null;
	static long lastLoadTime = 0;
	static long lastFetchTime = 0;
	static Integer pageCount = 0;
	static Integer startOffset = 0;
	TextView titleView;
	Integer bgColor;
	long elapsedTime;
	GridView gridView;
	/**
	 * Sent as the lmt parameter, so each page asks for 30 items.
	 */
	final int pageLimit = 30;
	/**
	 * Request codes matched in onActivityResult against the codes passed when starting other
	 * activities.
	 */
	final int composeRequest = 1;
	final int pickRequest = 333;
	Boolean flag = false;
	boolean forceRefresh = false;
	MediaHelper requestHelper = new MediaHelper(this);
	/**
	 * Static, so the last chosen category persists; onCreate replaces it only when the intent
	 * carries a catID extra.
	 */
	static String categoryId = null;
	static String[] categoryKeys = null;
	static String[] categoryNames = null;
	int thumbWidth = 0;
	int thumbHeight = 0;
	String searchKey;
	private Spinner categorySpinner;
	private ImageView searchButton;
	final Handler gridHandler = new GreetingListLoadHandler(this);
	final Handler previewHandler = new GreetingListRefreshHandler(this);
	View.OnClickListener itemClickListener = new GreetingListItemClickListener(this);
	View.OnClickListener searchClickListener = new GreetingListSearchClickListener(this);

	/**
	 * Asks the package manager whether an activity matching the explicit component exists with the
	 * default category; any match gives true.
	 */
	final boolean hasMmsApp() {
		Intent mmsAppCheckIntent = new Intent();
		mmsAppCheckIntent.setClassName("com.RalsaRio.mms", "com.RalsaRio.mms.ConversationList");
		List<ResolveInfo> appList = getPackageManager().queryIntentActivities(mmsAppCheckIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (appList.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Maps JSON fields onto ItemDetails setters by position rather than meaning: width goes to
	 * owner, height to date and file to type, while tags and summary take the current category
	 * name and id instead of JSON data. Throws JSONException when any of the six keys is missing.
	 */
	public ItemDetails parseItem(JSONObject lItem) throws JSONException {
		ItemDetails newItem = new ItemDetails();
		newItem.setLink(lItem.getString("cmt_id"));
		newItem.setTitle(lItem.getString("cmt_name"));
		newItem.setThumbnail(lItem.getString("logo_url"));
		newItem.setType(lItem.getString("file"));
		newItem.setOwner(lItem.getString("width"));
		newItem.setDate(lItem.getString("height"));
		newItem.setTags(categoryName);
		newItem.setSummary(categoryId);
		return newItem;
	}

	/**
	 * Builds a GET URL from listType, pageLimit, startOffset and subkey, and returns the raw
	 * response text. For example, listType 1 with startOffset 60 asks for
	 * lmt=30&stt=60&cat=subkey; the search variant adds the URL-encoded searchKey.
	 */
	public String fetchUrl(String subkey) {
		String gUrl;
		if (listType == 1) {
			gUrl = "http://cmt.greetingcards.example/api/fetchGreetingsApp.php" + "?" + "lmt=" + String.valueOf(pageLimit)
					+ "&stt=" + startOffset + "&cat=" + subkey;
		} else if (listType == 2) {
			gUrl = "http://cmt.greetingcards.example/api/fetchCmtList.php" + "?" + "lmt=" + String.valueOf(pageLimit)
					+ "&stt=" + startOffset + "&cat=" + subkey;
		} else {
			gUrl = "http://cmt.greetingcards.example/api/fetchCmtSrchList.php" + "?" + "lmt=" + String.valueOf(pageLimit)
					+ "&stt=" + startOffset + "&cat=" + subkey + "&key=" + Uri.encode(searchKey);
		}

		Hashtable<String, String> utmParams = new Hashtable<String, String>();
		// The cookie carries the userId and hashCode read from the launching intent's extras.
		String cookie = "sdir=" + userId + ";h=" + hashCode;
		String strResponse = requestHelper.requestGet(gUrl, cookie, utmParams, Boolean.valueOf(false));
		return strResponse;
	}

	/**
	 * Both branches copy the same fields of items at index into extras; a normal launch opens
	 * GreetingComposer with type 9, while a result launch returns them and finishes. The index
	 * must exist in the static items list, or get throws IndexOutOfBoundsException.
	 */
	public void openComposer(int index) {
		if (forResult == false) {
			Intent intent = new Intent(this, GreetingComposer.class);
			Bundle extras = new Bundle();
			extras.putInt("type", 9);
			ItemDetails selectedItem = items.get(index);
			if (selectedItem != null) {
				extras.putString("cid", selectedItem.getLink());
				extras.putString("catID", categoryId);
				extras.putString("fileName", selectedItem.getType());
				extras.putString("ti", selectedItem.getTitle());
				extras.putString("thumb", selectedItem.getThumbnail());
			}
			intent.putExtras(extras);
			startActivity(intent);
		} else {
			Intent resultIntent = new Intent();
			Bundle extras = new Bundle();
			ItemDetails selectedItem = items.get(index);
			if (selectedItem != null) {
				extras.putString("cid", selectedItem.getLink());
				extras.putString("catID", categoryId);
				extras.putString("fileName", selectedItem.getType());
				extras.putString("ti", selectedItem.getTitle());
				extras.putString("thumb", selectedItem.getThumbnail());
			}
			resultIntent.putExtras(extras);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	// Returns the position of value in list, or 0 when it is not there.
	public static int indexOf(String[] list, String value) {
		int i;
		for (i = 0; i < list.length; i++) {
			if (value.equals(list[i]))
				return i;
		}
		// An unknown value falls back to the first entry; value must be non-null because equals is
		// called on it.
		i = 0;
		return i;
	}

	/**
	 * Maps the item's adapter position to a child of the grid by subtracting the first visible
	 * position: position 37 with 30 first visible gives child 7. Any exception, such as for a cell
	 * scrolled off screen, is swallowed, so a late download is dropped.
	 */
	protected void loadThumbnail(Message msg) {
		GreetingItem displayItem = (GreetingItem) msg.obj;

		try {
			Integer firstPosition = gridView.getFirstVisiblePosition();
			int wantedPosition = displayItem.id - firstPosition;
			View view = gridView.getChildAt(wantedPosition);
			ClickableImage image = (ClickableImage) view.findViewById(R.id.albumImage);
			if (view != null) {
				imageLoader.displayImageWithOptions(displayItem.title, image, 4, R.drawable.place_holder,
						displayItem.id, itemClickListener, false, thumbWidth, thumbHeight);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Packs the preview target image, popup and second URL into a message for previewHandler; the
	 * second URL is what showImage tests to choose GIF or static display.
	 */
	public void requestImage(ClickableImage image, String _fileName, String _url, GreetingPreviewPopup popup, String _url2) {
		Message lMessage = Message.obtain(previewHandler);
		GreetingItem lThumbnail = new GreetingItem(this);
		lThumbnail.title = _fileName;
		lThumbnail.image = image;
		lThumbnail.popup = popup;
		lThumbnail.url = _url2;
		lMessage.obj = lThumbnail;
		imageLoader.requestDownload(_fileName, _url, lMessage);
	}

	/**
	 * Sends the image URI and text through a chooser; the MIME type is GIF or PNG by file name,
	 * and the read-permission flag lets the receiving app open the URI.
	 */
	public void shareItem(String photoName, Uri photoUri, String subject) {
		Intent smsIntent = new Intent();
		smsIntent.setAction(Intent.ACTION_SEND);
		smsIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
		smsIntent.putExtra(Intent.EXTRA_TEXT, subject);
		if (requestHelper.isGif(photoName)) {
			smsIntent.setType("image/gif");
		} else {
			smsIntent.setType("image/png");
		}
		smsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(smsIntent, getResources().getText(R.string.send_greeting)));
	}

	/**
	 * Stores the grid position in id so loadThumbnail can find the matching cell when the download
	 * completes.
	 */
	public void requestThumbnail(String _fileName, String _url, int position) {
		Message lMessage = Message.obtain(gridHandler);
		GreetingItem lThumbnail = new GreetingItem(this);
		lThumbnail.id = position;
		lThumbnail.title = _fileName;
		lMessage.obj = lThumbnail;
		imageLoader.requestDownload(_fileName, _url, lMessage);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Shows an interstitial after the default back handling.
		FFMApp.getInstance().showInterstitial();
		finish();
	}

	/**
	 * GIF URLs hide the static image and play the cached bytes in the popup's animation view;
	 * other images are drawn into the image view, fit to center. Exceptions are swallowed.
	 */
	protected void showImage(Message msg) {
		GreetingItem displayItem = (GreetingItem) msg.obj;

		try {
			if (displayItem.image != null) {
				if (requestHelper.isGif(displayItem.url)) {
					displayItem.image.setVisibility(View.GONE);
					GIFView gif = displayItem.popup.animation;
					gif.setVisibility(View.VISIBLE);
					gif.loadFromBytes(imageLoader.getCachedBytes(displayItem.title));
				} else {
					displayItem.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageLoader.displayImageWithClick(displayItem.title, displayItem.image, 4, R.drawable.place_holder,
							0, null);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * For list types 2 and 3 the search runs in place: listType becomes 3 so fetchUrl uses the
	 * search endpoint with searchKey, and the list reloads. Otherwise a WallpaperList opens with
	 * type SS and the key, using manage 888 with pickRequest when a result is expected so
	 * onActivityResult can forward it, or 333 as a plain launch.
	 */
	public void startSearch2(String value) {
		searchKey = value;
		Intent intent = new Intent(this, WallpaperList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		extras.putString("type", "SS");
		extras.putString("key", searchKey);
		if (listType == 2 || listType == 3) {
			listType = 3;
			forceRefresh = true;
			// The search's first page starts at its first result.
			startOffset = 0;
			new GreetingListPageLoadTask(this).execute();
		} else if (forResult == true) {
			extras.putInt("manage", 888);
			intent.putExtras(extras);
			startActivityForResult(intent, pickRequest);
		} else {
			extras.putInt("manage", 333);
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// A search intent delivered to the running activity is routed to startSearch2 with its
		// query text.
		if (Intent.ACTION_SEARCH.equals(newIntent.getAction())) {
			String searchKey = newIntent.getStringExtra(SearchManager.QUERY);
			startSearch2(searchKey);
		} else {
			super.onNewIntent(newIntent);
		}
	}

	/**
	 * Fetches parallel keys and vals arrays into the static category arrays. Returns false for a
	 * status other than OK or any exception, such as unparsable JSON.
	 */
	public boolean loadCategories() {
		String lUrl;
		if (listType == 1) {
			lUrl = "http://mmm.greetingcards.example/api/fetchItemKeyList.php" + "?c=GT";
		} else {
			lUrl = "http://cmt.greetingcards.example/api/fetchCmtCatlist.php";
		}

		Hashtable<String, String> utmParams = new Hashtable<String, String>();
		String strResponse = requestHelper.requestGet(lUrl, "", utmParams, Boolean.valueOf(false));
		try {
			JSONObject lContent;
			lContent = new JSONObject(strResponse);
			if (lContent.getString("sts").trim().equals("OK")) {
				JSONArray sKeys = lContent.getJSONArray("keys");
				JSONArray sVals = lContent.getJSONArray("vals");
				// Mismatched lengths leave the previous arrays in place, yet the method still
				// stamps lastFetchTime and returns true.
				if (sKeys.length() == sVals.length()) {
					Integer count = Integer.valueOf(sKeys.length());
					categoryKeys = new String[count];
					categoryNames = new String[count];
					for (Integer i = 0; i < count; i++) {
						categoryKeys[i] = sKeys.getString(i);
						categoryNames[i] = sVals.getString(i);
					}
				}

				lastFetchTime = System.currentTimeMillis();
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Binds the spinner to categoryNames, selects the stored category or defaults to the first,
	 * then either reuses the cached list or clears it and starts a fresh load with the loading
	 * animation. It indexes categoryKeys[0], so the arrays must be non-empty.
	 */
	public void setupViews() {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		ArrayAdapter<String> dataAdapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_spinner_item,
				categoryNames);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner = (Spinner) findViewById(R.id.greeting_category);
		categorySpinner.setAdapter(dataAdapter);
		if (categoryId != null) {
			// A stored id missing from the keys selects index 0 through indexOf, keeping spinner
			// and categoryName on the same entry.
			categorySpinner.setSelection(indexOf(categoryKeys, categoryId));
			categoryName = categoryNames[indexOf(categoryKeys, categoryId)];
		} else {
			categoryId = categoryKeys[0];
			categoryName = categoryNames[0];
			categorySpinner.setSelection(0);
		}
		elapsedTime = System.currentTimeMillis() - lastLoadTime;

		// Reuse the cached list if it was loaded within the last day.
		if (elapsedTime <= 24 * 3600 * 1000 && items != null) {
			fetchingLayout.setVisibility(View.GONE);
		} else {
			// New lists replace the static ones before the adapter below is built, so the adapter
			// wraps the fresh albumList.
			items = new ArrayList();
			albumList = new ArrayList();
			gridView.post(new GreetingListAnimationStarter(this));
			new GreetingListPageLoadTask(this).execute();
		}
		adapter = new AlbumPictureAdapter(this, this, R.layout.album_picture, albumList);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new GreetingListScrollListener(this));
		categorySpinner.setOnItemSelectedListener(new GreetingListCategorySelectListener(this));
		searchButton = (ImageView) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(searchClickListener);
		MediaHelper.showAdBanner(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == composeRequest && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			String cid = extras.getString("cid");
			Bundle resultExtras = new Bundle();
			resultExtras.putString("cid", cid);
			resultExtras.putString("catID", categoryId);
			resultExtras.putString("fileName", fileName);
			Intent resultIntent = new Intent();
			resultIntent.putExtras(resultExtras);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} else if (requestCode == pickRequest && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			String key = extras.getString("key");
			String thumb = extras.getString("thumb");
			Bundle resultExtras = new Bundle();
			resultExtras.putString("key", key);
			resultExtras.putString("thumb", thumb);
			Intent resultIntent = new Intent();
			resultIntent.putExtras(resultExtras);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		imageLoader = ImageLoader.getInstance();

		SharedPreferences baseprefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = baseprefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));

		Bundle data = getIntent().getExtras();
		if (data != null) {
			userId = data.getString("user_id");
			hashCode = data.getString("hash_code");
			forResult = data.getBoolean("forresult");
			listType = data.getInt("type", 1);
			if (data.containsKey("catID")) {
				categoryId = data.getString("catID");
			}
		} else
			finish();
		setContentView(R.layout.greetinglist);

		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		titleView = (TextView) findViewById(R.id.greetingListTitle);
		// The title shows the current paging offset.
		titleView.setText("Pick A Greeting Card (" + startOffset + ")");
		gridView = (GridView) findViewById(R.id.gridview);
		// Converts 103 dp to pixels with rounding: density 2.0 gives 206.5, truncated to 206.
		thumbWidth = (int) (103 * ImageLoader.density + 0.5f);
		thumbHeight = (int) (103 * ImageLoader.density + 0.5f);
		RelativeLayout parentLayout = (RelativeLayout) fetchingLayout.getParent();
		if (parentLayout != null && bgColor != null)
			parentLayout.setBackgroundColor(bgColor);
		if (gridView != null && bgColor != null)
			gridView.setBackgroundColor(bgColor);
		new GreetingListNetworkCheckTask(this).execute();
	}

	@Override
	public boolean onSearchRequested() {
		Bundle appdata = new Bundle();
		appdata.putString("type", "SS");
		appdata.putString("source", "GREETING");
		appdata.putBoolean("new", false);
		startSearch(categoryName, true, appdata, false);
		return true;
	}
}
