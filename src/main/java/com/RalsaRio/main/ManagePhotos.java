package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.library.ImageList;
import com.RalsaRio.library.ImageManager;
import com.RalsaRio.library.ScopeMode;
import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.services.UploadService;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * Grid screen over media store images; photoUri, selectedPaths and cameraOnly are static, so they
 * are shared by every instance and outlive any one of them.
 */
public class ManagePhotos extends SlidingMenuBaseActivity {

	/**
	 * Set to true only by a camera extra of 1; while true, a cancelled capture, a 333 result or an
	 * unmatched result finishes the screen.
	 */
	private static boolean cameraOnly = false;
	// Mime types of the images listed in the grid.
	private static final String[] MIME_TYPES = {"image/jpeg", "image/png", "image/gif"};
	/**
	 * Volume name used for MediaStore content URI lookups and forwarded to PhotoPlayer as
	 * "volume".
	 */
	String storageVolume = "external";
	/**
	 * Never changed in the shown code; if false, onCreate turns on cache eviction on delete.
	 */
	private boolean thumbnailsEnabled = true;
	/**
	 * Base URL ending in a slash; startUpload appends the script path to it, and the service
	 * branch of onActivityResult fills it from the account when it is null.
	 */
	private String serverUrl = null;
	protected String windowTitle;
	/**
	 * Static list changed by replacePath; releaseThumbnails empties it and sets it to null, after
	 * which both of those methods do nothing.
	 */
	private static ArrayList selectedPaths = new ArrayList();
	private String blogUrl;
	/**
	 * Item number from a successful upload response, used with blogUrl to build the share link.
	 */
	private Integer itemId;
	private Context context;
	private int sdkMajorVersion;
	UserSettings currentUser;
	GridView gridView;
	BitmapCache mediaCache;
	TextView titleView;
	/**
	 * Read as one flag per grid position, matching imageList positions, so multi-photo uploads
	 * take the URI at each true index.
	 */
	boolean[] checkedItems;
	PhotoGridAdapter adapter;
	protected String bucketId;
	private Integer backgroundColor;
    LinearLayout fetchingLayout;
    ImageView fetchWheel;
	/**
	 * When true, deletePhoto also evicts the photo's URI string key from mediaCache.
	 */
	private boolean clearCacheOnDelete = false;
	/**
	 * Default album 101; replaced from the first path segment of an upload link or from the album
	 * string in a 333 result, and sent to the server as "u" plus the number.
	 */
	private Integer albumId = 101;
	private String userId;
	private String hashCode;
	/**
	 * Receiver taken from the launching intent and passed on to the next screen or to
	 * UploadService.
	 */
	private ResultReceiver resultReceiver;
	private String title;
	private LinearLayout cameraButton;
	MediaUploadHelper cameraHelper = new MediaUploadHelper(this);
	String extraLabel;
	String uploadQuery = null;
	/**
	 * Form fields for UploadTask, rebuilt on each startUpload call.
	 */
	Hashtable uploadParams;
	ProgressDialog uploadDialog;
	/**
	 * Chooses the flow: 4 and 888 show the upload panel and send selections on, 3 opens the player
	 * after a capture, 3333 only changes the title, and other values return the URL to the caller;
	 * 2 is the default.
	 */
	int manageMode = 2;
	private boolean showCameraButton = true;
	private Thread workerThread;
	
	/**
	 * Starts empty and is replaced by reloadImages, so item lookups see no images until that runs.
	 */
	ImageList imageList = ImageManager.emptyImageList();
	
	/**
	 * Static URI of the photo being acted on: the one opened in the player, the row inserted for a
	 * capture, or the one the camera returned.
	 */
	static Uri photoUri;
	
	/**
	 * Created during construction on the activity's thread, so runnables posted to it run there.
	 */
	private Handler handler = new Handler();
	int confirmMode = 0;
	ListState selection = new ListState();
	/**
	 * When true, uploadSelected returns the selection as this activity's result instead of
	 * starting the next screen.
	 */
	private boolean forResult = false;
	
