package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Profile settings opened from Settings: the user picks a picture, ProfileImageTask scales it
 * down, and the small copy goes to SetFFMUserLogo, which uploads it as the profile logo.
 */
public class ProfileSettings extends Activity {

	static final int REQUEST_PICK_IMAGE = 1;
	static final int REQUEST_SET_LOGO = 2;
	/** Longest side of the small copy, in pixels. */
	static final int SMALL_SIDE = 240;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pick = new Button(this);
		pick.setText("Change profile picture");
		pick.setOnClickListener(new ProfilePictureClickListener(this));
		setContentView(pick);
	}

	/** Opens the gallery to pick the new picture. */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Preparing picture ...");
			progressDialog.show();
			new ProfileImageTask(this).execute(new String[] {data.getData().toString()});
		}
	}

	/**
	 * Decodes the picture at imageUri scaled to at most SMALL_SIDE pixels a side, writes it as a
	 * JPEG to the cache and returns its path; null when the picture can't be read.
	 */
	String getSmallImage(Uri imageUri) throws Exception {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(imageUri);
		BitmapFactory.decodeStream(in, null, bounds);
		in.close();
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= SMALL_SIDE) sample *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = getContentResolver().openInputStream(imageUri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) return null;
		File file = new File(getCacheDir(), "profile_small.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** Hands the small copy to the logo upload, or says the picture could not be read. */
	void handleImageResult(String absUri) {
		UserSettings account = FFMApp.getAccount();
		if (absUri == null || account == null) {
			Toast.makeText(this, "The picture could not be read.", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(this, SetFFMUserLogo.class);
		intent.setData(Uri.fromFile(new File(absUri)));
		Bundle b = new Bundle();
		b.putString("user_id", account.sdir);
		b.putString("hash_code", account.hash);
		b.putString("pixUrl", account.pix);
		b.putInt("manage", 3);
		intent.putExtras(b);
		startActivityForResult(intent, REQUEST_SET_LOGO);
	}
}
