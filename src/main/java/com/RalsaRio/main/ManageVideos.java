/*
 * Lists the phone's videos in a grid, newest first, and lets the user delete one, share it by MMS
 * or upload it. onCreate takes the mode and credentials either from a view-intent URI, whose path
 * carries album, hash and user id, or from the launch extras. It then queries the media store and
 * hands the cursor to a VideoCursorAdapter. Uploading runs as a chain of activity results: a
 * picked video (request 1) goes to openUploadOrLogin, which opens a login screen (request 5) when
 * credentials are missing, otherwise an upload settings screen (request 333) whose answer starts
 * UploadService. selectedVideoUri is the shared state that delete, share and upload all act on.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Video;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.mms.sendPMM;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.services.UploadService;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.util.FFMLog;
import com.RalsaRio.util.FFMThumbUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageVideos extends SlidingMenuBaseActivity
{
	GridView gridView;
	LinearLayout fetchingLayout;
	ImageView fetchWheel;
	VideoCursorAdapter cursorAdapter;
	View.OnClickListener clickListener;
	Uri selectedVideoUri;
	String mediaName;
	private Context context;
	private TextView titleView;
	private LinearLayout camcorderLayout;
	private Integer bgColor;
	/**
	 * Static, so all instances share the one instance fetched when the class loads.
	 */
	static FFMThumbUtil thumbUtil = FFMThumbUtil.getAPI();
	private static final String[] VIDEO_COLUMNS = { "_data", "title", "duration" };
	private String baseUrl = null;
	/**
	 * Album id sent to the upload screen; it is replaced by the first path segment of a view URI
	 * or by the album returned with request 333.
	 */
	private Integer albumId = 102;
	private String sourceUrl = null;
	private String userId;
	private String hashCode;
	private UploadDialog uploadDialog;

	/**
	 * 2 selects a video, 3 shows the phone gallery, and 4 is upload mode with the camcorder
	 * button; onCreate picks the title from this value.
	 */
	int manageMode = 2;
	Boolean supportsSharing = true;

	public ManageVideos()
	{
		super(R.string.title_bar_about);
		clickListener = new VideoItemClickListener(this);

	}

	final void showQuickMenu(View anchor1) {
		final ChatOptionsPopup chatMenu = new ChatOptionsPopup(anchor1);
		chatMenu.setItemLayout(R.layout.ffm_submenu_item);
		// Titles, icons and listeners are parallel arrays: index 0 dismisses the popup and index 1
		// refreshes. The loop runs over the icon count, so all three arrays must keep the same
		// length.
		String menuTitles[] = { "no", "yes" };
		int menuIcons[] = { R.drawable.menu_no, R.drawable.menu_yes };

		View.OnClickListener[] menuListeners = { new ActionDismissListener(this, chatMenu), new ActionRefreshListener(this, chatMenu) };

		QuickActionItem item;
		for (int menuId = 0; menuId < menuIcons.length; menuId++)
		{
			item = new QuickActionItem();
			item.setTitle(menuTitles[menuId]);
			item.setIcon(getResources().getDrawable(menuIcons[menuId]));
			item.setOnClickListener(menuListeners[menuId]);
			chatMenu.addItem(item);
		}
		
		chatMenu.setAnimationStyle(2);
		chatMenu.showAtAnchor();
	}

	/**
	 * Removes the selected video from the media store, then requeries so the grid and the count in
	 * the title drop the deleted item. Does nothing when no video has been selected.
	 */
	final void deleteSelectedVideo() {
		if (selectedVideoUri != null)
		{
			ContentResolver cr = getContentResolver();
			cr.delete(selectedVideoUri, null, null);
			Cursor mediaCursor = loadVideoCursor();
			// changeCursor also closes the previous cursor, which still holds the deleted row.
			cursorAdapter.changeCursor(mediaCursor);
			int itemCount = cursorAdapter.getCount();
			titleView.setText("Video Gallery on Phone (" + itemCount + ")");
			Toast.makeText(this,
					"This video has been deleted from your phone", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Both credentials must be present to upload; if either is missing, the user is sent to log in
	 * first. Request codes 333 and 5 are matched in onActivityResult.
	 */
	final void openUploadOrLogin() {
		if (this.userId != null && this.hashCode != null) {
			Intent uploadPicIntent =  new Intent(context, UploadActivity.class);		
			Bundle extras = new Bundle();
			extras.putInt("type", 3);
			// The album id goes across as a string, e.g. 102 becomes "102".
			String sharename = String.valueOf(albumId);
			extras.putString("album", sharename);
			uploadPicIntent.putExtras(extras);
			this.startActivityForResult(uploadPicIntent, 333);
		}
		else
		{
			Intent intent = new Intent(context, LoginActivity.class);
			this.startActivityForResult(intent, 5);
		}
	}

	final void shareVideo() {
		// Build.VERSION.SDK is the API level as a string; levels below 5 get a toast and nothing
		// is sent.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 5)
		{
			Toast.makeText(context,
					"Sorry, this feature is not supported on your phone ",
					Toast.LENGTH_LONG).show();
		}
		else
		{
			Intent mmsIntent = new Intent(context, sendPMM.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 8);
			bundle.putString("url", selectedVideoUri.toString());
			mmsIntent.putExtras(bundle);
			// finish only marks this screen to close, so the MMS screen started next still opens.
			this.finish();
			this.startActivity(mmsIntent);
		}
	}

	/**
	 * Queries external video media ordered by id DESC, so the newest videos come first. On a null
	 * cursor it shows a toast and finishes the activity, but it still returns null to the caller.
	 */
	private Cursor loadVideoCursor() {
		final String[] projection = {
				Video.VideoColumns._ID, Video.VideoColumns.TITLE,
				Video.VideoColumns.DURATION,
				"\"" + Video.Media.EXTERNAL_CONTENT_URI + "\"" };
		Activity act = (Activity) context;
		String orderBy = Video.VideoColumns._ID + " DESC";
		Cursor mediaCursor = act.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				orderBy);
		if (mediaCursor == null)
		{
			Toast.makeText(this, "Unable to access phone storage.",Toast.LENGTH_LONG).show();
			finish();
		}
		return mediaCursor;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 returns a picked video; its URI becomes the selection before the upload or
		// login step.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			selectedVideoUri = data.getData();
			openUploadOrLogin();
		}
		else if (requestCode == 5 && resultCode == RESULT_OK)
		{
			// Login succeeded: the json and free values are passed back to whoever started this
			// screen, and this screen closes.
			Bundle bundle = data.getExtras();
			String json = bundle.getString("json");
			String free = bundle.getString("free");
			Bundle extras = new Bundle();
			extras.putString("json", json);
			extras.putString("free", free);
			Intent intent = new Intent();
			intent.putExtras(extras);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		else if (requestCode == 8888 && resultCode == RESULT_OK)
		{
			// Request 8888 carries a speech result, which is used only while the upload dialog is
			// on screen.
			if (uploadDialog != null && uploadDialog.isShowing())
				uploadDialog.handleSpeechResult(data);
		}
		else if (requestCode == 333 && resultCode == RESULT_OK)
		{
			// get upload settings from the result intent
			Bundle extras = data.getExtras();
			String type = extras.getString("type");
			String category = extras.getString("category");
			String title = extras.getString("title");
			String album = extras.getString("album");
			// A returned album overrides albumId; with no album the earlier albumId stays, and the
			// null album is still put into the service intent.
			if (album != null)
				albumId = Integer.parseInt(album);

			Intent uploadIntent = new Intent(this, UploadService.class);
			// The service is addressed at baseUrl, which is set only from a view URI host or from
			// the vidUrl extra.
			uploadIntent.setData(Uri.parse(baseUrl));
			uploadIntent.putExtra(UploadService.KEY_TYPE, "2");
			uploadIntent.putExtra(UploadService.KEY_SHARE_TYPE, type);
			uploadIntent.putExtra(UploadService.KEY_SHARE_CATEGORY, category);
			uploadIntent.putExtra(UploadService.KEY_ALBUM, album);
			uploadIntent.putExtra(UploadService.KEY_NEW_TITLE, title);
			// The service takes a list of URIs; here the list holds the one selected video.
			ArrayList<String> uriList = new ArrayList<String>();
			uriList.add(this.selectedVideoUri.toString()); // resource path
			uploadIntent.putStringArrayListExtra(UploadService.KEY_URI_LIST, uriList);
			uploadIntent.putExtra(UploadService.KEY_USER_ID, this.userId);
			uploadIntent.putExtra(UploadService.KEY_HASH_CODE, this.hashCode);
			startService(uploadIntent);
			// The upload carries on in the service after this screen closes.
			finish();
			Toast.makeText(this,
					"Your video is being uploaded. Check status bar for progress.",
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// If the upload dialog is open during a configuration change, it is dismissed and reopened
		// through openUploadOrLogin. A non-empty filename typed earlier is then written back to
		// the dialog.
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
			String testButtonText = uploadDialog.getFilename();
			openUploadOrLogin();
			if (testButtonText != null && testButtonText.length()!= 0)
				uploadDialog.setFilename(testButtonText);
		}
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;

		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		if (prefs != null)
		{
			bgColor = prefs.getInt("bgclrval",getResources().getColor(R.color.mainbg_sky));
		
			// Only the major part of the release counts: "2.3.3" gives 2 and "10" gives 10. A
			// major version below 2 turns sharing off.
			String osRelease = Build.VERSION.RELEASE;
			int pos = osRelease.indexOf('.');
			// releases such as "10" have no minor version part
			if (pos < 0)
				pos = osRelease.length();
			Integer osver = Integer.parseInt(osRelease.substring(0, pos));
			if (osver < 2)
				supportsSharing = false;
			else
				supportsSharing = true;

			Bundle extras = getIntent().getExtras();
			String intentAction = getIntent().getAction();
			// A view intent means upload mode started from a link.
			if (Intent.ACTION_VIEW.equals(intentAction))
			{
				Uri data = getIntent().getData();
				if (data == null)
				{
					return;
				}
				else
				{
					baseUrl = "http://" + data.getHost() + "/";
					List<String> pathValues = data.getPathSegments();
					if (pathValues == null || pathValues.size() < 3)
					{
						// path is ALBUM CODE/HASH CODE/USERID/
						return;
					}
					// Example: path /102/abc/42 gives albumId 102, hashCode "abc" and userId "42".
					// A non-numeric first segment ends onCreate before the layout is set.
					try
					{
						this.albumId = Integer.parseInt(pathValues.get(0));
					}
					catch (NumberFormatException ex)
					{
						return;
					}
					this.hashCode = pathValues.get(1);
					this.userId = pathValues.get(2);
					// Credentials from the link are saved as the login preferences before
					// switching to mode 4.
					ffmList.saveLoginPrefs(this.userId, this.hashCode, this);
					this.manageMode = 4; // upload mode
				}
			}
			else if (extras != null)
			{
				this.baseUrl = extras.getString("vidUrl");
				this.userId = extras.getString("user_id");
				this.hashCode = extras.getString("hash_code");

				// getInt returns 0 for a missing key, so without a positive manage value the mode
				// is 2.
				Integer mode = extras.getInt("manage");
				if (mode != null && mode > 0)
				{
					this.manageMode = mode;
				}
				else
				{
					this.manageMode = 2;
				}
			}
			
			// A failure in the layout or the ad banner is logged and finishes the screen.
			try {
				setContentView(R.layout.videolist);
				MediaHelper.showAdBanner(this);
			}
			catch (Exception ex)
			{
				FFMLog.error("manageview create", ex.toString());
				finish();
			}
			titleView = (TextView) findViewById(R.id.videoListTitle);
			camcorderLayout = (LinearLayout) findViewById(R.id.camcorderButton);

			fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
			fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
			fetchingLayout.setVisibility(View.VISIBLE);

			gridView = (GridView) findViewById(R.id.gridview);
			// The spinner animation is posted to run 5 ms later, after layout.
			gridView.postDelayed(new AnimationStarter2(this), 5);

			// The grid's grandparent is taken as the main panel, so the layout must keep that
			// nesting for the saved background color to apply.
			RelativeLayout mainPanel = (RelativeLayout) gridView.getParent()
					.getParent();
			if (mainPanel != null && this.bgColor != null)
				mainPanel.setBackgroundColor(bgColor);
			if (gridView != null && this.bgColor != null)
				gridView.setBackgroundColor(bgColor);

			try
			{
				// Errors while building the cursor or adapter are only logged.
				Cursor mediaCursor = loadVideoCursor();
				cursorAdapter = new VideoCursorAdapter(this, this, mediaCursor);
				if (cursorAdapter != null)
				{
					// The adapter is hooked to the grid in a task posted 10 ms later.
					gridView.postDelayed(new AdapterUpdater(this), 10);

					int itemCount = cursorAdapter.getCount();
					// The title shows the item count in every mode; only mode 4 shows the
					// camcorder button and wires its click.
					if (this.manageMode == 4)
					{
						titleView.setText("Upload Videos (" + itemCount + ")");
						camcorderLayout.setVisibility(View.VISIBLE);
						camcorderLayout.setOnClickListener(new CamcorderClickListener(this));
					}
					else if (this.manageMode == 3)
					{
						titleView.setText("Video Gallery on Phone (" + itemCount
								+ ")");
						camcorderLayout.setVisibility(View.GONE);
					}
					else
					{
						titleView.setText("Select a Video (" + itemCount + ")");
						camcorderLayout.setVisibility(View.GONE);
					}
					initSlidingMenu();
				}
			}
			catch (Exception ex)
			{
				FFMLog.error("VideoManager", ex.toString());
			}
		}
	}

	@Override
	protected void onDestroy()
	{		
		// Exceptions from the base class teardown are caught here and not rethrown.
		try {
	        super.onDestroy();
	    }
	    catch (Exception ex) {
	    }
	}
}
