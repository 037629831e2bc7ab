package com.RalsaRio.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.library.ImageList;
import com.RalsaRio.library.ImageManager;
import com.RalsaRio.library.ScopeMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The phone's picture albums: one cell for all pictures and one per folder, each with its cover.
 * A tap opens the album in ManagePhotos, or in CollagePhotos when started for a collage (manage
 * 777). The camera button takes a new picture into the media store.
 */
public class GalleryPicker extends Activity {

	/** Set while the picker was started for a collage; GalleryBucket opens CollagePhotos then. */
	static boolean collageMode = false;

	/** Album kinds GalleryBucket maps: 0 all pictures, 2 the camera folder, 5 any other folder. */
	static final int TYPE_ALL = 0;
	static final int TYPE_CAMERA = 2;
	static final int TYPE_FOLDER = 5;

	Uri captureUri;
	MediaUploadHelper cameraHelper = new MediaUploadHelper(this);
	boolean singleChoice = true;

	final Handler handler = new Handler();
	private GalleryPickerAdapter adapter;
	private GridView grid;
	private TextView emptyText;
	private GalleryPickerMediaReceiver receiver;
	private GalleryPickerMediaObserver observer;
	private boolean permissionAsked = false;
	/** Counts the loads, so a worker that was overtaken drops its results. */
	private volatile int loadId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int manage = extras == null ? 0 : extras.getInt("manage");
		collageMode = manage == 777;
		singleChoice = extras == null || extras.getInt("mode") == 0;

