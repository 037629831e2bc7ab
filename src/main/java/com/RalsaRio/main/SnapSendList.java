/*
 * Shows a paged list of users fetched from a server and lets the user pick up to five recipients
 * for a photo whose URI arrives in the launching intent. initFromIntent resets the list state,
 * draws a small upright thumbnail of the photo, starts SnapSendLoadTask and wires up the adapter,
 * scroll listener and buttons, while fetchFriends builds each page request using the count of
 * loaded entries as its offset. Selections are stored as usernames in selectedUsers, and
 * toggleSelection keeps the title and footer in step with them. Logos come from the shared
 * ImageLoader; for an uncached logo a Message is queued with the download and routed back through
 * the handler to handleImageMessage, which redraws that row if it is still on screen. Category
 * choices reload the list from the start, and Back clears an active search or category before it
 * leaves.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

//displays list of friends to send photo to

public class SnapSendList extends ListActivity {

	//table/list config vars
	private final int fetchLimit = 50;
	/**
	 * toggleSelection refuses new picks once selectedUsers holds this many, though existing picks
	 * can still be removed.
	 */
	private final int maxRecipients = 5;
	Integer startIndex = 0;
	Context context;
	private UserSettings currentUser;
	ArrayList<String> userNames;
	/**
	 * Kept parallel to userNames, because addUser appends to both together, so index i in each
	 * refers to the same user; its size is also the paging offset in fetchFriends.
	 */
	ArrayList<JSONObject> userData; //raw data for each entry from API call
	SnapSendAdapter adapter;
	ListView listView;
	private MediaHelper networkHelper = new MediaHelper(this);
	/**
	 * Holds username strings rather than row positions, and is recreated empty on every
	 * initFromIntent.
	 */
	ArrayList selectedUsers;

	//view/display vars
	ImageLoader imageLoader;
	private TextView titleView;
	private RelativeLayout footerLayout;
	LinearLayout fetchingLayout;
	private Button cancelButton;
	private Button sendButton;
	ImageView searchButton;
	private Integer backgroundColor;
	int backgroundIndex;

	//data collecting/sending vars
	private String uri;
	/**
	 * refreshList does nothing while this is true.
	 */
	boolean busy = false;
	private Boolean pendingSelect = false;
	Boolean hasMore = false;
	String searchKey = null;
	String category = null;
	
	//handler to catch image download completions
	private final Handler handler = new SnapSendHandler(this);
	
	////event handling functions////
	
	//when photo icon is clicked
	View.OnClickListener logoClickListener = new SnapSendProfileClick(this);
	
	View.OnClickListener profileClickListener = new SnapSendCheckClick(this);
	
	//cancel button listener
	private View.OnClickListener cancelClickListener = new SnapSendCloseClick(this);
		
	//send button listener
	private View.OnClickListener sendClickListener = new SnapSendDoneClick(this);
	
	/////functions past here///////////
	
	//reads the EXIF orientation of the image and returns its rotation in degrees
	private int getImageRotation(Context context, Uri imageUri) {
		 String umpath = networkHelper.getFileName(imageUri, true);
	        int rotate = 0;
		try {
				ExifInterface exif = new ExifInterface(umpath);
			    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			    // A missing orientation tag is treated as normal, and values other than the three
			    // rotations, such as mirrored ones, leave rotate at 0.
			    int orientation = orientString != null ? Integer.valueOf(orientString) : ExifInterface.ORIENTATION_NORMAL;
	
			    switch(orientation) {
			        case ExifInterface.ORIENTATION_NORMAL:
			        rotate = 0;
			        break;
			        case ExifInterface.ORIENTATION_ROTATE_90:
			            rotate = 90;
			            break;
			        case ExifInterface.ORIENTATION_ROTATE_180:
			            rotate = 180;
			            break;
			        case ExifInterface.ORIENTATION_ROTATE_270:
			            rotate = 270;
			            break;
			    }
	        } catch (Exception e) {
	        	
	        }
	        // Any failure while reading EXIF, including an unreadable path, gives 0, so the image
	        // is left unrotated.
	        return rotate;
	}
	
	//download list of friends to display
	String fetchFriends(String client, String previous) {
		String result = null;
		
		// No request is made and null is returned until an account has been loaded.
		if(currentUser == null) return result;
		String url = "http://mm4.picsend.example/api/fetchSnapSendList.php";
		Hashtable<String, String> args = new Hashtable<String, String>();
    	args.put("uid", currentUser.title);
    	int startindex = 0;
    	if(userData != null) {
    		// The offset equals the entries already held, so after two full pages of 50 the next
    		// request sends stt=100 and lmt=50.
    		startindex = userData.size();
    	}
    	// A non-empty client switches to the search endpoint with client as its key and wins over
    	// previous; otherwise previous, if non-empty, is sent to the list endpoint.
    	if(client != null && client.length() > 0) {
    		args.put("key", client);
    		url = "http://mm4.picsend.example/api/pchatsearch.php";
    		
    	} else if(previous != null && previous.length() > 0) {
    		args.put("key", previous);
    	}
    	args.put("stt", String.valueOf(startindex));
		args.put("lmt", Integer.toString(fetchLimit));
		// The raw response string is returned unparsed, or null as produced by requestPost.
		result = networkHelper.requestPost(url, "", args, false);
    	
    	return result;
	}
	
	//update title text to display status
	final void updateTitle() {
		if(selectedUsers != null && selectedUsers.size() > 0) {
			// With three users picked, the title reads "Send Photo To: 3".
			titleView.setText("Send Photo To: " + selectedUsers.size());
		} else {
			titleView.setText("Send Photo");
		}
	}
	
	//select/deselect a friend
	void toggleSelection(int position, CheckBox box) {
		// position indexes userNames, so it must lie within that list's range.
		String username = userNames.get(position);
		if(selectedUsers != null && username != null && box != null) {
			if(selectedUsers.contains(username)) {
				// The argument is a String, so this calls remove(Object) and drops the username by
				// value, not by index.
				selectedUsers.remove(username);
				updateTitle();
				box.setChecked(false);
			} else if(selectedUsers.size() < maxRecipients) {
				selectedUsers.add(username);
				updateTitle();
				box.setChecked(true);
			} else {
				// A sixth pick is refused, its box unchecked, and the early return leaves the
				// footer and pendingSelect untouched.
				Toast.makeText(context, "Only " + maxRecipients + " people allowed per picture", Toast.LENGTH_SHORT).show();
				box.setChecked(false);
				return;
			}
		}
		if(selectedUsers != null && selectedUsers.size() > 0) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}
		if(pendingSelect) {
			pendingSelect = false;
		}
	}
	
	//prepare activity to start
	private void initFromIntent(Intent intent) {
		AppLog.logDebug("FFM", "sendlist init");
		// Everything is reset here because onNewIntent reuses this method, and each new intent
		// must start with an empty list.
		hasMore = false;
		startIndex = 0;
		userNames = new ArrayList();
		userData = new ArrayList();
		currentUser = FFMApp.getAccount();
		fetchingLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView)findViewById(R.id.moreStuff);
		uri = "";
		category = null;
		searchKey = null;
		try {
			Bundle extras = intent.getExtras();
			// If the intent has no extras, the exception is caught below, uri stays "" and only
			// the thumbnail is skipped.
			uri = extras.getString("uri");
			if(extras.containsKey("key")) {
				searchKey = extras.getString("key");
			}
			Uri imageUri = Uri.parse(uri);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a reduced resolution, since only a small thumbnail is needed.
			options.inSampleSize = 10;
			InputStream imageStream = getContentResolver().openInputStream(imageUri);
			Bitmap bmp;
			try {
				bmp = BitmapFactory.decodeStream(imageStream, null, options);
			} finally {
				imageStream.close();
			}
			// Rotating before scaling makes the 60x60 thumbnail appear upright.
			int angle = this.getImageRotation(context, imageUri);
			if(angle > 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(angle);
				bmp =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			}
			// Scaled to exactly 60x60 without keeping the aspect ratio.
			bmp = Bitmap.createScaledBitmap(bmp, 60, 60, false);
			//update UI elements
			imageView.setColorFilter(null);
			imageView.setImageBitmap(bmp);
		} catch(Exception e) {
			
		}
		try {
			SnapSendLoadTask task = new SnapSendLoadTask(this);
			// The first page is requested with the intent's search key and no category.
			task.execute(searchKey, null);
		} catch (Exception e) {
			AppLog.logVerbose("snaplist downloader exception", e.toString());
		}
		// The adapter is backed by userNames itself, so users added later appear after
		// notifyDataSetChanged.
		adapter = new SnapSendAdapter(this, this, R.layout.snaplist_item, userNames);
		setListAdapter(adapter);
		listView = getListView();
		selectedUsers = new ArrayList();
		this.updateTitle();
		this.footerLayout.setVisibility(View.GONE);
		listView.setOnScrollListener(new SnapSendScrollListener(this));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		cancelButton = (Button)this.findViewById(R.id.Cancel);
		sendButton = (Button)this.findViewById(R.id.Send);
		cancelButton.setOnClickListener(cancelClickListener);
		sendButton.setOnClickListener(sendClickListener);
		if(this.fetchingLayout.getVisibility() == View.VISIBLE) {
			// Posting defers the spinner work until the layout is attached and measured.
			this.fetchingLayout.post(new SnapSendWheelRunnable(this));
		}
	}
	
	void handleImageMessage(Message msg) {
		// label carries the username and count carries the list position, as set in loadUserLogo.
		SnapSendHolder holder = (SnapSendHolder)msg.obj;
		this.loadLogoAtPosition(holder.label, holder.count);
	}
	
	//show search options
	void showSearchMenu(View view) {
		// Builds a popup with three actions, and each listener receives the popup.
		final ChatOptionsPopup ojp = new ChatOptionsPopup(view);
      QuickActionItem settingsitem = new QuickActionItem();
      settingsitem.setLabel("search");
      settingsitem.setIcon(getResources().getDrawable(R.drawable.top_search));
      settingsitem.setListener(new SnapSendSearchClick(this, ojp));
      ojp.addItem(settingsitem);
      QuickActionItem ladymode = new QuickActionItem();
      ladymode.setLabel("ladies");
      ladymode.setIcon(getResources().getDrawable(R.drawable.female_light_48));
      ladymode.setListener(new SnapSendFemaleClick(this, ojp));
      ojp.addItem(ladymode);
      QuickActionItem mensmode = new QuickActionItem();
      mensmode.setLabel("men");
      mensmode.setIcon(getResources().getDrawable(R.drawable.male_light_48));
      mensmode.setListener(new SnapSendMaleClick(this, ojp));
      ojp.addItem(mensmode);
      ojp.setAnimationStyle(2);
      ojp.showAtAnchor();
	}
	
	//reload the list from the start for the given category
	void refreshList(String cat) {
		if(busy) return;
		startIndex = 0;
		// Both lists are cleared together to keep them parallel.
		userNames.clear();
		userData.clear();
		adapter.notifyDataSetChanged();
		SnapSendLoadTask task = new SnapSendLoadTask(this);
		// The search key is dropped, so the reload filters by category only.
		searchKey = null;
		category = cat;
		task.execute(searchKey, cat);
	}
	
	//put a logo into a user "icon" as soon as its finished loading (or from cache)
	private void loadLogoAtPosition(String imgpath, int position) {
		try {
			Integer firstPosition = listView.getFirstVisiblePosition();
			// getChildAt takes an index relative to the first visible row, so position 12 with row
			// 10 first gives child 2; a row scrolled off gives null, and nothing is drawn.
			View v = listView.getChildAt(position - firstPosition);
			if(v != null) {
				ClickableImage userLogo = (ClickableImage)v.findViewById(R.id.userLogo);
				loadLogo(imgpath, userLogo);
			}
		} catch(Exception ex) {
			AppLog.logDebug("FFM", "postimg pos=" + position + ", error=" + ex.toString());
		}
	}
	
	private void loadLogo(String imgpath, ClickableImage userLogo) {
		// imgpath serves both as the cache key and as the click tag; loadUserLogo passes the
		// username here, so logos are keyed by username.
		imageLoader.displayImageWithClick(imgpath, userLogo, 4, R.drawable.userlogo, imgpath, logoClickListener);
	}
	
	//show a user's logo, downloading it if it is not cached
	final void loadUserLogo(String username, String imgpath, int position, ClickableImage userLogo) {
		// Draws right away using the username as the key, then downloads only if that key is not
		// cached.
		loadLogo(username, userLogo);
		//start a background download if needed
		if(!imageLoader.isCached(username)) {
			// The message targets this activity's handler, so a finished download comes back
			// through handleImageMessage with the row's position.
			Message msg = Message.obtain(handler);
			SnapSendHolder holder = new SnapSendHolder(this);
			holder.count = position;
			holder.label = username;
			msg.obj = holder;
			imageLoader.requestDownload(username, imgpath, msg);
		}
	}
	
	//add a user entry to the list if not already present
	synchronized void addUser(String userName, JSONObject item) {
		try {
			if(!userNames.contains(userName)) {
				userNames.add(userName);
				userData.add(item);
			} 
		} catch(Exception ex) {
			AppLog.logVerbose("skipping ", ex.toString());
		}
	}

	//go back to previous results if restoring from search, otherwise finish
	@Override
	public void onBackPressed() {
		// With a search or category active, Back reloads the unfiltered list instead of leaving,
		// and a second Back finishes the activity.
		if(searchKey != null || category != null) {
			category = null;
			searchKey = null;
			refreshList(null); 
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must come before setContentView, which the platform requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The loader is a shared singleton, created only on first use.
        if(ImageLoader.getInstance() == null) {
        	ImageLoader.init(this);
        }
        this.imageLoader = ImageLoader.getInstance();
        SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		backgroundColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		// Maps the stored colour to an index through MediaHelper.drawablesByColor.
		backgroundIndex = (Integer)MediaHelper.drawablesByColor.get(backgroundColor);
         
        setContentView(R.layout.snaplist);
        fetchingLayout = (LinearLayout)this.findViewById(R.id.fetchingLayout);
        // The colour is applied to the view two levels above fetchingLayout, so this depends on
        // the nesting in the snaplist layout.
        RelativeLayout parentView = (RelativeLayout)fetchingLayout.getParent().getParent();
	    if(parentView != null && backgroundColor != null) {
	    	parentView.setBackgroundColor(backgroundColor);
	    }
        footerLayout = (RelativeLayout)findViewById(R.id.friendlistFooter);
        titleView = (TextView)this.findViewById(R.id.flistTitle);
        searchButton = (ImageView)this.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new SnapSendRefreshClick(this));
        MediaHelper.showAdBanner(this);
        // Must run last, because initFromIntent uses fetchingLayout, footerLayout and titleView
        // found above.
        this.initFromIntent(getIntent());
    }
	
	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The row's own checkbox is passed in so toggleSelection can check or uncheck it directly.
		this.toggleSelection(position, (CheckBox)view.findViewById(R.id.checkBox));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused activity reinitialises from the new intent, which discards the current list and
		// selections.
		this.initFromIntent(intent);
	}
	
	@Override
    public boolean onSearchRequested() {
         Bundle appDataBundle = new Bundle();
         // The photo's uri travels in the search app data, together with a new flag set to false.
         appDataBundle.putString("uri", uri);
         appDataBundle.putBoolean("new", false);
         this.startSearch(null, false, appDataBundle, false);
         return true;
    }
}
