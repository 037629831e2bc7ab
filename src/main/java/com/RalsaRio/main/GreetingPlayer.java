/*
 * Shows the pictures of one media bucket full screen, or of all pictures when there is no bucket
 * id, one at a time inside a ViewFlipper, and lets the user share, compose a greeting from, or
 * upload the current one. Each move builds a fresh view for imageUri, adds it to the flipper,
 * flips to it and removes the old one, so imageUri, position, imageSet and shownView together
 * describe what is on screen. Swipes move through imageSet, and taps or long presses fade the
 * title bar and action panel in or out. An upload first makes sure the user is logged in, sending
 * them to the login screen and keeping the request in pendingRequest; it then runs the upload
 * screen, and that screen's result feeds uploadImage and later handleUploadResponse. Orientation
 * changes switch the ad layout and the fullscreen flag.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.RalsaRio.mms.sendPMM;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.GallerySettings;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The activity is its own gesture listener and click listener; onTouchEvent hands every touch to
 * the detector, which calls back into the gesture methods below.
 */
public class GreetingPlayer extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {
	/**
	 * Static, so the hint is shared by every instance; once showCurrentImage clears it, it stays
	 * cleared while the class stays loaded.
	 */
	public static boolean showTapHint = true;
	static final int GREETING_NORMAL = 1;
	static final int GREETING_SLIDESHOW = 2;
	private Context context = this;
	private Toast toast = null;
	private MediaHelper mediaHelper = new MediaHelper(this);
	LinearLayout adLayout;
	/**
	 * Sent to the server as "u" plus this value, so "u101" by default, until an upload result
	 * carries an "album" extra.
	 */
	private Integer albumId=101;

	protected String bucketId;
	protected String windowTitle;
	/**
	 * Zero-based index into imageSet; the title shows it plus one.
	 */
	protected int position = 0;
    private ImageLoader bitmapLoader;
	private ViewFlipper flipper;
    private SharedPreferences prefs;
    /**
     * GREETING_SLIDESHOW makes setMode read the slideshow interval; most user actions force
     * GREETING_NORMAL.
     */
    private int mode = GREETING_NORMAL;
	Uri imageUri;
	private ImageList imageSet;
	/**
	 * shownView is on screen, nextView is being built for the next picture, and oldView holds the
	 * view that is removed after the flip.
	 */
	ImageView shownView;
	private ImageView nextView;
	private ImageView oldView;
	private Bitmap previousBitmap = null;	
	private TextView titleView;
	private LinearLayout titleBar;
	private LinearLayout actionPanel;	
    /**
     * In milliseconds, computed by setMode when entering slideshow mode.
     */
    private int slideshowDelay;
    private LinearLayout shareButton,greetingButton,uploadButton;
    private GestureDetector gestureDetector;
    /**
     * Rebuilt from scratch by uploadImage and by convertForApp for each request.
     */
    Hashtable uploadParams;
    private String title;
    String fileName;
    private String volume;	

