/*
 * Shows a paged list of the users who liked one item, picked by the item_id, user_id and type
 * extras of the launching intent. loadIntent resets paging, starts FriendListTask2 for the first
 * page and binds a LikerAdapter over the shared likers list. Each call to buildLikersUrl builds
 * one page request and advances pageIndex. addLiker stores each returned user in the
 * AppStateManager cache before listing its name. Avatars come from the ImageLoader cache; when one
 * is missing, a download is requested with a message for imageHandler, and handleMessage uses that
 * message's LikerData to repaint the matching visible row.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.library.RoundedImageView;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class ItemLikers extends ActionBarActivity {

	Context context;

	private ImageLoader imageCache;
	AppStateManager userCache;

	/**
	 * Zero-based page counter. buildLikersUrl multiplies it by pageSize to get the start offset
	 * and then increments it, so each request it builds asks for the next page.
	 */
	private Integer pageIndex = 0;
	private final int pageSize = 50;
	Integer offset = 0;
	
	CheckBox selectAllBox; 
    RelativeLayout footerLayout;
    LinearLayout fetchingLayout;
    
    private MediaUploadHelper requestHelper = new MediaUploadHelper(this);
	/**
	 * Passed to FriendListTask2 when an area result triggers a refetch; this class never reassigns
	 * it.
	 */
	private String lastQuery = "";
	private String defaultQuery = "";
	
	private String itemId = "", userId = "", area;
	private String gender, minAge, maxAge;
	private String type;
	
	private TextView titleText; 
	private Integer bgColor;
	/**
	 * Value mapped to the saved background color in MediaUploadHelper.drawablesByColor; it stays 0
	 * when the color has no entry.
	 */
	private int bgColorValue;

	/**
	 * Liker names in display order. The same list object is handed to LikerAdapter, so adding to
	 * it or clearing it changes what the list shows.
	 */
	ArrayList likers;
	LikerAdapter adapter;
	ListView friendList;
	boolean hasSelection = false;
	/**
	 * Names ticked for selection. It is created only in the inviteMode branch of loadIntent, so
	 * toggleSelection checks it for null.
	 */
	ArrayList selectedIds;	
	private int areaRequestCode = 333;
	
	private Button cancelButton, inviteButton;	
	private boolean inviteMode = false;
	private boolean loading = false;
	Boolean allSelected = false, fetchDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// ImageLoader and AppStateManager are created on first use, so this screen works even when
		// nothing else has set them up yet.
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		if (AppStateManager.getInstance() == null) {
			AppStateManager.createInstance();
		}
		imageCache = ImageLoader.getInstance();
		userCache = AppStateManager.getInstance();

		// The background color comes from the shared preferences file, with the sky color as the
		// default; LoginActivity reads the same key and default.
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = prefs.getInt("bgclrval",getResources().getColor(R.color.mainbg_sky));
		HashMap<Integer, Integer> colorMap = MediaUploadHelper.drawablesByColor;
		if(colorMap != null &&  bgColor != null && colorMap.containsKey(bgColor))
			bgColorValue = colorMap.get(bgColor);

		setContentView(R.layout.likers);
		
		fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);	
		// The view two levels above fetchingLayout takes the background color. The cast depends on
		// that nesting in the layout.
		View container = (RelativeLayout)fetchingLayout.getParent().getParent();
		if(container != null &&  bgColor != null)
			container.setBackgroundColor(bgColor);	
		
		footerLayout = (RelativeLayout)findViewById(R.id.friendlistFooter);
		titleText = (TextView) findViewById(R.id.peoplelistTitle);	
		MediaUploadHelper.showAdBanner(this);
	
		// loadIntent uses fetchingLayout and footerLayout, so it has to run after they are looked
		// up.
		loadIntent(getIntent());
		android.support.v7.app.ActionBar bar = getSupportActionBar();
		bar.setTitle(R.string.action_likers);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.itemlikers, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadIntent(intent);
	}
	
	/**
	 * msg.obj must be the LikerData built in loadAndStoreImage; its name and position pick the row
	 * to repaint from the cache.
	 */
	void handleMessage(Message msg) {
		LikerData data = (LikerData) msg.obj;
		showUserImageAt(data.name, data.likerCount);
	}

	private void showUserImageAt(String userName, int likerCount) {
		try {
			RoundedImageView imgView;
			// getChildAt indexes only the visible children, so the adapter position is shifted by
			// the first visible one. For example, position 12 with 10 first visible is child 2. A
			// row scrolled out of view gives null and is skipped.
			Integer first = (Integer) friendList.getFirstVisiblePosition();
			View item = friendList.getChildAt(likerCount - first);
			if (item != null) {
				imgView = (RoundedImageView) item.findViewById(R.id.userLogo);
				loadUserImage(userName, imgView);
			}
		} catch (Exception ex) {
			AppLog.logDebug("FFM" , "postimg pos=" + likerCount + ", error=" + ex.toString());
		}
	}

	private void loadUserImage(String userName, RoundedImageView imgView) {
		// 60 dp converted to pixels and rounded. At density 2.0, 60 × 2 + 0.5 = 120.5, which
		// truncates to 120.
		int pixSize = (int) (60 * ImageLoader.density + 0.5f);
		Bitmap bm = imageCache.getCachedBitmap(userName, pixSize, pixSize);
		if (bm != null) {
			imgView.setImageBitmap(bm);
		} else {
			// Placeholder shown until the avatar is in the cache.
			imgView.setImageResource(R.drawable.userlogo);
		}
	}

	void loadAndStoreImage(String userName, String avatarUrl,
			int likerCount, RoundedImageView imgView) {
		
		// Something is always drawn first, either the cached bitmap or the placeholder. The
		// download request follows only on a cache miss.
		loadUserImage(userName, imgView);

		// if not already in cache, add to download list
		if (!imageCache.isCached(userName)) {
			// Message.obtain binds the message to imageHandler. The LikerData carries the row
			// position and the name, so the reply can find the row again.
			Message msg = Message.obtain(imageHandler);
			LikerData data = new LikerData(this);
			data.likerCount = likerCount;
			data.name = userName;
			msg.obj = data;
			imageCache.requestDownload(userName, avatarUrl, msg);

		}
	}

	private final Handler imageHandler = new LikersHandler(this);

	/**
	 * Synchronized, and keyed by name, so a liker who appears twice is stored once. The name is
	 * listed only after its cache entry is stored, so a JSON error partway through leaves it out.
	 */
	synchronized void addLiker(String likerName, JSONObject json) {
		try {
			if (!likers.contains(likerName)) {
				CachedUser user = new CachedUser();
				user.userId = likerName;

				if (json.has("nm")) {
					user.nickname = json.getString("nm");
				}
				if (json.has("sx")) {
					user.sex = json.getString("sx");
				}
				if (json.has("ag")) {
					user.age = json.getString("ag");
				}
				if (json.has("px")) {
					user.pixUrl = json.getString("px");
				}
				// A value of 1 means logged in and any other number means not; when the key is
				// missing, the CachedUser default stands.
				if (json.has("lg")) {
					if (json.getInt("lg") == 1) {
						user.loggedIn = true;
					} else {
						user.loggedIn = false;
					}
				}

				// The avatar address joins the px host with the liker name as its i parameter.
				if (json.has("px")) {
					user.avatarUrl = "http://" + user.pixUrl
							+ "/logo.php?s=1&i=" + likerName;
				}

				if (json.has("bg")) {
					user.background = json.getString("bg");
				}

				if (json.has("px")) {
					user.pixUrl = json.getString("px");
				}

				// st and fcount fall back to 0 when absent.
				if (json.has("st")) {
					user.status = json.getInt("st");
				} else {
					user.status = 0;
				}

				if (json.has("fcount")) {
					user.friendCount = json.getInt("fcount");
				} else {
					user.friendCount = 0;
				}

				userCache.cachePut(likerName, user);				
				likers.add(likerName);
				
				AppLog.logVerbose("FFM", "add user entry="+likerName);
			}
		} catch (Exception ex) {
			AppLog.logVerbose("skipping ", ex.toString());
		}
	}
    
	/**
	 * The title changes only once an area has been set by an area result; until then the layout's
	 * own title stays.
	 */
	final void updateTitle() {
		if(area != null) {
			String areas = getString(R.string.peopleinareacode);
			titleText.setText(areas + ": " + area);
		}
	}
	
	/**
	 * Each call advances pageIndex, so building a URL without using it skips a page. The first
	 * call sends stt=0 and lmt=50, the next sends stt=50. The cookie is empty when no account is
	 * stored.
	 */
	final String buildLikersUrl() {		
		Hashtable<String, String> params = new Hashtable<String, String>();

		params.put("stt", String.valueOf(pageIndex.intValue() * pageSize));
		pageIndex++;
		params.put("lmt", Integer.toString(pageSize));
		params.put("item_id", itemId);
		params.put("user_id", userId);
		params.put("type", type);		
		
		String cookie = "";
		UserSettings account = FFMApp.getAccount();
		if (account != null)
			cookie = account.cookie;

		String fetchUrl = "https://stn.sampleapp.example/api/fetchItemLikers.php";

		return requestHelper.requestPost(fetchUrl, cookie, params, false);
	}

	View.OnClickListener friendClickListener = new FriendClickListener(this);

	private View.OnClickListener friendCheckListener = new FriendCheckListener2(this);
	
	private View.OnClickListener selectAllListener = new SelectAllListener(this);
	
	/**
	 * Toggles one liker in selectedIds and keeps its checkbox in step. The footer is shown
	 * whenever at least one liker is selected.
	 */
	protected void toggleSelection(View view, int position) {
		
		// position must be a valid index into likers, or get throws.
		String likerId = (String)likers.get(position);
		
		CheckBox check = (CheckBox)view.findViewById(R.id.checkBox);
		if(selectedIds != null && likerId != null && check != null) {
			if(!selectedIds.contains(likerId)) {
				selectedIds.add(likerId);
				check.setChecked(true);
			}else {
				selectedIds.remove(likerId);
				check.setChecked(false);
			}
		}
		
		if(selectedIds != null && selectedIds.size() > 0) {
			footerLayout.setVisibility(View.VISIBLE);
		}else {
			footerLayout.setVisibility(View.GONE);
		}
		
		// Any single toggle means not everything is selected any more, so the select-all state is
		// cleared.
		if(allSelected) {
			allSelected = false;
			selectAllBox.setChecked(false);
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new LikerItemClickListener(this);
	
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	
	private View.OnClickListener inviteListener = new ConfirmSelectionClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK    
		&&  requestCode == areaRequestCode) {
			
			if(resultCode == RESULT_OK) {
				// gender keeps its previous value when the extra is absent (-1).
				int param = data.getIntExtra("gender", -1);				
				if(param != -1) gender = String.valueOf(param);
				
				area = data.getStringExtra("area");
				
				minAge = data.getStringExtra("age1");
				maxAge = data.getStringExtra("age2");	
				
				// A new filter restarts at page 0 with an empty list before refetching.
				pageIndex = 0;
				likers.clear();
				try {					
					new FriendListTask2(this).execute(lastQuery);
				} catch (Exception ex) {
					AppLog.logVerbose("friendlist downloader exception", ex.toString());
				}
			}
		}
	}
	
	private void loadIntent(Intent intent) {
		// onNewIntent calls this again, so all paging, list and adapter state is rebuilt here.
		fetchDone = false;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			userId = bundle.getString("user_id");
			itemId = bundle.getString("item_id");
			type = bundle.getString("type");
		}else {
			finish();
		}
		
		pageIndex = 0;
		offset = 0;
		
		// A fresh list, so the adapter created below shows no rows from an earlier intent.
		likers = new ArrayList();
		
		fetchingLayout.setVisibility(View.VISIBLE);
		try {
			new FriendListTask2(this).execute("");
		} catch (Exception ex) {
			AppLog.logVerbose("friendlist downloader exception", ex.toString());
		}
		
		adapter = new LikerAdapter(this, this, R.layout.liker_item, likers);
		
		friendList = (ListView) findViewById(R.id.likerlist);
		friendList.setAdapter(adapter);
		friendList.setOnItemClickListener(itemClickListener);
		
		updateTitle();
		
		footerLayout.setVisibility(View.GONE);
		friendList.setOnScrollListener(new LikerScrollListener(this));
		
		if(inviteMode) {
			friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			selectedIds = new ArrayList();
			selectAllBox.setVisibility(View.VISIBLE);
			selectAllBox.setOnClickListener(selectAllListener);
			cancelButton = (Button)findViewById(R.id.Cancel);
			inviteButton = (Button)findViewById(R.id.Invite);
			cancelButton.setOnClickListener(cancelListener);
			inviteButton.setOnClickListener(inviteListener);
		}
		
		// The wheel animation is posted to run on the UI thread after this setup returns.
		if (fetchingLayout.getVisibility() == View.VISIBLE) {
			fetchingLayout.post(new WheelAnimStarter(this));
		}
	}


}
