/*
 * Shows a scrolling list of picture posts, each a JSONObject kept in items, fetched in pages of 20
 * by POST requests whose address and parameters depend on listType. handleIntent reads the intent
 * extras into listType, searchKey, libraryName and section. It then picks one of two title bars in
 * updateTitleBar and clears and refills the list through reloadList. displayItem, updateLikeInfo
 * and loadItemImage fill a row view for a given position, tagging its clickable views with the
 * Integer position and attaching the activity's shared listener fields. Images come from the
 * shared BitmapCache, drawn at once when cached or requested with a handler Message otherwise.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FFMFollowList extends ListActivity
{
	/**
	 * Shared image cache singleton, created in onCreate only if no instance exists yet; serves
	 * both row pictures and user logos.
	 */
	private BitmapCache imageLoader;  
	private Emoticons smileyParser;	
	
	private TextView eventsText;
	private ImageView uploadButton;
	private ImageView listOptionsButton;
	
	private LinearLayout  titleBar;
	private LinearLayout  titleBar2;
	private LinearLayout  activeTitleBar;
    ImageView hideListButton;
	private TextView titleText;
	private TextView titleText2;
	private TextView activeTitle;
	ImageView activeReloadIcon;
	private ImageView reloadIcon;
	private ImageView reloadIcon2;
	
	private ListView listView;
    FollowListAdapter listAdapter;
	
	/**
	 * Row data: each element is read back as a JSONObject with keys such as id, uid, unm, pix,
	 * file, cmtcnt, lkscnt and lbm. The adapter is given this same list object.
	 */
	ArrayList items;	
	/**
	 * Emptied together with items on every full reload.
	 */
	ArrayList pendingItems;		

	Integer backgroundColor;	
	protected Context context;
	protected UserSettings user;
	
	private TextView pmmLabel;
	private Button messageBadge;
	
	private MediaUploadHelper httpHelper = new MediaUploadHelper(this);
	String appVersion;

	/**
	 * offset goes out as the stt start index of each page request and is reset to 0 by
	 * reloadList(true); pageNumber is sent as pg only when above 0.
	 */
	int offset = 0;
	int pageNumber = 0;
	int lastFetchCount = 0;
	int pendingCount = 0;
	/**
	 * Row index read by hideItem and sendItemMessage; it must be a valid index into items before
	 * either runs, or get throws.
	 */
	int selectedPosition;
	JSONArray  commentArray;
	String  emptyText = "";
	
	String searchKey = "";
	String libraryName= "";
	String section = "";
	/**
	 * Selects the feed: it decides the request branch in fetchItemList, the title bar in
	 * updateTitleBar and the idle reload icon in hideLoadingSpinner. Stays 3 when the launch
	 * intent has no extras.
	 */
	int listType = 3;
	/**
	 * Filled from the item_id and item_uid extras and sent with list types 5 and 8.
	 */
	String itemId, itemUid;
	
	/**
	 * Set while the spinner shows, so a second showLoadingSpinner call leaves the running
	 * animation alone.
	 */
	private boolean loading = false;
	
	/**
	 * Each listener is created once per activity and attached to many row views, which carry the
	 * Integer position tag set in displayItem and updateLikeInfo.
	 */
	View.OnClickListener onLikeClick = new LikeClickListener(this);
	View.OnClickListener onCommentClick = new ItemActionListener(this);
	View.OnClickListener onMenuClick = new FollowingsClickListener(this);
	View.OnClickListener onShareClick = new ReshareClickListener(this);
	View.OnClickListener onNameClick = new HideSenderListener(this);
	View.OnClickListener onItemClick = new LoadingOffListener(this);
	View.OnClickListener onProfileClick = new OpenProfileListener3(this); 
	private View.OnClickListener onOptionsClick = new ViewClickListener(this); 
	private View.OnClickListener onUploadClick = new UploadViewListener(this); 
	private View.OnClickListener onHideListClick = new HideListLauncher(this); 
	
	private View.OnClickListener onImageClick = new OpenPhotoListener2(this); 
	private View.OnClickListener onViewCommentsClick = new ClearLikeListener(this); 
	private View.OnClickListener onLikeCountClick = new LikeListener(this); 
	/**
	 * A second OpenProfileListener3 instance; loadThumbnail also attaches it to user logos.
	 */
	private View.OnClickListener onInfoBarClick = new OpenProfileListener3(this); 
	
	/**
	 * Target of the Messages obtained in loadItemImage and passed along with each download
	 * request.
	 */
	private Handler handler = new FollowListHandler(this);
	
	/**
	 * Builds views and singletons, then passes the launch intent to handleIntent, which does the
	 * first load; that call stays last because it needs the views, lists and adapter set up above.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.follow_list); 
		context = this;
		// Static flag on FFMPictureList, cleared every time this list activity is created.
		FFMPictureList.ready = false;
				
		// Creates the shared emoticon and bitmap singletons only if no other screen already has,
		// then keeps local references.
		if (Emoticons.getInstance() == null )  Emoticons.init(this);
		if (BitmapCache.getInstance() == null ) BitmapCache.init(this);
		imageLoader = BitmapCache.getInstance();
		smileyParser = Emoticons.getInstance();
		
		user = FFMApp.getAccount();

		if (user == null)
		{
		}

        try
        {
            // If the package lookup fails, appVersion falls back to a fixed version string.
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) 
        {
            appVersion = "1.21";
        }
        
		messageBadge = (Button) findViewById(R.id.messageNum);
		
		reloadIcon = (ImageView) findViewById(R.id.reload_page);
		reloadIcon2 = (ImageView) findViewById(R.id.reload_page2);
		// Starts on the second bar's reload icon; updateTitleBar may switch to the first. Both
		// icons get a LoadingOnListener, so whichever bar is shown reacts.
		activeReloadIcon = reloadIcon2;
		activeReloadIcon.setOnClickListener(new LoadingOnListener(this));
		reloadIcon.setOnClickListener(new LoadingOnListener(this));

		listView = getListView();
		
		items = new ArrayList();	
		pendingItems = new ArrayList();	

		// The adapter gets the items list object itself and the follow_pictureitem row layout.
		listAdapter = new FollowListAdapter(this, this, R.layout.follow_pictureitem,  items);
        setListAdapter(listAdapter);   	

		MediaUploadHelper.showAdBanner(this);
		
		SharedPreferences preferences  = getSharedPreferences("RalsaRio", MODE_PRIVATE);
	    // Background colour comes from the bgclrval preference, defaulting to the mainbg_sky
	    // colour resource.
	    backgroundColor = preferences.getInt ("bgclrval", getResources().getColor(R.color.mainbg_sky));	    	
	    
		titleText = (TextView) findViewById(R.id.titleTxt);
	    titleText2 = (TextView) findViewById(R.id.titleTxt2);
	    eventsText = (TextView) findViewById(R.id.eventsTxt);	   
		pmmLabel = (TextView) findViewById(R.id.pmmTxt);
		
		// activeTitle and activeTitleBar default to the second bar, matching activeReloadIcon
		// above.
		activeTitle = titleText2;
		
		titleBar = (LinearLayout) findViewById(R.id.titleBar);
		titleBar2 = (LinearLayout) findViewById(R.id.titleBar2);
		activeTitleBar = titleBar2;
		
		listOptionsButton = (ImageView) findViewById(R.id.listoptions);
		listOptionsButton.setOnClickListener(onOptionsClick);
		
		uploadButton = (ImageView) findViewById(R.id.uploadIV);
		uploadButton.setOnClickListener(onUploadClick);
		
		hideListButton = (ImageView) findViewById(R.id.hidelist);
		hideListButton.setOnClickListener(onHideListClick);

		handleIntent(getIntent());
				
	} 
	
	/**
	 * Recycles the bitmaps of the visible rows first, while listView still holds those children,
	 * then empties items.
	 */
	@Override
	protected void onDestroy() 
	{
		releaseImages();
		items.clear();		
		super.onDestroy();
	}	
	
	@Override public void onBackPressed() 
	{
	    super.onBackPressed();
	    // The interstitial is requested after the default back handling has already started.
	    FFMApp.getInstance().showInterstitial();	
	}	
	
	
	/**
	 * A new intent reuses this instance and triggers a full reload with its extras.
	 */
	@Override 
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		handleIntent(intent);
	}


	/**
	 * Only request 333 returning RESULT_OK with data triggers an unhide, using the enemy and name
	 * extras. Any other request code that comes back cancelled or without data closes this
	 * activity; for example request 42 with RESULT_CANCELED calls finish. A failed 333 result is
	 * simply ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    if (resultCode == Activity.RESULT_OK  && data != null) 
	    {
		    if (requestCode == 333)
		    {
		    	String enemy = data.getStringExtra("enemy");
		    	String name = data.getStringExtra("name");
		    	sendUnhideAction(enemy, name);
		    }    	
	    }
	    else if (requestCode != 333)
	    {
	    	finish();
	    }

	}		

    /**
     * Reads list settings from the intent, then always rebuilds the title bar and does a full
     * reload, so every new intent starts the list from offset 0.
     */
    private void handleIntent(Intent intent) 
    {
		Bundle params = intent.getExtras();
		
		// Without extras, listType, searchKey and the other settings keep their earlier values (3
		// and empty on first launch).
		if( params != null )
		{
			itemId = params.getString("item_id");
			itemUid = params.getString("item_uid");
			// Any extras reset to type 5 with empty libraryName and section, unless a type extra
			// overrides it below.
			listType = 5;
			libraryName = "";
			section = "";
			
			if (params.containsKey("type") )
			{
				listType = params.getInt("type");
				AppLog.logDebug("FFM", "followlist type=" + listType);
				
				// Types 6 and 7 take the key extra and an optional sec; type 8 takes key and
				// libname instead.
				if (listType == 6 || listType == 7) 
				{
					searchKey = params.getString("key");
					
					if (params.containsKey("sec") ) section = params.getString("sec");
				} 
				else if(listType == 8)
				{
					searchKey = params.getString("key");
					libraryName = params.getString("libname");
					
					// Example: a 25-character key keeps only its first 20 characters, which is
					// also the title type 8 shows.
					if (searchKey.length() > 20)
					{
						searchKey = searchKey.substring(0, 20);
					}
				}
				// Type 7 reads libname too, as the title updateTitleBar shows; type 8 already read
				// it above.
				if (listType == 7 )		libraryName = params.getString("libname");

				AppLog.logDebug("FFM", "followlist key=" + searchKey + ", libname=" + libraryName+", sec="+section);			
			}
			else
			{
				// A type-less intent clears the key, so no search text from an earlier intent
				// carries over.
				searchKey = "";
			}
		
		}
		 
		// The title step must come first, because showLoadingSpinner animates whichever reload
		// icon this sets as active.
		updateTitleBar();
		reloadList(true);
    }
	
    /**
     * Types 1 to 4 get the first bar with three tabs and every other type the second bar; the
     * title text then follows listType. With no signed-in user and a type outside 5 to 8, listType
     * becomes 7 with key PopSS and title Popular Pictures, so the later fetch takes the type 7
     * branch.
     */
    final void updateTitleBar()
    {
    	
		if (listType == 1 || listType == 2 || 
				listType == 3 || listType == 4)
		{
	    	activeReloadIcon = reloadIcon;
	    	activeTitleBar = titleBar;
	    	activeTitle = titleText;
	    	activeReloadIcon = reloadIcon;
			
			activeTitleBar.setVisibility(View.VISIBLE);
			titleBar2.setVisibility(View.GONE);
			
			TextView forYouText = (TextView) findViewById(R.id.foryouTxt);
			TextView followingText = (TextView) findViewById(R.id.followingTxt);
			TextView myLikesText = (TextView) findViewById(R.id.mylikesTxt);
			
			LinearLayout  forYouLayout = (LinearLayout) findViewById(R.id.foryou);
			LinearLayout  followingLayout = (LinearLayout) findViewById(R.id.following);
			LinearLayout  myLikesLayout = (LinearLayout) findViewById(R.id.mylikes);

			// highlight the selected tab
			if (listType == 1)
			{
				followingText.setTextColor(0xf0f2d38c);
				forYouText.setTextColor(0xf0e0e0e0);
				myLikesText.setTextColor(0xf0e0e0e0);

			}
			else if (listType == 3)
			{
				forYouText.setTextColor(0xf0f2d38c);
				followingText.setTextColor(0xf0e0e0e0);
				myLikesText.setTextColor(0xf0e0e0e0);
			}
			else if (listType == 4)
			{
				myLikesText.setTextColor(0xf0f2d38c);
				followingText.setTextColor(0xf0e0e0e0);
				forYouText.setTextColor(0xf0e0e0e0);
			}
			
	    	
			// The tab listeners are attached again on every call, each replacing the one set
			// before.
			forYouLayout.setOnClickListener(new ModeThreeListener(this));
			followingLayout.setOnClickListener(new ModeOneListener(this));
			myLikesLayout.setOnClickListener(new ModeFourListener(this));
		}
		else
		{
	    	activeReloadIcon = reloadIcon2;
	    	activeTitleBar = titleBar2;
	    	activeTitle = titleText2;
			
			activeTitleBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
		}
		
		if (listType == 5)
		{
			String title = "Similar Picks";			
			activeTitle.setText(title);
		}		
		else if (listType == 8)
		{
			activeTitle.setText(searchKey );
		}		
		else if(listType == 6)
		{
			// Example: key mountainlake (12 characters) shows as Search: mountainla.. while keys
			// of 10 or fewer characters show whole.
			int len = searchKey.length();
			String tmp = searchKey;
			if (len > 10 )
			{
				tmp = searchKey.substring(0, 10);
				tmp += "..";
			}
			activeTitle.setText("Search: " + tmp);			
		}
		else if (listType == 7)
		{
			activeTitle.setText( libraryName);		
		}
		else if(user == null)
		{	
			listType = 7;
			searchKey = "PopSS";
			libraryName = "Popular Pictures";
			activeTitle.setText(libraryName);		
		}
		else if (listType == 3) 
		{
		} 
		
		// Checked apart from the chain above and reached only with a user, since a null user turns
		// any other type into 7 first.
		if (listType == 9) 
		{
			activeTitle.setText(getString(R.string.photo_wall));		
			uploadButton.setVisibility(View.VISIBLE);
			activeReloadIcon.setVisibility(View.GONE);
			listOptionsButton.setVisibility(View.GONE);
		}

    }
	
    /**
     * Paints the given row with a fixed colour value, not the preference-based backgroundColor
     * field.
     */
    void setHighlight(View convertView)
	{
		int backgroundColor = 0x50c0f0f0;
		convertView.setBackgroundColor(backgroundColor);	
	}

	/**
	 * Clears the comment group before adding, so comments from an earlier bind of the same view do
	 * not remain; each comment is the user name in bold colour followed by the text with emoticons
	 * replaced.
	 */
	private void showComments(LinearLayout cmtDiv, JSONArray comments)
    {
    	cmtDiv.setVisibility(View.VISIBLE);
    	LinearLayout cmtGroup = (LinearLayout) cmtDiv.findViewById(R.id.commentGroup);
    	cmtGroup.removeAllViews();
    	
    	// A JSON error stops adding comments without notice; those already added stay.
    	try 
    	{
			int j = 0;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f );
			
			// show at most five comments
			for (j = 0; j < comments.length() && j < 5; j++) 
    		{
    			JSONObject cmt = comments.getJSONObject(j);
    			String unm = cmt.getString("unm");
    			String txt = cmt.getString("txt");
    			
    			TextView commentText = new TextView(this.context);
    			commentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    			commentText.setTextColor(0xff202020);

    			SpannableStringBuilder commentTxt = new SpannableStringBuilder(unm+ " ");

    			CharSequence emoText = smileyParser.replaceWithIcons(txt);
    			commentTxt.append(emoText);

    			// The spans cover only the name: for unm abc, characters 0 to 3 are styled and the
    			// space and text after them stay plain.
    			commentTxt.setSpan(new ForegroundColorSpan( 0xff203090 ), 0, unm.length(), 0 );
    			commentTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, unm.length(), 0 );
 
    			commentText.setText(commentTxt);
    			cmtGroup.addView(commentText, params);
    		}
		} catch (Exception e) 
		{
		}
    	
    }

    /**
     * With no view given, finds the row's image through the first visible position: pos 12 with
     * row 10 at the top is child 2, and an off-screen row returns silently. For type 2 it reveals
     * the image frame and hides the wheel container. loadItemImage passes its cache key in the
     * imgUrl slot, and that key is what gets checked and drawn.
     */
    final void showImage(int pos, String imgUrl, String imgName, ClickableImage image, int type)
    {
		FrameLayout frame;
		
		if(image == null )
		{
			Integer firstVisiblePosition = listView.getFirstVisiblePosition();
			View itemView = listView.getChildAt(pos - firstVisiblePosition);
			if (itemView == null) return;
			if (type == 2) image = (ClickableImage) itemView.findViewById(R.id.albumImage);
			else  image = (ClickableImage) itemView.findViewById(R.id.userLogo);
		}
		
		if (image != null && type == 2)
		{
			frame = (FrameLayout) image.getParent();
			frame.setVisibility(View.VISIBLE);
			
			ImageView wheel = (ImageView) frame.findViewById(R.id.loadingWheel);
			LinearLayout parent = (LinearLayout) wheel.getParent();
			parent.setVisibility(View.GONE);
		}
		
    	if (this.imageLoader.isCached(imgUrl))
    	{    		
    		loadThumbnail(imgUrl, image, type, pos);
    	}
    }
	 
    // load a thumbnail
    private void loadThumbnail(String name,  ClickableImage view, int type, int pos)
    {
    	// Type 1 draws a user logo with the userlogo placeholder and the info-bar listener; others
    	// draw a picture capped at 300 dp wide, e.g. 600 px at density 2, with the photo listener.
    	// Both then tag the view with its row position.
    	if (type == 1) 
    	{
    		imageLoader.displayImageWithClick( name, view, 4, R.drawable.userlogo, null, onInfoBarClick);
			view.setOnClickListener( onInfoBarClick);
    	}
    	else
    	{
    		int maxWidth = (int) (300 * BitmapCache.density +0.5f);
    		imageLoader.displayImageResized( name, view, 8, R.drawable.place_holder, null, null, maxWidth, 0);
			view.setOnClickListener( onImageClick);
    	}
    	
		view.setTag( pos );	
    }

	
    /**
     * Copies a row's JSON into a BlogItem of type SS, filling both fields of each aliased pair. A
     * null pos or element returns null; a missing key stops filling but the partly filled item is
     * still returned.
     */
    BlogItem buildBlogItem(Integer pos)
    {
    	if (pos == null) return null;
    	JSONObject obj = (JSONObject) items.get(pos);
    	if (obj == null)   return null;
    	
    	BlogItem item = new BlogItem();
		try 
		{
			item.id = obj.getString("id");
			// ItemApi.likePost reads uid, blogUrl and itemType.
			item.userId = item.uid = obj.getString("uid");
			item.userName = obj.getString("unm");
			
			String pix = obj.getString("pix");
			String imgName = obj.getString("file");
			
			// Example: pix P/, uid u1 and file a.jpg give P/still.php?u=u1&f=a.jpg.
			item.imageUrl = pix + "still.php?u=" + item.userId + "&f=" + imgName;							
			item.blog = item.blogUrl = obj.getString("blog");
			item.type = item.itemType = item.fileType = "SS";
			item.source = "SS";
		} catch (Exception e) {
		} 
		
		return item;
    }
    
	/**
	 * Opens BlogCommentList for the row, bringing an existing instance to the front, with the
	 * item, its ids and the comment count as a string. type is added only when non-null. Any
	 * failure, such as a missing cmtcnt, silently skips opening.
	 */
	void openComments(String type, Integer pos)
	{
		if (pos == null) return;
		JSONObject obj = (JSONObject) items.get(pos);
		if (obj == null)   return;
		
		BlogItem item; 
		Integer cmtcnt;
		try 
		{
			item = buildBlogItem(pos);
			cmtcnt = obj.getInt("cmtcnt");

			Intent listIntent = new Intent(context, BlogCommentList.class);
			listIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			Bundle b = new Bundle();
			b.putParcelable("item", item);
			b.putString("uid", item.userId );
			b.putString("unm", item.userName );
			b.putString("cmtcnt", String.valueOf(cmtcnt) );
			b.putString("item_id", item.id );
			
			if (type != null) b.putString("type", type);
			b.putString("blog", item.blog);
			
			listIntent.putExtras(b);
			startActivity(listIntent);			
			
			
		} catch (Exception e) { }

	}
	

    /**
     * Same task as hideItem, with the unhide action instead of hide.
     */
    private void sendUnhideAction(String enemy, String name)
    {
    	new FetchPageTask(this).execute("unhide", enemy, name);
    }
    
	/**
	 * With reload true the list starts over at offset 0 and both lists are emptied; false keeps
	 * offset and the current rows. Either way the spinner shows and FetchMoreTask starts with no
	 * arguments.
	 */
	void reloadList(boolean reload)
	{
		if(reload == true)
		{
			offset=0;

			items.clear();	
			pendingItems.clear();  
		}
		
		showLoadingSpinner();		
		new FetchMoreTask(this).execute(new String[0]);
	}

    final void showQuickMenu(View anchor) 
    {
		// resId, names and listener are parallel arrays read by the same index, so a new entry
		// must be added to all three.
		ChatOptionsPopup quickAction = new ChatOptionsPopup(anchor);
		QuickActionItem cameraItem;
		
		int[] resId = {	R.drawable.phonealbum, R.drawable.camera };
		String[] names = { "gallery", "camera" };
		View.OnClickListener listener[] =
		{ 
			new ManagePhotosListener(this, quickAction),
			new RefreshMenuListener(this, quickAction),			
		};
		
		for (int i = 0; i < resId.length; i++)
		{
			cameraItem = new QuickActionItem();
			cameraItem.setTitle( names[i] );
			cameraItem.setIcon(getResources().getDrawable(resId[i]));
			cameraItem.setOnClickListener(listener[i]);
			quickAction.addActionItem(cameraItem);
		}
		
		quickAction.setAnimationStyle(2);
		quickAction.show();
	}

	/**
	 * A count of -1 uses the stored msgcnt, staying -1 and so hidden when none is saved; any other
	 * count is stored only when save is true. Counts above 9 show as 9+, so 12 shows 9+ and 3
	 * shows 3; zero or below hides the badge.
	 */
	void updateMessageBadge(int count, boolean save)
	{
		if (messageBadge != null)
		{
			SharedPreferences preferences = getSharedPreferences("RalsaRio", MODE_PRIVATE);

			// -1 means: take the stored count
			if (count == -1)
			{
				if (preferences.contains("msgcnt")) count = preferences.getInt("msgcnt", 0);
			}
			else if (save)
			{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("msgcnt", count);
				// commit writes the preference synchronously on the calling thread.
				editor.commit();
			}

			boolean show;
			if (count > 0)
			{
				String label = count > 9 ? "9+" : String.valueOf(count);
				messageBadge.setText(label);
				show = true;
			}
			else show = false;

			if (show) messageBadge.setVisibility(View.VISIBLE);
			else messageBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates only a row's like count and heart icon. Without a view it looks up the on-screen
	 * child for pos and returns if the row is not visible. lkscnt above 0 shows an underlined
	 * count, 1 like or 5 likes; lbm equal to 1 picks the red heart. The count text and the heart's
	 * button group are both tagged with the position. A JSON error leaves the row partly updated.
	 */
	void updateLikeInfo(int pos, View itemView)
    {
		JSONObject item;
		
		if(itemView == null )
		{
			Integer firstVisiblePosition = listView.getFirstVisiblePosition();
			itemView = listView.getChildAt(pos - firstVisiblePosition);
		}

		if (itemView == null) return;
		
		try  {	
			Integer itemPos = pos;
			
			item = (JSONObject) items.get(pos);
			if (item == null)  return;
			Integer likes = item.getInt("lkscnt");
			Integer liked = item.getInt("lbm");
			
	    	LinearLayout infoDiv = (LinearLayout) itemView.findViewById(R.id.likecntDiv);
	    	ImageView likeImg = (ImageView) itemView.findViewById(R.id.likeImg);
	    	TextView likeCntTxt = (TextView) itemView.findViewById(R.id.likecnt);
			if (likes != null && likes  > 0)
			{
				likeImg.setVisibility(View.VISIBLE);
				likeCntTxt.setVisibility(View.VISIBLE);

				SpannableString countTxt;
				if (likes  > 1) countTxt = new SpannableString(likes+" likes");
				else countTxt = new SpannableString("1 like" );
				countTxt.setSpan(new UnderlineSpan(), 0, countTxt.length(), 0);
				
				likeCntTxt.setText(countTxt);
				likeCntTxt.setTag( itemPos );
				likeCntTxt.setOnClickListener( onLikeCountClick );				
			} 
			else 
			{
				likeImg.setVisibility(View.GONE);
				likeCntTxt.setVisibility(View.GONE);
			}

	    	ImageView likeIcon = (ImageView) itemView.findViewById(R.id.likeIcon);
			LinearLayout btnGroup = (LinearLayout) likeIcon.getParent();
			btnGroup.setTag( itemPos );
			
			if (liked != null && liked == 1)		
			{
				likeIcon.setImageResource(R.drawable.ic_menu_love_red) ;
			}
			else 
			{
				likeIcon.setImageResource(R.drawable.ic_menu_love) ;
			}
			
		} catch (Exception e) {
		}	

    }

    /**
     * Fills one row: like info, time, name (munm instead of unm on type 9), info bar, up to five
     * inline comments and the view-all link. A missing key or view logs the raw record and leaves
     * the remaining parts of the row untouched by this call.
     */
    final void displayItem(int pos, View itemView)
    {
    	JSONObject item = null;
		String name, post;
		SpannableString countTxt;
		String rec = "";
		
		try  {
			item = (JSONObject) items.get(pos);
			// rec keeps the record text for the log line in the catch block.
			rec = item.toString();
			if (item == null)   return;

			Integer itemPos = pos;

			updateLikeInfo(pos, itemView);
			name = item.getString("unm");
			
			if (listType == 9)
			{
				name = item.getString("munm");
			}
			
			post = item.getString("tm");
			Integer cmtcount = item.getInt("cmtcnt");
			JSONArray cmts = item.getJSONArray("cmts");
			
			TextView txt = (TextView) itemView.findViewById(R.id.postTime);
			
			txt.setText(post);

			txt = (TextView) itemView.findViewById(R.id.userName);
			txt.setText(name);
			
			LinearLayout infoBar = (LinearLayout) itemView.findViewById(R.id.pictureInfoBar);
			infoBar.setTag( itemPos );
			infoBar.setOnClickListener( onInfoBarClick);
			
    		LinearLayout cmtDiv = (LinearLayout) itemView.findViewById(R.id.commentDiv);

	    	if(cmts != null && cmts.length() > 0)
	    	{
	    		showComments(cmtDiv, cmts);
	    	}
	    	else cmtDiv.setVisibility(View.GONE);

	    	TextView moreComments = (TextView) itemView.findViewById(R.id.moreComment);
	    	
			// Example: cmtcnt 4 shows view all 4 comments, 1 shows view 1 comment, and 0 hides the
			// link.
			if (cmtcount  > 0)
			{
				moreComments.setVisibility(View.VISIBLE);
				
				if (cmtcount  > 1) countTxt = new SpannableString("view all "+cmtcount+" comments");
				else countTxt = new SpannableString("view 1 comment" );
				
				countTxt.setSpan(new UnderlineSpan(), 0, countTxt.length(), 0);
				
				moreComments.setText(countTxt);
				moreComments.setTag( itemPos );
				moreComments.setOnClickListener( onViewCommentsClick );				
			}
			else    moreComments.setVisibility(View.GONE);

		} catch (Exception e) 
		{
			AppLog.logDebug("FFM", "display item exception rec="+rec+", e="+e.toString() );
		}

    }
	
	/**
	 * Sends the uid and unm of the row at selectedPosition through a hide FetchPageTask; a missing
	 * key only prints the stack trace.
	 */
	final void hideItem()
	{
		JSONObject item = (JSONObject) items.get(selectedPosition);
		
		if (item == null)   return;
		
		try 
		{
			String memberId = item.getString("uid");
			String memberName = item.getString("unm");
			new FetchPageTask(this).execute("hide", memberId, memberName);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Starts ShareTask with the row's id, nm, uid and muid values in that argument order; a
	 * missing key only prints the stack trace.
	 */
	final void sendItemMessage()
	{
		JSONObject item = (JSONObject) items.get(selectedPosition);
		
		if (item == null)   return;
		
		try 
		{
			String fromId = item.getString("uid");
			String itemId = item.getString("id");
			String itemUrl = item.getString("nm");
			String itemUserId = item.getString("muid");
			
			new ShareTask(this).execute( itemId, itemUrl, fromId, itemUserId);

		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Posts action, enemy and name to fetchPMMapi.php under the account's ownerId with lmt 20.
	 * offset and pageNumber are zeroed first, so stt and pg are not sent and the list's paging
	 * position is reset too. Returns null without a user or after any exception.
	 */
	String sendHideRequest(String action, String enemy, String name)
	{
		AppLog.logDebug("FFM", "fetchphotolist");
		String res = null;

		try
		{
			Hashtable<String,String> params = new Hashtable<String,String>();

			if (user != null)
			{
				offset = 0;
				pageNumber = 0;

				String url = user.ownerId + "api/fetchPMMapi.php";

				params.put("action", action);
				params.put("enemy", enemy);
				params.put("name", name);
				if (offset != 0) params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
				if (pageNumber > 0 ) params.put("pg", String.valueOf(pageNumber));

				String header = "";
				if (user != null) header = "sdir="+user.title+";h="+ user.pswd;
				res = httpHelper.requestPost(url, header, params, false);
			}
		} catch (Exception e)
		{
			AppLog.logVerbose("fetchstatus exception", e.toString());
		}
		return res;
	}

    /**
     * Builds one page request for the current listType and returns the raw response, or null after
     * an exception or for type 9 without a user. Each branch asks for 20 items; type 9 goes to the
     * account's own fetchPMMapi.php, type 6 to a search endpoint with key, and all other types to
     * fetchFollowList.php with flw set to the type.
     */
    final String fetchItemList() 
    {
		AppLog.logDebug("FFM", "fetchphotolist");		
    	String res = null;

		try 
		{
			Hashtable<String,String> params = new Hashtable<String,String>();
			String header = "";
			String url;
			
			if (listType == 9) 	
			{     
	        	if (user == null) return res;

				url = user.ownerId + "api/fetchPMMapi.php";

				params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
				if (pageNumber > 0 ) params.put("pg", String.valueOf(pageNumber));
			}
			else if (listType == 6) 	
			{
				url = "http://sch.appsite.example/api/fetchSearchItemList.php";
				
				if (user != null) params.put("uid", user.title);
				params.put("key", String.valueOf(searchKey));
				params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
			}
			else if (listType == 8) 	
			{     
				url = "http://www.appsite.example/api/fetchFollowList.php";

				// priv 1 is sent only when the signed-in account's title equals the item owner's
				// uid.
				if (user != null && user.title.equals(itemUid)) params.put("priv", "1");
				
				params.put("uid", String.valueOf(itemUid));
				params.put("aid", String.valueOf(itemId));
				params.put("flw", String.valueOf(listType));
				
				params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
			}  
			else if (listType == 7) 	
			{     
				url = "http://www.appsite.example/api/fetchFollowList.php";
				if (user != null) params.put("uid", user.title);
				
				params.put("flw", String.valueOf(listType));
				params.put("list", String.valueOf(searchKey));
				params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
				params.put("sec", String.valueOf(section));
			}            
			else if (listType == 1) 	
			{     
				AppLog.logDebug("FFM", "follow follow" );			
				url = "http://www.appsite.example/api/fetchFollowList.php";
				if (user != null)  params.put("uid", user.title);
				
				params.put("flw", String.valueOf(listType));
				params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
			}    
			else
			{
				url = "http://www.appsite.example/api/fetchFollowList.php";
				if (user != null) params.put("uid", user.title);

				params.put("ver", "2");
				
				params.put("flw", String.valueOf(listType));
				params.put("stt", String.valueOf(offset));
				params.put("lmt", String.valueOf(20));
				
				// Every type not matched above ends here with ver 2; only type 5 adds the source
				// item's uid and id.
				if (listType == 5) 	
				{    
					params.put("item_uid", itemUid);
					params.put("item_id", itemId);
				}            
			}  

			
			// Header built from the account's title and pswd fields; stays empty for anonymous
			// requests.
			if (user != null) header = "sdir="+user.title+";h="+ user.pswd;
			res = httpHelper.requestPost(url, header, params, false);
			
		} catch (Exception e) 
		{
			AppLog.logVerbose("fetchstatus exception", e.toString());
		} 
		return res;    
    }

	/**
	 * Swaps the reload icon for the wheel drawable with 3 dp padding, 6 px at density 2, and posts
	 * ListAnimationStarter to run 100 ms later.
	 */
	private  void showLoadingSpinner( )
	{
		if(loading == false && activeReloadIcon != null)
		{
			loading = true;
			
		    int padding = (int) (3 * BitmapCache.density +0.5f);
		    activeReloadIcon.setPadding( padding, padding, padding, padding);
		    
			activeReloadIcon.clearColorFilter();
			activeReloadIcon.setImageResource(R.drawable.wheel);
			activeReloadIcon.postDelayed(new ListAnimationStarter(this), 100);
		}
	}
	
	/**
	 * Clears loading and restores the idle icon for the current listType: types 1 and 9 get their
	 * own drawable and shared tint, others the refresh icon with another tint. If updateTitleBar
	 * swapped activeReloadIcon during loading, only the new icon is reset.
	 */
	final void hideLoadingSpinner( )
	{
		if(activeReloadIcon != null)
		{
			loading = false;

			activeReloadIcon.setPadding( 0, 0, 0, 0);
			
			if (listType == 1)
			{
				activeReloadIcon.setImageResource(R.drawable.ic_menu_link) ;
				activeReloadIcon.setColorFilter(0xf7f0d088, android.graphics.PorterDuff.Mode.SRC_ATOP);
			}
			else if (listType == 9)
			{
				activeReloadIcon.setImageResource(R.drawable.ic_menu_dialog) ;
				activeReloadIcon.setColorFilter(0xf7f0d088, android.graphics.PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				activeReloadIcon.setImageResource(R.drawable.ic_menu_refresh) ;
			    activeReloadIcon.setColorFilter(0xf0f0f0f0, android.graphics.PorterDuff.Mode.SRC_ATOP);
			}
		}
	}
	
	/**
	 * Opens ManagePhotos with the account's title, pswd and pix under user_id, hash_code and
	 * pixUrl, plus camera 1 and manage 4. The receiver extra, built with a null Handler, makes any
	 * result rerun the follow-list refresh on the UI thread.
	 */
	final void openManagePhotos()
	{
		Intent intent = new Intent(this, ManagePhotos.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		Bundle userInfo = new Bundle();
		UserSettings userInfo1 = FFMApp.getAccount();
		
		if (userInfo1 != null)
		{
			userInfo.putString("user_id", userInfo1.title);
			userInfo.putString("hash_code", userInfo1.pswd);
			userInfo.putString("pixUrl", userInfo1.pix);
		}
		
		userInfo.putInt("camera", 1);
		userInfo.putInt("manage", 4);
		
		intent.putExtras(userInfo);
		intent.putExtra("receiver", new FFMFollowList$MyResultReceiver(this, null));

        startActivity(intent);						
	}
    
	// Shows a cached image at once, otherwise queues a download
	void loadItemImage(int pos, ClickableImage imgView, int type)
    {
		// Derives a cache key and a URL. For type 2 the key is the bigthumb URL itself: pix P/,
		// uid u1 and file a.jpg give P/bigthumb.php?u=u1&f=a.jpg. For logos the key is the uid
		// (muid with mpix on type 9) and the URL a logo.php address. Any JSON error returns
		// without touching the view.
		String imgUrl, name;  
		JSONObject json = null; 
		
		try  {
			json = (JSONObject) items.get(pos);
			if (json == null) return;
			String pix =  json.getString("pix");
			name =  json.getString("uid");

			if (type == 2)
			{
				imgUrl = pix+"bigthumb.php?u="+name+"&f="+json.getString("file");
				name = imgUrl;
			}
			else
			{ 
				if (listType == 9) 
				{
					pix =  json.getString("mpix");
					name =  json.getString("muid");
				}
				imgUrl = pix + "logo.php?=1&i=" + name;
			}
		} catch (Exception e) {
			return;
		} 
					
		if (imageLoader.isCached(name) == true)
    	{
			if (type == 2)
			{
				FrameLayout frame = (FrameLayout) imgView.getParent();
				ImageView imgSpinner = (ImageView) frame.findViewById(R.id.loadingWheel);
				LinearLayout wheel = (LinearLayout) imgSpinner.getParent();
				
				wheel.setVisibility(View.GONE);
			}
    		
			// The cache key is passed in showImage's imgUrl slot, which is the value it checks and
			// draws.
			showImage(pos, name, imgUrl, imgView, type);
    	}
    	else
    	{
    		// An uncached picture is hidden while its wheel container shows, with
    		// ImageAnimationStarter posted to run 20 ms later.
    		if (type == 2)
    		{
    			imgView.setVisibility(View.GONE);
    			
				FrameLayout frame = (FrameLayout) imgView.getParent();
				ImageView imgSpinner = (ImageView) frame.findViewById(R.id.loadingWheel);
				LinearLayout wheel = (LinearLayout) imgSpinner.getParent();
				if (imageLoader.isCached(name) == true) wheel.setVisibility(View.GONE);
				else
				{
					wheel.setVisibility(View.VISIBLE);
					wheel.postDelayed(new ImageAnimationStarter(this, imgSpinner), 20);
				}
    		}
    		
			Message msg = Message.obtain(handler);
			
			// FollowEntry carries the request in reused fields: total holds the row position,
			// title the cache key, subtitle the URL and position the image type.
			FollowEntry entry = new FollowEntry(this);
			entry.total = pos;
			entry.title = name;
			entry.subtitle = imgUrl;
			entry.position = type;
			
			msg.obj = entry;
			
    		imageLoader.requestDownload(name, imgUrl, msg);
    	}
    }
    
	/**
	 * Posts to sendPMMMUltiple.php under the account's ownerId with the account cookie as header
	 * and share set to all. user must be non-null, as it is read without a check.
	 */
	public String sendPhotoMessage(String ids, String message, String authorId, String fromId)
	{
		String func = "sendPMMMUltiple.php";
		String url = user.ownerId+"api/" +func;
		String resStr = null;

		Hashtable<String, String> params = new Hashtable<String, String>();	    
        
		params.put("vc", "1");

		String header = user.cookie;

		params.put("itemids", ids);
		params.put("share", "all");
		params.put("item_user_id", authorId);
		params.put("from_id", fromId);
		params.put("message", message);
		
		resStr = httpHelper.requestPost( url, header, params, true);
		
	    return resStr;
	}
	    
    /**
     * Visits only the list's current child views, recycling both the albumImage and userLogo
     * bitmaps where present.
     */
    public void releaseImages()
    {
        if(listView != null)
        {
        	ClickableImage clickableImage;
            View child;

	          for(int pos=0; pos < listView.getChildCount(); pos++)
	          {
	                child = listView.getChildAt(pos);
	                if(child != null)
	                {
	                	clickableImage = (ClickableImage) child.findViewById(R.id.albumImage);
	                	if( clickableImage != null ) clickableImage.recycleBitmap();
	                	clickableImage = (ClickableImage) child.findViewById( R.id.userLogo);
	                	if( clickableImage != null ) clickableImage.recycleBitmap();
	                }
	        }
        }
    }
	
	/**
	 * Builds a non-cancelable dialog whose OK button runs DialogActionListener with the given
	 * action code and whose cancel button uses DialogCancelListener2; the caller must show it.
	 */
	AlertDialog createConfirmDialog(String message, int action)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = message;
        
        builder.setMessage(msg)
               .setCancelable(false)
               .setPositiveButton(getString(R.string.alert_ok_button),  new DialogActionListener(this, action))
               .setNegativeButton(getString(R.string.login_button_cancel), new DialogCancelListener2(this) );
        
        return builder.create();
    }
            
}
