/*
 * Full-screen photo viewer that pages through a MediaStore image list by swipe or timed slideshow,
 * and offers wallpaper, share, edit, delete and upload actions on the shown picture. onCreate
 * reads the intent extras, builds the image list, wires the action panels to onClick, then shows
 * either the intent's Uri or the item at the given position. Swipes and the slideshow button move
 * through shiftPicture into showCurrentPicture, which swaps a fresh view into the ViewFlipper and,
 * in slideshow mode, reposts slideshowTask. Login, upload-option and editor screens report back
 * through onActivityResult by request code. pendingAction records which action to resume after a
 * login.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.library.ImageList;
import com.RalsaRio.library.ImageManager;
import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.library.ScopeMode;
import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.services.UploadService;
import com.RalsaRio.texteditor.FFMTextEditor;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Acts as its own gesture listener, fed from onTouchEvent, and as the click listener for the
 * action panels, so touch and button input both land in this class.
 */
public class PhotoPlayer extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener {

	/**
	 * Built in onCreate with this activity as listener; onTouchEvent hands every touch to it, so
	 * flings and taps reach onFling and onSingleTapUp.
	 */
	private GestureDetector gestureDetector;

	private ViewFlipper flipper;
	private TextView titleText;
	private LinearLayout actionPanel;
	private LinearLayout titleBar;
	private LinearLayout setAsPanel;
	private LinearLayout sharePanel;
	private LinearLayout uploadPanel;
	private LinearLayout editPanel;
	private LinearLayout deletePanel;
	private LinearLayout slideshowPanel;
	private ImageView slideShowButton;

	/**
	 * Image list that position indexes into; reloadImageList replaces the whole list rather than
	 * updating it.
	 */
	private ImageList imageList;

	/**
	 * Uri of the picture on screen; set from the intent, by shiftPicture or by the editor result,
	 * and read by the actions.
	 */
	Uri photoUri;

	Context context = this;

	private Toast toast = null;

	MediaHelper photoHelper = new MediaHelper(this);

	final SlideshowHandler slideHandler = new SlideshowHandler();

	/**
	 * Static, so the swipe hint toast appears once per process rather than once per activity
	 * instance.
	 */
	public static boolean hintShown = true;

	/**
	 * Default album 101; the upload options result may replace it, and uploadPhoto sends it as "u"
	 * followed by the number.
	 */
	private Integer albumId = 101;

	ImageView currentView;
	private ImageView newView;
	private ImageView oldView;

	String uploadHeader = null;
	protected int position = 0;

	// 1 = manual, 2 = slideshow
	private int playMode = 1;

	private Bitmap currentBitmap = null;
	private ImageLoader displayConfig;

	boolean adVisible = true;
	LinearLayout adLayout;
	int orientation = 0;
	/**
	 * Action to resume when login returns on request 88: 333 reruns startUpload, 888 reruns
	 * shareToBlog.
	 */
	private int pendingAction;
	private SharedPreferences prefs;
	/**
	 * Milliseconds between slideshow steps, computed by setPlayMode when entering mode 2.
	 */
	private int slideshowDelay;
	protected String bucketId;
	protected String windowTitle;
	private String storageVolume;
	String fileName;
	private String mediaTitle;
	private int imageWidth;
	private int imageHeight;

	/**
	 * slideHandler runs slideshowTask after slideshowDelay; onClick removes dismissTask from that
	 * same handler before showing the delete menu.
	 */
	final Handler handler = new PhotoGestureHandler(this);
	final Runnable dismissTask = new HideAdRunnable(this);
	private final Runnable slideshowTask = new ShowControlsRunnable(this);
	/**
	 * shareAfterUpload comes from the upload options result; blogUrl and itemId are filled only by
	 * a successful upload response and read by shareLink.
	 */
	private boolean shareAfterUpload;
	private String blogUrl;
	private Integer itemId;
	ProgressDialog uploadDialog;
	Hashtable uploadParams;

	private ImageList loadImageList(int sort, String bucket,
			ContentResolver resolver) {
		// Every call from reloadImageList uses sort 1; the bucket string is passed through
		// unchanged, including null.
		return ImageManager.makeImageList(resolver, ScopeMode.ALL,
				sort, 2, bucket);
	}