	/**
	 * Touch views built in showCurrentImage get a message from this handler as their callback;
	 * when it arrives with arg1 of 0, nextView's own matrix is applied to it again.
	 */
	final Handler handler = new Handler() {      
        @Override
        public void handleMessage(Message msg) {
        	if(msg.arg1 == 0) {
        		((ImageViewTouch)nextView).setImageMatrix(((ImageViewTouch)nextView).getImageViewMatrix());
        	}
        }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// A picture picked from outside resets the player to the all-pictures list at position
			// 0, whatever the picked picture's place in that list.
			case 331: //display folder item
	        	if (data != null) {
	        		Uri uri = data.getData ();
	        		if (uri != null) {
	        			imageUri = uri;
	        			//bucketId will be null for all images bucket
	        			bucketId = null;
	        			position = 0;
	        			windowTitle = "All pictures";
	        			refreshImageSet();
	        			String path = mediaHelper.getFileName(imageUri,true);
	            		showCurrentImage();
	            		showControls();
	            		// A null path skips the MediaScanUpdater step, but the picture has already
	            		// been shown.
	            		if (path!=null) {
	            			new MediaScanUpdater(this,path);
	            		}
	        		}
	        	}
        		
				break;
			case 333: // upload result
				// The upload screen's extras feed uploadImage directly; "album", when present,
				// must be numeric because parseInt is not guarded here.
				Bundle extras = data.getExtras();
				String category = extras.getString("type");
				String i_cat = extras.getString("category");
				String imageName = extras.getString("title");
				String savedAlbum = extras.getString("album");
				if(savedAlbum != null){
					albumId = Integer.parseInt(savedAlbum);				
				}
				Integer size;
				boolean publicImage = false; 
				// Only a "size" extra equal to 0 makes the upload public; a missing key or any
				// other value keeps it private.
				if(extras.containsKey("size")) {
					size = extras.getInt("size");
					if (size != null && size == 0){
						publicImage = true;
					}
				}
				uploadImage(imageName,category,i_cat,publicImage);
				break;
			case 88: // For Login
	        	// The login screen's account JSON is stored, then the action that needed the login
	        	// is resumed: UPLOAD re-enters startUpload and COMPRESS opens the blog editor. A
	        	// bad JSON string is swallowed and nothing is resumed.
	        	String json = data.getExtras().getString("json");
	        	SharedPreferences pref = getSharedPreferences("RalsaRio", MODE_PRIVATE);
	        	try {
	        		FFMApp.storeAccount(new JSONObject(json), pref);
					if(pendingRequest != 0){
						if(pendingRequest == UPLOAD){
							startUpload();
						}else if(pendingRequest == COMPRESS){
							openBlogEdit();
						}
					}
				}
	        	catch (Exception e) {
				}
				break;
			}
		}
	}
	/**
	 * Uses the first row only, and a missing row leaves fileName and title unchanged. The file
	 * name is the text after the last slash, so "/sdcard/DCIM/a.jpg" becomes "a.jpg".
	 */
	private void readFileInfo(Uri uri) {
    	Cursor c = managedQuery(uri, null, null, null, null);
    	if(c!=null && c.moveToFirst()){
			fileName = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			int found = fileName.lastIndexOf("/");
			if(found>0) {
				fileName =fileName.substring(found+1);
			}
			title = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
    	}
	}
	private void refreshImageSet() {
		if(bucketId != null) {
			AppLog.logDebug("GalleryApp","mbucketid=" + bucketId);
		}
		else {
			AppLog.logDebug("GalleryApp","mbucketid=null");
		}
		// Replaces the whole list, so position must be reset or checked against the new count by
		// the caller.
		imageSet = loadImageSet(1, bucketId, getContentResolver());
	}

	private ImageList loadImageSet(int type, String bucketId,ContentResolver cr) {
		return ImageManager.getImageList(cr, ScopeMode.ALL, type, 2, bucketId);
	}

	/**
	 * Only a real change does work, so calling it with the current mode is cheap. On entering
	 * slideshow mode, the interval preference is multiplied by 3000: "2" gives 6000 ms, and a
	 * missing or non-numeric value falls back to 3, giving 9000 ms.
	 */
	void setMode(int newMode) {
        if (mode != newMode) {
        	mode = newMode;
        	
            if (mode == GREETING_SLIDESHOW) {
                SharedPreferences sharedPrefs = prefs;
                slideshowDelay = getIntPref(sharedPrefs, "pref_gallery_slideshow_interval_key", 3) * 3000;
            }
        }
    }
	
	/**
	 * The preference is stored as a string, so it is read as one and parsed; a null or unparsable
	 * value returns def.
	 */
	private static int getIntPref(SharedPreferences prefs, String name, int def) {
        String v = prefs.getString(name, null);
        if (v != null) {
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
            	// not a number, fall back to the default
            }
        }
		return def;
    }
	/**
	 * Each panel is handled on its own and only when visible; INVISIBLE keeps its layout space.
	 * With anima false, the panels vanish without a fade.
	 */
	private void hideControls(boolean anima) {
		if (titleBar.getVisibility() == View.VISIBLE) {
			if(anima) {
			    Animation fadeOut = new AlphaAnimation(1, 0);  
			    fadeOut.setDuration(500);  
			    titleBar.startAnimation(fadeOut);  
			}
			 titleBar.setVisibility(View.INVISIBLE);
		}

		if (actionPanel.getVisibility() == View.VISIBLE) {
			if(anima) {
			    Animation fadeOut = new AlphaAnimation(1, 0);  
			    fadeOut.setDuration(500);  
			    actionPanel.startAnimation(fadeOut);  
			}
			actionPanel.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * dir is +1 for the next picture, -1 for the previous one, or 0 to show the picture at
	 * position again, as onCreate does. If the index is out of range, or the item or its URI is
	 * null, the picture is not changed and a toast is shown instead. Example: with 5 pictures at
	 * position 4, dir 1 gives 5, which fails the range check, so the toast shows and position
	 * stays 4.
	 */
	private void moveImage(int dir){
		
		int pos = position + dir;
		if((pos>=0) && (pos<imageSet.getCount())) {
			// position is updated before the item is checked, so a null item still moves the index
			// even though no picture changes.
			position = pos;
			ImageItem item = imageSet.getImageAt(position);
			if (item != null) {			
				// Backward moves use the right-push animation pair and forward moves the left-push
				// pair, set before showCurrentImage calls showNext.
				if(dir < 0) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				} else {
					flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				}
				imageUri = item.getUri();
				if(imageUri != null) {
					showCurrentImage();
					return;
				}
			}
		}
		// The earlier toast is cancelled so repeated swipes at either end do not queue up
		// messages.
		if(toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Builds a new view for imageUri, adds it to the flipper, flips to it, then removes and frees
	 * the previous view. GIFs get a GIFView; other images get an ImageViewTouch on SDK 8 and
	 * above, or a plain ImageView below that.
	 */
	void showCurrentImage() {
		if(imageUri.toString() == null) {
			return;			
		}
		if(adVisible){
			adLayout.setVisibility(View.VISIBLE);
		}
		if(mediaHelper.isGifImage(imageUri)) {
			// The GIF view is added and loaded without a decode check, unlike the bitmap branch
			// below.
			nextView = new GIFView(context);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			nextView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			flipper.addView(nextView, lp);
			((GIFView)nextView).loadFromUri(imageUri);
			
			oldView = shownView;
			
			if (previousBitmap != null) {
	            previousBitmap.recycle();
	            previousBitmap = null;
	        }			
			
			// A GIF ends slideshow mode and brings the controls back.
			if (mode == GREETING_SLIDESHOW) {				
                setMode(GREETING_NORMAL);
                if (actionPanel.getVisibility() != View.VISIBLE) {
                	showControls();
                }
            }			
		} else {
			// Build.VERSION.SDK is a string, so it is parsed before being compared with API level
			// 8.
			if(Integer.parseInt(Build.VERSION.SDK) >= 8) {
				nextView = new ImageViewTouch(context);
				// Ties this view to the handler above, so its callback reapplies the view matrix.
				Message msg = handler.obtainMessage();
				((ImageViewTouch)nextView).setCallbackMessage(msg);
			} else {
				nextView = new ImageView(context);
			}			
			Bitmap bitmap = null;
			// The bitmap is decoded synchronously on the UI thread; decodeUri fills the request's
			// bitmap field.
			BitmapRequest r = new BitmapRequest();
			r.uri = imageUri;
			ImageLoader.decodeUri(context, r);
			bitmap = r.bitmap;
			if (previousBitmap != null) {
	            previousBitmap.recycle();
	            previousBitmap = bitmap;
	        }
			
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			flipper.addView(nextView, lp);
			// If decoding fails, the empty view is removed again. The title, shownView and the
			// previous view are left as they were.
			if (bitmap == null) {
				flipper.removeView(nextView);
				return;			
			}
			
			// oldView is captured only after a successful decode, so the early return above leaves
			// it unchanged.
			oldView = shownView;

			// The same SDK test as above picks the setter that matches the view type built
			// earlier.
			if(Integer.parseInt(Build.VERSION.SDK) >= 8) {
				((ImageViewTouch)nextView).setBitmap(bitmap, true);
			} else {
				nextView.setImageBitmap(bitmap);
			}
		}

		// Example: the third of 12 pictures in the all-pictures list shows "All pictures (3 /
		// 12)".
		titleView.setText(windowTitle + " (" + String.valueOf(position + 1) + " / " + imageSet.getCount() + ")");
		
		// showNext runs before the old view is removed, so the flip animation plays between the
		// two views.
		flipper.showNext();
		flipper.removeView(oldView);
		
		// A GIF view's thread is stopped and a touch view's resources are released once the view
		// has left the flipper.
		if(oldView instanceof GIFView) {
			GIFView gifView = (GIFView) oldView;
			gifView.stopThread();
		}
		if(oldView instanceof ImageViewTouch) {
			((ImageViewTouch)oldView).release();
			System.gc();
		}
		
		// From here on, the new view counts as the one on screen for the next swap and for cleanup
		// in onBackPressed and onDestroy.
		shownView = nextView;
		if(showTapHint){
			Toast.makeText(context, "Tap the picture for options. Swipe to previous/next picture", Toast.LENGTH_SHORT).show();
			showTapHint = false;
		}
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * The thresholds scale with screen density. At 160 dpi the minimum horizontal travel is 25 px,
	 * the maximum vertical drift 250 px and the minimum speed 50 px/s; at 240 dpi they are 37, 375
	 * and 75. Too much vertical drift returns false; otherwise it returns true even when no move
	 * happens.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		setMode(GREETING_NORMAL);
		boolean scrolled = true;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		final int hmin = ( int ) (metrics.densityDpi * 25 / 160.0f);
		final int hmax = ( int ) (metrics.densityDpi * 250 / 160.0f);
		final float vmin = metrics.densityDpi * 50 / 160.0f;
		 try {
	            if (Math.abs(e1.getY() - e2.getY()) > hmax) {
	                return false;
	            }
	            // Example at 160 dpi: a finger going from x 300 to x 200 at 800 px/s travels 100 >
	            // 25 at a speed above 50, so it is a leftward swipe and moves to the next picture.
	            if (e1.getX() - e2.getX() > hmin && Math.abs(velocityX) > (int) vmin) {
	            	moveImage(1);	                
	            } else if (e2.getX() - e1.getX() > hmin && Math.abs(velocityX) > (int) vmin) {
	            	moveImage(-1);
	            }
	        } catch (Exception e) {
	        }
		return scrolled;
	}
	/**
	 * A long press toggles the controls in the same way as a single tap.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		setMode(GREETING_NORMAL);
        if (actionPanel.getVisibility() != View.VISIBLE) {
        	showControls();
        }else {
        	hideControls(true);
        }
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	/**
	 * Toggles the controls by the action panel's state, which showControls and hideControls keep
	 * in step with the title bar.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		setMode(GREETING_NORMAL);
		if (actionPanel.getVisibility() != View.VISIBLE) {
        	showControls();
        }else {
        	hideControls(true);
        }
		return false;
	}
	/**
	 * Values kept in pendingRequest to say which action to resume after login; UPLOAD has the same
	 * value as the upload screen's request code.
	 */
	private final static int COMPRESS = 888,UPLOAD=333;
	/**
	 * Zero means nothing is waiting; startUpload sets UPLOAD before sending the user to log in.
	 */
	private int pendingRequest;
	/**
	 * Passes type 2 and the image URL to the blog editor; this activity finishes first, so the
	 * editor does not return here.
	 */
	public void openBlogEdit() {
		Intent intent = new Intent(GreetingPlayer.this, MBlogNew.class);	
		
		Bundle itemInfo = new Bundle();
		itemInfo.putInt("type", 2);
		itemInfo.putString("url", imageUri.toString());
		intent.putExtras(itemInfo);
		finish();
		startActivity(intent);	
	}
	/**
	 * Opens the user's blog album only when an account is stored; without one, nothing happens and
	 * this activity stays open.
	 */
	public void openBlogAlbum() {
        Intent intent = new Intent(this, BlogAlbum.class);
        Bundle itemInfo = new Bundle();
        UserSettings account = FFMApp.getAccount();
        if (account != null) {
        	itemInfo.putString(USER_ID, account.userId);
            itemInfo.putString(HASH_CODE, account.hash);
            itemInfo.putString(ITEM_TYPE, ITEM_TYPE_SLIDE_SHOW);
            itemInfo.putBoolean("detail", false);
            itemInfo.putBoolean("public", false);
            itemInfo.putInt("source", 6);
            intent.putExtras(itemInfo);
            startActivity(intent);
			finish();
        }
	}
	/**
	 * Always shows the same fixed toast, whatever message is passed.
	 */
	public void showShareSuccess(String message){
		Toast.makeText(this, "Your creation has been successfully shared", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Sends the current image URL with type 2 to the message share screen, finishing this activity
	 * first.
	 */
	public void openPmmShare(){
		Intent pmm = new Intent(GreetingPlayer.this, sendPMM.class);
		Bundle pmmInfo = new Bundle();
		pmmInfo.putInt("type", 2);
		pmmInfo.putString("url", imageUri.toString());
		pmm.putExtras(pmmInfo);
		finish();
		startActivity(pmm);
	}
	
	/**
	 * Opens the greeting composer in direct mode on the current image, finishing this activity
	 * first.
	 */
	public void openGreetingComposer(){
		Intent gc = new Intent(GreetingPlayer.this, GreetingComposer.class);
		Bundle gcInfo = new Bundle();
		gcInfo.putInt("mode", GreetingComposer.MODE_DIRECT);
		gcInfo.putString("url", imageUri.toString());
		gc.putExtras(gcInfo);
		finish();
		startActivity(gc);
	}

	/**
	 * Rebuilt for each request from the stored account, as "sdir=<userId>;h=<hash>", with a name
	 * part added for conversion.
	 */
	String cookieHeader = null;
	/**
	 * Shows a cancelable progress dialog, then fills uploadParams and starts a PhotoUploadTask
	 * with the upload URL and a public flag of "1" or "0". A logged-in account is required because
	 * its fields are read directly, and uploadType must not be null because it is uppercased.
	 */
	public void uploadImage(CharSequence name, String uploadType,String category, boolean publicImage){
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Uploading");
		progressDialog.setMessage("Uploading, Please Wait");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		uploadParams = new Hashtable();
		// Used as the category when the upload screen gives none.
		String i_cat = "SS25";
		if(category != null) {
			i_cat=category;
		}
		uploadParams.put("i_cat",i_cat);
		uploadParams.put("album","u"+albumId.toString());
		// The modification time and URI are sent only when there is a current image.
		if(imageUri != null) {
			long lastModified = mediaHelper.getDateModified(imageUri);
			uploadParams.put("tm",String.valueOf(lastModified));
			uploadParams.put("uri",imageUri.toString());
		}
		uploadParams.put("type", "3");
		uploadParams.put("itemname",name.toString());
		uploadParams.put("setting",uploadType.toUpperCase());
		
		UserSettings settings = FFMApp.getAccount();
		String url = settings.serverUrl+"/blog/uploadIphoneV.php";
		cookieHeader ="sdir=" + settings.userId + ";h=" + settings.hash;
		PhotoUploadTask uploadTask = new PhotoUploadTask(this);
		if(publicImage) {
			uploadTask.execute(url,"1");
		}else {
			uploadTask.execute(url,"0");
		}
	}
	
	/**
	 * Set from a successful upload response; itemId later forms the convertForApp URL.
	 */
	private String blogUrl;
	private Integer itemId;
	/**
	 * A null response means the upload failed. A trimmed status of "OK" stores the blog URL and
	 * item id, then offers sharing or the blog album. Any other status or a parse error shows
	 * the failure toast.
	 */
	public void handleUploadResponse(String file){
		if(file == null){
			Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
		}else{
			try{
				JSONObject res = new JSONObject(file);
				String status = res.getString("status").trim();
				if(status.equals("OK")){
					blogUrl = res.getString("blog");
					itemId = res.getInt("item");
					// The item is shared before the dialog opens, so it is shared whichever button
					// the user then picks.
					ItemApi.shareItem(itemId);
					new AlertDialog.Builder(this)
						.setTitle("Upload Sucesss")
						.setMessage("Your creation has been successfully uploaded. Share it so that others can send as greeting?")
						.setPositiveButton(R.string.share_ok_button, new DialogInterface.OnClickListener() {
				            // Either choice leaves this activity, since both openGreetingComposer
				            // and openBlogAlbum call finish.
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	openGreetingComposer();
				            }
				        })
				        .setNegativeButton("Blog Album", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	openBlogAlbum();
				            }			            
				        })
						.setCancelable(true)
						.show();
				}else{
					Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e){
				Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
				
			}		
		}
	}
	
	/**
	 * Largest width and height, in pixels, allowed for an upload, used by both resizeImageData and
	 * computeResizeTag.
	 */
	static final int MAX_IMAGE_SIZE = 960;
	/**
	 * Reads the image bounds without decoding, picks a power-of-two sample size that fits the
	 * bounds, and returns the original bytes when no sampling is needed; otherwise it decodes the
	 * sampled image, scales it to fit the bounds and compresses it as JPEG at quality 80. A width
	 * of 0 means 960 by 960 bounds. It returns null for a null URI, a missing file, a failed
	 * decode or an OutOfMemoryError.
	 */
	protected byte[] resizeImageData(Uri uri, int trueImageWidth, int trueImageHeight) {
		byte[] imgData = null;
		InputStream is = null;
		if (uri != null) {
			if (trueImageWidth == 0) {
				trueImageWidth = MAX_IMAGE_SIZE;
				trueImageHeight = MAX_IMAGE_SIZE;
			}
			int w;
			int h;
			try {
				is = context.getContentResolver().openInputStream(uri);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, opt);
				w = opt.outWidth;
				h = opt.outHeight;
			} catch (FileNotFoundException ex) {
				AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", ex);
				return imgData;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
						AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", ex);
					}
				}
			}
			// double the sample size until the image fits the bounds
			int ratio = 1;
			// Example: a 3000x2000 image in 960x960 bounds is too big at ratio 1 and at ratio 2
			// (1500 wide), but fits at ratio 4 (750x500), so the ratio is 4.
			while (w / ratio > trueImageWidth || h / ratio > trueImageHeight) {
				ratio *= 2;
			}
			if (ratio == 1) {
				// small enough, send the original bytes
				InputStream src = null;
				ByteArrayOutputStream out;
				try {
					out = new ByteArrayOutputStream();
					src = context.getContentResolver().openInputStream(uri);
					// The stream is copied in 256-byte chunks until read returns -1.
					byte[] b = new byte[256];
					int len = src.read(b);
					while (len >= 0) {
						out.write(b, 0, len);
						len = src.read(b);
					}
				} catch (IOException ex) {
					return imgData;
				} finally {
					if (src != null) {
						try {
							src.close();
						} catch (IOException ex) {
							AppLog.logErrorWithThrowable("upload image", "Failed to close stream", ex);
						}
					}
				}
				return out.toByteArray();
			}
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = ratio;
				is = context.getContentResolver().openInputStream(uri);
				if (is == null) {
					return imgData;
				}
				ByteArrayOutputStream out = null;
				try {
					Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
					if (bm == null) {
						return imgData;
					}
					// The scale is taken from the original size, not the sampled one. Example: for
					// 3000x2000, 3125 is larger than 2.083, which gives 960x640, so the 750x500
					// sampled bitmap is scaled up to that size.
					float scale = ( float ) w / trueImageWidth;
					float rh = ( float ) h / trueImageHeight;
					if(!(scale > rh)) {
						scale = rh;
					}
					int ww = ( int ) (w / scale + 0.5f);
					int wh = ( int ) (h / scale + 0.5f);
					Bitmap scaled = Bitmap.createScaledBitmap(bm, ww, wh, false);
					if (scaled == null) {
						return imgData;
					}
					out = new ByteArrayOutputStream();
					scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
					scaled.recycle();
				} catch (OutOfMemoryError err) {
					out = null;
					AppLog
							.logWarn("upload image",new StringBuffer(
																			"getResizedImageData - image too big (OutOfMemoryError), will try ")
																			.append(" with smaller scale factor, cur scale factor: ").append(ratio).toString());
				}
				imgData = out == null ? null : out.toByteArray();
			} catch (FileNotFoundException ex) {
				AppLog.logVerbose("upload image", ex.toString());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
						AppLog.logVerbose("upload image", ex.toString());
					}
				}
			}
		}
		return imgData;
	}
	/**
	 * Extra keys and values for the blog album screen started by openBlogAlbum.
	 */
	private static final String USER_ID = "user_id";
	private static final String HASH_CODE = "hash_code";
	private final static String ITEM_TYPE = "item_type";
	private final static String ITEM_TYPE_SLIDE_SHOW = "SS";
	/**
	 * Shared by uploadImage and convertForApp, and dismissed in onPause.
	 */
	ProgressDialog progressDialog;
	/**
	 * Without a login, the request is remembered and the login screen is opened under code 88,
	 * whose result resumes it. With a login, fileName and title are read, the resize tag is worked
	 * out, and the upload screen is opened under code 333; its result goes to uploadImage.
	 */
	public void startUpload() {
		if(!FFMApp.isLoggedIn()){		
			pendingRequest = UPLOAD;
			Intent launch = new Intent(context, LoginActivity.class);			
			startActivityForResult(launch, 88);	
		} else {
			Intent intent = new Intent(context, UploadActivity.class);
			readFileInfo(imageUri);
			String resizeTag = computeResizeTag(imageUri);
			Bundle extras = new Bundle();
			extras.putInt("type", 1);
			extras.putString("title", "fun text");
			extras.putString("tag", resizeTag);
			extras.putString("album", String.valueOf(albumId));
			intent.putExtras(extras);
			startActivityForResult(intent, 333);
		}
	}
	
	/**
	 * Reuses the progress dialog, dismissing a shown one before setting it up again. The request
	 * URL uses itemId from the last successful upload, and concatenating a null itemId yields the
	 * text "null".
	 */
	public void convertForApp(){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}else{
			progressDialog.dismiss();
		}
		progressDialog.setTitle("Uploading");
		progressDialog.setMessage("Uploading, Please Wait");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		uploadParams = new Hashtable();
		UserSettings settings = FFMApp.getAccount();
		String url = settings.serverUrl+"/api/cmt_convertApp.php?item="+itemId;
		cookieHeader ="sdir=" + settings.userId + ";h=" + settings.hash+";name="+settings.userName;
		new GreetingPlayerFetchTask(this).execute(url);		
	}
	
	/**
	 * Returns null when no resize is needed: a null URI, a stream with between 1 and 299999 bytes
	 * available, both sides within 960, or a read error. Otherwise it returns
	 * "newWxnewH,origWxorigH"; for example, 1920x1080 has ratios 2.0 and 1.125, so the larger one,
	 * 2.0, gives "960x540,1920x1080".
	 */
	protected String computeResizeTag(Uri imageUri) {
		String tag = null;
		if (imageUri != null) {
			// a file whose size cannot be read is checked by its dimensions
			boolean resizeRequired = true;
			try {
				InputStream is = getContentResolver().openInputStream(imageUri);
				long size = is.available();	
				is.close();
				// An available count of 0 is treated as unknown, so the dimensions are still
				// checked.
				if(size > 0 && size < 300000) {
					resizeRequired = false;
				}
				else {
					resizeRequired = true;
				}
			} catch (Exception ex) {
	
			}
	
			if (resizeRequired == true) {
				InputStream is = null;
				try {
					is = context.getContentResolver().openInputStream(imageUri);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, opt);
					int w = opt.outWidth;
					int h = opt.outHeight;
					is.close();
					if (w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE) {
						String originTag = new StringBuffer().append(w).append("x").append(h).toString();
						float ratio = ( float ) w / MAX_IMAGE_SIZE;
						float rh = ( float ) h / MAX_IMAGE_SIZE;
						if (ratio < rh) {
							ratio = rh;
						}
						int ww = ( int ) (w / ratio + 0.5f);
						int wh = ( int ) (h / ratio + 0.5f);
						tag = new StringBuffer().append(ww).append("x").append(wh).append(",").append(originTag).toString();
					}
				} catch (Exception ex) {
					AppLog.logErrorWithThrowable("file io error", "IOException caught while opening stream", ex);
				}
	
			}
		}
		return tag;
	}
	
	/**
	 * Cleared in landscape so that showCurrentImage and showInterstitialAd keep the ad layout
	 * hidden.
	 */
	boolean adVisible = true;
	int orientation = Configuration.ORIENTATION_UNDEFINED;
	/** Ad rounds left, as set by the slideshow menu. */
	int adCounter;

	void setAdCounter(int count) {
		adCounter = count;
	}

	/**
	 * Shows the ad panel when asked and ads are visible in this orientation; otherwise hides it.
	 */
	void showInterstitialAd(boolean show) {
		adLayout.setVisibility(show && adVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Landscape hides the ads and goes full screen, portrait shows them and leaves full screen,
	 * and any other orientation changes nothing. The null check skips this before onCreate has
	 * found the ad layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(adLayout!=null) {
			 orientation = newConfig.orientation;
			 if (orientation == Configuration.ORIENTATION_LANDSCAPE){
		       adVisible = false;
		       adLayout.setVisibility(View.GONE);
		       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		     }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
			       adVisible = true;
			       adLayout.setVisibility(View.VISIBLE);
			       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		 }
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the image list and extras are set up before the views,
		// requestWindowFeature comes before setContentView as Android requires, and the views must
		// be found before showCurrentImage or moveImage uses them.
		super.onCreate(savedInstanceState);
		
		// The shared ImageLoader is created only once, the first time any instance needs it.
		if(ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
        bitmapLoader = ImageLoader.getInstance();
		
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Bundle paras = getIntent().getExtras();
		if (paras != null) {
			volume = paras.getString("volume");
			bucketId = paras.getString("bucketId");
			windowTitle = paras.getString("windowTitle");
			position = paras.getInt("pos");
            // A missing "mode" extra reads as 0, and setMode stores that value as the new mode
            // because it differs from the default.
            setMode(paras.getInt("mode"));
		}
		if (windowTitle == null) {
			windowTitle = getResources().getString(R.string.all_images);
		}
		// Any volume other than "phoneStorage" is set to "external", while a null volume stays
		// null.
		if ((volume != null) && (volume.equals("phoneStorage") == false)) {
			volume = "external";
		}

		refreshImageSet();
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		final WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		final Display d = wm.getDefaultDisplay();
		if (d != null) {
			orientation = getResources().getConfiguration().orientation;
		}
		
		setContentView(R.layout.greeting_player);

		// Get the intent's data URI
		imageUri = getIntent().getData();
	     flipper = (ViewFlipper) findViewById(R.id.flipper);
	     flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
	     flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
	    
	    titleBar = (LinearLayout) findViewById(R.id.player_title_bar);
	     
		titleView = (TextView) findViewById(R.id.flippertitle);
		actionPanel = (LinearLayout) findViewById(R.id.flipper_action_panel);
		greetingButton = (LinearLayout)findViewById(R.id.greeting);
		greetingButton.setOnClickListener(this);
		shareButton = (LinearLayout)findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		uploadButton = (LinearLayout)findViewById(R.id.upload);
		uploadButton.setOnClickListener(this);
		adLayout = (LinearLayout)findViewById(R.id.ffmAdLayout);
		// Without a data URI, moveImage(0) shows the picture at the position from the extras, or
		// the toast if that position is out of range.
		if (imageUri != null) {
			showCurrentImage();
		} else {
			moveImage(0);
		}
		showControls();
		gestureDetector = new GestureDetector(this);
		MediaHelper.showAdBanner(this);	
		// The ad layout is hidden again here because the banner setup just before this can run in
		// either orientation.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			adVisible = false;
			adLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem mi = null;
		// Both menu items use id 0 and are told apart only by their own click listeners.
		mi = menu.add(0, 0, 13, R.string.slide_show);
		mi.setOnMenuItemClickListener(new ADOnMenuItemClickListener());
		mi.setIcon(android.R.drawable.ic_menu_slideshow);
		
		mi = menu.add(0, 0, 16, R.string.camerasettings);
		mi.setOnMenuItemClickListener(new SetOnMenuItemClickListener());
		mi.setAlphabeticShortcut('p');
		mi.setIcon(android.R.drawable.ic_menu_preferences);

		return true;
	}
	
	/**
	 * Frees the bitmap and stops a GIF's thread before the normal back handling finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		setMode(GREETING_NORMAL);
		if (previousBitmap != null) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
		if(shownView instanceof GIFView) {
			GIFView gifView = (GIFView) shownView;
			gifView.stopThread();
		}
		super.onBackPressed();
	}
	
	/**
	 * Sets the slideshow interval preference to "0", then opens the gallery settings screen.
	 */
	private class ADOnMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
		public boolean onMenuItemClick(MenuItem item) {
			Intent ip;
			prefs.edit().putString("pref_gallery_slideshow_interval_key", "0").commit();

	    	ip = new Intent(GreetingPlayer.this, GallerySettings.class);
		    startActivityForResult(ip, 0);
		    Bundle itemInfo=new Bundle();
		    ip.putExtras(itemInfo);
	    	
			return true;
		}
	}
	
	/**
	 * Opens the gallery settings screen without changing any preference.
	 */
	private class SetOnMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
		public boolean onMenuItemClick(MenuItem item) {
 			Intent ip;
	    	ip = new Intent(GreetingPlayer.this, GallerySettings.class);
		    startActivityForResult(ip, 0);
		    Bundle itemInfo=new Bundle();
		    ip.putExtras(itemInfo);
		    return true;
		}
    }
	
	/**
	 * Releases the shown view's resources in the same way as a view being swapped out in
	 * showCurrentImage.
	 */
	@Override
	protected void onDestroy() {
		setMode(GREETING_NORMAL);
		if (previousBitmap != null) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
        if(shownView != null && shownView instanceof ImageViewTouch) {
    		((ImageViewTouch)shownView).release();
        }
        System.gc();
        if(shownView instanceof GIFView) {
        	 GIFView gifView  = (GIFView) shownView;
             gifView.stopThread();
        }
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}
	
	/**
	 * Share opens the share screen without changing the mode; greeting and upload reset it to
	 * normal first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.share:
			openPmmShare();
			break;
		case R.id.greeting:
			setMode(GREETING_NORMAL);
			openGreetingComposer();			
			break;
		case R.id.upload:			
			setMode(GREETING_NORMAL);
			startUpload();
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Dismisses any upload or conversion progress dialog when the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	private final Runnable showTask = new Runnable() {
		public void run() {
			showControls();
		}
	};

	/**
	 * A single fade-in animation is used for both panels, and only the action panel's visibility
	 * is tested, so the title bar always follows the action panel.
	 */
	public void showControls() {
		Animation fadeIn = new AlphaAnimation(0, 1);  
	    fadeIn.setDuration(500);  

		if (actionPanel.getVisibility() != View.VISIBLE) {
        	actionPanel.startAnimation(fadeIn);
        	titleBar.startAnimation(fadeIn);
			actionPanel.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
        }
	}

	private final Runnable hideTask = new Runnable() {
		public void run() {
			hideControls(true);
		}
	};
}
