/*
 * Android screen for picking friends to start or extend a group talk. handleIntent reads the
 * launch extras, resets paging and starts FriendListFetchTask, and each parsed record goes through
 * addFriendEntry into userCache and friendIds, which backs friendAdapter. Choosing a friend adds a
 * thumbnail to a horizontal strip through addSearchSelected, whose avatar is requested by
 * requestBitmap and drawn by onBitmapLoaded. returnSelectedFriends joins the chosen ids and names
 * into comma-separated strings and returns them as the activity result. onCreate must bind views
 * and adapters before calling handleIntent, because handleIntent uses fetchingLayout and
 * friendListView.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.Logger;

public class GroupTalkFriendList extends Activity {
	
    /**
     * Used only by fetchFriendListJson to post the friend list request.
     */
    private MediaHelper apiClient = new MediaHelper(this);
    
    /**
     * Paging counters; handleIntent sets both back to zero before every fetch.
     */
    Integer fetchOffset = 0;
    private Integer fetchCount = 0;
    boolean loading = false;
    
    /* input parameters */
    private boolean onlineOnly = false;
	boolean showProfile = false;
	private String sessionHash;
    private String userId = "";
	private String userName = "";
    private String ownUserId = "";
	private int groupId;
    /**
     * Filled only when the intent carries a type extra; a members value of "12,34" becomes two
     * ids.
     */
    String[] memberIds;
	AppStateManager userCache;
	ArrayList<String> pendingIds;
	
	Context appContext;

	LinearLayout fetchingLayout;
	private ImageView deleteButton;
	
    private ImageLoader imageLoader;	
	
	/* internal */
	ArrayList selectedNames;    
	ArrayList selectedIds;
	private int themeColor;
	
	LinearLayout selectFriendsList;
	LinearLayout.LayoutParams itemLayoutParams;

    Button startTalkButton;
    ListView friendListView;
    FriendListAdapter friendAdapter;
    ArrayList<String> friendIds;
    EditText searchBox;
    private Integer bgColorPref;
    Boolean intentHandled = false;
    
    HorizontalScrollView friendScroller; 
    /**
     * Maps a user id to its thumbnail in the selection strip; addSearchSelected adds entries.
     */
    HashMap<String, ImageView> selectedImages = new HashMap<String, ImageView>();
   
    ListView searchListView;
    LinearLayout friendSearchLayout;
    FriendListAdapter2 searchAdapter;
    ArrayList<String> searchResults;
    private View.OnClickListener friendLongClickListener = new SearchResultCheckBoxListener(this);
    
    int requestType;
    /**
     * TYPE_NEW is used whenever the intent has no type extra.
     */
    public static int TYPE_NEW = 1;
    public static int TYPE_ADD = 2;

    
    /**
     * Turns a row position into a user id; the index must lie within friendIds.
     */
    void addSelected(int index)
    {
    	String userId = friendIds.get(index);
    	
    	addSearchSelected(userId);
    }
    

    
  	private void handleIntent(Intent intent) {

  		// Cleared on every call, so a new intent is treated as not yet handled.
  		intentHandled = false;
  		
    	Bundle values = intent.getExtras();

    	if (values != null) {
			
			if (values.containsKey("user_id")) {
				ownUserId = values.getString("user_id");
				sessionHash = values.getString("hash_code");				
			}
			
			if (values.containsKey("uname")) {
				userName = values.getString("uname");
				// Names longer than 12 characters are cut, so a 15-character name keeps its first
				// 12.
				if (userName.length() > 12) {
					userName = userName.substring(0, 12);
				}
			}			
			
			if (values.containsKey("uid")) {
				/* param to display the friends of a specific user */
				userId = values.getString("uid");
			} else {
				// Without uid the list shows the friends of the signed-in user.
				userId = ownUserId;
			}

			if (values.containsKey("profile")) {
				showProfile = true;
			} else {
				showProfile = false;
			}
			
			// Online mode needs the key and a true value; a false value leaves it off.
			if (values.containsKey("online") && values.getBoolean("online") == true) {
				onlineOnly = true;
			} else {
				onlineOnly = false;
			}
			

			if (values.containsKey("type")) {
				// With a type present, members and gid are read as well.
				requestType = values.getInt("type");
				String memberStr = values.getString("members");
				memberIds = memberStr.split(",");
				groupId = values.getInt("gid");
			} else {
				requestType = TYPE_NEW;
			}
							
        } else {
        	// finish() does not leave this method, so the reset and fetch below still run.
        	finish();
        }        	
    	 
        fetchCount = 0;
        fetchOffset = 0;
       	fetchingLayout.setVisibility(View.VISIBLE);
       	
    	try {
    		// The fetch runs as a task and is given the id whose friends are listed.
    		new FriendListFetchTask(this).execute(new String[]{userId});
    	} catch(Exception e) {
  			Logger.log("friendlist downloader exception", e.toString());
    	}    	
    	
		friendListView.setOnScrollListener(new FriendListScrollListener(this));
    	
		if (onlineOnly) {
			friendListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The selection lists are created only in online mode.
			selectedIds = new ArrayList();
			selectedNames = new ArrayList();
		}
		
		// fetchingLayout was made visible above, so the wheel animation is posted to run after
		// layout.
		if (fetchingLayout.getVisibility() == View.VISIBLE) {
			fetchingLayout.post(new WheelAnimationStarter(this));
		}
		
    }
		      
    private void loadFriendImageAt(String imageName, int position)
    {	
	  try {
	    	// getChildAt counts from the first visible row: position 10 with first visible 7 gives
	    	// child 3, and a row scrolled off screen gives null and is skipped.
	    	Integer f = friendListView.getFirstVisiblePosition();    	    	
	    	
	    	View user_row = friendListView.getChildAt(position - f);
	    	
	    	if (user_row != null) {
	    		ClickableImage logoImage = ((ClickableImage)user_row.findViewById(R.id.userLogo));
	    		loadFriendImage(imageName, logoImage);
	    	}
		   
	   } catch(Exception e) {
		   Logger.logError("FFM", "postimg pos=" + position + ", error=" + e.toString());
	   }
    }
    
    private void loadFriendImage(String imageId, ClickableImage friendImage)
    {
    	// Thumbnails respond to taps only when the profile extra was present.
    	if (showProfile) {
    		imageLoader.displayImageWithClick(imageId, friendImage, 
					4, R.drawable.userlogo, imageId, profileClickListener);
    	} else {
    		imageLoader.displayImageWithClick(imageId, friendImage, 
					4, R.drawable.userlogo, imageId, null);
    	}
    }

    
    /**
     * synchronized so that two calls on this instance cannot both pass the contains check and add
     * the same id twice.
     */
    synchronized void addFriendEntry(String userId, JSONObject json)
    {
    	CachedUser cInfo;
    	
    	try {    	
	    	if (!friendIds.contains(userId)) {
	    		cInfo = new CachedUser();
	    		cInfo.userId = userId;
	    		
	    		if (json.has("nm")) {
	    			cInfo.nickname = json.getString("nm");
	    		}
	    		
	    		if (json.has("sx")) {
	    			cInfo.sex = json.getString("sx");
	    		}
	    		
	    		if (json.has("ag")) {
	    			cInfo.age = json.getString("ag");
	    		}
	    		
	    		// The age arrives in days and is stored in whole years: 7300 becomes 20 and 7000
	    		// becomes 19; a missing, empty or "null" value stays null.
	    		if (cInfo.age == null || cInfo.age.equals("null") || cInfo.age.equals("")) {
	    			cInfo.age = null;
	    		} else {
	    			// A value that is not a number throws here, and the catch below skips the
	    			// whole record.
	    			int ageInDays = Integer.valueOf(cInfo.age).intValue();
	    			int ageInYears = ageInDays / 365;
	    			
	    			cInfo.age = String.valueOf(ageInYears);
	    		}

				if (json.has("px")) {
					cInfo.host = json.getString("px");
				}				
				
				if (json.has("lg")) {
					if (json.getInt("lg") == 1) {
						cInfo.loggedIn = true;
					} else {
						cInfo.loggedIn = false;
					}
				}
				
				// The avatar URL is built from the host read above and the user id.
				if (json.has("px")) {
					cInfo.avatarUrl = "http://" + cInfo.host	
						+ "/logo.php?s=1&i=" + userId; 
				}
				
    			if (json.has("bg")) {
    				cInfo.background = json.getString("bg");
    			}
    				
				if (json.has("px")) {
					cInfo.host = json.getString("px");
				}	
				
				// Status falls back to 0 when the record has no st field.
				if (json.has("st")) {
					cInfo.status = json.getInt("st");
				} else {
					cInfo.status = 0;
				}
		    	
				userCache.cachePut(userId, cInfo);
	        	/* add this user into the visible list once cached, so a record that does not parse is left out */
	    		friendIds.add(userId);
				
    			Logger.log("FFM", "add user entry=" + userId);
	    	}
    	} catch(Exception e) {    		
    		Logger.log("skipping ", e.toString());
    	}
    }
           

    /**
     * The message carries the image name and the row position recorded by requestUserLogo.
     */
    void handleMsg(Message msg)
    {
		FriendEntry friendEntry = (FriendEntry) msg.obj;
		
		loadFriendImageAt(friendEntry.name, friendEntry.position.intValue());	
    }
    
	private final Handler userLogoHandler = new FriendListHandler(this);
	
    View.OnClickListener profileClickListener = new FriendProfileClickListener(this);
    View.OnClickListener friendClickListener = new SelectedImageRemoveListener(this);
    
    /**
     * Reads the avatar URL from userCache, so the id must already have been cached by
     * addFriendEntry.
     */
    void addSearchSelected(String userId)
    {
    	ClickableImage bImage = new ClickableImage(this);

    	bImage.setPayload(userId);
    	
    	CachedUser cInfo = userCache.cacheGet(userId);
    	String friendImageUrl = cInfo.avatarUrl;
    			
    	// The default logo shows until the downloaded bitmap arrives through bitmapHandler.
    	bImage.setImageResource(R.drawable.userlogo);
 	
    	// The avatar URL serves both as the cache key and as the download address.
    	requestBitmap(friendImageUrl, friendImageUrl, 0, bImage);
    	    	
        bImage.setBackgroundColor(0xFF7A7A7A); // gray
        bImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bImage.setPadding(3, 3, 3, 3);
    	        
	    bImage.setOnClickListener(friendClickListener);
	    
	    selectFriendsList.addView(bImage,itemLayoutParams);
        
	    selectedImages.put(userId, bImage);
	    
	    InputMethodManager imm = (InputMethodManager)getSystemService(
	    	      Context.INPUT_METHOD_SERVICE);
	    
	    /* hide the soft keyboard */
	    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	    
	    // Runs after a 100 ms delay, which lets the strip lay out the new thumbnail first.
	    new Handler().postDelayed(new ScrollToBottomRunnable(this), 100);
	    
	    
	    // The label shows the count of selectedIds; this method enables the button but never
	    // disables it.
	    startTalkButton.setText("OK ( " + selectedIds.size() + " )");
	    
	    if (selectedIds.size() > 0) {
	    	startTalkButton.setEnabled(true);
	    }
	    
    }

	final void requestUserLogo(String imageName, String imageUrl, 
			int position, ClickableImage image)
	{
       	// The image is shown at once, whether or not it is cached.
       	loadFriendImage(imageName, image);
    	
		/* avoid to double send down load message */
       	if (!imageLoader.isCached(imageName)) {	       		  	
			Message msg = Message.obtain(userLogoHandler);
			FriendEntry fe = new FriendEntry(this);
			fe.position = position;
			fe.name = imageName;
			
			msg.obj = fe;
			
			imageLoader.requestDownload(imageName, imageUrl, msg);
       	}    	
	}
	
    /**
     * The dialog cannot be cancelled, so the user must choose OK or Cancel.
     */
    private AlertDialog createDiscardDialog(String alertMessage) {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alertMessage)
               .setCancelable(false)
               .setPositiveButton("OK", new FinishDialogListener(GroupTalkFriendList.this))
               .setNegativeButton("Cancel", new CancelDialogListener(GroupTalkFriendList.this));

        return builder.create();
    }    
   
	public String fetchFriendListJson(String userId)
	{
		Hashtable parameters = new Hashtable();

		parameters.put("gcmuser", "1");
		parameters.put("uid", userId);
		// The request always asks for the full list, whatever the online extra says.
		parameters.put("online", "0");

		// The cookie is "sdir=" followed by the own id, then ";h=" and the session hash from the
		// intent.
		String cookie = "sdir=" + ownUserId + ";h=" + sessionHash; 
		
		String responseString = apiClient.requestPost("https://mm3.example/api/fetchFriendListFB1.php", cookie, 
			parameters, false);
		
		return responseString;
	}
	
	
	public void returnSelectedFriends()
	{
		int i;
		StringBuffer memberStr = new StringBuffer();
		StringBuffer nameStr = new StringBuffer();
		
		// Ids ["5","9"] with names ["A","B"] give "5,9" and "A,B"; selectedNames must keep the
		// same order as selectedIds.
		for (i = 0; i < selectedIds.size(); i++) {
			
		 	if (i==0) {
		 		memberStr.append((String)selectedIds.get(i));
		 		nameStr.append((String)selectedNames.get(i));
			} else {
				memberStr.append(",");
		 		memberStr.append((String)selectedIds.get(i));
		 		nameStr.append(",");
		 		nameStr.append((String)selectedNames.get(i));
			}
		}
		
		
    	try {
			 Bundle chatParams = new Bundle();
			 
			 chatParams.putString("members", memberStr.toString());
			 chatParams.putString("names", nameStr.toString());
			 
	    	 Intent intent = new Intent();
	    	 intent.putExtras(chatParams);
	    	 
	    	 // The result is set before finish() so the calling activity receives it.
	    	 setResult(Activity.RESULT_OK, intent);
			 
		     finish();
					
		} catch (Exception e) {      
		     Logger.log("Exception", "TalkFriendList:gotoTalkActivity:" + e.toString());
		}		
	}

    

    /**
     * Decodes the loader's cached bytes at the size stored in the message; if anything fails, the
     * error is ignored and the default logo stays.
     */
    protected void onBitmapLoaded(Message msg) {
    	
    	
    	FriendItem fe = (FriendItem) msg.obj;
      
    	try {	
        	  byte[] data = imageLoader.getCachedBytes(fe.name);
        	  
        	  if (data != null) {
        		  Bitmap bmp = com.RalsaRio.util.ImageDownloadUtils.decodeScaledBitmapFromBytes(data, fe.index, fe.count, false);
        	  
                  if (bmp != null) {
                	 fe.image.setImageBitmap(bmp);
                     fe.image.invalidate();
                  }
    	
        	  }
    	   } catch(Exception e) {}   
    }
    
 
	public void requestBitmap(String imageName, String imageUrl, 
			int position, ClickableImage image)
	{
    	Message msg = Message.obtain(bitmapHandler);
    	FriendItem fe = new FriendItem(this);
    	fe.position = position;
    	fe.name = imageName;
    	fe.image = image;
    
       	// 38 dp turned into pixels with rounding: density 2.0 gives 76, density 1.5 gives 57.
       	int x = ((int)(ImageLoader.density * 38.0f + 0.5f));
       	int y = ((int)(ImageLoader.density * 38.0f + 0.5f));
       	
       	fe.index = x;
       	fe.count = y;
       	
   		fe.clickListener = friendClickListener;
   		    	
    	msg.obj = fe;

		imageLoader.requestDownload(imageName, imageUrl, msg);
	}
	
	final Handler bitmapHandler = new FriendListMessageHandler(this);		

	View.OnClickListener friendToggleListener = new FriendCheckBoxListener(this);
	View.OnClickListener friendTapListener = new SearchResultClickListener(this);
	View.OnClickListener checkBoxListener = new FriendCheckListener(this);
	View.OnClickListener friendCheckListener = new SearchResultCheckListener(this);

    protected void onCreate(Bundle savedInstanceState) {

 	   super.onCreate(savedInstanceState);
 	   
 	   // Strip thumbnails are 45 dp square with 3 dp side margins, so density 2.0 gives 90 px with
 	   // 6 px margins.
 	   int w = (int)((ImageLoader.density * 45.0f) + 0.5f);
 	   int h = (int)((ImageLoader.density * 45.0f) + 0.5f);
 	   itemLayoutParams = new LinearLayout.LayoutParams(w, h, 1);
 	   int m = (int)((3.0f * ImageLoader.density) + 0.5f);
 	   itemLayoutParams.setMargins(m, 0, m, 0);
 	   
 	   friendIds = new ArrayList();
 	   
       searchResults = new ArrayList();
 	   
 	   appContext = this;
  	   
  	   requestWindowFeature(Window.FEATURE_NO_TITLE);
  	   
  	   // Both shared instances are created on first use and reused later.
  	   if (ImageLoader.getInstance() == null) {
  		   ImageLoader.init(this);
  	   }
  	   
  	   if (AppStateManager.getInstance() == null) {
  		   AppStateManager.createInstance();
  	   }
  	   
  	   imageLoader = ImageLoader.getInstance();
  	   userCache = AppStateManager.getInstance();
  	   
    	   SharedPreferences uInfo = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
    	   // Falls back to the sky colour when no background colour has been saved.
    	   bgColorPref = uInfo.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
       
       HashMap drawablesByColor = MediaHelper.drawablesByColor;
       
       // themeColor is set only when the colour map has an entry for the saved colour.
       if (drawablesByColor != null && bgColorPref != null && drawablesByColor.containsKey(bgColorPref)) {
   		themeColor = (Integer)drawablesByColor.get(bgColorPref);
   	   }
       
  	   setContentView(R.layout.group_talk_select_friends);

  	   fetchingLayout = ((LinearLayout) findViewById(R.id.fetchingLayout));
   	   selectFriendsList = ((LinearLayout) findViewById(R.id.selectfriendslist));
   	   
   	   // The background colour goes on the grandparent of fetchingLayout.
   	   LinearLayout parentLayout = (LinearLayout) fetchingLayout.getParent().getParent();
   	   
   	   if (parentLayout != null && bgColorPref != null) {
   		   parentLayout.setBackgroundColor(bgColorPref);
   	   }
   		   
   	   searchBox = (EditText)findViewById(R.id.search);
   	   deleteButton = (ImageView)findViewById(R.id.delete);
   	   friendScroller = (HorizontalScrollView)findViewById(R.id.friendScroller);
   	   startTalkButton = (Button)findViewById(R.id.startTalk);
   	   // Stays disabled until a friend is selected.
   	   startTalkButton.setEnabled(false);
       
  	   searchBox.addTextChangedListener(new SearchTextWatcher(this));
  	   
       
      	/* bind adapters to data source, no data */
  	   friendListView = (ListView) findViewById(R.id.myfriendlist); 

  	   friendAdapter = new FriendListAdapter(this, this, R.layout.friend_item, friendIds);

  	   friendListView.setAdapter(friendAdapter);
  	   
  	   searchListView = (ListView) findViewById(R.id.searchfriendlist);
  	   friendSearchLayout= (LinearLayout)findViewById(R.id.friendsearchlinear);

  	   searchAdapter = new FriendListAdapter2(this, this, R.layout.friend_item, searchResults);
  	   
  	   searchListView.setAdapter(searchAdapter);

	   // Runs after every view and adapter is bound, because handleIntent uses them.
	   handleIntent(getIntent());

	    Button done = (Button) findViewById(R.id.startTalk);
	    done.setOnClickListener(new ActionClickListener2(this));
	    
	    deleteButton.setOnClickListener(new SearchClearListener(this));
    }
    
    public void onBackPressed() {
    	
    	// The first back press only hides the search results, and a later one asks before
    	// discarding a selection.
    	if (searchListView.getVisibility() == View.VISIBLE) {
    		searchListView.setVisibility(View.GONE);
    		friendSearchLayout.setVisibility(View.VISIBLE);
    	} else {    	
			if (selectedIds != null && selectedIds.size() > 0) {
				AlertDialog alert = createDiscardDialog("Discard the selected friends and quit");
				alert.show();
			} else {
				finish();
			}
    	}
     }	

	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // A new intent starts a new fetch, but friendIds is not cleared; addFriendEntry skips any
	    // id already listed.
	    handleIntent(intent);
       
   }
    
}