	/**
	 * Preference values are stored as strings, so they are parsed here: "5" gives 5, while a
	 * missing key or text such as "abc" gives defaultVal.
	 */
	private static int getIntPreference(SharedPreferences prefs,
			String optName, int defaultVal) {
		int val = defaultVal;
		String t = prefs.getString(optName, null);
		if (t != null) {
			try {
				val = Integer.parseInt(t);
			} catch (NumberFormatException ignored) {
				// ignore
			}
		}
		return val;
	}

	/**
	 * Acts only on a real change. Entering mode 2 reads the interval preference, so with the
	 * default of 3 the delay is 3 * 3000 = 9000 ms. prefs must already be assigned, which onCreate
	 * does before reading the mode extra.
	 */
	void setPlayMode(int mode) {
		if (playMode != mode) {
			playMode = mode;
			// Removing the pending step on every change stops a running slideshow as soon as any
			// user action switches back to manual mode.
			slideHandler.removeCallbacks(slideshowTask);
			if (playMode == 2) {
				slideshowDelay = getIntPreference(prefs,
						"pref_gallery_slideshow_interval_key",
						3) * 3000;

			}
		}
	}

	/**
	 * Fades the title bar, action panel and slideshow panel in over 500 ms. This happens only
	 * while the action panel is hidden, so repeated calls don't restart the animation.
	 */
	public void showControls() {
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500);
		if (actionPanel.getVisibility() != View.VISIBLE) {
			actionPanel.startAnimation(anim);
			titleBar.startAnimation(anim);
			slideshowPanel.startAnimation(anim);
			actionPanel.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			slideshowPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each panel is checked on its own, so a partly hidden set still ends fully INVISIBLE. Unlike
	 * GONE, INVISIBLE keeps the layout space.
	 */
	void hideControls(boolean animated) {
		if (titleBar.getVisibility() == View.VISIBLE) {
			if (animated) {
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				titleBar.startAnimation(anim);
			}
			titleBar.setVisibility(View.INVISIBLE);
		}
		if (actionPanel.getVisibility() == View.VISIBLE) {
			if (animated) {
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				actionPanel.startAnimation(anim);
			}
			actionPanel.setVisibility(View.INVISIBLE);
		}
		if (slideshowPanel.getVisibility() == View.VISIBLE) {
			if (animated) {
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				slideshowPanel.startAnimation(anim);
			}
			slideshowPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * direction is an offset from position: 1 is next, -1 is previous, and 0 reshows the current
	 * index, as onCreate does when the intent has no Uri. The result must lie in 0..size-1; at
	 * position 4 of 5 images, direction 1 gives 5, which fails the check.
	 */
	void shiftPicture(int direction) {
		int totalSize = direction + position;
		if (totalSize >= 0 && totalSize < imageList.size()) {
			position = totalSize;
			ImageItem img = imageList.get(position);
			if (img != null) {
				// Going back uses the push_right animations; forward and 0 use push_left.
				if (direction < 0) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_right_out));
				} else {
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_left_out));
				}
				photoUri = img.getUri();
				if (photoUri != null) {
					showCurrentPicture();
					return;
				}
			}
		}
		// Reached for an out-of-range index or a null item or Uri. Any earlier toast is cancelled
		// first, so rapid swipes at either end don't queue messages.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, "No more picture to show",
				Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * Deletes the thumbnail rows of the given image from the media database
	 * and removes its mini and micro thumbnail files.
	 **/
	private void deleteThumbnails(Uri mediaUri) {
		// delete all thumbs in the database associated with this image
		String uri = mediaUri.toString();
		// The image id is the last path segment of the Uri, so a Uri ending in /media/42 gives
		// "42". If that segment is not numeric, Long.parseLong below throws NumberFormatException
		// out of this method.
		int index = uri.lastIndexOf("/");
		String image_idStr = uri;
		if (index > 0) {
			image_idStr = uri.substring(index + 1);
		}
		String selection;
		Cursor cursor;

		// Mini thumbnail first: its file path comes from the DATA column and the file is deleted,
		// with any failure ignored.
		cursor = android.provider.MediaStore.Images.Thumbnails
				.queryMiniThumbnail(getContentResolver(),
						Long.parseLong(image_idStr),
						android.provider.MediaStore.Images.Thumbnails.MINI_KIND,
						null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Get the path to the file
			selection = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			try {
				// Delete mini thumb file
				File thumbFile = new File(selection);
				if (thumbFile != null) {
					thumbFile.delete();
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		// The same lookup and file deletion, repeated for the micro thumbnail.
		cursor = android.provider.MediaStore.Images.Thumbnails
				.queryMiniThumbnail(
						getContentResolver(),
						Long.parseLong(image_idStr),
						android.provider.MediaStore.Images.Thumbnails.MICRO_KIND,
						null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Get the path to the file
			selection = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			try {
				// Delete micro thumb file
				File thumbFile = new File(selection);
				if (thumbFile != null) {
					thumbFile.delete();
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		// Last, removes every thumbnail row for this image id from the external thumbnails table.
		getContentResolver().delete(
				MediaStore.Images.Thumbnails.getContentUri("external"),
				MediaStore.Images.Thumbnails.IMAGE_ID + "=" + image_idStr,
				null);
	}

	/**
	 * Loads the file name, without path info, and the title of the given
	 * media item.
	 * 
	 * @param uri
	 *            - Uri of file to reference
	 */
	private void loadFileInfo(Uri uri) {
		// managedQuery ties the cursor to the activity lifecycle, so it is not closed here. Only
		// the first row is read; with no rows, fileName and mediaTitle keep their earlier values.
		Cursor c = managedQuery(uri, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				fileName = c.getString(c.getColumnIndexOrThrow("_data"));
				// Keeps only the part after the last slash, so a path ending in DCIM/a.jpg becomes
				// a.jpg; a slash at index 0 is left in place.
				int index = fileName.lastIndexOf("/");
				if (index > 0) {
					fileName = fileName.substring(index + 1);
				}

				mediaTitle = c.getString(c.getColumnIndexOrThrow("title"));
			}
		}
	}

	/**
	 * Two passes over the stream. The first decodes bounds only; the second decodes with a
	 * power-of-two inSampleSize. The result is scaled to exactly twice the screen width by the
	 * screen height and set as wallpaper. Any exception ends the method silently, with no toast.
	 */
	private void setAsWallpaper() {
		if (photoUri != null) {
			int inSampleSize = 1;
			try {
				System.gc();
				InputStream bs = getContentResolver().openInputStream(photoUri);
				BitmapFactory.Options b = new BitmapFactory.Options();
				b.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(bs, null, b);
				imageWidth = b.outWidth;
				imageHeight = b.outHeight;
				bs.close();
				// Example with a 480x800 screen and a 3000x2000 photo. Height 2000 exceeds 800, so
				// the loop doubles: 3000/1 > 960 gives 2, and 1500 > 960 gives 4. Then 750 and 500
				// both fit, so inSampleSize is 4.
				if (imageHeight > ImageLoader.screenHeight
						|| imageWidth > ImageLoader.screenWidth * 2) {

					while (imageWidth / inSampleSize > ImageLoader.screenWidth * 2
							|| imageHeight / inSampleSize > ImageLoader.screenHeight) {
						inSampleSize *= 2;
					}
				}
				
				InputStream is = getContentResolver().openInputStream(photoUri);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inSampleSize = inSampleSize;
				Bitmap bmp = BitmapFactory.decodeStream(is,
						null, o);
				is.close();
				// Scaling ignores the aspect ratio: in the example above, the sampled 750x500
				// bitmap is stretched to 960x800.
				Bitmap cropped = Bitmap.createScaledBitmap(bmp, ImageLoader.screenWidth*2, ImageLoader.screenHeight, false);
		        setWallpaper(cropped);
		        cropped.recycle();
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(this, "Your Wallpaper has been set.",
						Toast.LENGTH_LONG);
				toast.show();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Acts only when the list entry at position matches the shown Uri. In that case it removes the
	 * entry and, on API 8 or later, clears its thumbnails. A null entry instead deletes photoUri
	 * through the content resolver. Whenever photoUri is non-null, the activity then finishes.
	 */
	final void deleteCurrentPhoto() {
		if (photoUri != null) {
			ImageItem img = imageList.get(position);
			if (img != null) {
				Uri nPhotoUri = img.getUri();
				if (nPhotoUri != null
						&& nPhotoUri.toString().equals(photoUri.toString())) {
					final ImageList list = imageList;

					list.removeAt(position);
					// Build.VERSION.SDK holds the API level as a string, hence the parseInt.
					if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
						if (nPhotoUri != null) {
							deleteThumbnails(nPhotoUri);
						}
					}
				}
			} else {

				getContentResolver().delete(photoUri, null, null);
				AppLog.logDebug("PhotoPlayer", "try to delete empty photo");

			}

			finish();
		}
	}

	private void reloadImageList() {
		if (bucketId != null) {
			AppLog.logDebug("PhotoPlayer", "mbucketid=" + bucketId);
		} else {
			AppLog.logDebug("PhotoPlayer", "mbucketid=null");
		}
		// Callers that need a fresh start reset position themselves, as the editor result does.
		imageList = loadImageList(1, bucketId,
				getContentResolver());
	}

	/**
	 * For a large image, returns "destWxdestH,origWxorigH". Returns null when no scaling is
	 * needed, the Uri is null, or the bounds read fails.
	 */
	protected String getScaledSize(Uri uri) {
		InputStream is;
		String result = null;
		if (uri != null) {
			boolean scaled = false;
			String sizeStr = "";
			int imageWidth = 0;
			int imageHeight = 0;

			try {
				is = getContentResolver().openInputStream(uri);
				long size = is.available();
				is.close();

				// A stream reporting between 1 and 299999 available bytes counts as small and
				// returns null. A count of 0, or a failure, falls through to the dimension check.
				if (size > 0 && size < 300000) {

					return result;
				}
			} catch (Exception e) {

			}

			try {

				InputStream is1 = this.context.getContentResolver()
						.openInputStream(uri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is1, null, options);
				imageWidth = options.outWidth;
				imageHeight = options.outHeight;

				is1.close();

				// Images that fit within 960x960 also return null.
				if (imageWidth <= 960 && imageHeight <= 960) {
					return result;
				}

				// The larger ratio fits the longer side to 960. For 1920x1080, scaleX is 2 and
				// scaleY is 1.125, so scale 2 gives 960x540, returned as "960x540,1920x1080".
				float scaleX = imageWidth / 960.0f;
				float scaleY = imageHeight / 960.0f;

				// take the larger scale
				float scale = scaleX > scaleY ? scaleX : scaleY;
				int destW = (int) (imageWidth / scale + 0.5f);
				int destH = (int) (imageHeight / scale + 0.5f);

				sizeStr = destW + "x" + destH + "," + imageWidth + "x"
						+ imageHeight;
				scaled = true;

			} catch (Exception e) {

				AppLog.logErrorWithThrowable("file io error",
						"IOException caught while opening stream", e);
				return result;
			}

			if (scaled) {
				result = sizeStr;
				return result;
			}
		}
		return result;
	}

	/**
	 * Posts form fields with the account cookie through photoHelper.requestPost and returns its
	 * result. The address is settings.ownerId plus the API path. The userName argument fills the
	 * message field and messagekey fills item_user_id.
	 */
	public String sendPhotoMessage(String photoURL, String userName,
			String messagekey) {
		String url = null;
		UserSettings settings = FFMApp.getAccount();
		url = settings.ownerId + "api/sendPMMMUltiple.php";
		Hashtable jsonParams = new Hashtable();
		jsonParams.put("vc", "1");

		String cookie = settings.cookie;
		jsonParams.put("itemids", photoURL);
		jsonParams.put("share", "all");
		jsonParams.put("item_user_id", messagekey);
		jsonParams.put("message", userName);

		return photoHelper.requestPost(url, cookie, jsonParams, true);
	}

	/**
	 * Does nothing without an account. Otherwise it opens BlogAlbum with the account's title and
	 * thumbUrl as user_id and hash_code, then finishes this activity.
	 */
	public void openBlogAlbum() {
		Intent intent = new Intent(this, BlogAlbum.class);
		Bundle extras = new Bundle();
		UserSettings settings = FFMApp.getAccount();
		if (settings != null) {
			extras.putString("user_id", settings.title);
			extras.putString("hash_code", settings.thumbUrl);
			extras.putString("item_type", "SS");
			extras.putBoolean("detail", false);
			extras.putBoolean("public", false);
			extras.putInt("source", 6);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Builds a two-item popup at the anchor. The label, icon and listener at index i belong
	 * together, so "no" gets QuickActionClickListener3 and "yes" gets QuickActionDismissListener2;
	 * the three arrays must keep the same length.
	 */
	public void showQuickMenu(View anchor) {
		if (anchor != null) {
			ChatOptionsPopup popup = new ChatOptionsPopup(anchor);
			popup.setItemLayout(R.layout.ffm_submenu_item);

			int[] itemIconId = { R.drawable.menu_no, R.drawable.menu_yes };

			String[] itemLabel = { "no", "yes" };
			View.OnClickListener[] listeners = {
					new QuickActionClickListener3(this, popup),
					new QuickActionDismissListener2(this, popup) };
			// add action items into popup window
			for (int i = 0; i < itemIconId.length; i++) {
				QuickActionItem item = new QuickActionItem();
				item.setLabel(itemLabel[i]);
				item.setIcon(getResources().getDrawable(itemIconId[i]));
				item.setOnClickListener(listeners[i]);
				popup.addItem(item);
			}
			popup.setAnimationStyle(2);
			popup.showAtAnchor();
		}
	}

	/**
	 * Shows an indeterminate, cancelable progress dialog and fills uploadParams, with the category
	 * defaulting to SS25. It then gives PhotoUploadTask2 the post URL and a flag, "1" when
	 * authenticated or "0" otherwise. The dialog, params and header stay in fields rather than
	 * being passed to execute.
	 */
	public void uploadPhoto(CharSequence title, String type, String category,
			boolean authenticated) {

		uploadDialog = new ProgressDialog(this);
		uploadDialog.setTitle("Uploading");
		uploadDialog.setMessage("Uploading, Please Wait");
		uploadDialog.setIndeterminate(true);
		uploadDialog.setCancelable(true);
		uploadDialog.show();

		uploadParams = new Hashtable();
		UserSettings settings = FFMApp.getAccount();
		uploadParams.put("i_cat", (category != null) ? category : "SS25");
		uploadParams.put("album", "u" + albumId.toString());

		if (photoUri != null) {
			// tm and uri are only sent when a picture is shown.
			long tm = photoHelper.getDateModified(photoUri);
			uploadParams.put("tm", String.valueOf(tm));

			uploadParams.put("uri", photoUri.toString());
		}

		uploadParams.put("type", "3");
		// title and type must be non-null here, or toString and toUpperCase throw.
		uploadParams.put("itemname", title.toString());
		uploadParams.put("setting", type.toUpperCase());
		String postURL = settings.subject + "/blog/uploadIphoneV.php";

		uploadHeader = "sdir=" + "" + settings.title + ";h="
				+ settings.thumbUrl;

		PhotoUploadTask2 sender = new PhotoUploadTask2(this);
		if (authenticated) {
			sender.execute(postURL, "1");
		} else {
			sender.execute(postURL, "0");
		}
	}

	/**
	 * Expects JSON with status, blog and item. On status OK it keeps blogUrl and itemId for
	 * shareLink, starts ResharePostTask if requested, calls ItemApi.shareItem and offers a share
	 * or blog-album dialog. Parse errors and non-OK statuses end silently; only a null response
	 * shows the failure toast.
	 */
	public void handleUploadResponse(String response) {
		if (response != null) {
			// pull out the item id and blog id
			try {
				JSONObject json = new JSONObject(response);

				String status = json.getString("status");
				if (status.trim().equals("OK")) {
					blogUrl = json.getString("blog");
					itemId = json.getInt("item");
					UserSettings settings = FFMApp.getAccount();

					if (shareAfterUpload) {
						ResharePostTask reshareTask = new ResharePostTask(this);
						reshareTask.execute(new String[]{String.valueOf(itemId),
								settings.name, settings.title});
					}
					ItemApi.shareItem(itemId);
					new AlertDialog.Builder(this)
							.setTitle("Upload Sucesss")
							.setMessage(
									"Your photo has been successfully uploaded. Share it with friends now?")
							.setPositiveButton(R.string.share_ok_button,
									new CancelDialogListener4(this))
							.setNegativeButton("Blog Album",
									new ConfirmDialogListener3(this))
							.setCancelable(true).show();

				}

			} catch (Exception e) {
			}

		} else {
			Toast.makeText(this, "Your photo failed to be uploaded",
					Toast.LENGTH_LONG).show();
		}
	}

	public void editPhoto() {
		Intent intent = new Intent(this, FFMTextEditor.class);
		intent.setData(photoUri);
		// Request 331 brings the edited image's Uri back to onActivityResult.
		startActivityForResult(intent, 331);

	}

	public void shareToBlog() {
		Intent intent = new Intent(this, MBlogNew.class);
		Bundle extras = new Bundle();
		extras.putInt("type", 2);
		extras.putString("url", photoUri.toString());
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Sends the Uri as EXTRA_STREAM under the image/png type whatever the file's real format, and
	 * lets the user choose the target app from a chooser.
	 */
	public void sharePhoto() {
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
		emailIntent.setType("image/png");
		startActivity(Intent.createChooser(emailIntent, getResources()
				.getText(R.string.send_photo)));
	}

	/**
	 * Builds a new view for photoUri and adds it to the flipper, then flips to it and removes the
	 * previous view. It then updates the title and, in slideshow mode, schedules the next step.
	 */
	void showCurrentPicture() {
		if (photoUri.toString() != null) {

			if (adVisible)
				adLayout.setVisibility(View.VISIBLE);
			// A GIF gets a GIFView that loads the Uri itself. The edit panel is hidden, and a
			// running slideshow drops to manual mode with the controls shown.
			if (photoHelper.isGifImage(photoUri)) {
				newView = new GIFView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				flipper.addView(newView, params);
				((GIFView) newView).loadFromUri(photoUri);
				oldView = currentView;
				editPanel.setVisibility(View.GONE);
				if (currentBitmap != null) {
					currentBitmap.recycle();
					currentBitmap = null;
				}
				// a GIF image ends slideshow mode
				if (playMode == 2) {
					setPlayMode(1);
					if (actionPanel.getVisibility() != View.VISIBLE) {
						showControls();
					}
				}

			} else {

				
				// API 8 and later use ImageViewTouch, handed a message from handler; older
				// versions use a plain ImageView.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					newView = new com.RalsaRio.library.ImageViewTouch(
							context);
					Message msg = handler.obtainMessage();
					((ImageViewTouch) newView).setMessage(msg);
				} else {
					newView = new ImageView(context);

				}
				BitmapRequest request = new BitmapRequest();
				request.uri = photoUri;


				// decodeUri fills request.bitmap, which may stay null.
				ImageLoader.decodeUri(context, request);
				Bitmap bitmap = request.bitmap;

				if (currentBitmap != null) {
					currentBitmap.recycle();
					currentBitmap = bitmap;
				}

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				flipper.addView(newView, params);
				// With no bitmap the method stops here. The new view stays in the flipper but is
				// not flipped to, and the title, currentView and slideshow step stay unchanged.
				if (bitmap == null) {
					return;
				}

				oldView = currentView;
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					((ImageViewTouch) newView).setImage(bitmap, true);

				} else {
					newView.setImageBitmap(bitmap);
				}
				editPanel.setVisibility(View.VISIBLE);
			}
			// The title shows a 1-based index, so position 0 of 12 reads "(1 / 12)".
			titleText.setText(windowTitle + " ("
					+ String.valueOf(position + 1) + " / " + imageList.size()
					+ ")");
			flipper.showNext();
			// Removing the old view right after showNext keeps views from piling up in the
			// flipper. Its GIF thread or ImageViewTouch resources are released just below.
			flipper.removeView(oldView);
			// The slideshow goes on by reposting slideshowTask after slideshowDelay each time a
			// picture is shown.
			if (playMode == 2) {
				slideHandler.postDelayed(slideshowTask, slideshowDelay);
			}
			if (oldView instanceof GIFView) {
				((GIFView) oldView).stopThread();
			}
			if (oldView instanceof ImageViewTouch) {
				((ImageViewTouch) oldView).release();
				System.gc();
			}
			currentView = newView;
			if (hintShown) {
				Toast.makeText(context,
						"Tap the picture for options. Swipe to previous/next picture",
						Toast.LENGTH_SHORT).show();
				hintShown = false;
			}

		}

	}

	/**
	 * Without a login, it records pending action 333 and opens LoginActivity for request 88, whose
	 * result calls this again. When logged in, it loads the file info and opens UploadActivity
	 * with a one-item Uri list, doupload set to true, and the current album id.
	 */
	public void startUpload() {
		if (!FFMApp.isLoggedIn()) {
			pendingAction = 333;
			startActivityForResult(new Intent(context, LoginActivity.class), 88);

		} else {
			Intent intent = new Intent(context, UploadActivity.class);
			loadFileInfo(photoUri);
			getScaledSize(photoUri);
			Bundle extras = new Bundle();
			extras.putInt("type", 1);
			// This local list shadows the imageList field.
			ArrayList<String> imageList = new ArrayList<String>();
			imageList.add(photoUri.toString());
			extras.putStringArrayList(UploadService.KEY_URI_LIST, imageList);
			extras.putBoolean("doupload", true);
			extras.putString("album", String.valueOf(albumId));
			intent.putExtras(extras);

			startActivity(intent);
		}
	}

	public void shareLink() {
		// Every "http" in blogUrl is replaced by "ffmsms" before the item id is appended. Both
		// values come only from a successful handleUploadResponse.
		String shareUri = blogUrl.replace("http", "ffmsms")
				+ "iui/wShare.php?i=" + itemId + "&s=3";

		AppLog.logVerbose("SHARE", shareUri);
		startActivityForResult(
				new Intent(Intent.ACTION_VIEW, Uri.parse(shareUri)), 5);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are handled; any other result code is dropped.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 88: {
				// Login result: the json extra is stored as the account, and then the action in
				// pendingAction resumes. Bad JSON is ignored and nothing resumes.
				String jsonResponse = data.getExtras().getString("json");

				SharedPreferences prefs = getSharedPreferences("RalsaRio",
						MODE_PRIVATE);
				try {
					JSONObject json = new JSONObject(jsonResponse);
					FFMApp.storeAccount(json, prefs);

					if (pendingAction == 333) {
						startUpload();
					} else if (pendingAction == 888) {
						shareToBlog();
					}

				} catch (Exception e) {

				}
			}
				break;
			case 333:
				// Upload options: the extras supply type, category, title, album and
				// share-after-upload. A size extra of 0 marks the upload as authenticated; a
				// missing key or any other size does not.
				Bundle extras = data.getExtras();
				String s_type = extras.getString("type");
				String s_category = extras.getString("category");
				String s_title = extras.getString("title");
				String s_album = extras.getString("album");
				shareAfterUpload = extras.getBoolean("share", false);
				if (s_album != null) {
					albumId = Integer.parseInt(s_album);
				}

				Integer sz = null;
				boolean authenticated = false;
				if (extras.containsKey("size")) {
					sz = extras.getInt("size");
					if (sz != null) {
						if (sz == 0)
							authenticated = true;
					}
				}
				uploadPhoto(s_title, s_type, s_category, authenticated);
				break;

			case 331:
				// Editor result: the new image is shown against a freshly loaded all-pictures list
				// from index 0. MediaScanUpdater is started when a file name is found.
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						photoUri = uri;
						bucketId = null;
						position = 0;
						windowTitle = "All pictures";
						reloadImageList();
						String filename = photoHelper.getFileName(photoUri,
								true);

						showCurrentPicture();
						showControls();
						if (filename != null) {
							new MediaScanUpdater(this, filename);
						}
					}
				}
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {

		// Stops the slideshow, recycles the bitmap and stops any GIF thread before the default
		// back handling runs.
		setPlayMode(1);
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if (currentView instanceof GIFView) {
			((GIFView) currentView).stopThread();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// setas, upload, stream and delete first switch to manual mode. start_slide_show instead
		// enters mode 2, hides the controls and advances one picture, which schedules the
		// following steps.
		switch (v.getId()) {
		case R.id.edit:
			editPhoto();
			break;
		case R.id.setas:
			setPlayMode(1);
			setAsWallpaper();
			break;
		case R.id.share:
			sharePhoto();
			break;
		case R.id.upload:
			setPlayMode(1);
			startUpload();
			break;
		case R.id.stream:
			setPlayMode(1);
			if (!FFMApp.isLoggedIn()) {
				pendingAction = 888;
				startActivityForResult(new Intent(
						context, LoginActivity.class), 88);
			} else {
				shareToBlog();
			}
			break;
		case R.id.delete:
			setPlayMode(1);
			slideHandler.removeCallbacks(dismissTask);
			showQuickMenu(deletePanel);
			break;
		case R.id.start_slide_show:
			setPlayMode(2);
			hideControls(true);
			shiftPicture(1);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (adLayout != null) {
			// Landscape hides the ad and goes full screen; portrait shows the ad and leaves full
			// screen. adVisible is read by showCurrentPicture, so the choice holds across picture
			// changes. Other orientation values change nothing.
			orientation = newConfig.orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				adVisible = false;
				adLayout.setVisibility(View.GONE);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				adVisible = true;
				adLayout.setVisibility(View.VISIBLE);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a shared instance, created only on first use.
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		displayConfig = ImageLoader.getInstance();
		// prefs must be ready before setPlayMode below, which reads the slideshow interval.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			storageVolume = extras.getString("volume");
			bucketId = extras.getString("bucketId");
			windowTitle = extras.getString("windowTitle");
			position = extras.getInt("pos");
			setPlayMode(extras.getInt("mode"));
		}
		if (windowTitle == null) {
			windowTitle = getResources().getString(R.string.all_images);
		}

		// Any volume other than phoneStorage becomes external; a missing volume stays null.
		if (storageVolume != null && !storageVolume.equals("phoneStorage")) {
			storageVolume = "external";
		}
		// The list is loaded before any picture is shown, since shiftPicture and the title read
		// its size.
		reloadImageList();

		// Android requires requestWindowFeature to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		if (display != null) {
			orientation = getResources().getConfiguration().orientation;
		}
		setContentView(R.layout.photoflipper);
		photoUri = getIntent().getData();
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		titleBar = (LinearLayout) findViewById(R.id.player_title_bar);
		titleText = (TextView) findViewById(R.id.flippertitle);
		actionPanel = (LinearLayout) findViewById(R.id.flipper_action_panel);
		setAsPanel = (LinearLayout) findViewById(R.id.setas);
		setAsPanel.setOnClickListener(this);
		sharePanel = (LinearLayout) findViewById(R.id.share);
		sharePanel.setOnClickListener(this);
		uploadPanel = (LinearLayout) findViewById(R.id.upload);
		uploadPanel.setOnClickListener(this);
		editPanel = (LinearLayout) findViewById(R.id.edit);
		editPanel.setOnClickListener(this);
		deletePanel = (LinearLayout) findViewById(R.id.delete);
		deletePanel.setOnClickListener(this);
		findViewById(R.id.stream).setOnClickListener(this);
		slideshowPanel = (LinearLayout) findViewById(R.id.playslideshow);
		slideShowButton = (ImageView) findViewById(R.id.start_slide_show);
		slideShowButton.setOnClickListener(this);
		adLayout = (LinearLayout) findViewById(R.id.ffmAdLayout);

		// An explicit Uri is shown directly; otherwise shiftPicture(0) shows the item at the pos
		// extra.
		if (photoUri != null) {

			showCurrentPicture();
		} else {

			shiftPicture(0);

		}
		showControls();

		if (playMode == 1) {
			slideshowPanel.setVisibility(View.VISIBLE);
		}
		gestureDetector = new GestureDetector(this);

		MediaHelper.showAdBanner(this);
		// Starting in landscape hides the ad, matching onConfigurationChanged.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adVisible = false;
			adLayout.setVisibility(View.GONE);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Both items use id 0, so they are told apart by their own click listeners rather than by
		// onOptionsItemSelected.
		MenuItem slideItem = menu.add(0, 0, 13, R.string.slide_show);
		slideItem.setOnMenuItemClickListener(new ResetAndShowMenuListener(this));
		slideItem.setIcon(android.R.drawable.ic_menu_slideshow);

		MenuItem item = menu.add(0, 0, 16, R.string.camerasettings);
		item.setOnMenuItemClickListener(new OpenSettingsMenuListener(this));
		item.setAlphabeticShortcut('p');
		item.setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Releases the same resources as onBackPressed, plus the ImageViewTouch, since the
		// activity can be destroyed without a back press.
		setPlayMode(1);
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if (currentView != null && currentView instanceof ImageViewTouch) {
			((ImageViewTouch) currentView).release();

		}
		System.gc();
		if (currentView instanceof GIFView) {
			((GIFView) currentView).stopThread();
		}
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = true;
		// Any fling first ends slideshow mode. Thresholds scale with density against 160 dpi, so
		// at 240 dpi the minimum distance is 37 px, the maximum vertical drift 375 px and the
		// minimum speed 75 px/s. Too much vertical movement returns false. A right-to-left swipe
		// goes to the next picture and a left-to-right swipe to the previous one. Exceptions are
		// swallowed.
		setPlayMode(1);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		final int SWIPE_MIN_DISTANCE = (int) (25 * dm.densityDpi / 160.0f);
		final int SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160.0f);
		final int SWIPE_THRESHOLD_VELOCITY = (int) (50 * dm.densityDpi / 160.0f);
		try {
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				ret = false;
			} else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				shiftPicture(1);
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				shiftPicture(-1);
			}
		} catch (Exception e) {
			// nothing
		}

		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A long press, like a single tap, stops the slideshow and toggles the controls based on
		// the action panel's visibility.
		setPlayMode(1);
		if (actionPanel.getVisibility() != View.VISIBLE) {
			showControls();
		} else {
			hideControls(true);

		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		setPlayMode(1);
		if (actionPanel.getVisibility() != View.VISIBLE) {
			showControls();
		} else {
			hideControls(true);

		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, whose return value becomes this method's.
		return gestureDetector.onTouchEvent(event);
	}

}
