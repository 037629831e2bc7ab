/*
 * Lets the user set their profile logo, either by uploading a photo from the device or by adopting
 * the logo already stored on the server. onCreate takes the server URL, user id and hash from a
 * VIEW link or from extras, asks ImageLoader for the server logo (loadServerLogo, then
 * logoHandler, then onLogoLoaded), and fills the grid from a MediaStore query. A chosen photo goes
 * through uploadSelectedImage and startUpload to UserLogoUploadTask, and showUploadSuccess takes
 * the response. Both success paths write logo_<userId>.jpg, refresh the cache entry keyed by
 * userId, drop the one keyed userId+"server", and finish with RESULT_OK.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FFMThumbUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class SetFFMUserLogo extends Activity {
	ProgressDialog uploadDialog;
	private byte[] logoBytes = null;
	private String userId;
	private String hashCode;	
	Uri selectedUri;
	/**
	 * A null response counts as a network failure and is retried once. A non-null response resets
	 * the retry counter and is parsed as JSON; only an "sts" of "OK" applies the logo. Any other
	 * status does nothing, and a parse error shows a failure toast.
	 */
	void showUploadSuccess(String response) {
		AppLog.logVerbose("FFM", "SetFFMUserLogo, showUploadSuccess, getin ");
		
		if(response != null) {
			uploadAttempts = 0;
			try {
				JSONObject result = new JSONObject(response);
				String status = result.getString("sts").trim();
				
				if(status.equals("OK")) {
					// The locally cached logo comes from the selected image, resized here to
					// 50x50, not from anything in the response.
					byte[] bytes = fileUtil.resizeImageData(selectedUri, 50, 50);	
					byte[] data = null;				
	
					String fileName = "logo_" + userId + ".jpg";
					MediaHelper.writeCacheFile(context, bytes, fileName);
	
					Toast.makeText(this, "Your logo has been setup.", Toast.LENGTH_LONG).show();
	
					// An existing entry is evicted before updateCache, so the cache holds only the
					// new bytes under userId.
					if(!imageCache.isCached(userId)) {
						AppLog.logVerbose("FFM", "SetFFMUserLogo, showUploadSuccess, !imgcache.containsKey");
						data = bytes;
						imageCache.cacheBytes(userId, data);
					}
					else {
						imageCache.evict(userId);
						imageCache.updateCache(userId, bytes, false);
					}
					
					// Dropping the server copy makes the next server-logo load fetch it again
					// rather than show the old one.
					imageCache.evict(userId + "server");
					finishWithResult();
				}
			}
			catch(Exception e) {
				AppLog.logError("FFM", e.toString());
				Toast.makeText(this, "Your logo can't be set. Please try later.", Toast.LENGTH_LONG).show();
			}
		} else {
			// With two null responses in a row, the first starts one more upload and the second
			// shows the network toast.
			if(uploadAttempts == 0) {
				uploadAttempts = 1;
				startUpload();
			} else {
				Toast.makeText(this, "Your logo can't be set due to a network issue. Please try later.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	final Handler logoHandler = new UserLogoHandler(this);
	
	/**
	 * The server logo is cached under the id plus "server", apart from the local logo cached under
	 * the bare id. For id "42" the key is "42server" and the URL is serverBaseUrl +
	 * "logo.php?s=1&i=42", with "&r=1" appended when req is true. Any cached copy under the key is
	 * dropped before the request.
	 */
	private void loadServerLogo(String url, ImageView view, boolean req) {
		String key = url + "server";
		Message message = Message.obtain(logoHandler);
		UserLogoImageHolder ui = new UserLogoImageHolder(this);
		ui.key = key;
		ui.view = view;
		message.obj = ui;
		url = serverBaseUrl + "logo.php?s=1&i=" + url;
		if(req)
			url += "&r=1";
		imageCache.evict(key);
		imageCache.requestDownload(key, url, message);
	}
	
		
	/**
	 * Volume name passed to MediaStore.Images.Media.getContentUri for all image queries.
	 */
	String storageVolume = "external";
	boolean useExternalStorage = true;	
	int androidMajorVersion;
	
	/**
	 * Reports a second storage volume when a query on the "phoneStorage" volume returns a non-null
	 * cursor.
	 */
	private boolean isPhoneStorageAvailable() {
		boolean avail = true;		

		String[] projection = new String[] { MediaStore.Images.Media._ID };
		
		Uri contentUri = MediaStore.Images.Media.getContentUri("phoneStorage");
		Cursor cursor = this.managedQuery(contentUri, projection, null, null, MediaStore.Images.Media._ID + " DESC");
	
		if(cursor == null)
			avail = false;
		else {
			avail = true;
			AppLog.logVerbose("phone has due storage", "HTC type of phone");
		}		
		return avail;
	}
		
	
	private boolean hasDualStorage = false;
	private String serverBaseUrl = null;
	Context context;	
	/**
	 * Replaced by the first path segment when the activity is opened by a VIEW link.
	 */
	Integer pathId = 101;
	
	/**
	 * Both are rebuilt by startUpload on every attempt, including the retry.
	 */
	String postData = null;
	Hashtable postParams;	
	
	boolean boolScrolling = false;
	static FFMThumbUtil thumbUtil = FFMThumbUtil.getAPI();
	/**
	 * Static, so it is shared by all instances; loadPhotoPaths clears and refills it.
	 */
	public static ArrayList photoPaths = new ArrayList();
	Integer bgColor;
	String pendingFileName;
	Button internalButton, sdCardButton;
	LinearLayout cameraButtonLayout, fetchingLayout, serverLogoLayout;
	ImageView fetchWheel;
	TextView titleView;	
	MediaHelper fileUtil = new MediaHelper(this);
	Boolean isRunning = false;
	ImageLoader imageCache;
	UserLogoCursorAdapter photoAdapter;
	GridView photoGrid;
	
	/**
	 * Static, so its value survives across activity instances; only a non-null upload response
	 * resets it to 0.
	 */
	public static int uploadAttempts = 0;
	ListState logoState = new ListState();
	
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	
	
	View.OnClickListener storageClickListener = new UserLogoTabListener(this); 
	
	// Takes the logo already loaded from the server as the local logo.
	final void applyServerLogo() {
		// Needs logoBytes to have been filled by onLogoLoaded first. It writes the same file and
		// cache keys as the upload path but always evicts before updating.
		MediaHelper.writeCacheFile(context, logoBytes, "logo_" + userId + ".jpg");
		imageCache.evict(userId);
		imageCache.updateCache(userId, logoBytes, false);
		imageCache.evict(userId + "server");
		finishWithResult();
	}
		
	/**
	 * Does nothing when no image is selected; errors raised while starting the upload are only
	 * logged.
	 */
	final void uploadSelectedImage() {
		if(selectedUri != null) {
			try {
				System.gc();
				startUpload();
			}
			catch (Exception ex) {
				AppLog.logVerbose("setwallpaper exception", ex.toString());
			}
		}
	}
	
	
	/**
	 * Also called for the retry in showUploadSuccess, so each attempt opens a new cancelable
	 * progress dialog. The "uri" parameter is added only when an image is selected, and postData
	 * carries the user id and hash.
	 */
	private void startUpload() {
		uploadDialog = new ProgressDialog(this);
		uploadDialog.setTitle("Uploading Logo");
		uploadDialog.setMessage("Uploading Logo, Please Wait");
		uploadDialog.setIndeterminate(true);
		uploadDialog.setCancelable(true);
		uploadDialog.show();
		
		postParams = new Hashtable();
		postParams.put("post", "1");
		postParams.put("uid", userId);
		if(selectedUri != null)
			postParams.put("uri", selectedUri.toString());
		postParams.put("prf", "0");
		
		String url = serverBaseUrl + "blog/userLogo_bApi.php";
		postData = "sdir=" + userId + ";h=" + hashCode;		
		UserLogoUploadTask task = new UserLogoUploadTask(this);
		task.execute(url, "1");
	}
	
	
	/**
	 * Callers get RESULT_OK with a "status" extra of "OK".
	 */
	private void finishWithResult() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("status", "OK");
		data.putExtras(bundle);
		setResult(RESULT_OK, data); 	
		
		finish();
	}


	/**
	 * The projection holds _ID plus the quoted content URI, which SQL reads as a constant string
	 * column. A null cursor shows a toast, finishes the activity and returns null, so every caller
	 * must check for null. startManagingCursor ties the cursor to the activity lifecycle.
	 */
	final Cursor queryImages() {
		String[] projection = new String[] { MediaStore.Images.Media._ID,
						"\"" + MediaStore.Images.Media.getContentUri(storageVolume) + "\""};
		
		Uri contentUri = MediaStore.Images.Media.getContentUri(storageVolume);
		
		Cursor cursor = this.managedQuery(contentUri, projection, null, null, MediaStore.Images.Media._ID + " DESC");
		
		if(cursor == null) {
			Toast.makeText(this, "Unable to access phone storage.", Toast.LENGTH_LONG).show();
			finish();
			return null;
		}
		
		this.startManagingCursor(cursor);
		
		return cursor;
	}
	
	
	void loadPhotoPaths() {
		Cursor cursor = queryImages();
		if(cursor == null)
			return;
		
		int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		// Clearing first keeps repeated loads from adding duplicates. Each non-null id becomes the
		// volume content URI plus "/" and the id, for example ".../123" for id 123.
		photoPaths.clear();
		
		if(cursor.moveToFirst()) {
			do {		
				String imageId = cursor.getString(columnIndex);
				
				if(imageId != null) {
					String path = MediaStore.Images.Media.getContentUri(storageVolume) + "/" + imageId;					
					photoPaths.add(path);
				}
			} while(cursor.moveToNext());
		}
	}


	boolean useFallbackPicker = false;
	View.OnClickListener imageClickListener = new UserLogoImageClickListener(this);
	
	
	/**
	 * If the key is not cached, logoBytes keeps its earlier value. Payloads of 10 bytes or fewer
	 * count as no logo and hide the server-logo row. Decode errors are ignored and leave the row
	 * visible.
	 */
	protected void onLogoLoaded(Message message) {		
		UserLogoImageHolder ui = (UserLogoImageHolder)message.obj;
		
		if(imageCache.isCached(ui.key))
			logoBytes = imageCache.getCachedBytes(ui.key);

		if(logoBytes != null && logoBytes.length > 10) {
			try {
				serverLogoLayout.setVisibility(View.VISIBLE);
				Bitmap bitmap = imageCache.decodeBytes(logoBytes, false);
				ui.view.setImageBitmap(bitmap);			
			}
			catch (Exception e) {
			}			
		}
		else {
			serverLogoLayout.setVisibility(View.GONE);	
		}
	}
	

	protected void showPhotoThumb(String photoUrl, ClickableImage view, String viewTag) {
		// Calls with a null URL or view are skipped; thumbnails are bound with imageClickListener
		// so a tap selects the photo.
		if((photoUrl != null) && (view != null)) {
			try {
				imageCache.displayImageWithClick(photoUrl, view, 4,
						R.drawable.place_holder, viewTag, imageClickListener);
			}
			catch (Exception e) {
				AppLog.logVerbose("postimg view=", view.toString());
			}
		}		
	}

			
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri data = getIntent().getData();
			serverBaseUrl = "http://" + data.getHost() + "/";
			List<String> params = data.getPathSegments();
			pathId = Integer.parseInt(params.get(0));
			hashCode = params.get(1);
			userId = params.get(2);
			ffmList.saveLoginPrefs(userId, hashCode, this);
		}
		
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		context = this;
		
		isRunning = false;
		SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		bgColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		
        Bundle extras = getIntent().getExtras();
        
		// Whenever extras exist, all three fields are replaced, including with null for any key
		// the bundle lacks.
		if (extras != null) {
			serverBaseUrl = extras.getString("pixUrl");
        	userId = extras.getString("user_id");
			hashCode = extras.getString("hash_code");			
		}
        
        hasDualStorage = isPhoneStorageAvailable();
			
		if (hasDualStorage) {
			storageVolume = "external";
			useExternalStorage = true;
		}
		
		String version = Build.VERSION.RELEASE;
		// Release strings such as "11" have no minor part.
		int dot = version.indexOf('.');
		String majorVersion = dot >= 0 ? version.substring(0, dot) : version;
		// "4.2.2" gives major version 4, and "11" gives 11.
		androidMajorVersion = Integer.parseInt(majorVersion);

		// The fallback picker is used only below major version 2 or when external storage is not
		// in use.
		if(androidMajorVersion >= 2 && useExternalStorage) {
			useFallbackPicker = false;
		}
		else {
			useFallbackPicker = true;
		}		

        // ImageLoader is a lazily created singleton that must be initialised before getInstance.
        if (ImageLoader.getInstance() == null)
        	ImageLoader.init(this);
        
		imageCache = ImageLoader.getInstance();
        
		setContentView(R.layout.photolist_setlogo);
		
		LinearLayout photoButtons = (LinearLayout)findViewById(R.id.photoButtons);
		
		if(hasDualStorage) {
			if(photoButtons != null)
				photoButtons.setVisibility(View.VISIBLE);
			
			sdCardButton = (Button)findViewById(R.id.SDCard);
			internalButton = (Button)findViewById(R.id.Internal);
		
			// The tab that matches the current storage choice gets the focused background.
			if(useExternalStorage) {
				sdCardButton.setBackgroundResource(R.drawable.tab_btn_focused);
				internalButton.setBackgroundResource(R.drawable.tab_btn_normal);
			} else {
				sdCardButton.setBackgroundResource(R.drawable.tab_btn_normal);
				internalButton.setBackgroundResource(R.drawable.tab_btn_focused);
			}
			
			sdCardButton.setOnClickListener(storageClickListener);
			internalButton.setOnClickListener(storageClickListener);
		} else {
			if(photoButtons != null)
				photoButtons.setVisibility(View.GONE);		
		}
		
		MediaHelper.showAdBanner(this);
		
		titleView = (TextView)findViewById(R.id.photoListTitle);		
		cameraButtonLayout = (LinearLayout)findViewById(R.id.cameraButton);
		
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		fetchingLayout.setVisibility(View.VISIBLE);

		serverLogoLayout = (LinearLayout) findViewById(R.id.serverLogoLL);
		ClickableImage serverLogoImg = (ClickableImage) findViewById(R.id.userLogo);
		// A placeholder shows until the server logo arrives; req=true adds "&r=1" to the request.
		imageCache.showPlaceholder(serverLogoImg, R.drawable.userlogo, userId, null, false);
		loadServerLogo(userId, serverLogoImg, true);
		
		TextView syncLogoTV = (TextView) findViewById(R.id.syncLogoTV);
		syncLogoTV.setOnClickListener(new UserLogoSaveListener(this));

		photoGrid = (GridView) findViewById(R.id.gridview);
		// The runner executes on the UI thread 5 ms later, after onCreate has finished.
		photoGrid.postDelayed(new UserLogoAdapterRunner(this), 5);			
        
        // Assumes the grid's grandparent in photolist_setlogo is a RelativeLayout; any other
        // layout makes this cast throw.
        RelativeLayout parent = (RelativeLayout)photoGrid.getParent().getParent();
        
        if (parent != null && bgColor != null) {
			parent.setBackgroundColor(bgColor);
		}
        
        if(photoGrid != null && bgColor != null) {
        	photoGrid.setBackgroundColor(bgColor);
        }
        
        try {
			// When the cursor is null the activity is already finishing, so returning here also
			// skips the scroll listener. After a security or argument exception, setup still
			// continues to the scroll listener.
			Cursor cursor = queryImages();
			if(cursor == null)
				return;
			
			photoAdapter = new UserLogoCursorAdapter(this, this, cursor);		
			photoGrid.postDelayed(new UserLogoAnimationRunner(this), 10);

	        int count = photoAdapter.getCount();
			// For example, 37 images give "Select Logo from Photos(37)".
			titleView.setText("Select Logo from Photos(" + count + ")");
			cameraButtonLayout.setVisibility(View.GONE);			
        } catch(SecurityException e) {
        	AppLog.logError("PhotoManager", e.toString());
        } catch(IllegalArgumentException e) {
        	AppLog.logError("PhotoManager", e.toString());
        }
	     
        photoGrid.setOnScrollListener(new UserLogoScrollListener(this));
	}

    /**
     * Any exception thrown by super.onDestroy is logged instead of propagated.
     */
    protected void onDestroy() {
		try {
			super.onDestroy();
		} catch(Exception e) {
			AppLog.logVerbose("managephoto", e.toString());
		}
    }
}
