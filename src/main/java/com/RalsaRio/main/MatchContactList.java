/*
 * Matches the phone's contacts against registered users and lists them, with registered contacts
 * first. phoneNumbers and contactNames are parallel lists, so entry i of each is the same contact.
 * The maps keyed by phone number hold the uid, username and blog of registered contacts, and the
 * numbers to drop. Tapping a contact opens a profile when its number is registered, otherwise an
 * invite screen. Images load through ImageLoader, and handler messages carry a list position or a
 * selected entry back to loadImageAtPosition and applyPhotoMessage.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.RalsaRio.contactapi.ContactApi;
import com.RalsaRio.util.FFMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class MatchContactList extends Activity {
	ArrayList phoneNumbers;
	ArrayList contactNames;
	private ArrayList selectedNumbers;
	private ArrayList selectedNames;
	HashMap registeredUids;
	HashMap registeredUsernames;
	HashMap registeredBlogs;
	HashMap excludedNumbers;
	private ArrayList pendingNumbers;
	ListView contactList;
	ContactListAdapter contactAdapter;
	AppStateManager accountManager;
	private ImageLoader imageLoader;
	Cursor cursor;
	Context context;
	/**
	 * Static, so the content resolver set in onCreate is shared by every instance.
	 */
	static private ContactApi contactApi;
	private String userId = "";
	private String userHash;
	private MediaHelper apiClient = new MediaHelper(this);
	private Integer offset = 0;
	private Integer pageNumber = 0;
	ArrayList pendingIds;
	ArrayList pendingItems;
	boolean hasPending = false;
	private boolean isOnline = false;
	private boolean showProfile = false;
	private String targetUid = "";
	private String userName = "";

	private Integer bgColor;
	private int mappedBgColor;
	private Boolean loading = false;
	LinearLayout selectedFriendsLayout;
	HashMap pendingMatches = new HashMap();
	boolean needsRefresh = false;
	boolean isScanning = false;
	LinearLayout.LayoutParams itemLayoutParams;
	HorizontalScrollView friendScroller;
	LinearLayout fetchingLayout;
	LinearLayout friendSearchLayout;
	EditText searchBox;
	Button actionButton;

	private final Handler photoHandler = new ContactListHandler(this);
	View.OnClickListener profileClickListener = new ContactClickListener(this);
	View.OnClickListener friendClickListener = new SelectedImageClickListener(this);
	private View.OnClickListener contactRowClickListener = new ContactPositionClickListener(this);
	private ImageView deleteButton;
	public static int modeFirst = 1;
	public static int modeSecond = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactApi = ContactApi.getInstance();
		contactApi.setContentResolver(this.getContentResolver());
		// Each selected-friend thumbnail is 60 by 60 pixels with 5 pixel side margins.
		itemLayoutParams = new LinearLayout.LayoutParams(60, 60, 1.0f);
		itemLayoutParams.setMargins(5, 0, 5, 0);
		
		phoneNumbers = new ArrayList();
		contactNames = new ArrayList();
		selectedNumbers = new ArrayList();
		selectedNames = new ArrayList();
		registeredUids = new HashMap();
		registeredBlogs = new HashMap();
		registeredUsernames = new HashMap();
		excludedNumbers = new HashMap();
		pendingNumbers = new ArrayList();
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The image loader and app state singletons are created on first use.
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		if (AppStateManager.getInstance() == null)
			AppStateManager.createInstance();

		imageLoader = ImageLoader.getInstance();
		accountManager = AppStateManager.getInstance();
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		// Maps the saved background color to a drawable id; mappedBgColor stays 0 if the color is
		// not in the map.
		HashMap colorDrawables = MediaHelper.drawablesByColor;
		if (colorDrawables != null && this.bgColor != null)
		{
			if (colorDrawables.containsKey(bgColor))
			{
				mappedBgColor = (Integer) colorDrawables.get(bgColor);
			}
		}

		setContentView(R.layout.matchcontactlist);
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		// The fetching layout's grandparent is the main panel, which takes the saved color.
		LinearLayout mainPanel = (LinearLayout) fetchingLayout.getParent().getParent();
		if (mainPanel != null && this.bgColor != null)
			mainPanel.setBackgroundColor(bgColor);

		selectedFriendsLayout = (LinearLayout) findViewById(R.id.selectfriendslist);
		friendScroller = (HorizontalScrollView) findViewById(R.id.friendScroller);
		contactList = (ListView) findViewById(R.id.mycontactlist);
		// The adapter reads contactNames; every change to that list must be mirrored in
		// phoneNumbers to keep rows and numbers aligned.
		contactAdapter = new ContactListAdapter(this, this, R.layout.match_contact_item, contactNames);
		contactList.setAdapter(contactAdapter);

		friendSearchLayout = (LinearLayout) findViewById(R.id.friendsearchlinear);
		searchBox = (EditText) findViewById(R.id.search);
		searchBox.addTextChangedListener(new ContactSearchWatcher(this));
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new ClearSearchClickListener(this));
		
		// A dialog that cannot be cancelled asks the user to allow matching; its two buttons
		// decide what happens next.
		AlertDialog alert = createAlertDialog(getString(R.string.allowmatching));
		alert.show();
	}

	/**
	 * Drops excluded numbers, then moves each registered contact to the top, always changing both
	 * parallel lists together. The first loop advances only when nothing is removed, because a
	 * removal shifts the next item into the same index. In the second loop a move shifts only
	 * earlier items, so the scan stays correct: [A,B,C] with B and C registered becomes [B,A,C],
	 * then [C,B,A], so registered contacts end up in reverse order.
	 */
	final void reorderContacts() {
		if (excludedNumbers.size() > 0) {
			int contactId = 0;
			while (contactId < phoneNumbers.size()) {
				if (excludedNumbers.containsKey(phoneNumbers.get(contactId))) {
					phoneNumbers.remove(contactId);
					contactNames.remove(contactId);
				} else
					contactId++;
			}
		}

		if (registeredUids.size() > 0) {
			int nameCount = phoneNumbers.size();
			for (int contactId = 0; contactId < nameCount; contactId++) {
				String phoneNumber = (String) phoneNumbers.get(contactId);
				if (registeredUids.containsKey(phoneNumber)) {
					String contactName = (String) contactNames.get(contactId);
					phoneNumbers.remove(contactId);
					contactNames.remove(contactId);
					phoneNumbers.add(0, phoneNumber);
					contactNames.add(0, contactName);
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Reads the caller's credentials and options, resets paging and starts ContactLoadTask2.
	 */
	void handleIntent(Intent intent) {
		loading = false;
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey("user_id")) {
				this.userId = extras.getString("user_id");
				this.userHash = extras.getString("hash_code");
			}

			if (extras.containsKey("uname")) {
				this.userName = extras.getString("uname");
				// Usernames are cut to 12 characters.
				if (this.userName.length() > 12)
					this.userName = this.userName.substring(0, 12);
			}
			if (extras.containsKey("uid")) {
				// Without a uid, the target is the user themselves.
				this.targetUid = extras.getString("uid");
			} else
				this.targetUid = this.userId;
			if (extras.containsKey("profile")) {
				this.showProfile = true;
			} else
				this.showProfile = false;
			if (extras.containsKey("online")) {
				this.isOnline = extras.getBoolean("online");
			} else
				this.isOnline = false;
		} else
			finish();

		// Paging restarts from the first page for each new intent.
		pageNumber = 0;
		offset = 0;
		fetchingLayout.setVisibility(View.VISIBLE);

		try {
			new ContactLoadTask2(this).execute(new String[]{""});
		} catch (Exception ex) {
			FFMLog.warn("friendlist downloader exception", ex.toString());
		}

		// The spinner animation is posted only while the fetching layout is visible.
		if (fetchingLayout.getVisibility() == View.VISIBLE)
			fetchingLayout.post(new WheelAnimRunnable2(this));
	}

	/**
	 * Numbers that are keys of registeredUids open a profile; others open an invite.
	 */
	void openContact(Integer pos) {
		String number = (String) phoneNumbers.get(pos);
		if (registeredUids.containsKey(number))
			openProfile(pos);
		else
			openInvite(pos);
	}

	private void loadImageAtPosition(String photoUrl, int position) {
		try {
			// listview position
			Integer start = contactList.getFirstVisiblePosition();
			// Child views exist only for visible rows: with first visible position 10, position 12
			// is child 2. An off-screen position gives null, and no image loads.
			View view = contactList.getChildAt(position - start);
			if (view != null) {
				ClickableImage photo = (ClickableImage) view
						.findViewById(R.id.userLogo);
				loadImage(photoUrl,  photo);
			}
		} catch (Exception ex) {
			FFMLog.debug("FFM", "postimg pos=" + position + ", error=" + ex.toString());
		}
	}

	/**
	 * Images get a click that opens the profile only in profile mode.
	 */
	private void loadImage(String cacheUrl, ClickableImage picView) {
		if (showProfile)
			imageLoader.displayImageWithClick(cacheUrl, picView, 4,
				R.drawable.userlogo, cacheUrl, profileClickListener);
		else
			imageLoader.displayImageWithClick(cacheUrl, picView, 4,
					R.drawable.userlogo, cacheUrl, null);
	}

	/**
	 * Keeps the new cursor open in the field and closes the previous one. Returns "" when nothing
	 * matches and "OK" otherwise.
	 */
	String lookupContact(String number) {
		if (cursor != null)
			cursor.close();
		cursor = contactApi.queryNumber(number);
		if (cursor.getCount() == 0)
			return "";
		return "OK";
	}

	final Handler refreshHandler = new PhotoMessageHandler(this);

	/**
	 * The message holds the image URL in name and the list position in id.
	 */
	void handleLoadMessage(Message msg) {
		IdNameHolder idName = (IdNameHolder) msg.obj;
		String cacheUrl = idName.name;
		Integer i = idName.id;
		loadImageAtPosition(cacheUrl, i.intValue());
	}

	private void openInvite(Integer position) {
		Intent intent = new Intent(context, MatchInvite.class);
		// REORDER_TO_FRONT brings an existing invite screen forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		Bundle extras = new Bundle();
		extras.putString("number", (String) phoneNumbers.get(position));
		extras.putString("name", (String) contactNames.get(position));
		intent.putExtras(extras);
		startActivity(intent);
	}

	private AlertDialog createAlertDialog(String message) {
		AlertDialog.Builder builder;
		AlertDialog alertDialog;

		builder = new AlertDialog.Builder(this);
		alertDialog = builder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.alert_ok_button),
						new ConfirmDialogListener2(this))
				.setNegativeButton(getString(R.string.login_button_cancel),
						new CancelDialogListener3(this))
				.create();

		return alertDialog;
	}

	private void openProfile(Integer pos) {
		Intent intent = new Intent(context, GTUserProfile.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		// uid, username and blog all come from maps keyed by the contact's number.
		extras.putString("uid", (String) registeredUids.get(phoneNumbers.get(pos)));
		extras.putString("unm",
				(String) registeredUsernames.get(phoneNumbers.get(pos)));
		extras.putString("blog",
				(String) registeredBlogs.get(phoneNumbers.get(pos)));
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Posts the contacts string to the match API with a cookie built from the session; userId 42
	 * and hash abc give "sdir=42;h=abc". Returns the raw response.
	 */
	public String matchContacts(String matchString) {
		String resource, respString = null;
		Hashtable<String, String> params;
		params = new Hashtable<String, String>();
		String cookie;
		params.put("contacts", matchString);
		cookie = "sdir=" + userId + ";h=" + userHash;
		resource = "https://www.service.example/api/matchPhone.php";
		respString = apiClient.requestPost(resource, cookie, params, false);
		return respString;
	}

	/**
	 * Decodes the bytes cached under the entry's uid at the entry's x and y size. With no bytes or
	 * a failed decode the image is left unchanged, and any error is ignored.
	 */
	protected void applyPhotoMessage(Message msg) {
		SelectedEntry picView = (SelectedEntry) msg.obj;
		try {
			// check for network image
			byte[] bytes = imageLoader.getCachedBytes(picView.uid);
			if (bytes != null) {
				Bitmap b = com.RalsaRio.util.ImageDownloadUtils.decodeScaledBitmapFromBytes(bytes, picView.x,
						picView.y, false);
				if (b != null) {
					picView.image.setImageBitmap(b);
					picView.image.invalidate();
				}
			}
		} catch (Exception ex) {
		}
	}
}
