package com.RalsaRio.main;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The phone's media store in the tests: picture rows (MediaStore.Images columns) in a database, as the device's
 * provider keeps them, for the external volume; the test adds photos as the camera would (a file and its row).
 */
public class PhoneMedia extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the store under the "media" authority. */
	public static void install() {
		Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
	}

	/** A photo taken into a folder (bucket): a PNG file and its row; its content Uri. */
	public static Uri photo(String folder, String title) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + folder);
		dir.mkdirs();
		File file = new File(dir, title + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ContentValues row = new ContentValues();
		row.put("_data", file.getPath());
		row.put("title", title);
		row.put("mime_type", "image/png");
		row.put("bucket_id", String.valueOf(folder.hashCode()));
		row.put("bucket_display_name", folder);
		row.put("datetaken", System.currentTimeMillis());
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		org.robolectric.Shadows.shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
			try {
				return new java.io.FileInputStream(file);
			} catch (java.io.FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return uri;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT,"
				+ " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_modified INTEGER, _size INTEGER,"
				+ " description TEXT, orientation INTEGER DEFAULT 0, _display_name TEXT)");
		return true;
	}

	/** Rows of the external pictures; none elsewhere (internal volume, videos, scanner state, thumbnails). */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (!isPictures(uri))
			return null;
		if (uri.getPathSegments().size() > 3) {
			selection = "_id = " + ContentUris.parseId(uri);
			args = null;
		}
		return db.query("images", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!isPictures(uri))
			return null;
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if (!isPictures(uri))
			return 0;
		if (uri.getPathSegments().size() > 3)
			return db.delete("images", "_id = " + ContentUris.parseId(uri), null);
		return db.delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return isPictures(uri) ? db.update("images", values, selection, args) : 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	private static boolean isPictures(Uri uri) {
		return uri.getPath().startsWith("/external/images/media");
	}
}
