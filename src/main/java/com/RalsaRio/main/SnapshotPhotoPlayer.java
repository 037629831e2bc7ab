/*
 * Pages through the media URLs of one Snapshot passed in the launch intent, starting at the index
 * given in "pos". Each URL is requested from the shared ImageLoader along with a message aimed at
 * pictureHandler. showPicture takes such a message, builds a fresh view, slides it into the
 * ViewFlipper and drops the previous one. Horizontal flings go through the GestureDetector to
 * movePicture, which shifts position by one and repeats the load, while taps and long presses
 * toggle the action panel. Bitmaps and GIF threads of outgoing views are freed as views are
 * replaced and again on back or destroy.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.snapshots.CommentPoster;
import com.RalsaRio.snapshots.Snapshot;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.util.ArrayList;
import java.util.Date;

public class SnapshotPhotoPlayer extends ItemActionBaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; it is cleared after the first successful
	 * showPicture, so the hint toast appears only once per process.
	 */
	public static boolean showTapHint = true;
	
	private final int maxPictures = 50;
	/**
	 * Number of media URLs in the snapshot, set in onCreate and shown as the denominator of the
	 * title counter.
	 */
	private Integer totalCount = 0;
	private Integer pictureCount = 0;
	private int startX = 0;
	@SuppressWarnings("unused")
	private int startY = 0;
	/**
	 * Kept so that repeated out-of-range swipes cancel the previous toast instead of stacking
	 * several.
	 */
	private Toast toast = null;
	private MediaHelper imageFileHelper = new MediaHelper(this);
	/**
	 * Zero-based index into snapshot.getMedias() of the picture being shown or loaded.
	 */
	protected int position = 0;
	private GestureDetector gestureDetector;
	/**
	 * Bitmap held by the current non-GIF view; it is recycled when a later picture replaces it and
	 * in onDestroy.
	 */
	private Bitmap currentBitmap = null;
	/**
	 * While true, flings are only logged and never change the picture.
	 */
	private boolean downloadingList = false;
	
	private TextView titleText;
	/**
	 * False in landscape; showPicture shows the ad strip only while this is true.
	 */
	boolean actionsVisible = true;
	int orientation = 0;
	LinearLayout adLayout;
	private LinearLayout fetchingLayout;
	ImageView fetchWheel;
	private LinearLayout commentButton;
	LinearLayout userView;
	private LinearLayout downloadButton;
	String itemText;
	
	private Snapshot snapshot;
	private ArrayList snapshotList = null;
	private ViewFlipper flipper;
	ImageLoader imageCache;
	private AppStateManager preferenceStore;
	ClickableImage clickableImage;
	BlogItem blogItem;
	/**
	 * currentView is the view on screen; newView and oldView hold the incoming and outgoing views
	 * only during a swap in showPicture.
	 */
	ImageView currentView;
	private ImageView newView, oldView;

	/**
	 * Move picture in player
	 * @param direction
	 */
	private void movePicture(int direction) {
		// direction is +1 for the next picture and -1 for the previous one, as passed from
		// onFling.
		ArrayList<String> pictureList = snapshot.getMedias();
		int count = pictureList.size();
		
		int newPosition = position + direction;
		
		// Out of range leaves position unchanged, e.g. position 0 with direction -1 gives -1, so
		// only the toast is shown.
		if(newPosition < 0 || newPosition >= count) {
			
			if (toast != null) toast.cancel();
			toast = Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
			toast.show();
			
			return;
		}

		// Position is updated before the load, so the title built in showPicture already shows the
		// new index when the image arrives.
		position = newPosition;

		String picture = pictureList.get(position);
		
		// The animations are set here, before loading, so that they apply to the showNext call
		// made later in showPicture.
		if(picture != null) {
			if(direction < 0) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			}
			else {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			}
			
			loadPicture(picture);
		}
	
	}

	/**
	 * Show picture in player
	 * @param msg
	 */
	void showPicture(Message msg) {

		// The spinner is hidden first so it also disappears when the load fails and the method
		// returns early.
		fetchingLayout.setVisibility(View.GONE);
		
		// The message obj is the PlayerHolder built in loadPicture; its text field carries the
		// requested URL.
		PlayerHolder h = (PlayerHolder) msg.obj;
		String url = h.text;
		
		if(url != null) {
			
			show_action_panel();
			
			if(actionsVisible)
				adLayout.setVisibility(View.VISIBLE);
			
			boolean isGif = imageFileHelper.isGif(url);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			// GIFs are decoded from the cached raw bytes and hold no Bitmap in this class, so any
			// previous currentBitmap is recycled and cleared.
			if(isGif) {	
				newView = new GIFView(context);
				newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				flipper.addView(newView, layoutParams);

				byte[] data = imageCache.getCachedBytes(url);
				((GIFView) newView).loadFromBytes(data);
				
				oldView = currentView;
				
				if(currentBitmap != null) {
					currentBitmap.recycle();
					currentBitmap = null;
				}
					
				if(optionsLayout.getVisibility() != View.VISIBLE)
					show_action_panel();
				
			}
			else {			
				// On SDK level 8 and above a zoomable ImageViewTouch is used, and its tap message
				// goes to loadHandler; older levels get a plain ImageView.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					newView = new ImageViewTouch(context);
					Message clkMsg = loadHandler.obtainMessage();
					((ImageViewTouch)newView).setTapMessage(clkMsg);
				}
				else
					newView = new ImageView(context);

				oldView = currentView;
				flipper.addView(newView, layoutParams);
				
				Bitmap bitmap = imageCache.getCachedBitmap(url, 0, 0);
				// When the bitmap is not in the cache, the new view is taken back out and the
				// current picture and title stay as they were.
				if(bitmap == null) {
					flipper.removeView(newView);
					return;
				}

				oldView = currentView;
		
				if (Integer.parseInt(Build.VERSION.SDK) >= 8)
					((ImageViewTouch)newView).setImageBitmapReset(bitmap, true);
				else {
					newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					newView.setImageBitmap(bitmap);
				}
				// The old bitmap is recycled only after the new one has been set on the new view,
				// so the screen is never left drawing a recycled bitmap.
				if(currentBitmap != null) {
					currentBitmap.recycle();
				}
				currentBitmap = bitmap;
			}
			
			LinearLayout titleVisiable = (LinearLayout) titleText.getParent();
			titleVisiable.setVisibility(View.VISIBLE);
			// The counter is one-based, e.g. position 2 with five pictures gives "Stream (3 / 5)".
			titleText.setText("Stream" + " (" + String.valueOf(position + 1) + " / " + totalCount + ")");
			
			// showNext brings the new view forward, then the old one is removed, so the flipper
			// ends up holding only the visible view.
			flipper.showNext();
			flipper.removeView(oldView);


			// The outgoing view's GIF thread is stopped, or its touch resources are released, once
			// it has left the flipper.
			if(oldView instanceof GIFView) {
				((GIFView) oldView).stopThread();
			}
			if(oldView instanceof ImageViewTouch) {
				((ImageViewTouch) oldView).release();
				System.gc();
			}
			currentView = newView;
			
			if(showTapHint) {
				Toast.makeText(context, "Tap the picture for options. Swipe to previous/next picture", Toast.LENGTH_SHORT).show();
				showTapHint = false;
			}
			
		}
	}

	/**
	 * Load picture in player
	 * @param url
	 */
	private void loadPicture(String url) {
		// The reply message is bound to pictureHandler and carries a holder stamped with the
		// request time and the URL.
		Message msg = Message.obtain(pictureHandler);
		
		PlayerHolder h = new PlayerHolder(this);
	
		h.timestamp = System.currentTimeMillis();
		h.text = url;
		msg.obj = h;
		
		imageCache.requestDownload(url, url, msg);
		
		//	show the fetching layout
		fetchingLayout.setVisibility(View.VISIBLE);
		// The fetching layout stays visible until showPicture hides it; PlayerAnimRunnable is
		// posted to run after 200 ms.
		fetchingLayout.postDelayed(new PlayerAnimRunnable(this), 200);
	}


	/**
	 * Download the image.
	 */
	@SuppressWarnings("deprecation")
	protected void downloadImage() {

		// Saves only when a blog item is set and its image bytes are in the cache; otherwise
		// nothing happens and no toast is shown.
		if (blogItem != null) {
			byte[] pictureBits = imageCache.getCachedBytes(blogItem.imageUrl);

			String picTitle = blogItem.title;
			if (pictureBits != null) {
				String finalTitle = picTitle.length() > 0 ? picTitle: "download image";
				try {
					// The file name is split at its first dot, e.g. "cat.png" gives "cat" and
					// ".png", and "a.b.jpg" gives "a" and ".b.jpg"; a name with no dot or a
					// leading dot keeps the whole name and gets ".jpg".
					int index = blogItem.fileName.indexOf(".");
					CharSequence baseName;
					String ext;
					if (index <= 0) {
						baseName = blogItem.fileName;
						ext = ".jpg";
					} else {
						baseName = blogItem.fileName.subSequence(0, index);
						ext = blogItem.fileName.substring(index);
					}
					// The bytes are written unchanged to a unique path, then registered in
					// MediaStore with their size, title, path and modified time in seconds
					// (milliseconds / 1000), then media-scanned and reported.
					String savePath = BlogAlbum.buildUniquePath(baseName, ext);
					MediaHelper.writeFile(this, pictureBits, savePath);
					String mimeType = MediaHelper.getMimeType(savePath);
	
					ContentValues image = new ContentValues();
					if (image != null) {
						image.put(Media.MIME_TYPE, mimeType);
						image.put(Media.SIZE, pictureBits.length);
						image.put(Media.TITLE, finalTitle);
						image.put(Media.DATA, savePath);
						image.put(Media.DESCRIPTION, "Image downloaded by demoapp");
						image.put(Images.Media.DATE_MODIFIED, new Date().getTime() / 1000);
						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
						if (savePath != null) {
							new MediaScanUpdater(context, savePath);
							Toast.makeText(context, finalTitle + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
							ItemApi.recordDownloadInBackground(blogItem.ownerId, blogItem.itemType, blogItem.itemId, blogItem.fileName, "APP");
						} else
							Toast.makeText(context, finalTitle + " failed to be downloaded.", Toast.LENGTH_LONG).show();
					}
				} catch (Exception ee1) {
					// On any failure of the file path, the bytes are decoded to a Bitmap and
					// inserted through MediaStore, which re-encodes them; if decoding returns
					// null, no toast is shown.
					try {
						System.gc();
						Bitmap picBits = BitmapFactory.decodeByteArray(	pictureBits, 0, pictureBits.length);
						if (picBits != null) {
							Images.Media.insertImage(getContentResolver(), picBits, picTitle, null);
							picBits.recycle();
							Toast.makeText(context, finalTitle + " has been downloaded to your phone.",	Toast.LENGTH_LONG).show();
							ItemApi.recordDownloadInBackground(blogItem.ownerId, blogItem.itemType, blogItem.itemId, blogItem.fileName, "APP");
						}
					} catch (Exception ee) {
						Toast.makeText(context, finalTitle + " failed to be downloaded.", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected void submitAction(String comment, String type) {
		// A non-null progressDialog acts as a guard: while one exists, further submissions are
		// ignored.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Sending Request");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			new PlayerActionTask(this).execute(comment, type);
		}
	}
	
	
	/**
	 * Open blog link in the browser 
	 */
	public void openBlogLink() {
		if (blogItem != null) {
			// Opens the item's link in whatever app handles ACTION_VIEW for that URI.
			Uri linkUri = Uri.parse(blogItem.link);
			Intent viewLink = new Intent(Intent.ACTION_VIEW, linkUri);
			startActivity(viewLink);
		}
	}

	@Override
	protected void beginAddTag() {
		try {
			Intent session = new Intent(context, CommentPoster.class);
			// REORDER_TO_FRONT brings an existing CommentPoster forward instead of stacking a new
			// one; it receives the snapshot id as "snapshotid".
			session.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			b.putString("snapshotid", snapshot.getSnapshotId());
			session.putExtras(b);
			
			startActivity(session);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// The current view's bitmap resources and GIF thread are released here, before the
		// activity goes away.
		if(currentView != null && currentView instanceof ImageViewTouch)
			((ImageViewTouch)currentView).release();
		System.gc();
		if(currentView instanceof GIFView) {
			((GIFView) currentView).stopThread();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Dispatches the action panel and header buttons by view id; the like, comment and share
		// actions come from the base class.
		switch (v.getId()) {
		case R.id.like:
			toggleLike();
			
			break;
		case R.id.comment:
			beginAddTag();
			
			break;
		case R.id.share:
			showShareMenu(context, v, blogItem);
			
			break;
		case R.id.download:
			downloadImage();
			
			break;
		case R.id.more:
			openBlogLink();
			
			break;
		case R.id.postBT:
			submitComment();
			
			break;
		case R.id.titletag:
			showItemMenu(headerLayout, blogItem.itemType, blogItem.itemId, blogItem.itemName);
			
			break;
		case R.id.addtagBT:
			submitTag();
			break;

		default:
			break;
		}		
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// adLayout is assigned late in onCreate, so a change arriving before that point is
		// ignored.
		if(adLayout == null)
			return;
		
		orientation = newConfig.orientation;
		
		// Landscape hides the ad strip and goes full screen; portrait restores both. Other
		// orientation values change nothing.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			actionsVisible = false;
			adLayout.setVisibility(View.GONE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		else
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			actionsVisible = true;
			adLayout.setVisibility(View.VISIBLE);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The image loader and the state manager are process-wide singletons, created here on
		// first use.
		ImageLoader current = ImageLoader.getInstance();
		if(current == null)
			ImageLoader.init(this);
		
		imageCache = ImageLoader.getInstance();

		AppStateManager preference = AppStateManager.getInstance();
		if(preference == null) {
			AppStateManager.createInstance();
		}
		preferenceStore = AppStateManager.getInstance();

		Bundle extras = getIntent().getExtras();
		
		// The activity needs extras holding "pos" and a Snapshot under "item"; without them it
		// finishes at once.
		if (extras != null) {
			position = extras.getInt("pos");
		} 
		else {
			finish();
			return;
		}

		snapshot = extras.getParcelable("item");
		if(snapshot == null) {
			finish();
			return;
		}

		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();      
		if(display != null) {
			int displayMode = getResources().getConfiguration().orientation;
			orientation = displayMode;
		}
		
		setContentView(R.layout.snapshotphotoflipper);

		snapshotList = getIntent().getParcelableArrayListExtra("sslist");
		if(snapshotList == null) {
			snapshotList = new ArrayList();
		}
		
		pictureCount = snapshotList.size();

		flipper = (ViewFlipper)findViewById(R.id.flipper);
		
		// Animations are cleared so the first picture appears without a slide.
		flipper.setInAnimation(null);
		flipper.setOutAnimation(null);
		
		flipper.removeAllViews();
		currentView = null;

		titleText = (TextView)findViewById(R.id.flippertitle);
		headerLayout = (LinearLayout) findViewById(R.id.more);
		
		optionsLayout = (LinearLayout)findViewById(R.id.flipper_action_panel);
		likesLayout = (LinearLayout) findViewById(R.id.picture_info_bar);
		likesRow = (LinearLayout) findViewById(R.id.likeview);
		userView = (LinearLayout)findViewById(R.id.userview);

		commentLayout = (LinearLayout)findViewById(R.id.postLL);
		commentEdit = (EditTextBack)findViewById(R.id.postText);

		commentEdit.setHideTarget(commentLayout);

		commentsRow = (LinearLayout) findViewById(R.id.commentview);

		likesText = (TextView)findViewById(R.id.likecnt);
		commentsText = (TextView)findViewById(R.id.commentcnt);

		commentButton = (LinearLayout)findViewById(R.id.comment);
		commentButton.setOnClickListener(this);
		
		likeLabel = (TextView)findViewById(R.id.likeLabel);
		
		downloadButton = (LinearLayout)findViewById(R.id.download);
		downloadButton.setOnClickListener(this);
		
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
		
		initViews();
		
		// titleTagLayout and addTagButton are not assigned in this class, so initViews must run
		// before these two calls.
		titleTagLayout.setOnClickListener(this);
		addTagButton.setOnClickListener(this);
		
		ArrayList<String> pictureList = snapshot.getMedias();
		// The first picture is requested only after all the views it touches (flipper, title,
		// fetching layout) have been found.
		totalCount = pictureList.size();
		String picture = pictureList.get(position);
		loadPicture(picture);
		
		adLayout = (LinearLayout) findViewById(R.id.ffmAdLayout);
		
		// The activity is its own gesture listener; onTouchEvent forwards every touch to this
		// detector.
		gestureDetector = new GestureDetector(this);
		
		AlertDialog.Builder popup = new AlertDialog.Builder(this).setTitle("Pick an action");
		
		MediaHelper.showAdBanner(this);
		
		// Applies the initial orientation, which onConfigurationChanged would otherwise only apply
		// on the next change.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			actionsVisible = false;
			adLayout.setVisibility(View.GONE);
		}
		
		View voice = findViewById(R.id.voiceComment);
		voice.setVisibility(View.VISIBLE);
		voice.setOnClickListener(new PlayerHideClick(this));
		
		show_action_panel();
		
	}

	@Override
	protected void onDestroy() {
		// Frees the shown bitmap, stops any GIF thread and drops the snapshot list as the activity
		// is destroyed.
		if(currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if(currentView instanceof GIFView) {
			((GIFView) currentView).stopThread();
		}
		if (snapshotList != null) {
			snapshotList.clear();
			snapshotList = null;
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		boolean result = true;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (downloadingList)
			AppLog.logDebug("DEMOAPP", "downloading list");
		else {
			// Thresholds are given in dp and scaled to pixels by densityDpi / 160, e.g. at 320
			// dpi: minimum distance 50 px, maximum vertical drift 500 px, minimum velocity 100
			// px/s.
			int SWIPE_MIN_DISTANCE = (int) (25 * dm.densityDpi / 160.0f);
			int SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160.0f);
			int SWIPE_THRESHOLD_VELOCITY = (int) (50 * dm.densityDpi / 160.0f);
	
			try {
				// Too much vertical drift returns false; a leftward swipe (start x greater than
				// end x) goes to the next picture and a rightward one to the previous picture.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					result = false;
				} else if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE	&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					movePicture(1);
				} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE	&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					movePicture(-1);
				}
			} catch (Exception ee) {
			}
		}

		return result;

	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
		// A long press toggles the action panel in the same way as a single tap.
		if(optionsLayout.getVisibility() != View.VISIBLE)
			show_action_panel();
		else
			hide_action_panel(true);
    }

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,	float arg3) {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		// Toggles the action panel and returns false, so the tap is not reported as consumed.
		if(optionsLayout.getVisibility() != View.VISIBLE)
			show_action_panel();
		else
			hide_action_panel(true);
		return false;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);		
	}

	/** Handler whose messages are handed to the zoomable image views */
	final Handler loadHandler = new PlayerEventHandler(this);
	
	/** Handler notified when a requested picture has been loaded */
	private final Handler pictureHandler = new PlayerMessageHandler(this);
	/**
	 * Field initializers run at construction, before onCreate, so context and the handlers already
	 * exist when the loaders first use them.
	 */
	Context context = this;

	final Handler hideHandler = new PlayerUserHandler(this);

	View.OnClickListener clickListener = new PlayerProfileClick(this);

}
