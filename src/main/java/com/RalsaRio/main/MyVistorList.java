/*
 * Shows a paged list of users: the user's visitors ("MYV"), users online ("GOL" or "BOL"), or a
 * friend list. The intent's "type" extra picks which one. initFromIntent runs from both onCreate
 * and onNewIntent. It reads the extras, resets paging and userIds, starts a VistorFetchTask for
 * userId, binds a VistorAdapter to userIds and attaches the scroll, select-all, cancel, invite and
 * clear listeners. fetchFriendPage builds the POST for the current page and advances pageIndex.
 * addUserEntry turns one profile JSON into a CachedUser in the shared AppStateManager cache and
 * appends its id. Row images come from loadImageAsync, which queues downloads that carry a Message
 * to messageHandler; handleImageMessage then redraws the row if it is still on screen. In
 * online-only mode, taps toggle ids in selectedIds.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

public class
MyVistorList extends ListActivity
{	
	boolean isLoading,onlineOnly,isProfile;
	
	/**
	 * A page starts at pageIndex times 50. For example, pageIndex 2 gives "stt"=100 and "lmt"=50.
	 */
	private final int pageSize = 50;
	Integer itemCount = 0;
	private Integer pageIndex = 0;
	private MediaHelper requester = new MediaHelper(this);
	AppStateManager userCache;	
	Context context;	

	/**
	 * This is the adapter's backing list. addUserEntry skips ids already present.
	 */
	ArrayList<String> userIds;
	
	Boolean selectAllChecked = false;
	CheckBox selectAllBox;			
	private Button cancelButton;
	private Button inviteButton;
	/**
	 * This is created only in online-only mode and is null otherwise, so users check it before
	 * use.
	 */
	ArrayList selectedIds;	
	
	String userId = "";
	private String userName = "";
	private String ownerId = "";
	private String hashCode;
	private String listType;
	
	RelativeLayout footerLayout;
	LinearLayout fetchingLayout;
	TextView titleText;
	
	VistorAdapter adapter;		
	ListView listView;	
	
	Boolean reloading = false;
	private ImageLoader imageLoader;
	
	private Integer bgColor;
	private int mappedColor;
    
    /**
     * This reads pageIndex without advancing it, unlike fetchFriendPage. The cookie is empty when
     * no account is loaded.
     */
    final String postVisitorsRequest() 
    {
    	Hashtable<String,String> postParams = new Hashtable<String,String>();    	
    	postParams.put("r", "1");
		String startIndex = String.valueOf(pageIndex * pageSize);
    	postParams.put("stt", startIndex);    	    	    	
    	String pageSizeString = Integer.toString(pageSize);
        postParams.put("lmt", pageSizeString);   
        
        String cookie = "";
        UserSettings settings = FFMApp.getAccount();
        if (settings != null)
        	cookie = settings.cookie;
        
		String url = "http://stn.mediabox.example/api/fetchVisitors.php";
        return requester.requestPost(url, cookie, postParams, false);
    }   
    
	String fetchFriendPage(String pageUserId) 
	{
        Hashtable<String,String> postParams = new Hashtable<String,String>();
        String url;
        
        // listType selects the endpoint. Only the friend-list branch sends "uid".
        if (listType.equals("MYV"))        	
        	url = "http://stn.mediabox.example/api/fetchVisitors.php";        	
        else if (listType.equals("GOL") || listType.equals("BOL"))        	
        	url = "http://www.mediabox.example/api/fetchPeopleOnline.php";
	    else
	    {    		
        	url = "http://mmm.mediabox.example/api/fetchFriendList.php"; 
        	postParams.put("uid", pageUserId);  
	    }

		String startIndex = String.valueOf(pageIndex * pageSize);
        postParams.put("stt", startIndex);    	
        // pageIndex advances after "stt" is computed. After a reset, the first call sends 0 and
        // the next sends 50.
        pageIndex++;
    			
    	String lmt = Integer.toString(pageSize);
        postParams.put("lmt", lmt);        

        if (onlineOnly)
        	postParams.put("online", "1");
        else
        	postParams.put("online", "0");
        
        postParams.put("type", listType);
        
        String cookie = "";
        UserSettings settings = FFMApp.getAccount();
        if (settings != null)
        	cookie = settings.cookie;        
        
        return requester.requestPost(url, cookie, postParams, false);
    }	  	
    
    @Override
    protected void onNewIntent(Intent newIntent) 
    {
       super.onNewIntent(newIntent);
       initFromIntent(newIntent);
    }
	
    private void initFromIntent(Intent intent)
    {
       // Every extra-driven field is set again below, so reusing the activity with a new intent
       // fully re-targets the list.
       reloading = false;   
	
       Bundle extras = intent.getExtras();     
       if (extras != null)
       {
    	   // "hash_code" is read only when "user_id" is present.
    	   if (extras.containsKey("user_id"))
    	   {
    		   ownerId = extras.getString("user_id");   
    		   hashCode = extras.getString("hash_code");   
    	   }
    	   
    	   if (extras.containsKey("uname"))
           {
    		   userName = extras.getString("uname");         
	           // Names longer than 12 characters are cut, so a 15-character name keeps its first
	           // 12.
	           if (userName.length() > 12)
	        	   userName = userName.substring(0, 12);                 
    	   }
    	   
    	   // Without "uid", the list is for ownerId, which is empty unless "user_id" was given.
    	   if (extras.containsKey("uid"))
    		   userId = extras.getString("uid");   
    	   else 
    		   userId = ownerId;
    	   
    	   
    	   if (extras.containsKey("profile"))           
    		   isProfile = true;           
	       else
	    	   isProfile = false;
    	   
           if (extras.containsKey("type"))
           {
        	   listType = extras.getString("type");        	   
           }
           else           
        	   listType = "friends";
           
           if (extras.containsKey("online"))
           {        	            	  
        	   if (extras.getBoolean("online") == true)
        		   onlineOnly = true;
        	   else
        		   onlineOnly = false;        	   
           }
           else           
        	   onlineOnly = false;           
       }
       else
       {
    	  // error
    	  finish();
    	  // With no extras the activity finishes and returns, leaving the paging state and views
    	  // untouched.
    	  return;
       }
                 
        // Paging and the list are reset before the fetch starts, so the first request is for "stt"
        // 0.
        pageIndex = 0;           
        itemCount = 0;
        userIds = new ArrayList();
        
        fetchingLayout.setVisibility(View.VISIBLE);        
        
        // A failure to start the task is only logged. The adapter and listeners are still attached
        // below.
        try {
           VistorFetchTask downloader = new VistorFetchTask(this);           
           downloader.execute(new String[] { userId });
        } catch (Exception e) {
           AppLog.logVerbose("friendlist downloader exception", e.toString());
        }
        
        // A new adapter wraps the new userIds list. The task was started with the same list object
        // before this line.
        adapter = new VistorAdapter(this, this, R.layout.friend_item, userIds);           
        setListAdapter(adapter);
        
        listView = getListView();        
        updateTitle();
         
        footerLayout.setVisibility(View.GONE);           
        listView.setOnScrollListener(new VistorScrollListener(this));
        
        // Multiple choice, select-all and the footer buttons are wired only for the online-only
        // invite mode.
        if (onlineOnly)
        {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); 
            selectedIds = new ArrayList();     
            
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setOnClickListener(selectAllListener);
            
            cancelButton = (Button) findViewById(R.id.Cancel);
            inviteButton = (Button) findViewById(R.id.Invite);
            
            cancelButton.setOnClickListener(cancelListener);
            inviteButton.setOnClickListener(inviteListener);
        }
        
        // The layout was made visible above, so the spinner runnable is always posted here.
        if (fetchingLayout.getVisibility() == View.VISIBLE)
    	   fetchingLayout.post(new VistorWheelAnimRunnable(this));      

        ImageView clearImage = (ImageView) findViewById(R.id.clearvistors);
        clearImage.setOnClickListener(new VistorClearListener(this));          
    }
    
    /**
     * The title depends on listType, then on isProfile and onlineOnly. For example, a profile list
     * with userName "Ann" and listType "friends" shows "Ann's friends: 0".
     */
    final void updateTitle()
    {
       if (listType.equals("MYV"))
       {                   
          titleText.setText("My visitors (" + itemCount + ")");   
       }
       else if (listType.equals("GOL"))
           titleText.setText("Girls online");       
       else if (listType.equals("BOL"))
           titleText.setText("Guys online");                 
       else      
           if (isProfile == true)           
           {
        	   if (userName != null && userName.trim().length() > 0)
        		   titleText.setText(userName + "'s " + listType + ": " + itemCount);
        	   else
        		   titleText.setText("Friend List: " + itemCount); 
           }
           else
           {
               if (onlineOnly)
                  titleText.setText("Invite Friends: " + itemCount);                
               else
            	  titleText.setText("My Friend List: " + itemCount); 
         }                     
    }
    
    void handleImageMessage(Message msg)
    {
	   // msg.obj must be a VistorHolder, as loadImageAsync builds it.
	   VistorHolder holder = (VistorHolder) msg.obj;	   
	   loadVisibleImage(holder.id, holder.position);	
    }

    private void loadVisibleImage(String uid, int pos)
    {
    	try {
        	// The child index is the list position minus the first visible position: position 12
        	// with 10 first gives child 2. Rows scrolled off screen return null and are skipped.
        	Integer start = listView.getFirstVisiblePosition();
    		View itemFrame = listView.getChildAt(pos - start);
    		if (itemFrame != null)
    		{
    			ClickableImage logoImage = (ClickableImage) itemFrame.findViewById(R.id.userLogo);
    			loadUserImage(uid, logoImage);
    		}
       }
       catch (Exception e)
       {
         AppLog.logDebug("FFM", "postimg pos=" + pos + ", error=" + e.toString());
       }	   	    	
    }
    

    private void loadUserImage(String uid, ClickableImage logoImage)
    {
    	// Only profile lists make the avatar clickable.
    	if (isProfile)
    	   imageLoader.displayImageWithClick(uid, logoImage, 4, R.drawable.userlogo, uid, profileClickListener);
    	else
    	   imageLoader.displayImageWithClick(uid, logoImage, 4, R.drawable.userlogo, uid, null);    	   
    }        
       
    final void loadImageAsync(String uid, String uimg, int position, ClickableImage logoImage)
    {	    	   
       // The image is drawn at once from cache or placeholder. A download is queued only when the
       // uid is not cached, and its message carries the row position for the redraw.
       loadUserImage(uid, logoImage);
    
       if (imageLoader.isCached(uid))    	   
    	  return; 
       
       Message msg = Message.obtain(messageHandler);       
       VistorHolder holder = new VistorHolder(this);
       holder.position = position;
       holder.id = uid;
       msg.obj = holder;
       imageLoader.requestDownload(uid, uimg, msg);     
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {      	
    	// Taps act only in online-only mode, toggling the id and keeping the row's checkbox in
    	// step.
    	if (onlineOnly)
    	{
    		String userId = userIds.get(position);
    	    CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);    	    
    	    if (selectedIds != null && userId != null && cb != null)
    	    {    	    
    	    	if (selectedIds.contains(userId))    	    
    	    	{
    	    		selectedIds.remove(userId);
    	    		cb.setChecked(false);
    	    	}
    	    	else
    	    	{
    	    		selectedIds.add(userId);
    	    		cb.setChecked(true);    	    	
    	    	}

    	    }    	 
    	    
    	    // The footer with Cancel and Invite shows exactly while at least one id is selected.
    	    if (selectedIds != null && selectedIds.size() > 0)
    	    	footerLayout.setVisibility(View.VISIBLE);     
    	    else
    	    	footerLayout.setVisibility(View.GONE);
    	    
    	    // Any single toggle clears the select-all state.
    	    if (selectAllChecked == true)
    	    {
    	    	selectAllChecked = false;
    	    	selectAllBox.setChecked(false);    	    	
    	    }    	    
    	}    	
    }
	    
   /**
    * This is synchronized on the activity. An exception anywhere before cachePut, such as a
    * non-numeric "ag", skips the whole entry.
    */
   synchronized void addUserEntry(String userId, JSONObject profile)
   {
	   try 
	   { 		   
		  if (!userIds.contains(userId))
		  {
		     CachedUser userInfo = new CachedUser();
		     userInfo.userId = userId;
		     
		     if (profile.has("nm"))
		        userInfo.nickname = profile.getString("nm");
		     
		     if (profile.has("sx"))
		        userInfo.sex = profile.getString("sx");
		     if (profile.has("ag"))
		        userInfo.age = profile.getString("ag");
		     
		     // A missing, "null" or empty age becomes null. Other values use integer division by
		     // 365, so "7300" gives "20" and "7299" gives "19".
		     if (userInfo.age == null || userInfo.age.equals("null") || userInfo.age.equals(""))
		    	 userInfo.age = null;		    
		     else
		    	userInfo.age = String.valueOf(Integer.valueOf(userInfo.age) / 365);
		     
		     if (profile.has("px"))
		        userInfo.host = profile.getString("px");
		     if (profile.has("lg"))		     
		     {
		    	if (profile.getInt("lg") == 1)
		        	userInfo.loggedIn = true;
		    	else
		    		userInfo.loggedIn = false;
		     }	   
		     
		     // host was already set from "px" above, so it is in place when the avatar URL is
		     // built.
		     if (profile.has("px"))
		        userInfo.avatarUrl = "http://" + userInfo.host + "/logo.php?s=1&i=" + userId;
		     
		     if (profile.has("bg"))
		        userInfo.background = profile.getString("bg");
		     if (profile.has("px"))
		        userInfo.host = profile.getString("px");
		     
		     // A missing "st" yields status 0.
		     if (profile.has("st"))
		    	userInfo.status = profile.getInt("st");	
		     else
		        userInfo.status = 0;	
		     
		     // The user is cached before the id is appended, so any lookup by an id in userIds
		     // finds its entry.
		     userCache.cachePut(userId, userInfo);				
			 userIds.add(userId);			
				
			AppLog.logVerbose("FFM", "add user entry=" + userId);		  
		  }		
	   } 
	   catch (Exception e) 
	   {
	       AppLog.logVerbose("skipping ", e.toString());
	   }
   }
   
   private View.OnClickListener selectAllListener = new VistorSelectAllListener(this);
   private View.OnClickListener cancelListener = new VistorCloseListener(this);
   private View.OnClickListener inviteListener = new VistorDoneListener(this);
   
   final AlertDialog buildConfirmDialog(String message)
   {
      // The dialog cannot be cancelled, so the user must pick OK (VisitorRefreshListener) or
      // Cancel (VisitorCancelListener).
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      
      builder.setMessage(message)
             .setCancelable(false)
             .setPositiveButton("OK", new VisitorRefreshListener(this))
             .setNegativeButton("Cancel", new VisitorCancelListener(this));
      
      return builder.create();
   }
    
   final void loadMore()
   {
	  // The spinner is shown and its runnable posted before the task starts.
	  fetchingLayout.setVisibility(View.VISIBLE); 
      fetchingLayout.post(new VisitorWheelRunnable(this));
		VistorClearTask downloader = new VistorClearTask(this);			
		downloader.execute(new String[] { "" });		  
   }
 
   View.OnClickListener profileClickListener = new VisitorClickListener(this);
   
   /**
    * Message.obtain with this handler makes it the target of each image-download message.
    */
   private final Handler messageHandler = new VisitorMessageHandler(this);   
   View.OnClickListener footerClickListener = new VistorCheckListener(this);
		
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      context = MyVistorList.this;      
      requestWindowFeature(Window.FEATURE_NO_TITLE);       
      	
	  // The image loader and the state cache are created once and shared with other screens that
	  // use these singletons.
	  if (ImageLoader.getInstance() == null)	           
		 ImageLoader.init(MyVistorList.this);
	       
	  if (AppStateManager.getInstance() == null)
	 	 AppStateManager.createInstance();
      
	  imageLoader = ImageLoader.getInstance();
	  userCache = AppStateManager.getInstance();	  
	      
      SharedPreferences sharedPref = getSharedPreferences("RalsaRio", MODE_PRIVATE);
	  bgColor = sharedPref.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));	  
      
      HashMap<Integer,Integer> drawablesByColor = MediaHelper.drawablesByColor;    	
      if (drawablesByColor != null && bgColor != null && drawablesByColor.containsKey(bgColor))
        mappedColor = drawablesByColor.get(bgColor);       
                  
	  setContentView(R.layout.myvistorlist);
	  
	  fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
      // The background goes on the grandparent of fetchingLayout, so the layout must keep that
      // nesting.
      RelativeLayout mainLayout = (RelativeLayout) fetchingLayout.getParent().getParent();
      if (mainLayout != null && bgColor != null)
         mainLayout.setBackgroundColor(bgColor);	  
      
      selectAllBox = (CheckBox) findViewById(R.id.titleCheckBox);	  
	  footerLayout = (RelativeLayout) findViewById(R.id.friendlistFooter);
	
	  titleText = (TextView) findViewById(R.id.flistTitle);

      MediaHelper.showAdBanner(MyVistorList.this); 	 								      

      // This runs last because initFromIntent uses fetchingLayout, footerLayout, titleText and
      // selectAllBox, which are found above.
      initFromIntent(getIntent());    
   }
}
