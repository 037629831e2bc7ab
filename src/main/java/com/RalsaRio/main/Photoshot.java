package com.RalsaRio.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes one picture with the camera into the media store and returns its uri under "url".
 */
public class Photoshot extends Activity {

	private Uri pictureUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "new photo");
		pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && pictureUri != null) {
			Intent result = new Intent();
			result.putExtra("url", pictureUri.toString());
			setResult(RESULT_OK, result);
		} else {
			if (pictureUri != null)
				getContentResolver().delete(pictureUri, null, null);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
