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
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT,"
				+ " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_modified INTEGER, _size INTEGER,"
				+ " description TEXT, orientation INTEGER DEFAULT 0, _display_name TEXT, date_added INTEGER, is_pending INTEGER DEFAULT 0)");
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

	/** A new row; its file (given in _data, else a new one) is read and written through the row's Uri. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!isPictures(uri))
			return null;
		if (values.getAsString("_data") == null) {
			File dir = new File(getContext().getCacheDir(), "DCIM/Pictures");
			dir.mkdirs();
			values.put("_data", new File(dir, System.nanoTime() + ".png").getPath());
		}
		final File file = new File(values.getAsString("_data"));
		Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
		org.robolectric.shadows.ShadowContentResolver resolver = org.robolectric.Shadows.shadowOf(getContext().getContentResolver());
		resolver.registerInputStreamSupplier(row, () -> {
			try {
				return new java.io.FileInputStream(file);
			} catch (java.io.FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		resolver.registerOutputStreamSupplier(row, () -> {
			try {
				return new FileOutputStream(file);
			} catch (java.io.FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return row;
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
		if (!isPictures(uri))
			return 0;
		if (uri.getPathSegments().size() > 3)
			return db.update("images", values, "_id = " + ContentUris.parseId(uri), null);
		return db.update("images", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	private static boolean isPictures(Uri uri) {
		return uri.getPath().startsWith("/external/images/media") || uri.getPath().startsWith("/external_primary/images/media");
	}
}