	public ManagePhotos() {
		super(R.string.title_bar_about);
	}
	
	/**
	 * Asks ImageManager for a list over ScopeMode.ALL with the given sort code and bucket;
	 * reloadImages passes sort 1.
	 */
	private ImageList queryImages(
            int sort,
            String bucketId,
            ContentResolver resolver) {
		
		return ImageManager.makeImageList(resolver, ScopeMode.ALL, sort, 2, bucketId);
	}
	
	/**
	 * Stores the tapped image's URI in photoUri, then opens PhotoPlayer with that URI as data plus
	 * volume, bucket, position and title.
	 */
	void openPlayer(int pos) {
    	if (pos <= imageList.getCount()) {   			
    		photoUri = imageList.getImageAt(pos).getUri();
    		Intent i = new Intent(this, PhotoPlayer.class);
    		Bundle b = new Bundle();
    		b.putString("volume", storageVolume);
    		b.putString("bucketId", bucketId);
    		b.putInt("pos", pos);
    		b.putString("windowTitle", windowTitle);
    		i.putExtras(b);
    		i.setData(photoUri);
    		startActivity(i);
    	}
    }
	
    /**
     * Reads launch data into fields, then builds the grid; called from onCreate after
     * setContentView and again from onNewIntent.
     */
    private void handleIntent(Intent intent) {
    	Bundle extras = intent.getExtras();
    	String scheme = intent.getScheme(); 
    	confirmMode = 0;
    	// Set again below only for a camera-only start, so an earlier one does not close this screen.
    	cameraOnly = false;
    	
    	if (scheme != null && scheme.equals("upload")
    			&& Intent.ACTION_VIEW.equals(getIntent().getAction())) {
    		Uri uri = intent.getData();
    		StringBuilder sb = new StringBuilder("http://");
    		sb.append(uri.getHost()).append("/");
    		serverUrl = sb.toString();
    		
    		List<String> pathSegments = uri.getPathSegments();
    		
    		// Fewer than three segments leave no album, hash and user, so the screen closes.
    		if (pathSegments.size() < 3) {
    			finish();
    			return;
    		}
    		// A non-numeric first segment is logged and also closes the screen.
    		try {
    			albumId = Integer.parseInt(pathSegments.get(0));
    		} catch (NumberFormatException ex) {
    			AppLog.logError("PhotoManager", ex.toString());
    			finish();
    			return;
    		}
    		hashCode = pathSegments.get(1);
    		userId = pathSegments.get(2);
    		
    		ffmList.saveLoginPrefs(userId, hashCode, this);
    		manageMode = 4;
    		resultReceiver = intent.getParcelableExtra("receiver");
    		
    		AppLog.logDebug("FFM", "actionview:" + serverUrl + ", " + albumId+ ", " + hashCode + ", " + userId);
    	} 
    	else if(extras != null) {
    		AppLog.logDebug("FFM", "process extras");
    		resultReceiver = intent.getParcelableExtra("receiver");
    		forResult = extras.getBoolean("forresult", false);
    		serverUrl = extras.getString("pixUrl");
    		userId = extras.getString("user_id");
    		hashCode = extras.getString("hash_code");
    		bucketId = extras.getString("bucketId");
    		windowTitle = extras.getString("windowTitle");
    		if (extras.containsKey("camera")) {
    			Integer cameraEnabled = extras.getInt("camera");
    			// Callers that hide the camera send it as boolean false, which reads as 0 here.
    			showCameraButton = cameraEnabled != null && cameraEnabled > 0;
    		}
    		else
    			showCameraButton = false;
    		
    		// Managemode defines whether we go to a viewer or
    		// the upload panel.
    		Integer mode = extras.getInt("manage");
    		// getInt returns 0 when "manage" is absent, which falls through to mode 2.
    		if(mode != null && mode > 0) {
    			manageMode = mode;
    		} else {
    			manageMode = 2;
    		}
    		if (extras.containsKey("confirm"))
    			confirmMode = extras.getInt("confirm");
    		
    		// Camera 1 captures at once and marks the screen camera-only; camera 2 captures but
    		// keeps the grid open after a cancel; any other value captures nothing.
    		if (extras.containsKey("camera")) {
    			Integer cameraMode = extras.getInt("camera");
    			if (cameraMode != null && cameraMode == 1) {
    				cameraOnly = true;
       				capturePhoto();
    			} else if (cameraMode != null && cameraMode == 2) {
    				capturePhoto();
    			}
    		}
    	}
    	
    	// The steps from here run after either branch and for intents that have neither extras nor
    	// the upload scheme.
    	currentUser = FFMApp.getAccount();
		titleView = (TextView) findViewById(R.id.photoListTitle);
		cameraButton = (LinearLayout)findViewById(R.id.cameraButton);
		if (showCameraButton)
			cameraButton.setVisibility(View.VISIBLE);
		else
			cameraButton.setVisibility(View.GONE);
				
		fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView)findViewById(R.id.fetchWheel);
		fetchingLayout.setVisibility(View.VISIBLE);
        gridView = (GridView)findViewById(R.id.gridview);
        
