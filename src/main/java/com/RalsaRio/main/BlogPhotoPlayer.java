/*
 * Full-screen viewer for the pictures of a blog album: it reads the item and album context from
 * intent extras, downloads the current image through the shared ImageLoader and shows it in a
 * ViewFlipper, one view per picture. loadFromIntent resets state and starts the list, info and
 * logo loads; swipes call showPicture, which moves position within pictures, requests the image
 * and fetches the next page when the last loaded picture is reached. Each finished download
 * arrives through loadHandler in onImageLoaded, which builds the new view, flips to it and
 * disposes of the old one. position, pictures, currentItem, currentBitmap and currentView are
 * shared by these paths, and onCreate must bind every view before loadFromIntent runs. Panel
 * buttons reach onClick, which dispatches to share, download, delete confirmation, comments,
 * likes, the editor and wallpaper.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

public class BlogPhotoPlayer extends ItemActionBaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener {

    Context context = this;
    ImageLoader cache;
    private GestureDetector gestureDetector;
    LinearLayout adLayout, userView;
    ImageView fetchWheel;

    /**
     * Offset of the next page request in fetchPictureList; onDeleteResponse decrements it so a
     * later page does not skip an item.
     */
    Integer loadedCount = 0;
    private LinearLayout fetchingLayout,
	shareButton, downloadButton, likeButton, commentButton, deleteButton;

    /**
     * Page size sent as the "lmt" limit with each list request.
     */
    final int pageSize = 50;
    private Button postButton;
    private String albumId, hashCode, userId, pictureType, volume;
    protected String bucketId, windowTitle;
    private String logoUrl;
    ArrayList pictures;
    private ViewFlipper flipper;

    private boolean itemDeleted = false;
    /**
     * Server-side picture count from the "picture_num" extra, shown in the title and used to
     * decide whether more pages exist.
     */
    Integer totalPictures = 0;
    /**
     * Zero-based index into pictures of the picture being shown.
     */
    protected int position;
    private Toast currentToast = null;
    private MediaHelper imageHelper = new MediaHelper(this);
    final DeleteHandler deleteHandler = new DeleteHandler(this);
    BlogItemEntry currentItem;
    private TextView flipperTitle;

    /**
     * Bitmap currently displayed, kept so it can be recycled once a new image replaces it or the
     * viewer closes.
     */
    private Bitmap currentBitmap = null;
    ImageView currentView;
    private ImageView previousView;
    private Uri imageUri;
    private Boolean isPublic = null;
    boolean adVisible = true;
    ProgressDialog progressDialog2;

    int orientation = 0;
    protected String oldText = "";
    String ownerId = null, userName = "", blogHost;
    ClickableImage userLogo;
    private int imageWidth, imageHeight;

    // shows the usage hint only once
    public static boolean showTapHint = true;

    @Override
    protected void onNewIntent(Intent data) {
	super.onNewIntent(data);
	loadFromIntent(data);
    }

    @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    /**
     * Resets per-item fields, reads the extras and restarts every load for the new item, so it
     * serves both onCreate and onNewIntent. Without a bundle the activity finishes at once,
     * because later steps read currentItem from it.
     */
    private void loadFromIntent(Intent intent) {
	Bundle bundle = intent.getExtras();
	itemName = "";
	logoUrl = "";
	userName = "";
	ownerId = "";
	if (bundle != null) {
	    volume = bundle.getString("volume");
	    bucketId = bundle.getString("bucketId");
	    windowTitle = bundle.getString("windowTitle");

	    albumId = bundle.getString("aid");

	    Boolean temp = null;
	    if (bundle.containsKey("public")) {
		temp = bundle.getBoolean("public");
	    }
	    if (isPublic == null || isPublic != temp) {
		isPublic = temp;
	    }
	    position = bundle.getInt("pos");
	    userId = bundle.getString("user_id");
	    hashCode = bundle.getString("hash_code");
	    blogHost = bundle.getString("bloghost");
	    if (bundle.containsKey("type")) {
		pictureType = bundle.getString("type");
	    } else {
		// Without a "type" extra the picture type falls back to "SS", the same type used for list
		// requests and the editor key.
		pictureType = "SS";
	    }
	    if (bundle.containsKey("uid")) {
		ownerId = bundle.getString("uid");
	    }
	    // Falls back to the viewer's own user id when no owner was given, so the owner compare
	    // below and the logo url have a value.
	    if(ownerId == null)
	    {
		ownerId = userId;
	    }
	    totalPictures = bundle.getInt("picture_num");
	} else {
	    finish();
	    return;
	}
	if (windowTitle == null) {
	    windowTitle = getResources().getString(R.string.all_images);
	}
	flipper.setInAnimation(null);
	flipper.setOutAnimation(null);
	// Old views are dropped with animations turned off so a reused activity does not animate away
	// the previous item.
	flipper.removeAllViews();
	currentView = null;
	// A missing "public" extra counts as public: delete is hidden and like and comment are wired,
	// while a private item hides comment and enables delete.
	if (isPublic == null || isPublic) {
	    deleteButton.setVisibility(View.GONE);
	    likeButton.setOnClickListener(this);
	    commentButton.setOnClickListener(this);
	} else {
	    commentButton.setVisibility(View.GONE);
	    deleteButton.setOnClickListener(this);
	}

	new SlideListLoadTask(this).execute();
	currentItem = (BlogItemEntry)bundle.getParcelable("item");
	// The edit url is set only when the viewer owns the item.
	if(userId != null && userId.equals(ownerId))
	{		
		setTitleEditId(blogHost+"/iui/wEdit.php?item="+currentItem.id);	
	}
	final String currentUrl = currentItem.url;
	// The logo url is built from the part of the image url before "/d/"; for an image url of the
	// form X/d/Y it becomes X/logo.php?s=1&i= followed by the owner id. A url where "/d/" is
	// missing or comes first leaves it empty.
	int nI = currentUrl.indexOf("/d/");
	if (nI > 0) {
	    logoUrl = currentUrl.substring(0, nI) + "/logo.php?s=1&i=" + ownerId;
	}
	else
	{
		logoUrl = "";
	}
	loadImage(currentUrl);
	// In landscape the ad row stays hidden and adVisible is cleared, so onImageLoaded does not
	// show it again.
	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    adVisible = false;
	    adLayout.setVisibility(View.GONE);
	} else {
	    adLayout.setVisibility(View.VISIBLE);
	}
	new PhotoInfoTask(this).execute(1, 1);
	loadUserLogo();
	showActionPanel();
    }

    /**
     * Moves by delta (+1 next, -1 previous) and loads that picture, picking the slide direction
     * from the sign of delta. Out-of-range moves only show a toast, cancelling any earlier one so
     * repeated swipes at either end don't queue toasts.
     */
    private void showPicture(int delta, int loadType) {
	int newPosition = position + delta;
	if (newPosition < 0 || newPosition >= pictures.size()) {
	    if (currentToast != null) {
		currentToast.cancel();
	    }
	    currentToast = Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
	    currentToast.show();
	    return;
	}
	position = newPosition;
	currentItem = (BlogItemEntry)pictures.get(position);

	if (currentItem != null) {
	    if (delta < 0) {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
	    } else {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
	    }
	
	    loadImage(currentItem.url);
	    // Like and comment counts are cleared and the info bar hidden until PhotoInfoTask returns
	    // data for the new picture.
	    likeCount = 0;
	    commentCount = 0;
	    likesLayout.setVisibility(View.INVISIBLE);
	    new PhotoInfoTask(this).execute(0, loadType);
	}
	// the last loaded picture is shown: fetch the next page
	if (position + 1 == pictures.size() && pictures.size() < totalPictures) {
	    try {
		new AlbumLoadTask(BlogPhotoPlayer.this).execute("SS");
	    } catch (Exception e) {
		AppLog.logVerbose("album downloader exception", e.toString());
	    }
	}
    }

    /**
     * The url travels as the message payload so onImageLoaded can read the same cache entry; the
     * 200 ms delay starts the spinner animation only after the fetching row is visible.
     */
    private void loadImage(final String currentUrl) {
	Message message = Message.obtain(loadHandler);
	message.obj = currentUrl;
	cache.requestDownload(currentUrl, currentUrl, message);
	fetchingLayout.setVisibility(View.VISIBLE);
	fetchingLayout.postDelayed(new StartAnimationRunnable(this), 200);
    }

    private final Handler loadHandler = new PhotoPlayerHandler(this);

    /**
     * Handles a finished download: GIFs get a GIFView fed with raw cached bytes, other images get
     * a zoomable ImageViewTouch (Froyo and later) or a plain ImageView with a decoded bitmap. The
     * new view is added before showNext and the old one removed after, so the flipper animates
     * between them.
     */
    void onImageLoaded(Message msg) {
	fetchingLayout.setVisibility(View.GONE);
	final String currentUrl = (String) msg.obj;

	// A null url means nothing to show; the spinner is already hidden above.
	if (currentUrl == null) {
	    return;
	}
	showActionPanel();
	if (adVisible) {
	    adLayout.setVisibility(View.VISIBLE);
	}
	boolean isGif = imageHelper.isGif(currentUrl);
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.FILL_PARENT);
	ImageView mv = null;
	if (isGif) {
	    mv = new GIFView(context);
	    mv.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    flipper.addView(mv, params);
	    byte[] bytes = cache.getCachedBytes(currentUrl);
	    ((GIFView) mv).setGifBytes(bytes);
	    previousView = currentView;
	    if (currentBitmap != null) {
		currentBitmap.recycle();
		currentBitmap = null;
	    }
	    if (optionsLayout.getVisibility() != View.VISIBLE) {
		showActionPanel();
	    }
	} else {
	    // Builds below Froyo use a plain ImageView without touch zoom.
	    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
		mv = new ImageViewTouch(context);
		// The touch view reports its bounds through a message to imageHandler.
		Message imgMsg = imageHandler.obtainMessage();
		((ImageViewTouch) mv).setBoundsMessage(imgMsg);
	    } else {
		mv = new ImageView(context);
	    }
	    previousView = currentView;
	    flipper.addView(mv, params);
	    Bitmap bitmap = cache.getCachedBitmap(currentUrl, 0,0);
	    // When no bitmap can be read from the cache the empty view is taken back out and the
	    // previous picture stays on screen.
	    if (bitmap == null) {
		flipper.removeView(mv);
		return;
	    }
	    // The old bitmap is recycled only after the new one is available, so a failed load above
	    // never leaves the screen without a bitmap.
	    if (currentBitmap != null) {
		currentBitmap.recycle();
	    }
	    currentBitmap = bitmap;
	    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
		((ImageViewTouch) mv).setImageBitmapReset(bitmap, true);
	    } else
	    {
		mv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mv.setImageBitmap(bitmap);
	    }
	}
	contentLayout.setVisibility(View.VISIBLE);
	((LinearLayout) flipperTitle.getParent()).setVisibility(View.VISIBLE);
	// Shows a 1-based position, e.g. position 3 of 120 gives "title (4 / 120)".
	flipperTitle.setText(windowTitle + " (" + String.valueOf(position + 1) + " / " + totalPictures + ")");
	flipper.showNext();
	// The previous view is removed after showNext so the flip animation has an outgoing view; GIF
	// and touch views then free their resources.
	flipper.removeView(previousView);
	if (previousView instanceof GIFView) {
	    ((GIFView) previousView).release();
	}
	if (previousView instanceof ImageViewTouch) {
	    ((ImageViewTouch) previousView).dispose();
	    System.gc();
	}
	currentView = mv;
	if(showTapHint)
	{
	    Toast.makeText(context, "Tap the picture for options. Swipe to previous/next picture", Toast.LENGTH_SHORT).show();
	    showTapHint = false;
	}
    }

    final Handler imageHandler = new PhotoPlayerMessageHandler(this);

     /**
      * Opens the comment list for the current picture; action sets the list type ("text" from the
      * comment button and info bar). REORDER_TO_FRONT brings an existing list activity forward
      * instead of stacking a new one.
      */
     void openComments(String action) {
        try {
            Intent intent = new Intent(this, BlogCommentList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", buildBlogItem());
            bundle.putString("uid", ownerId);
            bundle.putString("unm", userName);
            bundle.putString("item_id", currentItem.id);
            bundle.putString("blog", blogHost);
            bundle.putString("type", action);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies owner, host and current entry into a BlogItem for other screens; optional text fields
     * are copied only when non-empty so the BlogItem keeps its own values otherwise. Any exception
     * is logged and the partly filled item is still returned.
     */
    final BlogItem buildBlogItem() {
	BlogItem item = new BlogItem();
	try {
	    item.ownerId = ownerId;
	    item.userName = userName;
	    item.thumb = currentItem.thumb;
	    item.type = pictureType;
	    item.mediaType = pictureType;
	    item.blogHost = blogHost;
	    item.itemId = currentItem.id;
	    item.url = currentItem.url;
	    if (!TextUtils.isEmpty(currentItem.extraInfo)) {
		item.extraInfo = currentItem.extraInfo;
	    }
	    if (!TextUtils.isEmpty(currentItem.extraData)) {
		item.extraData = currentItem.extraData;
	    }
	    if (!TextUtils.isEmpty(currentItem.info)) {
		item.info = currentItem.info;
	    }
	    // ItemApi reads the host, owner, item id and type under these names.
	    item.blogUrl = item.blogHost; item.uid = item.ownerId; item.id = item.itemId; item.itemType = item.fileType = item.type;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return item;
    }


    @Override
    public void onBackPressed() {
	// RESULT_OK tells the starting activity that at least one item was deleted during this
	// viewing.
	if(itemDeleted)
	{
	    this.setResult(RESULT_OK);
	}
	// Frees the shown bitmap and GIF resources before the activity leaves.
	if (currentBitmap != null) {
	    currentBitmap.recycle();
	    currentBitmap = null;
	}
	if (currentView instanceof GIFView) {
	    ((GIFView) currentView).release();
	}
	super.onBackPressed();
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    /**
     * Releases the current view's image data and empties the picture list before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
	if (currentView != null && currentView instanceof ImageViewTouch) {
	    ((ImageViewTouch) currentView).dispose();
	}
	System.gc();
	if (currentView != null && currentView instanceof GIFView) {
	    ((GIFView) currentView).release();
	}
	if (pictures != null) {
	    pictures.clear();
	    pictures = null;
	}
	super.onDestroy();
    }

    /**
     * Runs the delete request and returns the raw reply, or an empty string if the call throws;
     * onDeleteResponse treats a reply that can't be parsed as a network failure.
     */
    final String callApi(String deleteUrl) {
	String reply;

	reply = "";
	try {
	    reply = ItemApi.deleteItem(deleteUrl);
	} catch (Exception e) {
	    AppLog.logVerbose("Exception", e.toString());
	}
	return reply;

    }

    /**
     * On "sts" equal to OK the entry is removed from pictures and counts; position is stepped back
     * one so showPicture(1, 1) lands on the same index, now holding the next picture. For example
     * deleting index 3 of 10 leaves 9 entries and shows the former index 4 at index 3; deleting
     * the last entry makes showPicture show its end-of-list toast.
     */
    final void onDeleteResponse(String reply) {
	try {
	    JSONObject jObject = new JSONObject(reply);
	    String status = jObject.getString("sts");
	    if (status.trim().equals("OK")) {
		loadedCount--;
		totalPictures--;
		pictures.remove(position);
		position--;
		showPicture(1, 1);
		itemDeleted = true;
		Toast.makeText(this, "Item is deleted.", Toast.LENGTH_LONG).show();
	    } else {
		Toast.makeText(this, "Network problem, please try later.", Toast.LENGTH_LONG).show();
	    }

	} catch (Exception e) {
	    Toast.makeText(this, "Network problem, please try later.", Toast.LENGTH_LONG).show();
	}

    }

    @Override
    public boolean onDown(MotionEvent e) {
	return false;
    }

    /**
     * Swipe thresholds are given in dp and scaled by densityDpi/160; at 240 dpi they become 37 px
     * minimum travel, 375 px maximum vertical drift and 75 px/s minimum speed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;
	
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int SWIPE_MIN_DISTANCE = (int) (25*metrics.densityDpi/160.0f);
        int SWIPE_MAX_OFF_PATH = (int) (250*metrics.densityDpi/160.0f);
        int SWIPE_THRESHOLD_VELOCITY = (int) (50*metrics.densityDpi/160.0f);
        
	
	try {
	  // A gesture that drifts too far vertically is not a horizontal swipe and is reported as not
	  // consumed.
	  if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
           {
                result = false;
           }
	    // right to left swipe
	  else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
		    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	
		showPicture(1, 1);
	    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
		    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		showPicture(-1, 1);
	    }
	} catch (Exception e) {
	    AppLog.logVerbose("GifFrame", e.toString());
	}

	return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {
	if (optionsLayout.getVisibility() != View.VISIBLE) {
	    showActionPanel();
	} else {
	    hideActionPanel(true);
	}
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	return false;
    }

    /**
     * Reads the image once for its bounds only, then decodes with a power-of-two sample size so
     * the bitmap is at most twice the screen width and one screen high, and scales it to exactly
     * that size. For example a 3000x2000 image on a 480x800 screen doubles scale to 4, decodes
     * 750x500 and stretches it to 960x800.
     */
    private void setAsWallpaper() {
	if (imageUri != null) {
	    try {
		System.gc();
		InputStream bs = getContentResolver().openInputStream(imageUri);
		BitmapFactory.Options b = new BitmapFactory.Options();
		b.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bs, null, b);
		imageWidth = b.outWidth;
		imageHeight = b.outHeight;
		// The stream is consumed by the bounds pass, so a second stream is opened for the real
		// decode.
		bs.close();
		int scale = 1;
		if (imageHeight > ImageLoader.screenHeight || imageWidth > 2 * ImageLoader.screenWidth) {
		    while ((imageWidth / scale > 2 * ImageLoader.screenWidth)
			    || (imageHeight / scale > ImageLoader.screenHeight)) {
			scale *= 2;
		    }
		}
		ContentResolver cr = this.getContentResolver();
		InputStream in = cr.openInputStream(imageUri);
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		Bitmap bmp = BitmapFactory.decodeStream(in, null, o2);
		in.close();
		bmp = Bitmap.createScaledBitmap(bmp, ImageLoader.screenWidth * 2,
			ImageLoader.screenHeight, false);

		this.setWallpaper(bmp);
		bmp.recycle();
		if (currentToast != null) {
		    currentToast.cancel();
		}
		currentToast = Toast.makeText(this, "Your Wallpaper has been set.", Toast.LENGTH_LONG);
		currentToast.show();
	    } catch (Exception ex) {
	    }
	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// Only acts once onCreate has bound the ad row; landscape hides it and goes fullscreen,
	// portrait restores both.
	if (adLayout != null) {
	    orientation = newConfig.orientation;
	    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		adVisible = false;
		adLayout.setVisibility(View.GONE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
		adVisible = true;
		adLayout.setVisibility(View.VISIBLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// The image loader is a shared singleton created on first use and reused by later instances.
	if(ImageLoader.getInstance() == null)
    	{
	
	    ImageLoader.init(this);
    	}
	cache = ImageLoader.getInstance();
	if (volume != null && !volume.equals("phoneStorage")) {
	    volume = "external";
	}
	// Requested before setContentView, since Android rejects window features once content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();
	if(display != null)
	{
	    orientation = getResources().getConfiguration().orientation;
	}

	setContentView(R.layout.blogphotoflipper);
	flipper = (ViewFlipper) findViewById(R.id.flipper);
	flipperTitle = (TextView) findViewById(R.id.flippertitle);
	optionsLayout = (LinearLayout) findViewById(R.id.flipper_action_panel);
	likesLayout = (LinearLayout) findViewById(R.id.picture_info_bar);
	likesRow = (LinearLayout) findViewById(R.id.likeview);
	userView = (LinearLayout) findViewById(R.id.userview);
	commentLayout = (LinearLayout) findViewById(R.id.postLL);
	commentEdit = (EditTextBack)findViewById(R.id.postText);
	commentEdit.setHideTarget(commentLayout);
	commentsRow = (LinearLayout) findViewById(R.id.commentview);
	likesText = (TextView) findViewById(R.id.likecnt);
	commentsText = (TextView) findViewById(R.id.commentcnt);
	commentButton = (LinearLayout) findViewById(R.id.comment);
        commentButton.setOnClickListener(this);
	likeButton = (LinearLayout) findViewById(R.id.like);
        likeButton.setOnClickListener(this);
        likeLabel = (TextView) findViewById(R.id.likeLabel);
        postButton = (Button)findViewById(R.id.postBT);
        postButton.setOnClickListener(this);

	shareButton = (LinearLayout) findViewById(R.id.share);
	shareButton.setOnClickListener(this);
	downloadButton = (LinearLayout) findViewById(R.id.download);
	downloadButton.setOnClickListener(this);
	findViewById(R.id.stream).setOnClickListener(this);
	headerLayout = (LinearLayout) findViewById(R.id.more);
	headerLayout.setOnClickListener(this);
	deleteButton = (LinearLayout) findViewById(R.id.delete);
	likesLayout.setOnClickListener(this);
	fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
	fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
	// initViews binds the base-class views used just below, so this order must hold.
	initViews();
        titleTagLayout.setOnClickListener(this);
        addTagButton.setOnClickListener(this);

	adLayout = (LinearLayout) findViewById(R.id.ffmAdLayout);

	gestureDetector = new GestureDetector(this);
	MediaHelper.showAdBanner(this);
	contentLayout = (LinearLayout) findViewById(R.id.userTop);
        userView.setOnClickListener(userClickListener);
        userLogo = (ClickableImage)findViewById(R.id.userLogo);
        View voice = findViewById(R.id.voiceComment);
        voice.setVisibility(View.VISIBLE);
        voice.setOnClickListener(new VoiceClickListener(this));
	// Runs last because it touches the flipper, buttons and ad row bound above.
	loadFromIntent(getIntent());
    }

    /**
     * A tap toggles the action panel; onLongPress does the same.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
	if (optionsLayout.getVisibility() != View.VISIBLE) {
	    showActionPanel();
	} else {
	    hideActionPanel(true);
	}
	return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
	// All touches go through the gesture detector, which calls onFling, onSingleTapUp and
	// onLongPress.
	return gestureDetector.onTouchEvent(me);
    }

    /**
     * Builds a page request starting at loadedCount with pageSize entries, using "pri" for a
     * private item and "pub" otherwise. Returns null without a request while an upload is running
     * or when next is null.
     */
    public String fetchPictureList(String next) {
	String result = null;
	if (!imageHelper.uploading && next != null) {
	    int start = loadedCount;

	    Hashtable params = new Hashtable();
	    if(isPublic != null && !isPublic)
	    {
		params.put("public", "pri");
	    }
	    else
	    {
		params.put("public", "pub");
	    }
		params.put("type", "SS");
	    params.put("stt", String.valueOf(start));
	    params.put("lmt", String.valueOf(pageSize));
	     params.put("detail", String.valueOf("1"));

	    if (albumId != null) {
		params.put("aid", albumId);
	    }
	    if(ownerId != null)
	    {
		params.put("uid", ownerId);
	    }
	    // User id and hash code are sent in a separate sdir string, not in params.
	    String sdir = "sdir=" + userId;
	    sdir += ";h=" + hashCode;
	    result = imageHelper.requestPost("http://photos.example/api/fetchPictureList.php", sdir, params, false);
	}
	return result;
    }

    /**
     * Writes the cached bytes to a picture path and has the media scanner index it;
     * SaveScanListener receives the file name and title for the next step. Nothing happens if the
     * image is not in the cache.
     */
    public void sharePicture() {
	final String currentUrl = currentItem.url;
	byte []bytes= cache.getCachedBytes(currentUrl);
	if (bytes != null) {
	    String fileName = currentItem.fileName;
	    String tmpName = currentItem.title;
	    int delimIndex = fileName.indexOf(".");
	    CharSequence fileBaseName =null;
	    String fileExtName = null;
	    // A name without a dot, or starting with one, keeps its whole name and gets ".jpg";
	    // "cat.png" splits into "cat" and ".png".
	    if (delimIndex <= 0) {
		fileBaseName = fileName;
		fileExtName = ".jpg";
	    } else {
	    fileBaseName = fileName.subSequence(0, delimIndex);
	    fileExtName = fileName.substring(delimIndex);
	    }
	    String saveLocation = BlogAlbum.buildPicturePath(fileBaseName, fileExtName);
	    MediaHelper.writeFile(this, bytes, saveLocation);

	    MediaScannerConnection.scanFile(this, new String[] { saveLocation }, null, new SaveScanListener(
		    this, fileName, tmpName));
	    
	}
    }

    /**
     * Sends the scanned image through the system chooser, typed as GIF when the name is a GIF and
     * PNG otherwise, with read permission granted on the uri.
     */
    public void shareImage(String fileName, Uri uri, String tmpName) {
	
  	Intent shareIntent = new Intent();
  	shareIntent.setAction(Intent.ACTION_SEND);
  	shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
  	shareIntent.putExtra(Intent.EXTRA_TEXT, tmpName);
  	if(imageHelper.isGif(fileName))
  	{
  	    shareIntent.setType("image/gif");
  	}
  	else
  	{
  	    shareIntent.setType("image/png");
  	}
  	shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
  	shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
  	startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_photo)));
    }

    @Override
    protected void submitAction(String action, String value)
    {
	// A dialog that still exists means a request is pending, so a second call sends nothing.
	if (progressDialog == null)
	{
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Sending Request");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
            new BlogPostActionTask(this).execute(action, value);
        }
    }

    /**
     * Saves the cached image bytes under a unique name split like sharePicture's, then registers
     * the file with the media store and records the download. Froyo and later use the scanner
     * callback; older builds insert the media row directly.
     */
    protected void downloadImage() {
	String pictureName;
	if (blogHost == null || currentItem == null) {
	    return;
	}

	byte[] array	 = cache.getCachedBytes(currentItem.url);

	if (array != null) {
	    pictureName = currentItem.title;

	    // An empty title falls back to a generic label for the toasts.
	    String cname = pictureName;
	    if (cname.length() > 0) {
		cname = pictureName;
	    } else {
		cname = "download image";
	    }
	    try {
		int delimIndex = currentItem.fileName.indexOf(".");
		CharSequence fileBaseName;
		String fileExtName;
		if (delimIndex <= 0) {
		    fileBaseName = currentItem.fileName;
		    fileExtName = ".jpg";
		} else {
		    fileBaseName = currentItem.fileName.subSequence(0, delimIndex);
		    fileExtName = currentItem.fileName.substring(delimIndex);
		}
		String saveLocation = BlogAlbum.buildUniquePath(fileBaseName, fileExtName);
		if (saveLocation != null) {
		    MediaHelper.writeFile(this, array,
			    saveLocation);
		    if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			MediaScannerConnection.scanFile(this, new String[] { saveLocation }, null,
				new DownloadScanListener2(this, cname));
		    } else {

			String mime_type = MediaHelper.getMimeType(saveLocation);
			ContentValues cv = new ContentValues();

			if (cv != null) {
			    cv.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime_type);
			    cv.put(MediaStore.Images.ImageColumns.SIZE, array.length);
			    cv.put(MediaStore.Images.ImageColumns.TITLE, cname);
			    cv.put(MediaStore.Images.ImageColumns.DATA, saveLocation);
			    cv.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Image downloaded by Picsy");
			    // The media store expects this date in seconds, hence the division of milliseconds
			    // by 1000.
			    cv.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, new Date().getTime()/1000);
			    this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
			    new MediaScanUpdater(context, saveLocation);
			    Toast.makeText(context, cname+" has been downloaded to your phone.", Toast.LENGTH_LONG).show();
			    ItemApi.recordDownloadInBackground(blogHost, ownerId, currentItem.id, currentItem.fileName, "APP");
			}

		    }
		} else {

		    Toast.makeText(context, cname+" failed to be downloaded.", Toast.LENGTH_LONG).show();
		}

	    } catch (Exception e) {
		// If writing or registering the file throws, the bytes are decoded and inserted as a
		// bitmap instead; the download is recorded only when that decode succeeds.
		AppLog.logVerbose("insert image exception", e.toString());
		try {
		    System.gc();
		    Bitmap imageBitmap = BitmapFactory.decodeByteArray(array, 0, array.length);

		    if (imageBitmap != null) {
			MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, pictureName, null);
			imageBitmap.recycle();
			Toast.makeText(context, cname+" has been downloaded to your phone.", Toast.LENGTH_LONG).show();
			ItemApi.recordDownloadInBackground(blogHost, ownerId, currentItem.id, currentItem.fileName, "APP");
		    }

		} catch (Exception ex) {

		    Toast.makeText(context, cname+" failed to be downloaded.", Toast.LENGTH_LONG).show();
		}
	    }
	}

    }

    public void openPictureUrl() {
	if (blogHost == null || currentItem == null) {
	    return;
	}
	// Uses the owner id when known, otherwise the viewer's own id, in the item page url.
	String uid = ownerId;
	if (uid == null) {
	    uid = userId;
	}
	Uri itemUri = Uri.parse(blogHost + "/iui/wItem.php?uid=" + uid + "&item=" + currentItem.id);
	Intent webIntent = new Intent(Intent.ACTION_VIEW, itemUri);
	startActivity(webIntent);
    }

    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.comment:
	    openComments("text");
	    break;
	case R.id.like:
	    toggleLike();
	    break;
	case R.id.picture_info_bar:
	    openComments("text");
	    break;
	case R.id.postBT:
	    submitComment();
	    break;
	case R.id.more:
	    openPictureUrl();
	    break;
	case R.id.delete:
	    // Cancels the pending clearRunnable before the delete confirmation opens.
	    deleteHandler.removeCallbacks(clearRunnable);
	    showQuickMenu(currentView);
	    break;
	case R.id.download:
	    downloadImage();
	    break;
	case R.id.share:
	    sharePicture();
	    break;
	case R.id.stream:
	    // Logged-out users go to login first; the editor opens only once logged in.
	    if (FFMApp.isLoggedIn() == false) {
		Intent intent = new Intent(context, LoginActivity.class);

		startActivityForResult(intent, 88);
		break;
	    }
	    openMBlogEditor();
	    break;
	case R.id.titletag:
	    showItemMenu(headerLayout, ownerId, currentItem.id, albumId);
	    break;
	
	case R.id.addtagBT:
	    submitTag();
	    break;	    
	case R.id.setas:
	    setAsWallpaper();
	    break;
	}
    }

    /**
     * Opens the blog editor with the current picture keyed as "SS_" plus its id and closes this
     * viewer.
     */
    public void openMBlogEditor() {
	if (currentItem != null) {
	    Intent intent = new Intent(this, MBlogNew.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("type", "SS");
	    bundle.putString("key", "SS" + "_" + currentItem.id);
	    bundle.putString("size", currentItem.size);
	    bundle.putString("info", currentItem.info);

	    bundle.putString("thumb", currentItem.thumb);
	    intent.putExtras(bundle);
	    startActivity(intent);
	    finish();
	}
    }

    /**
     * Shows a two-choice confirmation popup anchored at v; icons, titles and listeners are matched
     * by index, so the three arrays must stay the same length, with "no" only dismissing and "yes"
     * deleting.
     */
    public void showQuickMenu(View v) {
	if (currentItem == null || v == null) {
	    return;
	}
	// instantiate quick action menu
	ChatOptionsPopup menu = new ChatOptionsPopup(v);

	menu.setItemLayout(R.layout.ffm_submenu_item);
	int[] menuIcons = { R.drawable.menu_no, R.drawable.menu_yes };

	String[] menuTitles = { "no", "yes" };

	View.OnClickListener[] listener = { new QuickActionDismissListener6(this, menu), new DeleteClickListener2(this, menu) };
	for (int i = 0; i < menuIcons.length; i++) {
	    QuickActionItem nextItem = new QuickActionItem();
	    nextItem.setTitle(menuTitles[i]);
	    nextItem.setIcon(getResources().getDrawable(menuIcons[i]));
	    nextItem.setClickListener(listener[i]);
	    menu.addItem(nextItem);
	}

	menu.setBackgroundColor2(0xC0303030);
	menu.setAnimationStyle(3);
	menu.showAtAnchor();
    }
    
    /**
     * The logo is cached under the owner id: a cached logo is shown at once with the profile click
     * listener, otherwise it is downloaded from logoUrl and userLogoHandler is told when it
     * arrives.
     */
    public void loadUserLogo() {
        
	
	if(cache.isCached(ownerId))
	{
	    userView.setVisibility(View.VISIBLE);
	    cache.displayImageWithClick(ownerId, 
		    userLogo,
		    4, 
		    R.drawable.userlogo, ownerId, userClickListener);
	}
	else
	{
	    Message msg = Message.obtain(userLogoHandler);
	    cache.requestDownload(ownerId, logoUrl, msg);
	}
	
    }
    final Handler userLogoHandler = new PhotoLoadHandler(this);

    View.OnClickListener userClickListener = new OpenUserProfileListener2(this);
   
    final Runnable clearRunnable = new ShowControlsRunnable2(this);
}
