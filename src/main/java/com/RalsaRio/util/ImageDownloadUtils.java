package com.RalsaRio.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity;
import com.RalsaRio.main.MediaHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image helpers shared by the talk, people and card screens: scaled decoding, the sticker,
 * clipart, effect and background file lists of the card server, and the card editor's slider
 * ids and swatch colours.
 */
public class ImageDownloadUtils {

	/** Slider ids of the card editor's text toolbar: offset x, opacity, rotation, offset y. */
	public static final int styleOne = 1;
	public static final int styleTwo = 2;
	public static final int styleThree = 3;
	public static final int styleFour = 4;

	/** Swatch gradients: colorPalette[i] runs into colorPaletteAlt[i]. */
	public static final int[] colorPalette = { 0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00,
			0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41,
			0xFF757575 };
	public static final int[] colorPaletteAlt = { 0xFFBDBDBD, 0xFF424242, 0xFFFFCDD2, 0xFFFFE0B2,
			0xFFFFF9C4, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFC5CAE9, 0xFFE1BEE7, 0xFFF8BBD0, 0xFFD7CCC8,
			0xFFEEEEEE };

	/** File names of the talk stickers, filled by downloadChatStickerList. */
	public static ArrayList chatStickers = new ArrayList();

	static final String LIST_HOST = "http://www.cardsite.example/api/";

	/**
	 * A talk id made of digits only is a group talk; a user's id has letters.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The power-of-two sample size that keeps the image at least width x height.
	 */
	static int sampleSize(int outWidth, int outHeight, int width, int height) {
		int size = 1;
		if (width <= 0 || height <= 0) {
			return size;
		}
		while (outWidth / (size * 2) >= width && outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}

	/**
	 * Decodes the bytes sampled down near width x height, then scales them to fit that box
	 * (crop: to fill it, cutting the overflow from the middle). Null when they don't decode.
	 */
	public static Bitmap decodeScaledBitmapFromBytes(byte[] bytes, int width, int height, boolean crop) {
		if (bytes == null || width <= 0 || height <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		if (bitmap == null) {
			return null;
		}
		float scaleW = (float) width / bitmap.getWidth();
		float scaleH = (float) height / bitmap.getHeight();
		float scale = crop ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (!crop || (w <= width && h <= height)) {
			return scaled;
		}
		return Bitmap.createBitmap(scaled, Math.max(0, (w - width) / 2), Math.max(0, (h - height) / 2),
				Math.min(width, w), Math.min(height, h));
	}

	/**
	 * A resource decoded with the sample size that keeps it at least width x height.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, opts);
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, opts);
	}

	/**
	 * Reads the stream to its end and closes it. available() can't stand in for this: it may
	 * report less than the file, or 0 on a pipe.
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the stream to its end, then decodes it as decodeScaledBitmapFromBytes does.
	 */
	public static Bitmap decodeSampledBitmapFromStream(InputStream in, int width, int height) {
		try {
			return decodeScaledBitmapFromBytes(readAll(in), width, height, false);
		} catch (Exception e) {
			AppLog.logVerbose("ImageDownloadUtils", "decode stream: " + e.toString());
			return null;
		}
	}

	/**
	 * The picture at uri decoded as decodeScaledBitmapFromBytes does; null when it can't be read.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int width, int height) {
		try {
			return decodeSampledBitmapFromStream(context.getContentResolver().openInputStream(uri),
					width, height);
		} catch (Exception e) {
			AppLog.logVerbose("ImageDownloadUtils", "decode uri: " + e.toString());
			return null;
		}
	}

	/**
	 * The picture at uri as bytes: resized, as JPEG within the 960 x 960 box (unless it already
	 * fits); else as it is stored. Null when it can't be read.
	 */
	public static byte[] getResizedImageData(Uri uri, boolean resize, Context context) {
		MediaHelper helper = new MediaHelper(context);
		if (resize) {
			return helper.resizeImageData(uri, 0, 0);
		}
		return helper.resizeImageData(uri, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * A bitmap of the drawable at its own size (1 x 1 when it has none).
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The image with its mirror image below it, gap pixels apart; the mirror fades out downwards.
	 */
	public static Bitmap createReflectedBitmap(Bitmap original, int gap) {
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, 0, width, height, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height * 2 + gap, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + gap, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height + gap, 0, result.getHeight(), 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height + gap, width, result.getHeight(), paint);
		return result;
	}

	/** Slides a view in from below. */
	public static Animation getSlideUpAnimation() {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		a.setDuration(300);
		return a;
	}

	/** Slides a view out downwards. */
	public static Animation getSlideDownAnimation() {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		a.setDuration(300);
		return a;
	}

	public static ArrayList getChatStickers() {
		return chatStickers;
	}

	/**
	 * Fetches the talk sticker list, then downloads the sticker files not yet stored.
	 */
	public static void startStickerDownloadThread(Context context) {
		new Thread(new StickerFetchTask(context)).start();
	}

	/**
	 * Fetches the card backgrounds list, then downloads the files not yet stored.
	 */
	public static void startBackgroundDownloadThread(Context context) {
		new Thread(new BackgroundFetchTask(context)).start();
	}

	public static void downloadChatStickerList(Context context) {
		fetchNameList(LIST_HOST + "fetchChatStickers.php", chatStickers);
	}

	/** Clipart file names; the card editor keeps them in downloadedFonts. */
	public static void downloadStickerList(Context context) {
		fetchNameList(LIST_HOST + "fetchStickers.php", GreetingCradEditMainActivity.downloadedFonts);
	}

	public static void downloadEffectList(Context context) {
		fetchNameList(LIST_HOST + "fetchEffects.php", GreetingCradEditMainActivity.filterUrls);
	}

	public static void downloadBackgroundList(Context context) {
		fetchNameList(LIST_HOST + "fetchBackgrounds.php", GreetingCradEditMainActivity.backgroundUrls);
	}

	/**
	 * Reads {"sts":"OK","data":[names]} from url into list, as FontManager.fetchFontList reads
	 * the font list. On any failure the list keeps what it had.
	 */
	static void fetchNameList(String url, ArrayList list) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setUseCaches(true);
			conn.connect();
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer resp = new StringBuffer();
			String line;
			while ((line = rd.readLine()) != null) {
				resp.append(line);
			}
			rd.close();
			JSONObject json = new JSONObject(resp.toString());
			if (json.getString("sts").trim().equals("OK")) {
				JSONArray names = json.getJSONArray("data");
				list.clear();
				for (int i = 0; i < names.length(); i++) {
					list.add(names.getString(i));
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("list download exception", url + " " + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
