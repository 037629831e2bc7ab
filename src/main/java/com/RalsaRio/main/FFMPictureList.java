/*
 * Shows a list of picture categories, each stored as an integer code and labelled through a static
 * code-to-label map, and opens a different screen for the code tapped. onCreate sets up the
 * window, background colour and camera button, then calls loadItems, which builds the code list
 * according to whether FFMApp reports a signed-in account; onNewIntent rebuilds it the same way.
 * onListItemClick looks up the tapped code by list position, so it relies on items keeping the
 * same order the adapter was given. The account read in loadItems stays in user and supplies the
 * extras for the screens opened later.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FFMPictureList extends ListActivity {
	private ListView listView;
	Context context;
	private LibraryItemAdapter adapter;
	private MediaHelper helper = new MediaHelper(this);
	boolean loaded = false;
	int colorIndex;
	private Integer bgColor;
	com.RalsaRio.object.UserSettings user;
	ArrayList items;
	ImageView cameraButton;
	/**
	 * Maps each category code to its display label; onListItemClick reads it only for its debug
	 * log, where a code with no entry logs the text "null" instead of failing.
	 */
	final static HashMap categoryLabels;
	
	/**
	 * Static flag shared across activities; FFMPictureMulList.onCreate sets it to false.
	 */
	public static boolean ready = true;
	static {
	    categoryLabels = new HashMap();
	    categoryLabels.put(7, "Pictures For You");
	    categoryLabels.put(11, "Wallpapers");
	    categoryLabels.put(12, "Animations");
	    categoryLabels.put(18, "Popular Pictures");
	    categoryLabels.put(19, "New Pictures");
	    categoryLabels.put(20, "Featured Pictures");
	    categoryLabels.put(2, "Top Albums");
	    categoryLabels.put(3, "My Blog Pictures");
	    categoryLabels.put(4, "Facebook Pictures");
	    categoryLabels.put(6, "Phone Picture Gallery");
	}
			
	/**
	 * Builds a new list on every call, so a second call from onNewIntent reflects a sign-in or
	 * sign-out that happened since. With an account the list is 7, 11, 12, 18, 19, 20, 2, 3, 6
	 * (nine rows); without one, 7 and 3 are left out, leaving seven rows.
	 */
	private void loadItems(Intent intent) {
		user = FFMApp.getAccount();
		items = new ArrayList();
		if(user != null)
			items.add(7);
		items.add(11);
		items.add(12);
		items.add(18);
		items.add(19);
		items.add(20);
		items.add(2);
		if(user != null)
			items.add(3);
		items.add(6);
		// Only reached after onCreate's setup succeeded, because onCreate returns before loadItems
		// when that setup throws.
		LinearLayout btnLayout = (LinearLayout) findViewById(R.id.buttons);
		btnLayout.setVisibility(LinearLayout.VISIBLE);
		// The adapter gets the same items list, so row p in the ListView and items.get(p) refer to
		// the same code.
		adapter = new LibraryItemAdapter(this, this, R.layout.library_item, items);
		setListAdapter(adapter);
	}
	
	/**
	 * Builds a two-entry popup anchored at view from three parallel arrays indexed together: entry
	 * 0 pairs the gallery label, the phonealbum icon and manageClick; entry 1 pairs the camera
	 * label, the camera icon and reloadClick. The loop runs to logos.length, so a new entry needs
	 * all three arrays grown to the same length. Both listeners are given mPopup as well as this
	 * activity.
	 */
	void showQuickMenu(View view) {
    final ChatOptionsPopup mPopup = new ChatOptionsPopup(view);
    final View.OnClickListener manageClick = new ManagePhotosClickListener7(this, mPopup);
    final View.OnClickListener reloadClick = new QuickActionRefreshListener(this, mPopup);
    final int[] logos = new int[]{R.drawable.phonealbum, R.drawable.camera};
    final String[] labels = new String[]{"gallery", "camera"};
    final View.OnClickListener[] listeners = new View.OnClickListener[] { manageClick, reloadClick };
    for(int i=0; i<logos.length; i++) {
    		QuickActionItem action = new QuickActionItem();
    		action.setLabel(labels[i]);
    		action.setIcon(getResources().getDrawable(logos[i]));
    		action.setOnClickListener(listeners[i]);
    		mPopup.addItem(action);
    }
    mPopup.setAnimationStyle(2);
    mPopup.showAtAnchor();
	}

	/**
	 * Opens ManagePhotos with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance in
	 * the task forward instead of stacking a new one. Account extras are added only when user is
	 * set; camera and manage are always added.
	 */
	final void openManagePhotos() {
		// do camera activity
		Intent intent = new Intent(context, ManagePhotos.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		if(user != null) {
			bundle.putString("user_id", user.title);
			bundle.putString("hash_code", user.thumbUrl);
			bundle.putString("pixUrl", user.subject);
		}
		bundle.putInt("camera", 1);
		bundle.putInt("manage", 4);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onBackPressed () {
		super.onBackPressed();
		finish();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because openManagePhotos and the Animations case build their intents from
		// context.
		context = this;
		 // Any exception while setting up the window or looking up views finishes the activity and
		 // skips loadItems, so the list is never bound to a half-built layout.
		 try {
			// Android requires this before setContentView below, otherwise it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			 SharedPreferences preferences = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
			 // Falls back to the mainbg_sky colour resource when no bgclrval preference was saved.
			 bgColor = preferences.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
			 HashMap bgheader = MediaHelper.drawablesByColor;
			 // colorIndex keeps its default 0 unless the saved colour is a key in
			 // MediaHelper.drawablesByColor.
			 if(bgheader != null && bgColor != null && bgheader.containsKey(bgColor))
				 colorIndex = (Integer) bgheader.get(bgColor);
			 setContentView(R.layout.librarylist);
			 MediaHelper.showAdBanner(this);
			 LinearLayout layout = (LinearLayout) findViewById(R.id.chatroomLayout);
			 
			 // The cast expects chatroomLayout's parent to be a RelativeLayout; any other parent
			 // type throws ClassCastException, which the catch turns into finish().
			 RelativeLayout mlayout = (RelativeLayout) layout.getParent();
	 		 if(mlayout != null && bgColor != null)
	 			mlayout.setBackgroundColor(bgColor);
			 TextView titleView = (TextView) findViewById(R.id.libraryTitle);
			 titleView.setText("Pictures");
			 listView = getListView();
			 listView.setFocusableInTouchMode(true);
			 cameraButton = (ImageView) findViewById(R.id.cameraBtn);
			 cameraButton.setOnClickListener(new ReloadClickListener2(this));
		} catch (Exception e){
			finish();
			return;
		}
		loadItems(getIntent());
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		AppLog.logDebug("FFM", "clicked item pos=" + (String) categoryLabels.get(items.get(position)));
		Intent intent;
		Bundle bundle = new Bundle();
		// Unboxing works because loadItems only adds Integer codes.
		switch((Integer) items.get(position)) { 
			case 7:
		 		this.startActivity(new Intent(this, FFMFollowList.class));
		 		break;
			// Codes 18, 19, 20, 11 and 12 all open WallpaperList with type SS, manage 4 and the
			// reorder-to-front flag; they differ only in library_key and library_name.
			case 18:
				// show popular blogs
				intent = new Intent(this, WallpaperList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				bundle.putString("library_key", "PopSS");
				bundle.putString("library_name", "Popular");
				bundle.putString("type", "SS");
				bundle.putInt("manage", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 19:
				// show new blogs
				intent = new Intent(this, WallpaperList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				bundle.putString("library_key", "NewSS");
				bundle.putString("library_name", "New");
				bundle.putString("type", "SS");
				bundle.putInt("manage", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 20:
				// show featured blogs
				intent = new Intent(this, WallpaperList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				bundle.putString("library_key", "FeatureSS");
				bundle.putString("library_name", "Featured");
				bundle.putString("type", "SS");
				bundle.putInt("manage", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 11:
				intent = new Intent(this, WallpaperList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				bundle.putString("library_key", "Tags");
				bundle.putString("library_name", "Wallpapers");
				bundle.putString("type", "SS");
				bundle.putInt("manage", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 12:
				// Uses context rather than this; after onCreate both refer to this activity.
				intent = new Intent(context, WallpaperList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				bundle.putString("type", "SS");
				bundle.putString("library_key", "240x320AA");
				bundle.putString("library_name", "Animations");
				bundle.putInt("manage", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// Opens MediaLibrary with its own key and title extras and, unlike the WallpaperList
			// cases, no reorder flag.
			case 2: 
				intent = new Intent(this, MediaLibrary.class);
				bundle.putString("type", "SS");
				bundle.putString("key", "Album");
				bundle.putString("title", "Top Picture Albums");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// The null check is kept although code 3 is only listed when an account existed at
			// loadItems time.
			case 3:		// show blog pictures
				intent = new Intent(this, BlogAlbum.class);
				if(user != null) {
					bundle.putString("user_id", user.title);
					bundle.putString("hash_code", user.thumbUrl);
				}
				bundle.putString("item_type", "SS");
				bundle.putBoolean("detail", false);
				bundle.putBoolean("public", false);
				bundle.putInt("source", 6);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 4:		// show facebook pictures
				intent = new Intent(this, FacebookAlbum.class);
				if(user != null) {
					bundle.putString("user_id", user.title);
					bundle.putString("hash_code", user.thumbUrl);
				}
				bundle.putString("item_type", "SS");
				bundle.putBoolean("detail", false);
				bundle.putBoolean("public", false);
				bundle.putInt("source", 6);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 6:		// show phone gallery pictures
				intent = new Intent(this, GalleryPicker.class);
				if(user != null) {
					bundle.putString("user_id", user.title);
					bundle.putString("hash_code", user.thumbUrl);
					bundle.putString("pixUrl", user.subject);
				}
				// The gallery screen gets manage 3, while the WallpaperList cases send 4.
				bundle.putInt("manage", 3);		// display popup
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Rebuilds the category list so it matches the current account state.
		loadItems(intent);
	}

	@Override
	protected void onResume () {
		super.onResume();
	}
}