        // Start the animation.
        gridView.postDelayed(new PhotoLoadingAnimRunnable(this), 5);
       
        /* Let's set the background color now */
        RelativeLayout rl  = (RelativeLayout)gridView.getParent().getParent();
        if (rl != null && backgroundColor != null)
        	rl.setBackgroundColor(backgroundColor);
		if (gridView != null && backgroundColor != null)
        	gridView.setBackgroundColor(backgroundColor);

        // The worker starts before the adapter runnable is posted 10 ms later; the size in the
        // title is whatever the adapter reports at this moment.
        int size;
        try {
        	adapter = new PhotoGridAdapter(this, getLayoutInflater());
		    startWorker();
		    gridView.postDelayed(new PhotoGridAdapterRunnable(this), 10);
        	gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		    size = adapter.getCount();
			
		    cameraButton.setOnClickListener(new PhotoToggleClickListener(this));
		    
		    
		    // Mode 3 builds the title from windowTitle and the count, e.g. "Beach (0)"; modes 4
		    // and 888 use fixed string resources.
		    if (manageMode == 4)
		    	titleView.setText(R.string.selectphotostoupload);
		    else if (manageMode == 888)
		    	titleView.setText(R.string.selectphotostoshare);
		    else if (manageMode == 3)
		    	titleView.setText(windowTitle + " (" + size + ")");
		    else if (manageMode == 3333)
		    	titleView.setText("Stream a Photo (" + size + ")");
		    else
		    	titleView.setText("Select a Photo (" + size+")");
		} catch (SecurityException ex) {
			AppLog.logError("PhotoManager", ex.toString());
		} catch (IllegalArgumentException ex) {
			AppLog.logError("PhotoManager", ex.toString());
		}
		
		gridView.setOnScrollListener(new PhotoScrollPreloader(this));
		
