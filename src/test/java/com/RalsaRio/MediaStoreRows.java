package com.RalsaRio;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The device's media store for the tests ("media" authority): rows per table path (external/audio/media,
 * internal/audio/media, external/video/media, external/images/media ...), inserted, queried with the app's plain
 * selections ("a=1 and b>\"10\""), updated and deleted as the platform's provider would.
 */
public final class MediaStoreRows extends ContentProvider {

	private final List<ContentValues> rows = new ArrayList<ContentValues>();
	private long lastId;

	/** A fresh, empty media store on the device. */
	public static MediaStoreRows install() {
		return Robolectric.setupContentProvider(MediaStoreRows.class, "media");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private static String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		int end = segments.size();
		if (end > 0 && segments.get(end - 1).matches("\\d+"))
			end--;
		return android.text.TextUtils.join("/", segments.subList(0, end));
	}

	/** The selection with each "?" replaced by its argument. */
	private static String bind(String selection, String[] args) {
		for (int i = 0; selection != null && args != null && i < args.length; i++)
			selection = selection.replaceFirst("\\?", java.util.regex.Matcher.quoteReplacement(args[i]));
		return selection;
	}

	private List<ContentValues> match(Uri uri, String selection) {
		List<ContentValues> found = new ArrayList<ContentValues>();
		String last = uri.getLastPathSegment();
		for (ContentValues row : rows) {
			if (!table(uri).equals(row.getAsString("table")))
				continue;
			if (last != null && last.matches("\\d+") && !last.equals(row.getAsString("_id")))
				continue;
			if (selection == null || selects(row, selection))
				found.add(row);
		}
		return found;
	}

	private static boolean selects(ContentValues row, String selection) {
		for (String term : selection.split("(?i) and ")) {
			boolean greater = term.contains(">");
			String[] parts = term.split(greater ? ">" : "=");
			String value = row.getAsString(parts[0].trim());
			String wanted = parts[1].trim().replace("\"", "").replace("'", "");
			if (value == null)
				return false;
			if (greater ? Long.parseLong(value) <= Long.parseLong(wanted) : !value.equals(wanted))
				return false;
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		List<ContentValues> found = match(uri, bind(selection, args));
		// no projection: all the columns (those of the first row found)
		if (projection == null)
			projection = found.isEmpty() ? new String[0] : found.get(0).keySet().toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : found) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = projection[i].startsWith("\"") ? projection[i].replace("\"", "") : row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	/** Booleans are kept as 1 or 0, as the platform's database keeps them. */
	private static ContentValues plain(ContentValues values) {
		ContentValues row = new ContentValues();
		for (String key : values.keySet()) {
			Object value = values.get(key);
			if (value instanceof Boolean)
				row.put(key, (Boolean) value ? 1 : 0);
			else
				row.put(key, value == null ? null : value.toString());
		}
		return row;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = plain(values);
		row.put("_id", ++lastId);
		row.put("table", table(uri));
		rows.add(row);
		return ContentUris.withAppendedId(uri, lastId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		List<ContentValues> found = match(uri, bind(selection, args));
		for (ContentValues row : found)
			row.putAll(plain(values));
		return found.size();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		List<ContentValues> found = match(uri, bind(selection, args));
		rows.removeAll(found);
		return found.size();
	}

	/** A row's file (its _data path), for reading. */
	@Override
	public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
		List<ContentValues> found = match(uri, null);
		if (found.isEmpty() || found.get(0).getAsString("_data") == null)
			throw new java.io.FileNotFoundException(uri.toString());
		return android.os.ParcelFileDescriptor.open(new java.io.File(found.get(0).getAsString("_data")),
				android.os.ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
