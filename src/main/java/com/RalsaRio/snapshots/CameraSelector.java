package com.RalsaRio.snapshots;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ManagePhotos;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fly-in panel that picks where a new snapshot's photo comes from: the camera, the phone's album
 * or a Facebook photo. The photo is handed to SendActivity; a tap on the translucent background
 * closes the panel.
 */
public class CameraSelector extends Activity {

	/** Request codes of the three sources. */
	static final int CAMERA = 1;
	static final int ALBUM = 2;
	static final int FACEBOOK = 3;

	/** The MediaStore row the camera writes its picture into; kept in the saved state across a rebuild. */
	private Uri captureUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_selector);
		if (savedInstanceState != null)
			captureUri = savedInstanceState.getParcelable("captureUri");
		if (BitmapCache.getInstance() == null)
			BitmapCache.init(this);
		findViewById(R.id.translucent_bg).setOnClickListener(new BackgroundClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("captureUri", captureUri);
	}

	/** The source buttons of the panel (android:onClick). */
	public void clickHandler(View button) {
		switch (button.getId()) {
		case R.id.snapCamera:
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "new snapshot");
			captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(capture, CAMERA);
			break;
		case R.id.snapAlbum:
			Intent album = new Intent(this, ManagePhotos.class);
			album.putExtra("manage", 2);
			startActivityForResult(album, ALBUM);
			break;
		case R.id.snapFacebook:
			startActivityForResult(new Intent(this, FBPhotoPickerActivity.class), FACEBOOK);
			break;
		}
	}

	/** Hands the chosen photo to SendActivity and closes the panel; a Facebook photo is downloaded first. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// A cancelled capture leaves no empty row behind.
			if (requestCode == CAMERA && captureUri != null)
				getContentResolver().delete(captureUri, null, null);
			return;
		}
		Intent send = new Intent(this, SendActivity.class);
		if (requestCode == CAMERA || requestCode == ALBUM) {
			Uri photo = requestCode == CAMERA ? captureUri : Uri.parse(data.getStringExtra("url"));
			SendActivity.selectedPhotos.add(photo);
			send.putExtra("uri", photo.toString());
			startActivity(send);
		} else if (requestCode == FACEBOOK) {
			startActivity(send);
			new SavePictureTask(this).execute(new String[] { data.getStringExtra("photoUrl"),
					"fb" + data.getStringExtra("photoId") });
		}
		finish();
		overridePendingTransition(0, R.anim.flyout);
	}

	/** Downloads a picture's bytes; null when it can't be read. */
	static byte[] downloadPng(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			byte[] bytes = ImageDownloadUtils.readAll(conn.getInputStream());
			conn.disconnect();
			return bytes;
		} catch (Exception e) {
			AppLog.logVerbose("downloading picture", e.toString());
			return null;
		}
	}
}