		//manageMode == 4 means go ahead to upload to blog without viewer
		if(manageMode == 4 || manageMode == 888) {
			LinearLayout l = (LinearLayout)findViewById(R.id.upload_panel);
			l.setVisibility(View.VISIBLE);
			Button uploadButton = (Button)findViewById(R.id.upload_button_go);
			Button cancelButton = (Button)findViewById(R.id.upload_button_cancel);
			
			// Set the onclick listeners
			uploadButton.setOnClickListener(new UploadClickListener2(this));
			
			cancelButton.setOnClickListener(new FinishClickListener2(this));
		}
		else {
			MediaUploadHelper.showAdBanner(this);
		}
    }
       
    /**
     * Shows a cancellable spinner, fills uploadParams and uploadQuery with item, album, session
     * and, when photoUri is set, its URI and modified time, then runs UploadTask with the script
     * URL and a restricted flag of "1" or "0".
     */
    private void startUpload(CharSequence itemName, String setting, String type, boolean restricted) {
    	uploadDialog = new ProgressDialog(this);
    	uploadDialog.setTitle("Uploading");
    	uploadDialog.setMessage("Uploading, Please Wait");
    	uploadDialog.setIndeterminate(true);
    	uploadDialog.setCancelable(true);
    	uploadDialog.show();

    	uploadParams = new Hashtable();

    	// A null type falls back to the "SS25" category.
    	if (type == null)
    		type = "SS25";
    	uploadParams.put("i_cat", type);
    	// albumId 101 becomes "u101".
    	uploadParams.put("album", "u" + albumId.toString());
    	if (photoUri != null) {
    		long tm = cameraHelper.getDateModified(photoUri);
        	uploadParams.put("tm", String.valueOf(tm));
        	uploadParams.put("uri", photoUri.toString());
        }
        uploadParams.put("type", "3");
    	uploadParams.put("itemname", itemName.toString());
    	// itemName and setting must be non-null, or these calls throw NullPointerException.
    	uploadParams.put("setting", setting.toUpperCase());
    	
		String urlString = serverUrl + "blog/uploadIphoneV.php";
    	uploadQuery = "sdir=" + this.userId + ";h=" + this.hashCode;
		
		
		UploadTask uploadTask = new UploadTask(this);
		if (restricted)
			uploadTask.execute(new String[] {urlString, "1"});
		else
			uploadTask.execute(new String[] {urlString, "0"});
    }


    /**
     * Treats a null result or any parse error as a failure with a toast; an "OK" status, spaces
     * ignored, stores blog and item and offers sharing, while any other status shows nothing.
     */
    void handleUploadResponse(String result) {
    	if (result == null) 
    		Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
    	else {
    		try {
	    		JSONObject json = new JSONObject(result);
	    		String status = json.getString("status");
	    		if (status.trim().equals("OK")) {
	    			// show dialog allowing them to share it
	    			blogUrl = json.getString("blog");
	    			itemId = json.getInt("item");
		    		new AlertDialog.Builder(this)
		    			.setTitle("Upload Sucesss")
		    			.setMessage("Your photo has been successfully uploaded. Share it with friends now?")
		    			.setPositiveButton(R.string.share_ok_button, new PhotoDialogNegativeListener(this))
		    			.setNegativeButton("Blog Album", new PhotoDialogPositiveListener(this))
		    			.setCancelable(true)
		    			.show();	
	    		}
    		}
    		catch (Exception ex) {
    			AppLog.logError("PhotoManager", ex.toString());
    			Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
	    	}
    	}
    }

    /**
     * Swaps the first match of oldPath in the static list; nothing happens if the list is gone,
     * either path is null, or oldPath is absent.
     */
    public static void replacePath(String oldPath, String newPath) {
    	if (selectedPaths == null
    		|| oldPath == null
    		|| newPath == null)
    		return;
    	
    	int n = selectedPaths.indexOf(oldPath);
    	if (n >= 0)
    		selectedPaths.set(n, newPath);
    }
    
    /**
     * Deletes the current photo from the device and refreshes the grid.
     */
	private void deletePhoto(boolean showMsg) {
		// Does nothing without a current photoUri; the title is reset to the phone gallery text
		// whatever the mode.
		if (photoUri != null) {
			if (clearCacheOnDelete) {
				String key = photoUri.toString();
				mediaCache.evict(key);
			}
		
			getContentResolver().delete(photoUri, null, null);
			adapter.notifyDataSetChanged();
			int size = adapter.getCount();
	    	titleView.setText("Photo Gallery on Phone (" + size + ")");
			
	    	if (showMsg)
	    		Toast.makeText(this, "This photo has been deleted from your phone", Toast.LENGTH_LONG).show();
		}
	}
     
    // Starts the background worker thread.
	private void startWorker() {
    	// A new thread is made on every call, and both handleIntent and onResume call this, so one
    	// launch starts two workers.
    	workerThread = new ManagePhotosThread(this, "ManagePhotos Worker");
    	workerThread.start();
    }
     
    /**
     * finish only schedules closing, so MBlogNew still starts with type 2 and the URI as "url".
     */
    void openInBlog(Uri uri) {
    	Intent intent = new Intent(this, MBlogNew.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("url", uri.toString());
        intent.putExtras(bundle);
        finish();
        startActivity(intent);
    }
    
    /**
     * With no session, opens LoginActivity under request 33, whose OK result onActivityResult
     * turns into this screen's own result.
     */
    void uploadSelected(boolean singleImage) {
    	// Figure out where to go next.
    	// If we don't have a user session, go login.
    	if (hashCode == null || userId == null) {
    		Intent intent = new Intent(context, LoginActivity.class);
    		startActivityForResult(intent, 33);
    		return;
    	}
    		

    	// If this is for a result, prepare the result intent.
    	// Otherwise, feed the upload activity with the selection.
    	Intent intent = null;
    	// forResult returns a bare intent to the caller; otherwise mode 888 goes to ShareActivity
    	// and any other mode to UploadActivity.
    	if(forResult) {
	    	intent = new Intent();
    	} else {
    		if (manageMode == 888)
        		intent = new Intent(context, ShareActivity.class);
    		else 
    			intent = new Intent(context, UploadActivity.class);
    	}
    	Bundle b = new Bundle();
    	b.putInt("type", 1);
    	b.putString("title", title);
    	if (!singleImage)
    		b.putBoolean("m", true);
    	
    	ArrayList<String> list = new ArrayList<String>();
    	// A single image takes photoUri, which must then be set; otherwise flags such as {false,
    	// true, true} send the images at positions 1 and 2.
    	if (singleImage) {
    		list.add(photoUri.toString());
    	} else {
	    	int sz = checkedItems.length;
	    	// Iterate through the selection list and 
	        // find what's checked.
	        	
	        for (int i = 0; i < sz; ++i) {
	        	if(checkedItems[i] == true) {
	        		// Get the uri
	    			list.add(imageList.getImageAt(i).getUri().toString());
	        	}
	        }
    	}

        b.putBoolean("doupload", true);
        intent.putStringArrayListExtra(UploadService.KEY_URI_LIST, list);
    	b.putString("album", String.valueOf(albumId));
    	
    	if (resultReceiver != null)
    		intent.putExtra("receiver", resultReceiver);

    	intent.putExtras(b);
    	// The screen finishes in both cases, after setting the result or starting the next
    	// activity.
    	if (forResult)
    		setResult(RESULT_OK, intent);
    	else
    		startActivity(intent);
    	finish();
    }

	/**
	 * Requeries with sort code 1, then posts the title update so it runs on the handler's thread.
	 */
	final void reloadImages() {
		imageList = queryImages(1, bucketId, getContentResolver());
	    handler.post(new PhotoTitleUpdater(this));
    }
    
    /**
     * Recycles bitmaps in the first N grid children, where N is the size of the static selection
     * list, then clears and nulls that list.
     */
    private void releaseThumbnails() {
    	if (selectedPaths != null) {
			int sz = selectedPaths.size();
	    	View v;
	    	
	    	for (int i = 0; i < sz; i++) {
	    		v = gridView.getChildAt(i);
	    		if (v != null) {
	    			ClickableImage img = (ClickableImage)v.findViewById(R.id.albumImage);
	    			if (img != null)
	    				img.recycleBitmap();
	    		}
	    	}
	    	selectedPaths.clear();
	    	selectedPaths = null;
		}
    }

	// Restart in camera mode.
	final void restartInCameraMode() {
    	// Relaunches with camera 2 and manage 4, so handleIntent captures a photo and shows the
    	// upload panel; the account's title, thumbUrl and subject are sent as user id, hash and
    	// server URL.
    	Intent intent = new Intent(context, ManagePhotos.class);
    	
    	// Bring an existing copy of this activity to the front
    	// instead of making a new one.
    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	Bundle b = new Bundle();
    	if (currentUser != null) {
	    	b.putString("user_id", currentUser.title);
	    	b.putString("hash_code", currentUser.thumbUrl);
	    	b.putString("pixUrl",currentUser.subject);
    	}
    	b.putInt("camera", 2);
    	b.putInt("manage", 4);
    	intent.putExtras(b);
    	startActivity(intent);
	}

	/**
	 * Inserts an empty media store row first so the camera writes into the URI held in photoUri;
	 * the result returns under request code 1, and the known-images snapshot is taken before
	 * launch.
	 */
	final void capturePhoto() {
		AppLog.logDebug("FFM", "record photo");
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Default the photo url to something.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "new photo");
		values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
		photoUri = this.getContentResolver().insert(
				MediaStore.Images.Media.getContentUri("external"), values);
		if (photoUri == null)
			AppLog.logDebug("FFM", "click camera uri=null");
		else
			AppLog.logDebug("FFM", "click camera uri=" + photoUri.toString());

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		cameraHelper.loadKnownImages();
		cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // Higher quality
		startActivityForResult(cameraIntent, 1);
	}

	/**
	 * Modes 4 and 888 send the checked selection on; mode 3 opens the photo in PhotoPlayer and
	 * leaves this screen open; every other mode returns the URI string under "url" and finishes.
	 */
	private void finishWithPhoto() {
    	if (manageMode == 4|| manageMode == 888) {
    		uploadSelected(false);
    	} else if (manageMode == 3) {
    		Intent intent = new Intent(this, PhotoPlayer.class);
    		Bundle b = new Bundle();
    		b.putString("volume", storageVolume);
    		intent.putExtras(b);
    		intent.setData(photoUri);
    		startActivity(intent);
		} else {
	    	Intent intent = new Intent();
	    	Bundle b = new Bundle();
	    	b.putString("url", photoUri.toString());
	    	intent.putExtras(b);
	    	setResult(RESULT_OK, intent);
	    	finish();
		}
	}

	/**
	 * Opens BlogAlbum for the session's SS items, not public and not in detail view, with source
	 * 6, then closes this screen.
	 */
	final void openBlogAlbum() {
    	Intent intent = new Intent(this, BlogAlbum.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("hash_code", hashCode);
        bundle.putString("item_type", "SS");
        bundle.putBoolean("detail", false);
        bundle.putBoolean("public", false);
        bundle.putInt("source", 6);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

	final void shareBlogItem() {
    	String shareUrl = blogUrl.replace("http", "ffmsms") + "iui/wShare.php?i=" + itemId + "&s=3";
    	
    	AppLog.logVerbose("SHARE", shareUrl);
    	Intent shareintent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
    	startActivity(shareintent);
    }
	
	/**
	 * Queries the images of storageVolume with the mime and bucket filter, newest id first; on a
	 * null cursor it toasts and finishes but still returns null, so callers must check.
	 */
	final Cursor queryMediaCursor() {
		String[] projection = new String[] { MediaStore.Images.Media._ID, "\"" + MediaStore.Images.Media.getContentUri(storageVolume) + "\""};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.getContentUri(storageVolume),
				projection, selectionClause(), selectionArgs(), MediaStore.Images.Media._ID + " DESC");
		if (cursor == null) {
			Toast.makeText(this, "Unable to access phone storage.", Toast.LENGTH_LONG).show();
			finish();
		}
		
		return cursor;
	}

	/**
	 * Three placeholders for the mime types, plus a fourth for the bucket when bucketId is set;
	 * selectionArgs must supply the same count.
	 */
	private String selectionClause() {
		return (bucketId == null) 
				? "(mime_type in (?, ?, ?))"
				: "(mime_type in (?, ?, ?)) AND bucket_id = ?";
	}
	
	/**
	 * With bucketId "42" this yields jpeg, png, gif and "42"; without a bucket it returns the
	 * static MIME_TYPES array itself, so callers must not change it.
	 */
	private String[] selectionArgs() {
		String[] args;
		if (bucketId != null) {
			int nMime = MIME_TYPES.length;
			args = new String[nMime + 1];
			System.arraycopy(MIME_TYPES, 0, args, 0, nMime);
			args[nMime] = bucketId;
		} else {
			args = MIME_TYPES;
		}
		return args;
	}

	/**
	 * Dispatches on request code: 1 is the capture from capturePhoto, 33 the login from
	 * uploadSelected, 333 a result carrying upload choices; anything else only closes camera-only
	 * screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			if (requestCode == 1 && resultCode == RESULT_OK) {
				// Some phones include photouri in the intent,
				// others overwrite it in external storage.
				if (Integer.valueOf(Build.VERSION.SDK).intValue() < 5) {
					Bundle bundle = intent.getExtras();
					photoUri = Uri.parse(bundle.getString("url"));
				} else {
					Uri cameraUri;
					if (intent != null) {
						cameraUri = intent.getData();
					} else {
						cameraUri = null;
					}
					
					// No data URI means the camera wrote into photoUri, so that file is scanned
					// into the gallery.
					if (cameraUri == null) {
						// update gallery
						String imagePath = cameraHelper.getFileName(photoUri, true);
						if (imagePath != null)
							new MediaScanUpdater(this, imagePath);
					} else {
						// A different returned URI replaces ours, and the empty row inserted by
						// capturePhoto is deleted.
						if (photoUri != null && !cameraUri.equals(photoUri)) {
							getContentResolver().delete(photoUri, null, null);
							photoUri = cameraUri;
						}				
					}
				}

				// If we're selecting photos for upload, go straight to the final
				// panel.
				if (manageMode == 4 || manageMode == 888)
					uploadSelected(true);
				else {
					finishWithPhoto();
				}
					
				// refresh gallery
				String imagePath = cameraHelper.getFileName(photoUri, true);
				if (imagePath != null)
			    	new MediaScanUpdater(this, imagePath);
			} else if (requestCode == 1) {
				// A cancelled or failed capture deletes the inserted row and clears photoUri.
				deletePhoto(false);
				photoUri = null;
				if (cameraOnly)
					finish();
			}else if (requestCode == 33
					&& resultCode == RESULT_OK) {
				// Only json and free are copied into a fresh result before finishing.
				Bundle bundle = intent.getExtras();
				String json = bundle.getString("json");
				String free = bundle.getString("free");
				bundle = new Bundle();
				bundle.putString("json", json);
				bundle.putString("free", free);
				intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 333
					&& resultCode == RESULT_OK) {
				Bundle bundle = intent.getExtras();
				String type = bundle.getString("type");
				String cat = bundle.getString("category");
				String album = bundle.getString("album");
				String title = bundle.getString("title");
				// An empty or missing album falls back to 101.
				if (album == null || album.equals(""))
					album = "101";
				
				Boolean multi = bundle.getBoolean("m");
								
				// getBoolean returns false when "m" is absent, so a missing flag takes the
				// single-upload path.
				if (multi != null && multi == true){
					ArrayList<String> list = new ArrayList<String>();
					int sz = checkedItems.length;
			    	// Iterate through the selection list and 
			        // find what's checked.
			        	
			        for (int i = 0; i < sz; ++i) {
			        	if(checkedItems[i] == true) {
			        		// Get the uri
			    			list.add(imageList.getImageAt(i).getUri().toString());
			        	}
			        }
			        
			        Intent uploadIntent = new Intent(this, UploadService.class);

			        
			        // Without a server URL from the launch, the account supplies server, user and
			        // hash from subject, title and thumbUrl.
			        if (this.serverUrl == null) {
			        	UserSettings user = FFMApp.getAccount();
			        	this.serverUrl = user.subject;
			        	this.userId = user.title;
			        	this.hashCode = user.thumbUrl;
			        }
			        //We have all the information finally. Lets fire off the service
			        boolean share = bundle.getBoolean("share", false);
			        
			        if(share)
				        uploadIntent.putExtra(UploadService.KEY_SHARE_WITH_FRIENDS, true);
			        
			        if (title != null)
			        	uploadIntent.putExtra(UploadService.KEY_NEW_TITLE, title);
			        
			        uploadIntent.setData(Uri.parse(serverUrl));
			        uploadIntent.putExtra(UploadService.KEY_TYPE, "3");
			        uploadIntent.putExtra(UploadService.KEY_SHARE_TYPE, type);
			        uploadIntent.putExtra(UploadService.KEY_SHARE_CATEGORY, cat);
			        uploadIntent.putExtra(UploadService.KEY_ALBUM, album);
			        uploadIntent.putStringArrayListExtra(UploadService.KEY_URI_LIST, list);
			        uploadIntent.putExtra(UploadService.KEY_USER_ID, this.userId);
			        uploadIntent.putExtra(UploadService.KEY_HASH_CODE, this.hashCode);
			        if (resultReceiver != null)
			        	uploadIntent.putExtra("receiver", resultReceiver);
			        startService(uploadIntent);
			        finish();
			        Toast.makeText(this, "Your photos are being uploaded. Check status bar for progress.", Toast.LENGTH_LONG).show();
				} else{
					boolean restricted = false;
					// Only a size of 0 marks the upload restricted; a missing key or any other
					// value leaves it unrestricted.
					if (bundle.containsKey("size")) {		    	
						Integer pUnrestrict = bundle.getInt("size");
						if(pUnrestrict != null 
							&& pUnrestrict.intValue() == 0)
						restricted = true;
					}
			        String t = bundle.getString("title");
			        // album is non-null here; a non-numeric value makes parseInt throw
			        // NumberFormatException.
			        if (album != null)
			        	albumId = Integer.parseInt(album);
			        // Arguments map by position: the title becomes the item name, type the
			        // upper-cased setting, and category the i_cat field.
			        startUpload(t, type, cat, restricted);
				}
				
				if (cameraOnly)
					finish();
			}else{
				AppLog.logDebug("FFM", "try to exit no case, cameraOnly="+cameraOnly);
				if (cameraOnly)
					finish();
			}
		}	
    
	@Override
    public boolean onContextItemSelected(MenuItem item) {
    	return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, and context, colour, version and
        // cache are set before handleIntent reads them.
        super.onCreate(savedInstanceState);
       
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        context = this;
        
        SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
        // A saved "bgclrval" colour wins; otherwise the sky background resource is used.
        int code = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        backgroundColor = code;
       
        String osVersion = android.os.Build.VERSION.RELEASE;
        // Release strings such as "11" have no minor part.
        int dot = osVersion.indexOf('.');
        // A release such as "4.4.2" gives 4, and "1.6" gives 1, which turns on cache eviction
        // below.
        sdkMajorVersion = Integer.parseInt(dot < 0 ? osVersion : osVersion.substring(0, dot));
        
       // If it's below Eclair, we may want to clear the cache
        // as we go.
        if (sdkMajorVersion < 2 || !thumbnailsEnabled)
        	clearCacheOnDelete = true;
        else
        	clearCacheOnDelete = false;
        
        // Set up the thumbnail cache.
        if (BitmapCache.getInstance() == null) {
	        // The bitmap cache is a shared instance, created only when none exists and reused
	        // afterwards.
	        BitmapCache.init(this);
        }
        mediaCache = BitmapCache.getInstance();
      
        setContentView(R.layout.photolist);
        handleIntent(getIntent());
    }
    
    
    @Override
    protected void onDestroy() {
    	// An exception from releasing thumbnails or from the base onDestroy is logged, not
    	// rethrown.
    	try {
			releaseThumbnails();
			super.onDestroy();
		} catch (Exception ex) {
			AppLog.logDebug("managephoto", ex.toString());
    	}
    }
 
    @Override
    protected void onNewIntent(Intent intent) {
    	AppLog.logDebug("FFM", "managephoto newintent");
    	super.onNewIntent(intent);
        // setIntent must come before handleIntent because the upload branch reads the action from
        // getIntent().
        setIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onResume() {
    	// A new worker is started on every resume, before the base onResume.
    	startWorker();
    	super.onResume();
    }
 
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// The interstitial is requested after the back action has been handled.
    	FFMApp.getInstance().showInterstitial();
    }
}