		setContentView(R.layout.gallerypicker);
		grid = (GridView) findViewById(R.id.galleryGrid);
		emptyText = (TextView) findViewById(R.id.galleryEmpty);
		adapter = new GalleryPickerAdapter(getLayoutInflater(), false);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new GalleryPickerItemClickListener(this));
		grid.setOnCreateContextMenuListener(new GalleryPickerContextMenuCreator(this));
		((Button) findViewById(R.id.galleryCamera)).setOnClickListener(new GalleryPickerCameraListener(this));
		((Button) findViewById(R.id.galleryRefresh)).setOnClickListener(new GalleryPickerDoneListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		receiver = new GalleryPickerMediaReceiver(this);
		registerReceiver(receiver, filter);
		observer = new GalleryPickerMediaObserver(this, handler);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);

		String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			reloadAlbums(true, ImageManager.isScanning(getContentResolver()));
		} else if (!permissionAsked) {
			// Asked once per screen: the answer comes back through onRequestPermissionsResult.
			permissionAsked = true;
			requestPermissions(new String[] { permission }, 5);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		loadId++;
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		handler.post(new GalleryPickerPermissionRunnable(this, allowed));
	}

	/** Loads the albums once reading pictures is allowed, or says why there are none. */
	void showPermissionResult(boolean allowed) {
		if (allowed) {
			reloadAlbums(true, ImageManager.isScanning(getContentResolver()));
		} else {
			adapter.clear();
			refreshGrid();
			emptyText.setText("No permission to read the pictures on this phone.");
		}
	}

	/**
	 * Shows "scanning" while the media scanner runs, else reads the albums again. The first load
	 * waits for the grid to be shown.
	 */
	void reloadAlbums(boolean firstLoad, boolean scanning) {
		if (scanning) {
			loadId++;
			adapter.clear();
			refreshGrid();
			emptyText.setText("Scanning the pictures on this phone...");
		} else if (firstLoad) {
			handler.post(new GalleryPickerLoadRunnable(this));
		} else {
			loadBuckets();
		}
	}

	/** Empties the grid and reads the albums on a worker thread. */
	void loadBuckets() {
		loadId++;
		adapter.clear();
		refreshGrid();
		emptyText.setText("Loading...");
		new GalleryPickerThread(this, "GalleryPicker Worker").start();
	}

	/**
	 * On the worker thread: finds the folders that hold pictures, adds one cell per album and
	 * then their covers, posting each change to the UI thread.
	 */
	void scanMedia() {
		int myLoad = loadId;
		ContentResolver cr = getContentResolver();
		ArrayList<GalleryBucket> albums = new ArrayList<GalleryBucket>();
		ImageList all = ImageManager.makeImageList(cr, ScopeMode.ALL, ImageManager.INCLUDE_IMAGES, 2, null);
		if (all.size() > 0) {
			albums.add(new GalleryBucket(TYPE_ALL, null, getString(R.string.all_images), all));
		}
		for (String[] folder : readFolders(cr)) {
			ImageList list = ImageManager.makeImageList(cr, ScopeMode.ALL, ImageManager.INCLUDE_IMAGES, 2, folder[0]);
			if (list.size() > 0) {
				int type = "Camera".equalsIgnoreCase(folder[1]) ? TYPE_CAMERA : TYPE_FOLDER;
				albums.add(new GalleryBucket(type, folder[0], folder[1], list));
			}
		}
		for (GalleryBucket album : albums) {
			if (myLoad != loadId) return;
			handler.post(new GalleryPickerAlbumUpdater(this, album));
		}
		handler.post(new GalleryPickerRefreshRunnable(this));
		for (GalleryBucket album : albums) {
			if (myLoad != loadId) return;
			ImageItem cover = album.bucket.getImageAt(0);
			Bitmap bitmap = cover == null ? null : cover.getThumbnail();
			if (bitmap != null) {
				handler.post(new GalleryPickerBitmapUpdater(this, album, bitmap));
			}
		}
	}

	/** The id and name of every folder holding pictures, on both volumes. */
	private ArrayList<String[]> readFolders(ContentResolver cr) {
		LinkedHashMap<String, String> folders = new LinkedHashMap<String, String>();
		Uri[] tables = { MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI };
		for (Uri table : tables) {
			Cursor c = null;
			try {
				c = cr.query(table, new String[] { "bucket_id", "bucket_display_name" }, null, null, "bucket_display_name");
				while (c != null && c.moveToNext()) {
					if (c.getString(0) != null && !folders.containsKey(c.getString(0))) {
						folders.put(c.getString(0), c.getString(1));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) c.close();
			}
		}
		ArrayList<String[]> result = new ArrayList<String[]>();
		for (String id : folders.keySet()) {
			result.add(new String[] { id, folders.get(id) });
		}
		return result;
	}

	/** Adds an album's cell. */
	void updateAlbum(GalleryBucket album) {
		adapter.addItem(album);
		refreshGrid();
	}

	/** Shows the cover of an album. */
	void setAlbumThumbnail(GalleryBucket album, Bitmap bitmap) {
		album.setThumbnail(bitmap);
		adapter.refresh();
	}

	/** Redraws the grid; the message shows only while it is empty. */
	void refreshGrid() {
		adapter.refresh();
		emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		if (adapter.getCount() == 0) {
			emptyText.setText("No pictures on this phone.");
		}
	}

	/** Opens the album at position. */
	void viewItem(int position) {
		if (position >= 0 && position < adapter.getCount()) {
			adapter.albums.get(position).openBucket(this);
		}
	}

	/** The long-press menu of an album: delete it. "All pictures" has none. */
	void createItemMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
		GalleryBucket album = albumOf(menuInfo);
		if (album == null || album.bucketId == null) {
			return;
		}
		menu.setHeaderTitle(album.windowTitle);
		menu.add(0, 1, 0, "Delete album").setOnMenuItemClickListener(new GalleryAlbumMenuClickListener(this, menuInfo));
	}

	private GalleryBucket albumOf(ContextMenu.ContextMenuInfo menuInfo) {
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
			return null;
		}
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		return position >= 0 && position < adapter.getCount() ? adapter.albums.get(position) : null;
	}

	/** Deletes every picture of the long-pressed album, then reads the albums again. */
	boolean menuItemDeleteAlbum(ContextMenu.ContextMenuInfo menuInfo) {
		GalleryBucket album = albumOf(menuInfo);
		if (album == null || album.bucketId == null) {
			return false;
		}
		int count = album.bucket.size();
		for (int i = count - 1; i >= 0; i--) {
			album.bucket.removeAt(i);
		}
		Toast.makeText(this, "\"" + album.windowTitle + "\" has been deleted.", Toast.LENGTH_SHORT).show();
		loadBuckets();
		return true;
	}

	/** Each cell of the grid is an album, so deleting an item deletes the album. */
	boolean menuItemDeleteItem(ContextMenu.ContextMenuInfo menuInfo) {
		return menuItemDeleteAlbum(menuInfo);
	}

	/** A card was put in, taken out or scanned: the albums follow. */
	void handleSdWaitMediaScanner(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			reloadAlbums(false, true);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
			reloadAlbums(false, false);
		} else {
			reloadAlbums(false, ImageManager.isScanning(getContentResolver()));
		}
	}

	/**
	 * A picture taken with the camera (request 1) is scanned in so that it shows in its album; a
	 * cancelled capture drops the empty media store row made for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1) {
			return;
		}
		if (resultCode == RESULT_OK) {
			Uri photo = data != null && data.getData() != null ? data.getData() : captureUri;
			if (data != null && data.getExtras() != null && data.getExtras().getString("url") != null) {
				photo = Uri.parse(data.getExtras().getString("url"));
			}
			String path = photo == null ? null : cameraHelper.getFileName(photo, true);
			if (path != null) {
				new com.RalsaRio.util.MediaScanUpdater(this, path);
			}
			loadBuckets();
		} else if (captureUri != null) {
			getContentResolver().delete(captureUri, null, null);
			captureUri = null;
		}
	}
}
