/*
 * Shows a browsable sequence of wallpaper images one at a time in a ViewFlipper, paging through a
 * window of BlogItems passed in the launching intent and requesting further pages when the
 * position leaves that window. handleIntent seeds the window, position and current item. navigate
 * moves the absolute position, picks the matching item, requests its image and the owner's logo,
 * and starts the info and list tasks. loadImage sends a Message carrying a WallPaperItemInfo to
 * the image loader, and showPhoto takes a message of that shape, adds a new view, flips to it and
 * releases the previous one. Swipes page, taps toggle the action panel, and share and download
 * work only on image bytes already in the cache.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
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
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class WallPaperPhotoPlayer extends ItemActionBaseActivity  implements GestureDetector.OnGestureListener, View.OnClickListener  {
	private ViewFlipper flipper;
	private TextView flipperTitle;

	/**
	 * Sent as the "type" parameter in fetchItems and tested in parseBlogItem. The field is static,
	 * so every instance shares it. With "SS" the video-URL branch in parseBlogItem is not taken.
	 */
	private static String listType = "SS";

	/**
	 * Shared bitmap cache obtained in onCreate. Image bytes are keyed by URL and logos by user id.
	 */
	BitmapCache imageLoader;
	/**
	 * Per-user info cache, looked up by userId in navigate and handleIntent to decide whether
	 * cached names can be shown at once.
	 */
	private ResponseCache2 dataStore;
	BlogItem currentItem;
	
	LinearLayout fetchingLayout;
	ImageView fetchWheel;
	
	LinearLayout adLayout;
	boolean adVisible = true;
	
	private LinearLayout likeButton;
	private LinearLayout commentButton;
	LinearLayout userView;
    private LinearLayout shareButton;
    private LinearLayout downloadButton;
    private Button postButton;

	ClickableImage userLogoView;
	
	private String uid;
	private String uname;
	protected String title;
    ChatterInfo photoInfo;
	
	String itemUserName;
	
	String logoUrl;
	public String libraryKey;
	public String libraryName;
	
	private String section;
	public String key;

	ImageView currentImage;

	Context context = this;
	private GestureDetector gestureDetector;
	
	/**
	 * Number of items asked for per fetch. It is also the backward paging step in navigate and the
	 * divisor that turns an offset into a gallery page number in fetchItems.
	 */
	private final int pageSize = 30;

	ArrayList<BlogItem> itemList = null;
	
	/**
	 * totalCount bounds the absolute position, and listCount is the size of the loaded window.
	 * startIndex is the absolute position of itemList element 0, and startOffset is the absolute
	 * offset the next fetch asks for.
	 */
	Integer totalCount = 0;
	Integer listCount = 0;
	int startIndex = 0;
	int startOffset;

	public static boolean autoPlay = true;

	private Toast toast = null;

	private MediaUploadHelper imageUtil = new MediaUploadHelper(this);

	/**
	 * Zero-based absolute position in the full list of totalCount items. The title shows it as
	 * position + 1.
	 */
	protected int position = 0;
	private final int titleLength = 20;

	private String index = "";

	/**
	 * Bitmap recycled when the view changes and on back or destroy. Only a non-null value is ever
	 * replaced.
	 */
	private Bitmap previousBitmap = null;

	int orientation;

	/**
	 * previousView is the view being flipped out and currentView the one being built in showPhoto.
	 * currentImage keeps the shown one between calls.
	 */
	private ImageView previousView;

	private ImageView currentView;
	
	/**
	 * Each handler and the click listener is built with a reference to this activity so it can
	 * call back into it, for example showPhoto for image results.
	 */
	final Handler imageHandler = new WallPaperMessageHandler(this);
	private final Handler downloadHandler = new WallPaperLogHandler(this);
	final Handler logoHandler = new WallPaperAvatarHandler(this);
	
	View.OnClickListener logoClickListener = new WallPaperProfileClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Recycles the held bitmap and stops the GIF view's thread before the activity finishes, so
	 * neither outlives the screen.
	 */
	@Override
	public void onBackPressed() {
	    if (previousBitmap != null) {
        	previousBitmap.recycle();
        	previousBitmap = null;
	    }
				
		if (currentImage != null && currentImage instanceof GIFView) {
			((GIFView)currentImage).stopThread();
		}

		super.onBackPressed();		
		this.finish();
	}
	
	/**
	 * Moves by direction: +1 forward and -1 back from flings, +1 from the slide-show button. show
	 * 1 binds cached user info immediately, while show 0 skips that. Example: startIndex 30, 30
	 * items loaded, position 59, direction +1 gives tempPos 60 and idx 30. No item is found, so no
	 * image loads, position is still committed as 60, and startOffset becomes 60 for the refill
	 * fetch.
	 */
	private void navigate(int direction, int show) {
		int tempPos = position + direction;
		AppLog.logDebug("PhotoShare", "next pos=" + direction + ", start=" + startIndex + ", curpos=" + position + ", temppos=" + tempPos);

	
		// Out-of-range moves leave position unchanged. The previous toast is cancelled first so
		// repeated swipes don't stack messages.
		if (tempPos < 0 || tempPos >= totalCount) {
			if (toast != null)
				toast.cancel();

			toast = Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			position = tempPos;
			
			// Converts the absolute position into an index within the loaded window.
			int idx = position - startIndex;

			AppLog.logDebug("PhotoShare", "idx=" + idx + ", start=" + startIndex);
			
			currentItem = null;
			// currentItem stays null when the position lies outside the loaded window. The image
			// and logo work below is then skipped and only the fetch runs.
			if (itemList.size() > 0 && idx >= 0 &&  idx < itemList.size()) {
				currentItem = itemList.get(idx);
			}		
	
			// Backward moves slide in from the left with the push_right animations, and forward
			// moves use the push_left pair.
			if (direction < 0) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
	
			} else {			
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			}      	
	
			if (currentItem != null) {
				loadImage(currentItem.imageUrl);
// Load logo			
				int pos = currentItem.thumbUrl.indexOf("/d/");
			    if (pos < 0)
			    	pos = currentItem.thumbUrl.indexOf("/still.php");
				
				if (pos > 0) {
					logoUrl = currentItem.thumbUrl.substring(0, pos) + "/logo.php?s=1&i=" + currentItem.userId;
				} else {
					logoUrl = "";
				}							
						
				// Clears the like and comment counts and hides the likes bar so the previous
				// item's figures are not shown for the new one.
				likeCount = 0;
				commentCount = 0;
				likesLayout.setVisibility(View.INVISIBLE);  
				
				itemUserName = currentItem.userName;
				photoInfo = dataStore.cacheGet(currentItem.userId);
				
				String fromUserName = "";
				String displayName = "";
				

				// loadType and show are passed together to WallPaperInfoTask. Here any cached
				// entry counts as usable, even with empty names.
				int loadType = 1; // 1 when no cached user info is available
				if (photoInfo != null) {			
					fromUserName = photoInfo.displayName;
					displayName = photoInfo.subtitle;	
					loadType = 0;
				}
				
				if (show == 1) {
					bindUserInfo(itemUserName, fromUserName, displayName);
				}
				
				new WallPaperInfoTask(this).execute(loadType, show);
				
				loadLogo();
				
			}
			
			// Refills the window when idx falls outside it. Moving back requests the page before,
			// for example startIndex 30 gives offset 0. Moving forward requests the offset just
			// past the loaded items. Exceptions from starting the task are swallowed.
			if (idx < 0 || idx >= itemList.size()) {
				if (idx < 0) {
					startOffset = startIndex - pageSize;
				} else {
					startOffset = startIndex + listCount;
				}
				AppLog.logDebug("PhotoShare", "need to fetch a new list=" + idx + ", start=" + startIndex + ", newstart=" + startOffset + ", cnt=" + itemList.size());
	
				try {
					new WallPaperItemListTask(this).execute();
				} catch (Exception e) {				
				}
			}
		}		
	}

	/**
	 * Called from onCreate and onNewIntent, so it resets the per-item strings and empties the
	 * flipper before reading the new extras. Animations are cleared so the first image appears
	 * without a slide.
	 */
	private void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();			

		itemName = "";
    	index = "";
		logoUrl = "";
		uid = "";
		itemUserName = "";
		
		if (extras != null) {
			key = extras.getString("key");
			libraryKey = extras.getString("library_key");
			libraryName = extras.getString("library_name");
			
			position = extras.getInt("pos");
			startIndex = extras.getInt("start");
			if (extras.containsKey("index")) {
				index = extras.getString("index");
			}
			uid = extras.getString("uid");
			uname = extras.getString("uname");
						
			startOffset = startIndex;
			
			// Defaults to the tags library, which with a non-null key selects the tag-search
			// endpoint in fetchItems.
			if (libraryKey == null)
				libraryKey = MediaLibrary.tagsKey;
			
			if (libraryName != null)
				libraryName = TextFormatter.truncate(libraryName, titleLength);

			// The loaded window of items. listCount records its size, and navigate uses it to
			// compute the next forward offset.
			itemList = intent.getParcelableArrayListExtra("sslist");	
			if (itemList == null) {
				itemList = new ArrayList();
			}
			listCount = itemList.size();
			
			totalCount = extras.getInt("wallpaper_num");
				
			AppLog.logDebug("PhotoShare", "oncreate mstart=" + startIndex + ", curpos=" + position + ", cnt=" + listCount + ", total=" + totalCount);
			

			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);

			flipper.removeAllViews();
			
			currentImage = null;
			
			section = extras.getString("sec");

			// The lines below dereference currentItem, so the launching intent must supply this
			// parcelable along with its thumb URL.
			currentItem = extras.getParcelable("com.RalsaRio.object.BlogItem");
			
			AppLog.logDebug("PhotoShare", "thumb=" + currentItem.thumbUrl);

			AppLog.logDebug("PhotoShare", "uid=" + currentItem.userId);

				int pos = currentItem.thumbUrl.indexOf("/d/");
			    if (pos < 0)
			    	pos = currentItem.thumbUrl.indexOf("/still.php");
			    		    
				if (pos > 0) {
					logoUrl = currentItem.thumbUrl.substring(0, pos) + "/logo.php?s=1&i=" + currentItem.userId;
				} else {
					logoUrl = "";
				}						
			
			itemUserName = currentItem.userName;
			
		} else {
			finish();
		}			

		flipper.setInAnimation(null);
		flipper.setOutAnimation(null);

		// Title priority: a liked-list user name first ("x" becomes "x's likes"), then the library
		// name truncated to titleLength, then the search key.
		if (uname != null) {
			title = uname + "'s likes";
		} else if (libraryName != null) {
			title = libraryName;
		} else {
			title = key;
		}	
		
        // Landscape hides the ad from the start and clears adVisible. Portrait shows it but leaves
        // adVisible at its current value.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	adVisible = false;
        	adLayout.setVisibility(View.GONE);
        } else {
        	adLayout.setVisibility(View.VISIBLE);
        }		
		
    	photoInfo = dataStore.cacheGet(currentItem.userId);
		

		String fromUserName = null;
		String displayName = null;
		
		
    	// Unlike navigate, a cached entry counts here only if its display name or subtitle is
    	// non-empty.
    	int loadType = 1; // 1 when no usable cached user info is available
		if (photoInfo != null) {		
			fromUserName = photoInfo.displayName;
			displayName = photoInfo.subtitle;				

			if ((fromUserName != null && fromUserName.length() != 0) || (displayName != null && displayName.length() != 0)) {
				loadType = 0; // use cached user info	
			}
		}
		
		// Always passes show 1 here, because the first item is shown right away.
		new WallPaperInfoTask(this).execute(loadType, 1);
		
		loadImage(currentItem.imageUrl);
		loadLogo();           
		
		// Cached names are bound at once only when a cache entry exists. Otherwise the view is
		// left to the info task.
		if (photoInfo != null) {
			bindUserInfo(itemUserName, fromUserName, displayName);
		}	
		
		showActionPanel();
	}

	/**
	 * Android calls this instead of restarting the activity only when it handles rotation itself.
	 * Landscape goes fullscreen without the ad, and clearing adVisible keeps showPhoto from
	 * re-showing it. Portrait restores both.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {	    	
	    super.onConfigurationChanged(config);      
	        
	    // Guards against a change arriving before onCreate has bound the ad layout.
	    if (adLayout == null)
	    	return;
	            
	    orientation = config.orientation;
	        
	    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        adVisible = false;
	        adLayout.setVisibility(View.GONE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	adVisible = true;
	        adLayout.setVisibility(View.VISIBLE);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);   
	    }
	}
	    
	/**
	 * Order matters here. Both caches are created before handleIntent reads them,
	 * requestWindowFeature must come before setContentView, and handleIntent runs last because it
	 * uses the flipper, ad layout and other views bound above.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(this);
		}
		imageLoader = BitmapCache.getInstance();
		
	    if (ResponseCache2.getInstance() == null) {
	        ResponseCache2.createInstance();
	    }

	    dataStore = ResponseCache2.getInstance();		
		
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	    // Orientation is read only when a default display is available. Otherwise it stays 0 and
	    // matches neither landscape nor portrait.
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    if (display != null)
	    	orientation = getResources().getConfiguration().orientation;
	        
	    setContentView(R.layout.wallpaperphotoflipper);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
	  	flipperTitle = (TextView) findViewById(R.id.flippertitle);
	  	
	  	optionsLayout = (LinearLayout)findViewById(R.id.flipper_action_panel);
	  		  	
	  	likesLayout = (LinearLayout) findViewById(R.id.picture_info_bar);
	    likesRow = (LinearLayout) findViewById(R.id.likeview);
	    userView = (LinearLayout) findViewById(R.id.userview);
	    
	    commentLayout = (LinearLayout)findViewById(R.id.postLL);
		commentEdit = (EditTextBack) findViewById(R.id.postText);	    	    
		commentEdit.setHideTarget(commentLayout);
	    
	    commentsRow = (LinearLayout) findViewById(R.id.commentview);
	    likesText = (TextView) findViewById(R.id.likecnt);
	    commentsText = (TextView) findViewById(R.id.commentcnt);
	    commentButton = (LinearLayout) findViewById(R.id.comment);
	    commentButton.setOnClickListener(this);
	    likeButton = (LinearLayout) findViewById(R.id.like);
	    likeButton.setOnClickListener(this);
	    likeLabel = (TextView) findViewById(R.id.likeLabel);
   	    postButton = (Button) findViewById(R.id.postBT);
	    postButton.setOnClickListener(this);
		shareButton = (LinearLayout) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		downloadButton = (LinearLayout) findViewById(R.id.download);
		downloadButton.setOnClickListener(this);
		headerLayout = (LinearLayout) findViewById(R.id.more);
		headerLayout.setOnClickListener(this);		
		likesLayout.setOnClickListener(this);

	    fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
	    fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
	    
	   	// initViews binds the tag views from the base class. The two listeners after it depend on
	   	// that call having run.
	   	initViews();
	   	titleTagLayout.setOnClickListener(this);
	   	addTagButton.setOnClickListener(this);

		adLayout =(LinearLayout)findViewById(R.id.ffmAdLayout); 
		    
		// Uses this activity as the gesture listener. onTouchEvent forwards every touch to it.
		gestureDetector = new GestureDetector(this);
		
		MediaUploadHelper.showAdBanner(this);		
		contentLayout = (LinearLayout) findViewById(R.id.userTop);		
		userView.setOnClickListener(logoClickListener);
		
		userLogoView = (ClickableImage) findViewById(R.id.userLogo);
		
		View voiceButton = findViewById(R.id.voiceComment);		
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setOnClickListener(new WallPaperVoiceClickListener(this));
		
		handleIntent(getIntent());
	}
	/**
	 * Frees the held bitmap, the zoom view's resources and the GIF thread, and drops the item list
	 * before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
	    if (previousBitmap != null) {
        	previousBitmap.recycle();
        	previousBitmap = null;
	    }
 
		if (currentImage != null && currentImage instanceof ImageViewTouch) {
			((ImageViewTouch)currentImage).release();			
		}

		System.gc();
		
		if (currentImage instanceof GIFView) {
			((GIFView)currentImage).stopThread();
		}
		
		if (itemList != null) {
			itemList.clear();
			itemList = null;
			
			System.gc();
		}

	    super.onDestroy();
	}

 	public boolean onDown(MotionEvent e) {
		return false;
	}
	  
	/**
	 * Thresholds are in dp, scaled by densityDpi / 160. At 320 dpi the minimum distance is 50 px,
	 * the allowed vertical drift 500 px and the minimum speed 100 px/s. A leftward swipe (start x
	 * greater than end x) goes to the next item and a rightward swipe to the previous one. Too
	 * much vertical drift returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    boolean returnFlag = true;     

        DisplayMetrics dm = getResources().getDisplayMetrics();
	    int SWIPE_MIN_DISTANCE = (int) (25 * dm.densityDpi / 160.0f);
        int SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160.0f);
        int SWIPE_THRESHOLD_VELOCITY = (int) (50 * dm.densityDpi / 160.0f);
	        	        
	    try {
	        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	            returnFlag = false;
	        else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	navigate(1, 1);
	        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	navigate(-1, 1);
	        }
	    } catch (Exception e) {
	    	AppLog.logVerbose("GifFrame", e.toString());
	    }
	        
	    return returnFlag;
	}
	
	/**
	 * Long press and single tap both toggle the action panel, so either gesture shows or hides it.
	 */
	public void onLongPress(MotionEvent e) {   
		if (optionsLayout.getVisibility() != View.VISIBLE) {
			showActionPanel();
		} else {
			hideActionPanel(true);
		}     
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	  
	public void onShowPress(MotionEvent e) {
	}
	  
	public boolean onSingleTapUp(MotionEvent e) {        
		if (optionsLayout.getVisibility() != View.VISIBLE) {
			showActionPanel();
		} else {
			hideActionPanel(true);
		}     

		return false;
	}            
 

	public boolean onTouchEvent(MotionEvent event) {
	    return gestureDetector.onTouchEvent(event);
	}
	    	
	/**
	 * message.obj must be a WallPaperItemInfo whose itemText is the image URL, the shape loadImage
	 * builds. A null URL changes nothing. The new view is added, shown with showNext, and then the
	 * old view is removed and released.
	 */
	void showPhoto(Message message) {
		AppLog.logDebug("PhotoShare", "displayphoto pos=" + position);
		
        fetchingLayout.setVisibility(View.GONE);
		WallPaperItemInfo request = (WallPaperItemInfo) message.obj;
	
		String url = request.itemText;

		if (url != null) {
			showActionPanel();
	        if (adVisible) {
	        	adLayout.setVisibility(View.VISIBLE);
	        }

			boolean gif = imageUtil.isGif(url);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);;

			// GIFs are rendered from the raw cached bytes by a GIFView. Other images are decoded
			// to a bitmap.
			if (gif) {
				currentView = new GIFView(context);
				currentView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				flipper.addView(currentView, params);			
								
				byte[] imgdata = imageLoader.getCachedBytes(url);

				((GIFView)currentView).loadFromBytes(imgdata);					
									
				previousView = currentImage;				
			    if (previousBitmap != null) {
	        		previousBitmap.recycle();
	        		previousBitmap = null;
				}									    				
							
				if (optionsLayout.getVisibility() != View.VISIBLE) {
					showActionPanel();
				}

			


			} else {		
				// API level 8 and above get the zoomable ImageViewTouch, with a tap message routed
				// to imageHandler. Older releases get a plain ImageView.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					currentView = new ImageViewTouch(context); 
				    Message msg = imageHandler.obtainMessage();			    				    
				    ((ImageViewTouch)currentView).setTapMessage(msg);
				} else {
					currentView = new ImageView(context);		
				}


				previousView = currentImage;
				flipper.addView(currentView, params);

				// Display the image
				Bitmap bm = imageLoader.getCachedBitmap(url, 0, 0);
				
				// When the bitmap is not in the cache, the just-added view is removed and only the
				// counter text is updated. The flipper keeps showing the previous image.
				if (bm == null) {
					flipper.removeView(currentView);
					flipperTitle.setText(title + " (" + String.valueOf(position + 1) + " / " + totalCount + ")");
					return;
				}
					
				previousView = currentImage;								
				
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					((ImageViewTouch)currentView).setImageBitmapReset(bm, true);
				} else {
					currentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					currentView.setImageBitmap(bm);							
				}

			    if (previousBitmap != null) {
	        		previousBitmap.recycle();
	        		previousBitmap = bm;
				}

								
				headerLayout.setVisibility(View.VISIBLE);
			}
			
			contentLayout.setVisibility(View.VISIBLE);
			
			LinearLayout tlayout = (LinearLayout) flipperTitle.getParent();
			tlayout.setVisibility(View.VISIBLE);

			
			flipperTitle.setText(title + " (" + String.valueOf(position + 1) + " / " + totalCount + ")");

			// Flip first and then remove the old view, so there is always a child to animate from.
			// The old view's thread or resources are released after it leaves the flipper.
			flipper.showNext();
			flipper.removeView(previousView);			

			if (previousView instanceof GIFView) {
				((GIFView)previousView).stopThread();
			} 

			if (previousView instanceof ImageViewTouch) {
				((ImageViewTouch)previousView).release();
				System.gc();
			}

			// Recorded last so the next showPhoto call treats this view as the one to flip out.
			currentImage = currentView;
		}			
	}
	
	/**
	 * Wraps a request stamped with the current time and the URL in a Message bound to
	 * downloadHandler. The loader is keyed by the URL itself. The fetching overlay is shown at
	 * once and WallPaperAnimationRunnable is posted 200 ms later.
	 */
	void loadImage(String url) {
		Message msg = Message.obtain(downloadHandler); 
		
		WallPaperItemInfo request = new WallPaperItemInfo(this); 			
		request.itemId = System.currentTimeMillis();;
		request.itemText = url;
		
		msg.obj = request;
		
		AppLog.logDebug("PhotoShare", "imagedownloader=" + url);
		imageLoader.requestDownload(url, url, msg); 
		
		fetchingLayout.setVisibility(View.VISIBLE);
		fetchingLayout.postDelayed(new WallPaperAnimationRunnable(this), 200);
	}	


	/**
	 * Logos are cached under the user id rather than the URL. A cached logo is shown with its
	 * click listener at once, and otherwise a download is requested from logoUrl, even when that
	 * URL is empty.
	 */
	private void loadLogo() {
		AppLog.logDebug("PhotoShare", "logodownloader=" + logoUrl);
		
		if (imageLoader.isCached(currentItem.userId)) {
			userView.setVisibility(View.VISIBLE);
			imageLoader.displayImageWithClick(currentItem.userId, userLogoView, 4, R.drawable.userlogo, currentItem.userId, logoClickListener);
		} else {
			Message msg = Message.obtain(logoHandler); 
			imageLoader.requestDownload(currentItem.userId, logoUrl, msg);
		}
	}	
		
	/**
	 * REORDER_TO_FRONT brings an existing comment list activity forward instead of stacking
	 * another one. The item and its ids are passed as extras, and failures are only printed.
	 */
	void openComments(String type){
    	try{
			Intent i = new Intent(this, BlogCommentList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		Bundle b = new Bundle();
    		b.putParcelable("item", currentItem);
    		b.putString("uid", currentItem.userId);
    		b.putString("unm", currentItem.userName);
    		b.putString("item_id", currentItem.itemId);
    		b.putString("blog", currentItem.blogUrl);
    		b.putString("type", type);    			
    		i.putExtras(b);    			
			startActivity(i);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
		
	/**
	 * Picks one of three endpoints. A liked list by user uses offset and limit. A tag search in
	 * the tags library with a key also sends the index. Any other case is a gallery fetch by
	 * 1-based page number, where the local startIndex shadows the field: offset 60 with pageSize
	 * 30 gives page 3. Returns the raw response text.
	 */
	public String fetchItems(String key) {
		String url;
	
		Hashtable<String, String> params = new Hashtable<String, String>();
		
		if (uid != null) {
			url = "http://www.photoshare.example/api/fetchLikeList.php";
	
			params.put("type", listType);			
			params.put("lmt", String.valueOf(pageSize));
			params.put("stt", String.valueOf(startOffset));
			params.put("uid", uid);
	
			AppLog.logVerbose("PhotoShare", "uid=" + uid + ", stt=" + startOffset + ", lmt=" + pageSize + ", type=" + listType);
	
		} else if (libraryKey.equals(MediaLibrary.tagsKey) && key != null) {
			url = "http://sch.photoshare.example/api/fetchBlogItemList.php";
			
			params.put("lmt", String.valueOf(pageSize));
			params.put("stt", String.valueOf(startOffset));
			params.put("type", listType);
			params.put("key", key);
			params.put("idx", index);
		} else {
			int startIndex = (startOffset / pageSize) + 1;
			
			url = "http://www.photoshare.example/api/fetchgalleryItemList.php";
						
			params.put("type", listType);			
			params.put("p", String.valueOf(startIndex));
			params.put("s", libraryKey);	
	
			if (section != null)
				params.put("sec", section);
							
			AppLog.logVerbose("PhotoShare", "gallery p=" + startIndex + ", s=" + libraryKey);
		}	
		
		return this.imageUtil.requestPost(url, "", params, false);
	}	
	
	/**
	 * Works only when the image bytes are cached. The file name is split at its first dot:
	 * "a.b.jpg" gives prefix "a" and extension ".b.jpg", while a name with no dot, or one starting
	 * with a dot, keeps the whole name plus ".jpg". After writing, the file is media-scanned with
	 * a WallPaperScanListener.
	 */
	public void shareImage() {
		String url = currentItem.imageUrl;

		byte[] imgdata = imageLoader.getCachedBytes(url);
		
	    if (imgdata != null) {        
			String fileName = currentItem.fileName;
			String title = currentItem.title;
			CharSequence prefix;
			String ext;
			
			int pos = fileName.indexOf(".");
			
			if (pos <= 0) {
				prefix = fileName;
				ext = ".jpg";
			} else {
				prefix = fileName.subSequence(0, pos);
				ext = fileName.substring(pos);				
			}
	        String filePath = BlogAlbum.buildPicturePath(prefix, ext);
	            
	        MediaUploadHelper.writeFile(this, imgdata, filePath);
	            
	        MediaScannerConnection.scanFile(this, 
	            new String[] { filePath }, null,
	            new WallPaperScanListener(this, fileName, title));
	    }	    
	}

	/**
	 * Builds an ACTION_SEND chooser for the given content Uri. The MIME type comes only from the
	 * file name: GIF names get image/gif and every other name gets image/png. The read grant lets
	 * the receiving app open the Uri.
	 */
	public void sendIntent(String fileName, Uri uri, String title) {
		
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT, title);
			
		// which type wallpaper to share
    	if (imageUtil.isGif(fileName)) {
			share.setType("image/gif");
		} else {
			share.setType("image/png");
		}
			
	    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
	    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);					    
			
		startActivity(Intent.createChooser(share, getResources().getText(R.string.send_photo)));
	}        
	
	/**
	 * Dispatches by view id. Slide show hides the panel and advances with show 0, so cached user
	 * info is not bound for that step.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_slide_show:
			hideActionPanel(true);
			navigate(1, 0);
			break;
		case R.id.like:
			toggleLike();
			break;
		case R.id.comment:
			openComments("text");
			break;
		case R.id.share:
			shareImage();
			break;
		case R.id.download:
			downloadImage();
			break;
		case R.id.more:
			openItemUrl();
			break;
		case R.id.postBT:
			submitComment();
			break;
		case R.id.picture_info_bar:
			openComments("text");
			break;
		case R.id.titletag:
			showItemMenu(headerLayout, currentItem.userId, currentItem.itemId, currentItem.itemType);
			break;
		case R.id.addtagBT:
			submitTag();
			break;	   					
		default:
			break;	
		}	
	}	
	
	/**
	 * progressDialog doubles as an in-flight marker. A new action task starts only while it is
	 * null, so actions requested while a dialog exists are dropped.
	 */
	@Override
	protected void submitAction(String action, String argument) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Sending Request");
	        progressDialog.setIndeterminate(true);
	        progressDialog.setCancelable(true);
	        progressDialog.show();
			new WallPaperActionTask(this)
					.execute(new String[] {action, argument});			
		}
	}
	
	public BlogItem parseBlogItem(JSONObject obj) throws JSONException {
		BlogItem listItem = new BlogItem();
		
		listItem.itemId = obj.getString("id");
		listItem.userId = obj.getString("uid");
		

		if (obj.has("name") && !obj.getString("name").equals("false")) {
			listItem.title = obj.getString("name");
		} else {
			listItem.title = "";
		}
		
		listItem.fileName = obj.getString("file");
		
		
		String baseUrl = obj.getString("pre");
		listItem.imageUrl = baseUrl + "/" + listItem.userId + "/" + listItem.fileName;  	
        
        // For video lists the stream name drops the last extension and adds ".3gp". For example,
        // "a.mp4" becomes "stream_a.3gp".
        if (listType.equals("VD")) {
        	int pos = listItem.fileName.lastIndexOf('.');
        	if (pos > 0) {
        		listItem.videoUrl = baseUrl + "/" + listItem.userId + "/stream_" + listItem.fileName.substring(0, pos) + ".3gp";
        	} else {
        		listItem.videoUrl = baseUrl + "/" + listItem.userId + "/stream_" + listItem.fileName;
        	}
        }
        
	    int pos = listItem.imageUrl.indexOf("/d/");
	    
        if (pos > 0) {
	    	listItem.thumbUrl = listItem.imageUrl.substring(0, pos) + "/still.php?u=" + listItem.userId + "&f=" + listItem.fileName;
	    	
        } else {				
        	listItem.thumbUrl = listItem.imageUrl;
        }

		listItem.fileSize = obj.getString("size");
		listItem.blogUrl = obj.getString("blog");
		listItem.itemUrl = listItem.blogUrl + "iui/wItem.php?item=" + listItem.itemId + "&uid=" + listItem.userId;
		
        int pos2 = listItem.fileName.lastIndexOf('.');

        if (pos2 > 0)
        	listItem.fileType = listItem.fileName.substring(pos2 + 1).toUpperCase();
		// ItemApi reads the item and owner ids under these names.
		listItem.id = listItem.itemId; listItem.uid = listItem.userId;
		
		return listItem;
	}

	/**
	 * Saves the cached bytes for the current item, so nothing happens before the image has loaded.
	 * An empty title is replaced by a default. A null unique path shows a failure toast.
	 */
	protected void downloadImage() {
		if (currentItem != null) {
			byte[] data = imageLoader.getCachedBytes(currentItem.imageUrl);
			String title = currentItem.title;
			
			if (data != null) {  				
				if (title.length() <= 0)
					title = "download image";
					
		        try
                {
                    int pos = currentItem.fileName.indexOf(".");

                    CharSequence fileName;
                    String ext;

                    if (pos <= 0) {
						fileName = currentItem.fileName;
						ext = ".jpg";
					} else {
						fileName = currentItem.fileName.subSequence(0, pos);
						ext = currentItem.fileName.substring(pos);
					}

					String filePath = BlogAlbum.buildUniquePath(fileName, ext);

		            if (filePath != null) {
		            	MediaUploadHelper.writeFile(this, data, filePath);
		
                   
                    	// Below API level 8 the MediaStore row is inserted by hand, with
                    	// date_modified in seconds, followed by a toast and a recorded download.
                    	// Newer releases media-scan the file and leave the rest to
                    	// DownloadScanListener.
                    	if (Integer.parseInt(Build.VERSION.SDK) < 8)
                    	 {
                             String mimeType;
                             ContentValues v;

                             mimeType = MediaUploadHelper.getMimeType(filePath);
                             v = new ContentValues();

                             if (v != null) {
                                 v.put("mime_type", mimeType);

                                 v.put("_size", data.length);
                                 v.put("title", title);

                                 v.put("_data", filePath);
                                 v.put("description", "Image downloaded by PhotoShare");
                                 v.put("date_modified", (new Date()).getTime() / 1000);
								 getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);

                                 new MediaScanUpdater(context, filePath);

                                 Toast.makeText(context, title + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();                                
                                 ItemApi.recordDownloadInBackground(currentItem.blogUrl, currentItem.userId, currentItem.itemId, currentItem.fileName, "APP");
                             }
                    	 } else {
                    		 MediaScannerConnection.scanFile(this, new String[]{filePath}, null, new DownloadScanListener(this, title));
                    	 }
                    } else { 
            			Toast.makeText(context, title + " failed to be downloaded.",  Toast.LENGTH_LONG).show();	                   	
                    }
                } catch (Exception e) {
                    AppLog.logVerbose("insert image exception", e.toString());
             		
             		// save image using media store
            		try {
                 		System.gc();
                 		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                 		
                 		if (bitmap != null) {
                 			MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, currentItem.title, null);
                 			bitmap.recycle();

                    		Toast.makeText(context, title + " has been downloaded to your phone.",  Toast.LENGTH_LONG).show();
                    		ItemApi.recordDownloadInBackground(currentItem.blogUrl, currentItem.userId, currentItem.itemId, currentItem.fileName, "APP");
                 		}
            		} catch (Exception ex) {
            			Toast.makeText(context, title + " failed to be downloaded.",  Toast.LENGTH_LONG).show();
            		}
                }		
			}
		}	
	}

	/**
	 * Opens the item's web page in whatever app handles ACTION_VIEW for its URL.
	 */
	public void openItemUrl() {
		if (currentItem != null) {
			Uri blogUri = Uri.parse(currentItem.itemUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, blogUri));		
		}	
	}
		
	/**
	 * When an existing instance is reused, the new intent replaces the list, position and current
	 * item through handleIntent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}	
}
