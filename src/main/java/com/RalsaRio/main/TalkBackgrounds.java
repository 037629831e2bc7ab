/*
 * Shows a grid of background images for the signed-in account. onCreate needs an intent extras
 * bundle and a current account; with no account it finishes at once. Otherwise it sets up the
 * shared BitmapCache, a BackgroundAdapter and an item click listener, shows the loading layout and
 * starts BackgroundListFetchTask. fetchBackgroundList sends the list request with the account
 * cookie. requestImage asks the cache to download an image with a Message carrying a
 * BackgroundItem; handleImageMessage takes such a message and draws the cached bytes into the
 * item's ImageView.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

public class TalkBackgrounds extends Activity {

	GridView themeGrid;
	
	com.RalsaRio.object.UserSettings currentUser;
	
	String prefix;

	ArrayList<String> backgrounds;

	ArrayList<String> backgroundUrls;
	BackgroundAdapter backgroundAdapter;

	
	LinearLayout fetchingThemesLayout;
	ImageView fetchWheel;

	ProgressDialog progressDialog;
	
	/**
	 * Sent as the "lmt" parameter, so each list request asks for at most 50 entries.
	 */
	final int listLimit = 50;
	static int fetchedCount = 0;

	MediaUploadHelper requester = new MediaUploadHelper(this);
	BitmapCache imageLoader;
	/**
	 * Built with this activity; requestImage obtains its messages from this handler, so they are
	 * delivered to it.
	 */
	final Handler messageHandler = new BackgroundHandler(this);
	
	void showToast(String toastMessage) {
		Toast toast = Toast.makeText(this, toastMessage, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}

	/**
	 * Posts "lmt"=50 and "t"=3 with the account cookie and returns the response text unparsed.
	 * currentUser must already be set by onCreate, or reading its cookie throws.
	 */
	public String fetchBackgroundList () {
    	Hashtable <String, String> reqParams = new Hashtable<String, String> ();
    	reqParams.put("lmt", String.valueOf(listLimit));
    	reqParams.put("t", String.valueOf(3));
    	
        String response = requester.requestPost("http://mgm.talkapp.example/api/fetchBackgroundList.php", currentUser.cookie, reqParams, false);
        return(response);
		
	}

	
	/**
	 * Expects msg.obj to be a BackgroundItem; any error while loading is only logged, and the view
	 * keeps its current image.
	 */
	protected void handleImageMessage(Message msg) {
		BackgroundItem theImage = (BackgroundItem) msg.obj;
		try {
			loadImage(theImage.url, theImage.imageView);
		} catch (Exception e) {
			Log.v("postimg key="+theImage.url, "Error");
		}
	}
	
	/**
	 * Reads only from the cache and starts no download; if the bytes are missing or fail to
	 * decode, the target is left unchanged.
	 */
	public void loadImage(String source, ImageView imageTarget) {
		Bitmap imageBitmap = null;
		byte [] imageBytes = null;

		imageBytes = imageLoader.getCachedBytes(source);
		if (imageBytes != null) {
			imageBitmap = imageLoader.decodeBytes(imageBytes, false);
			if (imageBitmap != null) {
				imageTarget.setImageBitmap(imageBitmap);
			}
		}
	}
	
	/**
	 * source is both the download key and the url later read from the message, so
	 * handleImageMessage looks up the same cache entry that was requested.
	 */
	public void requestImage(String source, String target, ImageView imageTarget) {
		Message imageMessage = Message.obtain(messageHandler);
		BackgroundItem item = new BackgroundItem(this);
		if (item != null) {
			item.url = source;
			item.imageView = imageTarget;
			imageMessage.obj = item;
			imageLoader.requestDownload(source, target, imageMessage);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras() must not be null here; a missing "prefix" becomes an empty string.
		prefix = getIntent().getExtras().getString("prefix");
		if (prefix == null) prefix = "";

		currentUser = FFMApp.getAccount();
		// Returning before setContentView leaves every view field null for the short life of this
		// finishing activity.
		if (currentUser == null) {
			finish();
			return;
		}

		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.talkbackgrounds);

		// The cache is a process-wide instance, created once with the first activity's context and
		// reused afterwards.
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(this);
		}
		imageLoader = BitmapCache.getInstance();

		
		themeGrid = (GridView) findViewById(R.id.gridview);
		backgrounds = new ArrayList();
		backgroundUrls = new ArrayList();

		backgroundAdapter = new BackgroundAdapter(this, this);
		themeGrid.setAdapter(backgroundAdapter);
		themeGrid.setOnItemClickListener(new BackgroundItemClickListener(this));

		fetchingThemesLayout = (LinearLayout) findViewById(R.id.fetchingThemesLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		
		// The loading layout is made visible before the fetch task starts.
		fetchingThemesLayout.setVisibility(View.VISIBLE);
		new BackgroundListFetchTask(this).execute(1);
	}
}
