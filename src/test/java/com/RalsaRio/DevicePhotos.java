package com.RalsaRio;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

/**
 * The device's photo gallery as MediaStore's images provider ("media") serves it, filled by a test as the camera
 * and the user would: rows in an in-memory table, JPEG files in a temporary folder. Serves the "external" volume
 * (query, insert, update, delete, open).
 */
public final class DevicePhotos extends ContentProvider {

	private static final String[] COLUMNS = { "_data", "mime_type", "bucket_id", "bucket_display_name", "title",
			"_display_name", "description", "datetaken", "date_added", "date_modified", "orientation", "_size" };
	private SQLiteDatabase db;
	private File folder;

	/** Registers an empty gallery as the device's media provider. */
	public static DevicePhotos install() {
		return Robolectric.setupContentProvider(DevicePhotos.class, "media");
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder sql = new StringBuilder("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : COLUMNS)
			sql.append(", ").append(column).append(column.startsWith("date") || column.equals("orientation")
					|| column.equals("_size") ? " INTEGER" : " TEXT");
		db.execSQL(sql.append(")").toString());
		try {
			folder = File.createTempFile("photos", "");
			folder.delete();
			folder.mkdirs();
			folder.deleteOnExit();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/** A photo taken into an album (bucket): a solid-colour JPEG of the size; its content URI. */
	public Uri add(String name, String bucket, int rgb, int width, int height) throws Exception {
		File file = new File(folder, name + ".jpg");
		writeJpeg(file, rgb, width, height);
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("mime_type", "image/jpeg");
		values.put("bucket_id", bucketId(bucket));
		values.put("bucket_display_name", bucket);
		values.put("title", name);
		values.put("_display_name", name + ".jpg");
		values.put("datetaken", System.currentTimeMillis());
		values.put("date_added", System.currentTimeMillis() / 1000);
		values.put("date_modified", System.currentTimeMillis() / 1000);
		values.put("orientation", 0);
		values.put("_size", file.length());
		return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** The id of an album (bucket) of the gallery. */
	public static String bucketId(String bucket) {
		return String.valueOf(bucket.toLowerCase().hashCode());
	}

	/** Writes a solid-colour JPEG, as a camera app writes its picture to the file it was given. */
	public static void writeJpeg(File file, int rgb, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ImageIO.write(image, "jpg", file);
	}

	/** The file a row keeps its picture in. */
	public File file(Uri uri) {
		Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
		try {
			return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** The row count of the gallery. */
	public int count() {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM images", null);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	private static boolean served(Uri uri) {
		return uri.getPathSegments().size() >= 3 && "external".equals(uri.getPathSegments().get(0))
				&& "images".equals(uri.getPathSegments().get(1)) && "media".equals(uri.getPathSegments().get(2));
	}

	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 4)
			return selection;
		String byId = "_id=" + Long.parseLong(uri.getLastPathSegment());
		return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (!served(uri))
			return null;
		return db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!served(uri))
			return null;
		if (values == null)
			values = new ContentValues();
		if (!values.containsKey("_data")) {
			values.put("_data", new File(folder, "IMG_" + System.nanoTime() + ".jpg").getAbsolutePath());
			values.put("datetaken", System.currentTimeMillis());
			if (!values.containsKey("mime_type"))
				values.put("mime_type", "image/jpeg");
			values.put("bucket_id", bucketId("Camera"));
			values.put("bucket_display_name", "Camera");
		}
		Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
		final File file = new File(values.getAsString("_data"));
		// Read and written through plain streams: file descriptors of real files need java.io opened to Robolectric.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(row,
				new Supplier<OutputStream>() {
					public OutputStream get() {
						try {
							return new FileOutputStream(file);
						} catch (FileNotFoundException e) {
							throw new IllegalStateException(e);
						}
					}
				});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(row,
				new Supplier<InputStream>() {
					public InputStream get() {
						try {
							return new FileInputStream(file);
						} catch (FileNotFoundException e) {
							throw new IllegalStateException(e);
						}
					}
				});
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return served(uri) ? db.update("images", values, where(uri, selection), args) : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return served(uri) ? db.delete("images", where(uri, selection), args) : 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	/** The gallery keeps no thumbnails: a request for one (with a size) finds none; the full picture opens. */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		if (opts != null && opts.containsKey(ContentResolver.EXTRA_SIZE))
			throw new FileNotFoundException("no thumbnail of " + uri);
		return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = served(uri) ? file(uri) : null;
		if (file == null)
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}
}
