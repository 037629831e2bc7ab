/*
 * Runs the talk inbox screen, a list of chat threads with a bottom tab bar. onCreate loads the
 * stored account through loadUserInfo and stops if there is none; it then sets up the shared
 * singletons, builds the adapter over a new static threadItems list and starts
 * TalkThreadFetchTask, which onResume starts again on every return. Tapping a row opens Talk with
 * group or one-to-one extras; in selection mode it opens a quick-action menu instead. From there,
 * yes/no popups lead to blockUser or deleteTalk. The receiver registered in onResume is
 * unregistered in onPause, so those two must stay paired.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.QuickActionMenu;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.MessageNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class TalkInbox extends ListActivity {
	Context context;
	Integer bgColor;
	static Date createdTime = new Date(); 
	static String userKey = null;
	public static String inboxStatus = "";
	public static HashMap inboxData = new HashMap();
	static ArrayList threadItems;
	static ArrayList talkItems;
	TalkInboxAdapter ta;
	TextView threadCountView;
	LinearLayout fetchingLayout;
	ListView talkListView;
	private ImageView editButton;
	String userId; 
	String userName;
	String userHashCode;
	public static UserSettings user;
	AppStateManager appStateManager;
	FFMApp appState;

	/**
	 * loadUserInfo runs first so that the static user is set before anything else; each singleton
	 * is created only when its getInstance returns null, so a second activity reuses the ones
	 * already made.
	 */
	private void initManagers() {
		loadUserInfo();
		appState = (FFMApp) getApplication();
		ImageLoader imgLoader = ImageLoader.getInstance();
	    if (imgLoader == null) {
	        ImageLoader.init(this);
	    }
	    AppStateManager stateMgr = AppStateManager.getInstance();
	    if (stateMgr == null) {
	    	AppStateManager.createInstance();
	    }
	    if (Emoticons.getInstance() == null) {
	    	Emoticons.init(this);
	    }
	    imageLoader = ImageLoader.getInstance();
	    appStateManager = AppStateManager.getInstance();
	}

	/**
	 * Places one avatar tile in a 2x2 grid by setting top and left margins, with x and y as the
	 * grid origin. For size 3, position 0 sits centered on the top row and positions 1 and 2 fill
	 * the bottom row, e.g. width 48 and gap 8 give (28,0), (0,56), (56,56). For size 2 both tiles
	 * are shifted down half a cell, so they sit centered vertically side by side.
	 */
	private static void layoutAvatar(ImageView viewpic, int width, int half_space_x,
			int height, int half_space_y, int x, int y, int position,
			int size, RelativeLayout rel) {
		int new_x = 0, new_y = 0;
		int row = 0, col = 0;
		if (size == 3) {
			row = (position + 1) / 2;
			col = (position + 1 - row * 2);
			if (position == 0)
				new_x = (int) (x + 0.5 * (width + half_space_x));
			else
				new_x = x + (width + half_space_x) * col;
		} else {
			// Any other size uses row = position / 2 and col = position % 2, filling the grid left
			// to right, then down.
			row = position / 2;
			col = (position - row * 2);
			new_x = x + (width + half_space_x) * col;
		}

		if (size == 2)
			new_y = (int) (y + 0.5 * (height + half_space_y));
		else
			new_y = y + (height + half_space_y) * row;
		RelativeLayout.LayoutParams spec = new RelativeLayout.LayoutParams(width, height);
		spec.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		spec.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		spec.setMargins(new_x, new_y, 0, 0);
		rel.addView(viewpic, spec);

	}

	/**
	 * Rebuilds the composite thread avatar inside a 52dp square: each tile is half the square
	 * minus a 4dp gap, or the full square minus the gap when there is only one photo. At density 2
	 * that gives 48px tiles, or 96px for a single photo.
	 */
	void showAvatars(String filePhotos[], RelativeLayout rel_layout_avatar) {

		rel_layout_avatar.removeAllViews();
		float density = getResources().getDisplayMetrics().density;

		int OUTER_SIZE = (int) (52f * density);
		int OUTER_SIZEHEIGHT = (int) (52f * density);

		int halfspace = (int) (4 * density);
		int width = (int) ((OUTER_SIZE - halfspace) / 2f);
		int height = (int) ((OUTER_SIZEHEIGHT - halfspace) / 2f);
		if (filePhotos.length == 1) {
			width = OUTER_SIZE - halfspace;
			height = OUTER_SIZEHEIGHT - halfspace;
		}

		for (int k = 0; k < filePhotos.length; k++) {
			ImageView viewtemp = new ImageView(this);
			viewtemp.setScaleType(ImageView.ScaleType.FIT_XY);
			layoutAvatar(viewtemp, width, halfspace, height, halfspace, 0, 0, k, filePhotos.length, rel_layout_avatar);
			// The placeholder image shows until the loader fills in the real image.
			viewtemp.setImageResource(R.drawable.userlogo);
			// the file id follows the "i=" marker
			int colonPos = filePhotos[k].indexOf("i=");
			// If the marker is absent, indexOf returns -1 and the substring starts at index 1.
			String threadFileID = filePhotos[k].substring(colonPos+2);
	        imageLoader.loadImageIntoPending(viewtemp, threadFileID, filePhotos[k], width, height);
		}
	}

	final int limit = 10;
	Integer pageNumber = 1;
	Integer pageLimit = Integer.valueOf(1);
	Integer itemCount = 0;
	boolean loading = false;
	final MediaHelper helper = new MediaHelper(this);
	int bgIndex = R.drawable.listitem_background_sky;
	final void loadTalks() {
		String[] args = {""};
		new TalkThreadFetchTask(this).execute(args);				
	}

	private boolean selectionMode = false;
	boolean isActiveTab = true;
	
	final Handler avatarHandler = new InboxStatusHandler(this);
	View.OnClickListener clickListener = new UserImageClickListener(this);
	private ProgressDialog progressDialog = null;

	final Handler bitmapHandler = new InboxMessageHandler(this);
	
	ImageLoader imageLoader;


	/**
	 * finish() does not end the calling method, so onCreate checks user again after initManagers
	 * and returns. user is static, so it is shared by every instance of this screen.
	 */
	private void loadUserInfo() {
		user = FFMApp.getAccount();
		if (user == null) {
			finish();
		} else { 
			userId = user.title; 
			userHashCode = user.thumbUrl;
			userName = user.name;
			userKey = user.cookie;
		} 
	}
	 
	/**
	 * Removes every per-thread setting stored under the sid prefix, and the thread's background
	 * image sid.png in the app files directory.
	 */
	final void clearTalkPrefs(String sid) {
		FFMApp.removePref(sid + "talk_bkg_usepic");
		File file = new File(getFilesDir(), sid+".png");
		if (file.exists()) file.delete();
		
		FFMApp.removePref(sid + "isUserAllowTalkNotif");
		FFMApp.removePref(sid + "isUserAllowSoundNotif");
		FFMApp.removePref(sid + "isUserAllowVibrateNotif");
		FFMApp.removePref(sid + "isUserAllowTalkPopup");
		FFMApp.removePref(sid + "pref_key_talk_ringtone");
	}
	final void hideProgress() {
		if (progressDialog != null) progressDialog.dismiss();
	}
	final void showToast(String msg) {
		Toast toast = Toast.makeText(this,msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}
	/**
	 * One dialog is created lazily and reused; hideProgress dismisses it only if it was ever
	 * created.
	 */
	private void showProgress(String msg) {
		if (progressDialog == null)	progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		context = this;
		// Must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		int defaClr = getResources().getColor(R.color.mainbg_sky); 
		bgColor = prefs.getInt("bgclrval", defaClr);  
		
		// pick the list item background that matches the saved color
		if ((MediaHelper.drawablesByColor != null) && (bgColor != null) &&
			(MediaHelper.drawablesByColor.containsKey(bgColor))) {
			bgIndex = (Integer) MediaHelper.drawablesByColor.get(bgColor);
		}
		
		MessageNotifier.cancelNotification(this, 33);	    		
		// If no account is stored, loadUserInfo calls finish() and onCreate stops here.
		initManagers();
		if (user == null) {
			return;
		}

		// If inflating the layout or showing the banner fails, the screen logs the error and
		// closes.
		try {
			setContentView(R.layout.talkinboxnew);
			MediaHelper.showAdBanner(this);
		} catch (Exception err) {
			AppLog.logVerbose("cannot init TalkInbox", err.toString());
			finish();
			return;
		}
		talkListView = getListView();
		editButton = (ImageView) this.findViewById(R.id.editBT);
		editButton.setOnClickListener(new GroupFriendOpenListener(this));
		talkListView.setOnItemLongClickListener(new InboxItemLongClickListener(this));
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		LinearLayout mainLL = (LinearLayout) fetchingLayout.getParent();

		LinearLayout bottomTab = (LinearLayout) findViewById(R.id.btm_talks);
		ImageView chatView = (ImageView) findViewById(R.id.button_talk);
		chatView.setImageResource(R.drawable.talk72);
		TextView chatText =  (TextView) findViewById(R.id.talks);
		chatText.setTextColor(-7165);
		LinearLayout bottomFriends = (LinearLayout) findViewById(R.id.btm_friends);
		bottomFriends.setOnClickListener(new GFriendOpenListener(this));
		LinearLayout bottomExhibit = (LinearLayout) findViewById(R.id.btm_social);
		bottomExhibit.setOnClickListener(new SocialOpenListener(this));
		LinearLayout bottomSettings = (LinearLayout) findViewById(R.id.btm_settings);
		bottomSettings.setOnClickListener(new SettingsOpenListener(this));
        
		// Both lists are static and replaced with fresh empty ones on each create; the adapter is
		// bound to threadItems.
		threadItems = new ArrayList();
		talkItems = new ArrayList();
		itemCount = threadItems.size();
		pageLimit = 1;
		pageNumber = 1;
		threadCountView = (TextView) findViewById(R.id.talk_thread_num);
		ta = new TalkInboxAdapter(this, this, R.layout.talk_thread, threadItems );
		setListAdapter( ta);			

		fetchingLayout.setVisibility(View.VISIBLE);
		if (fetchingLayout != null) {
			if (fetchingLayout.getVisibility() == View.VISIBLE) {
				// Posting defers the spinner animation until the layout has been attached and
				// measured.
				fetchingLayout.post(new FetchWheelAnimRunnable2(this));
			}
		}
		loadTalks();
	}
	
    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
    	try {
	    	// In selection mode a tap opens the menu for the row's user instead of opening the
	    	// chat.
	    	if (selectionMode) {
	    		String friend_id = ((TalkThread)talkItems.get(pos)).userId;
	    		if (friend_id != null) {
	    			showThreadMenu(v, friend_id);
	    		}
	    		
	    	}
	    	else {
		    	Button newbtn = ((Button)v.findViewById(R.id.notif_button));
		    	newbtn.setVisibility(View.INVISIBLE);
				Intent talk = new Intent(this, Talk.class);
				TalkThread thread = (TalkThread) talkItems.get(pos);
				Bundle b = new Bundle();
				// A numeric thread id marks a group talk, which is opened with gid parsed as an
				// int plus the group name and count. Any other id opens a one-to-one talk with
				// friend_id and tid.
				if (ImageDownloadUtils.isNumeric(thread.threadId)) {
					b.putString("user_id", userId);
					b.putString("uid", thread.userId);
					b.putString("user_name", userName);
					b.putString("gname", thread.userName);
					b.putString("gcount", thread.groupCount);
					b.putInt("gid", Integer.parseInt(thread.threadId));
					b.putString("hash_code", userHashCode);
					talk.putExtras(b);
				} else {
							b.putString("user_id", userId);
							b.putString("user_name", userName);
							b.putString("friend_id", thread.userId);
							b.putString("friend_name", thread.userName);
							b.putString("tid", thread.threadId);
							b.putString("hash_code", userHashCode);
							talk.putExtras(b);
				}
				startActivityForResult(talk, 0); 
		  	}
		} catch (Exception err) {}
    }

	protected void loadAvatarImage(Message msg) {
		RowImageRequest request = (RowImageRequest) msg.obj;
		try {
			Integer firstVisible = talkListView.getFirstVisiblePosition();
			// ListView keeps children only for visible rows, so the adapter position is turned
			// into a child index, e.g. position 12 with first visible 10 gives child 2. A row that
			// has scrolled off gives null, and the failure is caught and logged below.
			View rowView = talkListView.getChildAt(request.position.intValue() - firstVisible.intValue());
			ClickableImage image = (ClickableImage) rowView.findViewById(request.viewId);
			if (rowView != null) {
				imageLoader.displayImageWithClick(request.url, image, request.size.intValue(), R.drawable.userlogo, request.url, null);
			}
		} catch (Exception err) {
			AppLog.logVerbose("postimg pos=" + request.position, "Error");
		}
	}
      
	/**
	 * The labels, icons and listeners arrays are matched by index, so item 0 is "no" and item 1 is
	 * "yes". selectedName comes from the last showThreadMenu call.
	 */
	public void showBlockMenu(View anchor) {
		final ChatOptionsPopup qa = new ChatOptionsPopup(anchor);
		qa.setItemLayout(R.layout.ffm_submenu_item);
		qa.setTitle("Block " + selectedName + " ?");
		int[] resIds = {R.drawable.menu_no, R.drawable.menu_yes};
		String[] labels = {"no", "yes"};
		View.OnClickListener[] listeners = {new QuickDismissListener(this, qa), new InboxUserActionListener(this, qa) }; 
	    for (int i = 0; i < resIds.length; i++) {
		    QuickActionItem item = new QuickActionItem();
		    item.setTitle(labels[i]);
		    item.setIcon(getResources().getDrawable(resIds[i]));
		    item.setListener(listeners[i]);
		    qa.addItem(item);
	    }
	    qa.setAnimationStyle(2);

		qa.showAtAnchor();
	}
	
	String selectedTag;
	String selectedUid;
	String selectedName;
	/**
	 * selectedUid is cleared first, then set again only when the user has a cached card. The tag,
	 * uid and name are stored before the menu is shown.
	 */
	public void showThreadMenu(View anchor, String owner_id) {
		this.selectedUid = null;
		if (owner_id != null) {
			CachedUser bcard = appStateManager.cacheGet(owner_id);
			if (bcard != null) {
				final QuickActionMenu qa = new QuickActionMenu(anchor, bcard);
				if (owner_id.equals(userId)) 
					qa.setSelf(true);
				selectedTag =  (String) anchor.getTag();
				this.selectedUid = owner_id;
				this.selectedName = bcard.nickname;		
				ProfileOpenListener pl = new ProfileOpenListener(this, qa);
				InboxViewActionListener viewl = new InboxViewActionListener(this, qa);
				InboxSecondActionListener del = new InboxSecondActionListener(this, qa);
			    qa.setActionListener(R.id.userLogo, pl);
			    qa.setActionListener(R.id.deleteThread, del);
			    qa.setActionListener(R.id.blockTalker, viewl);
				qa.show();		 
			}	
		}
	}
	/**
	 * The block is sent only for users in the cache. The toast is shown before the POST is made
	 * and does not wait for its result.
	 */
	public void blockUser(String block_id) {
		if (block_id != null) {
			CachedUser bcard = appStateManager.cacheGet(block_id);
			if (bcard != null) {
				String blockUrl = user.getOwnerId() + "/blog/deleteBan.php?m=A"+"&uid="+block_id;
				Hashtable params = new Hashtable();
				params.put("uid", block_id);
				String cookie = user.getCookie();
				Toast.makeText(this, "You have blocked " + bcard.nickname, Toast.LENGTH_LONG).show();
				helper.requestPost(blockUrl, cookie, params, Boolean.valueOf(false));
			}	
		}
	}
	
	/**
	 * Uses the cached bitmap for this holder's name, row and column when one exists, and the
	 * default user logo otherwise.
	 */
	protected void applyBitmap(Message msg) {
		ItemViewHolder holder = (ItemViewHolder) msg.obj;
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bmp = imageLoader.getCachedBitmap(holder.name, holder.row, holder.column);
		if (bmp != null) {
			holder.image.setImageBitmap(bmp);
			holder.image.setVisibility(View.VISIBLE);
		} 
		else {
			holder.image.setImageResource(R.drawable.userlogo);
		}
	}

	public void showDeleteMenu(View anchor) {
		final ChatOptionsPopup qa = new ChatOptionsPopup(anchor);
		qa.setItemLayout(R.layout.ffm_submenu_item);
		qa.setTitle("Delete the talk?");
		int[] resIds = {R.drawable.menu_no, R.drawable.menu_yes};
		String[] labels = {"no", "yes"};
		View.OnClickListener[] listeners = {new QuickDismissListener2(this, qa), new InboxFriendActionListener(this, qa) }; 
	    for (int i = 0; i < resIds.length; i++) {
		    QuickActionItem item = new QuickActionItem();
		    item.setTitle(labels[i]);
		    item.setIcon(getResources().getDrawable(resIds[i]));
		    item.setListener(listeners[i]);
		    qa.addItem(item);
	    }
	    qa.setAnimationStyle(2);

		qa.showAtAnchor();
	}
	
	/**
	 * Empty or null ids are ignored. Otherwise the progress dialog stays up while TalkDeleteTask
	 * runs.
	 */
	public void deleteTalk(String uid) {
		if (TextUtils.isEmpty(uid)) return;
		showProgress("Processing...");
		
		String[] args = {uid}; 
		new TalkDeleteTask(this).execute(args);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 8 is handled, and its result carries comma-separated member ids and
		// names. More than one name starts a group talk with members and names; a single name
		// starts a one-to-one talk.
		if (requestCode == 8) {
			if (resultCode == RESULT_OK && intent != null) {
				Bundle extras = intent.getExtras();
				String owner_ids = extras.getString("members");
				String owner_names = extras.getString("names");
				String[] names = owner_names.split(",");
				Intent in = new Intent(this, Talk.class);
				
				Bundle b = new Bundle();
				if (names.length > 1) {
					b.putString("uid", userId);
					b.putString("members", owner_ids);
					b.putString("names", owner_names); 
					in.putExtras(b);
					startActivity(in);		
				} else {
					b.putString("uid", userId);
					b.putString("friend_id", owner_ids);
					b.putString("friend_name", owner_names); 
					in.putExtras(b);
					startActivity(in);		
				}
			}
		} 
	}
	 
	/**
	 * Brings ffmList to the front with CLEAR_TOP, then lets the default handling finish this
	 * screen.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(context, ffmList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
		super.onBackPressed();
	} 
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override 
	protected void onNewIntent(Intent intent) {
     // Clears the same notification as onCreate when an existing instance is brought back with a
     // new intent.
     MessageNotifier.cancelNotification(this, 33);	    				
	 super.onNewIntent(intent);
	 }
	
	private BroadcastReceiver refreshReceiver;
	
	@Override
	protected void onPause() { 
		super.onPause();
		unregisterReceiver(refreshReceiver);
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the first launch fetches twice: once from onCreate and once
		// here.
		loadTalks();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		refreshReceiver = new GroupUpdateReceiver(this);	
		// Registered here and unregistered in onPause, so the receiver is only live while the
		// screen is in front.
		registerReceiver(refreshReceiver, filter);
		
		ImageView chatView = (ImageView) findViewById(R.id.button_talk);
		// Shows the talk tab as the current one and keeps it from being tapped again.
		chatView.setPressed(true);
		chatView.setClickable(false); 
	}
}
