package com.RalsaRio.snapshots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.UploadListener;
import com.RalsaRio.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Composer of a new snapshot: the chosen photos, a caption, the recipients (AddSelector) and the
 * place. Each photo is uploaded to an album through the upload popup; Send posts the caption with
 * the uploaded item ids.
 */
public class SendActivity extends Activity implements UploadListener {

	/** The photos of the snapshot being written, as Uris; shared with CameraSelector. */
	static ArrayList selectedPhotos = new ArrayList();
	/** The open composer, which a picture downloaded after it opened is added to. */
	static SendActivity current;
	/** Keys of downloaded pictures that arrived while no composer was open. */
	static ArrayList pendingKeys = new ArrayList();

	UserSettings account;
	MediaHelper apiClient = new MediaHelper(this);
	/** Uploaded item id per photo Uri, filled by UploadTask. */
	Map itemIds = new HashMap();
	View fetchingLayout;
	Button addressButton;
	Location lastLocation;
	/** The chosen recipients' index in AddSelector (-1: public) and their list ids. */
	int position = -1;
	String recipientLists = "";
	private LinearLayout photoStrip;

	/**
	 * Adds the picture cached under key to the open composer, or keeps the key until one opens.
	 */
	static void showDecodedImage(String key) {
		if (current == null)
			pendingKeys.add(key);
		else
			current.addCachedPicture(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		account = FFMApp.getAccount();
		if (account == null) {
			finish();
			return;
		}
		setContentView(R.layout.send_snapshot);
		if (BitmapCache.getInstance() == null)
			BitmapCache.init(this);
		fetchingLayout = findViewById(R.id.fetchingLayout);
		addressButton = (Button) findViewById(R.id.addressButton);
		photoStrip = (LinearLayout) findViewById(R.id.photoStrip);
		findViewById(R.id.sendRoot).setOnClickListener(new HideKeyboardClickListener(this));
		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.sendButton).setOnClickListener(new SendClickListener(this));
		findViewById(R.id.chooseRecipients).setOnClickListener(new OpenAddSelectorClickListener(this));
		addressButton.setOnClickListener(new LocationClickListener(this));
		current = this;
		showPhotos();
		String uri = getIntent().getStringExtra("uri");
		if (uri != null)
			photoStrip.post(new ShowQuickActionRunnable(this, Uri.parse(uri)));
		while (pendingKeys.size() > 0)
			addCachedPicture((String) pendingKeys.remove(0));
	}

	@Override
	protected void onDestroy() {
		if (current == this)
			current = null;
		super.onDestroy();
	}

	/** Leaving asks first, since the snapshot is not sent. */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Discard this snapshot?")
				.setPositiveButton("Yes", new FinishDialogClickListener(this))
				.setNegativeButton("No", new CancelDialogClickListener(this)).show();
	}

	@Override
	public void finish() {
		selectedPhotos.clear();
		super.finish();
	}

	/** The recipients chosen in AddSelector (request 8). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
			position = data.getIntExtra("pos", -1);
			recipientLists = data.getStringExtra("lists");
			String names = data.getStringExtra("names");
			((Button) findViewById(R.id.chooseRecipients)).setText("To: " + (names == null ? "Public" : names));
		}
	}

	/** The upload popup's choice: uploads the photo under that title into that album. */
	@Override
	public void onUpload(String title, String albumId, Uri uri) {
		new UploadTask(this).execute(new String[] { uri.toString(), title, albumId });
	}

	/** Writes the cached picture to a file, adds it to the photos and offers its upload. */
	void addCachedPicture(String key) {
		byte[] bytes = BitmapCache.getInstance().getCachedBytes(key);
		if (bytes == null) {
			Toast.makeText(this, "The picture could not be downloaded.", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			File file = new File(getCacheDir(), key + ".png");
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			Uri uri = Uri.fromFile(file);
			selectedPhotos.add(uri);
			showPhotos();
			photoStrip.post(new ShowQuickActionRunnable(this, uri));
		} catch (Exception e) {
			AppLog.logVerbose("saving picture", e.toString());
			Toast.makeText(this, "The picture could not be saved.", Toast.LENGTH_LONG).show();
		}
	}

	/** Shows a small thumbnail of every chosen photo. */
	void showPhotos() {
		photoStrip.removeAllViews();
		int size = (int) (getResources().getDisplayMetrics().density * 72);
		for (int i = 0; i < selectedPhotos.size(); i++) {
			ImageView thumb = new ImageView(this);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumb.setImageBitmap(decodeThumbnail((Uri) selectedPhotos.get(i), size));
			photoStrip.addView(thumb, new LinearLayout.LayoutParams(size, size));
		}
	}

	/** Decodes a photo at the power-of-two scale that keeps it near the given size; null on failure. */
	private Bitmap decodeThumbnail(Uri uri, int size) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int scale = 1;
			while (opts.outWidth / (scale * 2) >= size && opts.outHeight / (scale * 2) >= size)
				scale *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = scale;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** The most recent last-known fix of the enabled providers, or null when there is none. */
	Location pickBestLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		List providers = manager.getProviders(true);
		for (int i = 0; i < providers.size(); i++) {
			try {
				Location fix = manager.getLastKnownLocation((String) providers.get(i));
				if (fix != null && (best == null || fix.getTime() > best.getTime()))
					best = fix;
			} catch (SecurityException e) {
				AppLog.logVerbose("location", e.toString());
			}
		}
		return best;
	}

	/**
	 * Posts the caption, the uploaded item ids, the recipients' lists and the place; returns the
	 * server's reply (sts).
	 */
	String submitSnapshot() {
		Hashtable params = new Hashtable();
		params.put("message", ((EditText) findViewById(R.id.sendCaption)).getText().toString());
		String items = "";
		for (int i = 0; i < selectedPhotos.size(); i++) {
			String id = (String) itemIds.get(selectedPhotos.get(i));
			if (id != null && !id.equals("0"))
				items = items + (items.length() == 0 ? "" : ",") + id;
		}
		params.put("items", items);
		params.put("lists", recipientLists == null ? "" : recipientLists);
		if (lastLocation != null) {
			params.put("lat", String.valueOf(lastLocation.getLatitude()));
			params.put("lng", String.valueOf(lastLocation.getLongitude()));
			params.put("address", addressButton.getText().toString());
		}
		return apiClient.requestPost("https://media.example/api/addsnapshot.php", account.cookie, params, Boolean.valueOf(true));
	}
}
