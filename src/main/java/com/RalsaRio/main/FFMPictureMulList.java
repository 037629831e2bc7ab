/*
 * Shows a feed of users, each row with a name, time, count and up to six recent picture
 * thumbnails, loaded from a server in pages and switched between modes by tabType. onCreate wires
 * the views and adapter, then handleIntent reads the mode from the intent and calls refreshTabs,
 * which opens LoginActivity when no account exists or else restyles the header and calls
 * fetchFollowList. fetchFollowList shows a loading indicator and starts LoadFollowingTask;
 * fetchPhotoList builds the POST for one page from startIndex and tabType. Thumbnails go through
 * the shared ImageLoader: cached ones are shown at once, others are queued with a Message to
 * imageHandler, and applyLoadedImage shows a downloaded image only if its view still belongs to
 * the row it was requested for.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class FFMPictureMulList extends MainActionListBar {
    private Button messageCountButton;
    private FrameLayout pmmLayout;
    private LinearLayout likesLayout;
    private LinearLayout eventsLayout;
    private ImageView pmmIcon;
    private ImageView likesIcon;
    private ImageView eventsIcon;
    private LinearLayout buttonBar;
	private LinearLayout spacingLayout;
    int bgColor;
    private ListView listView;
    /**
     * Stops showLoading from restarting the indicator while a fetch is running; hideLoading clears
     * it.
     */
    private boolean loading = false;
    PictureMulAdapter followAdapter;
    /**
     * One JSONObject per row; the adapter was built on this same list, so bindItem's position
     * indexes it directly.
     */
    ArrayList followItems;
    ArrayList albumItems;

    private ImageLoader imageLoader;
    UserSettings user;
    private TextView titleView;
    private TextView likesText;
    /**
     * Thumbnail size in pixels, set in onCreate from 100 by 83 density-independent units.
     */
    private int thumbWidth;
    private int thumbHeight;
    private MediaHelper helper = new MediaHelper(this);
    /**
     * Paging counters; fetchFollowList(true) resets all three to 0, and fetchPhotoList sends
     * startIndex as the page offset.
     */
    int recentCount = 0, lastCount = 0, startIndex = 0;
    String searchText = "";
    /**
     * Mode sent with every fetch: 1 labels counts as recent likes and any other value as recent
     * uploads, while 3 and 4 show a title instead of the button bar.
     */
    int tabType = 1;
    /**
     * View used as the loading indicator: refreshTabs points it at likesIcon in mode 1 and at
     * reload_page in modes 3 and 4, and leaves it as it was in any other mode.
     */
    ImageView reloadButton;
    
    /**
     * Fills a row view from followItems.get(position), reading uid, unm, tm, cnt, pix and the lst
     * array. A missing key or wrong type throws JSONException, which is caught and logged, leaving
     * the row partly filled.
     */
    void bindItem(int position, View convertView) {
        LayoutInflater mInflater = this.getLayoutInflater();
        try {
			JSONObject topItem = (JSONObject) followItems.get(position);
        	if(topItem != null) {
				Integer index = position;
				final String uid = topItem.getString("uid");
				final String unm = topItem.getString("unm");
				final String ptime = topItem.getString("tm");
				final Integer pcount = topItem.getInt("cnt");
				final String pixUrl = topItem.getString("pix");
				
				TextView postTimeText = (TextView) convertView.findViewById(R.id.postTime);
				postTimeText.setText(ptime);
				TextView userNameText = (TextView) convertView.findViewById(R.id.userName);
				if(tabType == 1)
					userNameText.setText(unm+" : "+pcount + " recent likes");
				else
					userNameText.setText(unm+" : "+pcount + " recent uploads");
				LinearLayout pictureInfoLayout = (LinearLayout) convertView.findViewById(R.id.pictureInfoBar);
				// The row position goes in the tag, so the one shared infoBarClick listener can
				// tell rows apart.
				pictureInfoLayout.setTag(index);
				pictureInfoLayout.setOnClickListener(infoBarClick);
				
				// load user logo
				ClickableImage userLogoImage = (ClickableImage) convertView.findViewById(R.id.userLogo);
				// With pix "P" and uid "42" this gives "Plogo.php?=1&i=42".
				String logoUrl = pixUrl + "logo.php?=1&i=" + uid;
				// -1 as the position makes loadLogo treat the image as a user logo rather than a
				// thumbnail.
				loadImageAsync(uid, logoUrl, userLogoImage, -1, position);

				// load recent pictures
				LinearLayout photoArea = (LinearLayout) convertView.findViewById(R.id.photoGroup);
				HorizontalScrollView photoScroller = (HorizontalScrollView) convertView.findViewById(R.id.photoScroller);
				// convertView may be a recycled row, so thumbnails from the row it last showed are
				// removed first.
				photoArea.removeAllViews();
				
		        LinearLayout.LayoutParams viewP = new LinearLayout.LayoutParams(thumbWidth, thumbHeight, 1.0f);
		        JSONArray lastList = ((JSONObject) followItems.get(position)).getJSONArray("lst");
		        int len = lastList.length();
		        // Shows at most the first six entries of lst; with ten entries, k runs from 0 to
		        // 5.
		        for(int k=0; k<len && k < 6; k++) {
		        		JSONObject itemObj = lastList.getJSONObject(k);
		        		String pixSite = itemObj.getString("pix");
		        		String uploader = itemObj.getString("uid");
		        		String namer = itemObj.getString("unm");
		        		String subdir = itemObj.getString("pre");
		        		String blogUrl = itemObj.getString("blog");
		        		String blogName = itemObj.getString("file");
		        		String blogId = itemObj.getString("nid");
		        		
		        		// With pix "P", uid "42" and file "a.jpg" this gives
		        		// "Pstill.php?u=42&f=a.jpg".
		        		String blogImage = pixSite + "still.php?" + "u=" + uploader + "&f="+blogName;
		    		 	View listitem = mInflater.inflate(R.layout.plist_item,  null);
		    		 	ClickableImage itemImage = (ClickableImage) listitem.findViewById(R.id.albumImage);
		    		 	BlogItem blog = buildBlogItem(blogImage, blogUrl, pixSite, blogName, blogId, blogName, subdir, uploader, namer);
		    		 	// The BlogItem built from this entry rides on the item view's tag.
		    		 	listitem.setTag(blog);
		    		 	
		    		 	// The thumbnail number k goes in as the position, so loadLogo takes its
		    		 	// thumbnail branch; the image URL also serves as the cache key.
		    		 	loadImageAsync(blogImage, blogImage, itemImage, k, position);
		    		 	
		        		// set layout
		    		 	photoArea.addView(listitem, viewP);
		        }
		        // A recycled row could keep the previous row's scroll offset, so the strip is
		        // returned to its start.
		        photoScroller.scrollTo(0, 0);
        	}
        } catch (Exception e) {
        		AppLog.logDebug("FFM", "display item exception");
        }
    }
    
    /**
     * newcount -1 means re-read the stored msgcnt (0 if absent); any other value is shown and,
     * when save is true, written back. Counts above 9 show as "9+" (12 gives "9+"), and 0 or below
     * hides the badge.
     */
    void updateMessageBadge(int newcount, boolean save) {
		boolean flag = false;
		SharedPreferences sharedPrefs = this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
		int count = 0;
		if(newcount == -1) {
			if (sharedPrefs.contains("msgcnt"))
				count = sharedPrefs.getInt("msgcnt", 0);
		}
		else {
			count = newcount;
			if(save) {		// save new count to shared preference
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("msgcnt", count);
				editor.commit();
			}
		}
		String countStr = "";
		if(count > 0) {
			countStr = String.valueOf(count);
			if(count > 9)
				countStr = "9+";
			messageCountButton.setText(countStr);
			flag = true;
		}
		if(flag)
			messageCountButton.setVisibility(Button.VISIBLE);
		else
			messageCountButton.setVisibility(Button.GONE);
    }

	/**
	 * No extras means mode 1. A finish extra of 1 closes the activity before any refresh.
	 * Bundle.getInt returns 0 for a missing key, so a bundle without finish or type goes on with
	 * tabType 0.
	 */
	private void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if(extras == null) {
			tabType = 1;
		}
		else {
			Integer closeFlag = extras.getInt("finish");
			if(closeFlag != null && closeFlag == 1) {
				finish();
				return;
			}
			tabType = extras.getInt("type");
		}
		refreshTabs();
	}

	/**
	 * Each listener below is built once per activity and attached to many views by bindItem and
	 * loadLogo.
	 */
	private View.OnClickListener photoGroupClick = new PhotoItemClickListener2(this);

	private View.OnClickListener logoClick = new UserProfileClickListener3(this);

	private View.OnClickListener infoBarClick = new UserAlbumClickListener(this);

	private View.OnClickListener unusedClick = new FollowersClickListener(this);

	View.OnClickListener reloadClick = new FeedReloadClickListener(this);
    
	/**
	 * Position -1 marks a user logo: it is shown with the userlogo placeholder and gets logoClick
	 * on the image itself. Any other position is a thumbnail: it is drawn at thumbWidth by
	 * thumbHeight over place_holder, and photoGroupClick goes on the image's parent, which the
	 * cast requires to be a LinearLayout.
	 */
	private void loadLogo(String title, ClickableImage userImage, int position, int index) {
		if(position == -1) {
			imageLoader.displayImageWithClick(title, userImage, 4, R.drawable.userlogo, null, logoClick);
			userImage.setOnClickListener(logoClick);
		}
		else {
			imageLoader.displayImageWithOptions(title, userImage, 4, R.drawable.place_holder, null, null, false, thumbWidth, thumbHeight);
			LinearLayout parentlayout = (LinearLayout) userImage.getParent();
		    parentlayout.setOnClickListener(photoGroupClick);
		}
	}
    
    private void loadImageAsync(final String title, final String url, final ClickableImage userImage, final int position, final int index) {
    		// Tagging the view with the row first lets a late download be checked against the row
    		// the view shows now.
    		userImage.setTag(index);
    		if(imageLoader.isCached(title)) {
				// get from cache memory and display properly
				loadLogo(title, userImage, position, index);
    		}
    		else {
    			// download asynchronously; the handler displays the image once it is cached
    	    		Message msg = Message.obtain(imageHandler);
    	    		// Fields are swapped against the parameter names: item.index takes position
    	    		// (-1 or a thumbnail number) and item.level takes index (the row), which is
    	    		// the order applyLoadedImage passes back to loadLogo.
    	    		PictureItem item = new PictureItem(this);
    	    		item.title = title;
    	    		item.image = userImage;
    	    		item.index = position;
    	    		item.level = index;
    			msg.obj = item;
        		imageLoader.requestDownload(title, url, msg);
    		}
    }
   private Handler imageHandler = new ImageUpdateHandler(this); 
    
    /**
     * Drops the result when the view's tag no longer equals the requesting row; a view reused from
     * row 3 for row 8 has tag 8, so a late row-3 image is ignored.
     */
    void applyLoadedImage(PictureItem item) {
		if(item != null && item.image != null && imageLoader.isCached(item.title)) {
			// get from cache memory and display properly
			Object tag = item.image.getTag();
			if(tag != null && ((Integer) tag).intValue() == item.level)
				loadLogo(item.title, item.image, item.index, item.level);
		}
	}

   public Handler handler = new FinishHandler2(this); 
   
    /**
     * With refresh true, paging counters and all lists are cleared, so the next page starts at
     * offset 0; with false the existing rows stay.
     */
    void fetchFollowList (final boolean refresh) {
		AppLog.logDebug("FFM", "fetchfollowlist");
		if (refresh) {
			startIndex = 0;
			lastCount = 0;
			recentCount = 0;
	        followAdapter.clear();
	        followItems.clear();
	        albumItems.clear();
		}
		showLoading();
        new LoadFollowingTask(this).execute(new String[0]);
    }
    
    /**
     * Without an account, opens LoginActivity for a result with request code 33, and
     * onActivityResult calls refreshTabs again on success. With an account, sets the header and
     * icon highlighting for tabType, then reloads from the first page.
     */
    final void refreshTabs() {
    		user = FFMApp.getAccount();
    		if(user == null) {
    		Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 33);
    		}
    		else {
    			// update view button and UI
    			if(tabType == 3 || tabType == 4) {
    				titleView.setVisibility(TextView.VISIBLE);
    				spacingLayout.setVisibility(LinearLayout.VISIBLE);
    				buttonBar.setVisibility(LinearLayout.GONE);
    				if(tabType == 4)
        				titleView.setText("Trending Tags");
    				else
    	    				titleView.setText("Following: New Pictures");
    				reloadButton = (ImageView) findViewById(R.id.reload_page);
    			}
    			else {
    				// In mode 1 the likes icon doubles as the loading indicator, which is why
    				// showLoading and hideLoading restyle it.
    				if(tabType == 1) {
    		        		reloadButton = likesIcon;
    		    		likesText.setTextColor(-863348);
    			        }
    		        titleView.setVisibility(TextView.GONE);
    				spacingLayout.setVisibility(LinearLayout.GONE);
    				buttonBar.setVisibility(LinearLayout.VISIBLE);
    				// Each of the three icons gets the highlight filter when its mode is active
    				// and the dim filter otherwise.
    				if(tabType != 4) {
	    				// highlight selected icon
	    				if(tabType == 1)
	    					likesIcon.setColorFilter(-135212920, PorterDuff.Mode.SRC_ATOP);
	    				else 
	    					likesIcon.setColorFilter(-253697824, PorterDuff.Mode.SRC_ATOP);
	    				
	    				if(tabType == 2)
	    					eventsIcon.setColorFilter(-135212920, PorterDuff.Mode.SRC_ATOP);
	    				else 
	    					eventsIcon.setColorFilter(-253697824, PorterDuff.Mode.SRC_ATOP);
	    				
	    				if(tabType == 3)
	    					pmmIcon.setColorFilter(-135212920, PorterDuff.Mode.SRC_ATOP);
	    				else 
	    					pmmIcon.setColorFilter(-253697824, PorterDuff.Mode.SRC_ATOP);
    				}
    			}
        		fetchFollowList(true);
    		}
	}
    
    
    
    /**
     * Returns null without an account or on any exception; otherwise returns the response of a
     * POST with uid, type, stt set to startIndex, and lmt 30, so each page asks for up to 30
     * entries.
     */
    final String fetchPhotoList() {
    	 	String messages = null;
    	 	
    	 	if(user != null) {
	 		try {
		 		 Hashtable pairs = new Hashtable();
		 		String url = "https://www.mediashare.example/api/fetchFollowLikes.php";
		 		AppLog.logDebug("FFM", "fetchphotolist url="+url);
		 		String hash = user.title;
		 		pairs.put("uid", user.title);
		 		pairs.put("type", String.valueOf(tabType));
		 		pairs.put("stt", String.valueOf(startIndex));
		 		pairs.put("lmt", String.valueOf(30));
		    		// Carries user.title and user.thumbUrl in the form
		    		// "sdir=<title>;h=<thumbUrl>".
		    		String params = "sdir="+hash+";h="+user.thumbUrl;
		         messages = helper.requestPost(url, params, pairs, false);
	    		} catch (Exception e) {
	    			AppLog.logVerbose("fetchstatus exception", e.toString());
	    		}
    	 	}
	 	return messages;
    }
    
    /**
     * Does nothing while already loading or without reloadButton or an account. Modes 3 and 4 just
     * show the button; mode 1 swaps the likes icon for the wheel drawable with 3 dp padding (at
     * density 2.0: 3*2+0.5 = 6.5, truncated to 6 px). The runnable is posted 100 ms later in every
     * mode.
     */
    private void showLoading() {
    		if(!loading && reloadButton != null && user != null) {
    			loading = true;
	    		if(tabType == 3 || tabType == 4)
	    			reloadButton.setVisibility(View.VISIBLE);
	    		else if(tabType == 1) {
	    			int padding = (int) (3*ImageLoader.density + 0.5f);
	    			reloadButton.setPadding(padding, padding, padding, padding);
	    			reloadButton.clearColorFilter();
	    			reloadButton.setImageResource(R.drawable.wheel);
	    		}
	       	    reloadButton.postDelayed(new AnimationStartRunnable2(this), 100);
    		}
    }
    
    /**
     * Undoes showLoading; for mode 1 it restores zero padding, the like icon and the highlight
     * filter. loading is only cleared when reloadButton and user are both present.
     */
    final void hideLoading() {
    	if(reloadButton != null && user != null) {
    	loading = false;
   		if(tabType == 3 || tabType == 4)
			reloadButton.setVisibility(View.GONE);
		else if(tabType == 1) {
			reloadButton.setPadding(0,0,0,0);
			reloadButton.setImageResource(R.drawable.ic_menu_like);
			reloadButton.setColorFilter(-135212920, PorterDuff.Mode.SRC_ATOP);
		}
    	}
   		
    }
    

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logDebug("FFM", "mullist oncreate");
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picturemul_list);
        
        context = this;
        // Clears the static flag that FFMPictureList starts as true.
        FFMPictureList.ready = false;
        
        // The ProfileResources and ImageLoader singletons are created only if absent; imageLoader
        // has to be set before any row is bound, since bindItem reaches it through loadImageAsync.
        if(ProfileResources.getInstance() == null)
        		ProfileResources.init(this);
        if(ImageLoader.getInstance() == null)
        		ImageLoader.init(this);
        imageLoader = ImageLoader.getInstance();
        
        likesLayout = (LinearLayout) findViewById(R.id.likes);
        eventsLayout = (LinearLayout) findViewById(R.id.events);
        pmmLayout = (FrameLayout) findViewById(R.id.pmms);
        
        likesIcon = (ImageView) findViewById(R.id.likesIcon);
        eventsIcon = (ImageView) findViewById(R.id.eventsIcon);
        pmmIcon = (ImageView) findViewById(R.id.pmmIcon);
        
        buttonBar = (LinearLayout) findViewById(R.id.buttons);
    	spacingLayout = (LinearLayout) findViewById(R.id.spacing);
        messageCountButton = (Button) findViewById(R.id.messageNum);
        likesLayout.setOnClickListener(new ModeSwitchClickListener(this));
    	eventsLayout.setOnClickListener(new FollowersClickListener(this));
        pmmLayout.setOnClickListener(new FollowListClickListener(this));
        
    		listView = getListView();
    		// The lists are created before the adapter so the adapter and bindItem share the same
    		// followItems.
    		followItems = new ArrayList();
    		albumItems = new ArrayList();
		followAdapter = new PictureMulAdapter(this, this, R.layout.follow_pictureitem, followItems);
    		setListAdapter(followAdapter);
    		
    		titleView = (TextView) findViewById(R.id.titleTxt);
    		likesText = (TextView) findViewById(R.id.likesTxt);
    		
    		 SharedPreferences preferences = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
    		 bgColor = preferences.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
    		 
    		 // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0,
    		 // 100*2+0.5 = 200.5 gives 200 and 83*2+0.5 = 166.5 gives 166.
    		 thumbWidth = (int) (100*ImageLoader.density + 0.5f);
    		 thumbHeight = (int) (83*ImageLoader.density + 0.5f);
    		 
        	// set up top selection button bar
    		setupNavigation();
            Intent intent = getIntent();
    		// Runs last because refreshTabs touches the views, the adapter and the counters set up
    		// above.
    		handleIntent(intent);
    }
    

	@Override
    protected void onNewIntent(Intent intent) {
		AppLog.logDebug("FFM", "mullist onnewintent");
		super.onNewIntent(intent);
		handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
    		// Bitmaps of the visible rows are recycled before the lists behind them are cleared.
    		recycleImages();
    		followItems.clear();
    		albumItems.clear();
    		followAdapter.clear();
   		super.onDestroy();
    }

	/**
	 * Only visits the views currently attached to the ListView, and in each only the first
	 * albumImage and the first userLogo that findViewById finds.
	 */
	public void recycleImages() {
		if(followAdapter != null) {
			for(int i=0; i<listView.getChildCount(); i++) {
				View view = listView.getChildAt(i);
				if(view != null) {
					ClickableImage itemImage = (ClickableImage) view.findViewById(R.id.albumImage);
					if(itemImage != null)
						itemImage.recycleBitmap();
					
					ClickableImage userImage = (ClickableImage) view.findViewById(R.id.userLogo);
					if(userImage != null)
						userImage.recycleBitmap();
				}
			}
		}
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	       // The request code is not checked: any result other than RESULT_OK finishes this
	       // screen, so backing out of the login screen closes it.
	       if (resultCode == Activity.RESULT_OK) {
	    	   		refreshTabs();
	       } else {
	    	   		finish();
	       }
	   }
	
	/**
	 * Builds a BlogItem from one lst entry. For small "a.jpg" the last dot is at 1, so g becomes
	 * pixSite + subdir + "/" + uploader + "/athumb.jpg"; a name with no dot, or whose only dot is
	 * at 0 such as ".jpg", is used unchanged.
	 */
	BlogItem buildBlogItem(String image, String blogUrl, String pixSite, String name, String id, String small, String subdir, String uploader, String namer) {
		// make blog from fetched json data
		BlogItem blog = new BlogItem();
		blog.i = name;
		int idx = small.lastIndexOf(".");
		if(idx > 0) {
			String ext = small.substring(idx);
			blog.g = pixSite + subdir+"/"+uploader+"/"+small.substring(0, idx)+"thumb"+ext;
		}
		else
			blog.g = pixSite + subdir+"/"+uploader+"/"+small;
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+", so "a b" becomes "a+b".
		blog.h = blogUrl + "iui/wItem.php?v=2.85&item=" + id+"&uid="+uploader + "&file="+small+"&unm=" + URLEncoder.encode(namer) + "&type=SS";
		blog.o = blogUrl;
		blog.b = id;
		blog.j = small;
		blog.n = "SS";
		return blog;
	}
}
