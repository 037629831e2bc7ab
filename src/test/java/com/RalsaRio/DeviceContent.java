package com.RalsaRio;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Groups;
import android.provider.MediaStore;

/**
 * The phone's content providers in the tests: the media store ("media": images, audio, video rows per table path,
 * picture files in a temporary folder), contacts (phone numbers, contacts, groups) and the call log. Rows sit in an
 * in-memory database, a table per uri path, a column added as it is first named. Media queries take the app's
 * selection; contacts and call log queries answer the whole table in its columns, as filled by the test.
 */
public final class DeviceContent extends ContentProvider {

	private static final Map<String, String[]> COLUMNS = new HashMap<String, String[]>();
	private static final Pattern MISSING = Pattern.compile("no such table: (\\w+)|(?:no such column:|has no column named) (\\w+)");
	private static SQLiteDatabase db;
	private static File folder;

	static {
		COLUMNS.put("_external_images_media", new String[] { "_id", "_data", "mime_type", "bucket_id", "bucket_display_name",
				"title", "_display_name", "description", "datetaken", "date_added", "date_modified", "orientation", "_size",
				"is_pending" });
		COLUMNS.put("_data_phones", new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE });
		COLUMNS.put("_contacts", new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LAST_TIME_CONTACTED,
				ContactsContract.Contacts.STARRED, ContactsContract.Contacts.TIMES_CONTACTED });
		COLUMNS.put("_groups", new String[] { Groups._ID, Groups.TITLE });
		COLUMNS.put("_calls", new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
				CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_TYPE,
				CallLog.Calls.CACHED_NUMBER_LABEL });
	}

	/** Empty stores registered as the device's media, contacts and call log providers; the media one. */
	public static DeviceContent install() {
		db = SQLiteDatabase.create(null);
		for (Map.Entry<String, String[]> table : COLUMNS.entrySet()) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getKey() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (String column : Arrays.asList(table.getValue()).subList(1, table.getValue().length))
				sql.append(", ").append(column).append(column.matches("date.*|orientation|_size|is_pending") ? " INTEGER DEFAULT 0" : " NUMERIC");
			db.execSQL(sql.append(")").toString());
		}
		try {
			folder = File.createTempFile("photos", "");
			folder.delete();
			folder.mkdirs();
			folder.deleteOnExit();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Robolectric.setupContentProvider(DeviceContent.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(DeviceContent.class, CallLog.AUTHORITY);
		return Robolectric.setupContentProvider(DeviceContent.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** A photo taken into an album (bucket): a solid-colour JPEG of the size; its content URI. */
	public static Uri add(String name, String bucket, int rgb, int width, int height) throws Exception {
		File file = new File(folder, name + ".jpg");
		writeJpeg(file, rgb, width, height);
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("bucket_id", bucketId(bucket));
		values.put("bucket_display_name", bucket);
		values.put("title", name);
		values.put("_display_name", name + ".jpg");
		values.put("_size", file.length());
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** A photo taken into an album (bucket), a small picture; its content URI. */
	public static Uri photo(String bucket, String name) throws Exception {
		return add(name, bucket, 0x808080, 8, 8);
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

	/** Phone numbers (name, number), mobiles, each a contact of its own. */
	public static void phones(String[]... rows) {
		for (String[] row : rows) {
			add(Phone.CONTENT_URI, null, row[0], row[1], Phone.TYPE_MOBILE);
			add(ContactsContract.Contacts.CONTENT_URI, null, null, row[0], 0, 0, 0);
		}
	}

	/** A row of the table at the uri's path, in its columns' order (a null id takes the next). */
	public static void add(Uri uri, Object... row) {
		String[] columns = COLUMNS.get(table(uri));
		ContentValues values = new ContentValues();
		for (int i = 0; i < row.length; i++)
			if (row[i] != null)
				values.put(columns[i], String.valueOf(row[i]));
		db.insert(table(uri), null, values);
	}

	/** A value of the row at the uri (a table path and id). */
	public static String value(Uri uri, String column) {
		Cursor cursor = run(uri, new String[] { column }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The file a row keeps its picture in. */
	public static File file(Uri uri) {
		String path = value(uri, "_data");
		return path == null ? null : new File(path);
	}

	/** The row count of the gallery. */
	public static int count() {
		return (int) android.database.DatabaseUtils.queryNumEntries(db, "_external_images_media");
	}

	/** The table of a uri: its path (volume external_primary as external) without a row id. */
	private static String table(Uri uri) {
		String path = uri.getPath().replaceFirst("^/external_primary/", "/external/").replaceFirst("/\\d+$", "");
		return path.replace('/', '_');
	}

	private static String where(Uri uri, String selection) {
		if (!uri.getLastPathSegment().matches("\\d+"))
			return selection;
		String byId = "_id=" + Long.parseLong(uri.getLastPathSegment());
		return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
	}

	/** Runs a statement on the uri's table; a table or column missing is made first. */
	private static <T> T retry(Uri uri, java.util.function.Supplier<T> statement) {
		while (true) {
			try {
				return statement.get();
			} catch (SQLiteException e) {
				Matcher missing = MISSING.matcher(String.valueOf(e.getMessage()));
				if (!missing.find())
					throw e;
				db.execSQL(missing.group(1) != null ? "CREATE TABLE " + missing.group(1) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)"
						: "ALTER TABLE " + table(uri) + " ADD COLUMN " + missing.group(2) + " NUMERIC");
			}
		}
	}

	private static Cursor run(final Uri uri, final String[] projection, final String selection, final String[] args, final String sort) {
		return retry(uri, () -> db.query(table(uri), projection, where(uri, selection), args, null, null, sort));
	}

	private static boolean media(Uri uri) {
		return MediaStore.AUTHORITY.equals(uri.getAuthority());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return media(uri) ? run(uri, projection, selection, args, sort) : run(uri, null, null, null, null);
	}

	/** A new row; a picture without a file gets a new one in the Camera album, read and written through its uri. */
	@Override
	public Uri insert(Uri uri, ContentValues given) {
		final ContentValues values = given == null ? new ContentValues() : new ContentValues(given);
		boolean images = "_external_images_media".equals(table(uri));
		if (images && !values.containsKey("_data")) {
			values.put("_data", new File(folder, "IMG_" + System.nanoTime() + ".jpg").getAbsolutePath());
			values.put("bucket_id", bucketId("Camera"));
			values.put("bucket_display_name", "Camera");
		}
		if (images && !values.containsKey("mime_type"))
			values.put("mime_type", "image/jpeg");
		if (images && !values.containsKey("datetaken"))
			values.put("datetaken", System.currentTimeMillis());
		final Uri row = ContentUris.withAppendedId(uri, retry(uri, () -> db.insertOrThrow(table(uri), null, values)));
		if (!images)
			return row;
		// Read and written through plain streams: file descriptors of real files need java.io opened to Robolectric.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(row, () -> {
			try {
				return new FileOutputStream(file(row));
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(row, () -> {
			try {
				return new FileInputStream(file(row));
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return row;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
		return retry(uri, () -> db.update(table(uri), values, where(uri, media(uri) ? selection : null), args));
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] args) {
		return retry(uri, () -> db.delete(table(uri), where(uri, selection), args));
	}

	/** A row's mime type (a picture's by default). */
	@Override
	public String getType(Uri uri) {
		String type = media(uri) ? value(uri, "mime_type") : null;
		return type == null && "_external_images_media".equals(table(uri)) ? "image/jpeg" : type;
	}

	/** The gallery keeps no thumbnails: a request for one (with a size) finds none; the full picture opens. */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		if (opts != null && opts.containsKey(ContentResolver.EXTRA_SIZE))
			throw new FileNotFoundException("no thumbnail of " + uri);
		return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
	}

	/** A row's file (its _data path). */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = media(uri) ? file(uri) : null;
		if (file == null)
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}
}
