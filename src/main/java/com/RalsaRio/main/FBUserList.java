/*
 * Shows a checkable list of friends for invitations, seeded from a JSON array in the "json" extra.
 * Friend ids and their JSON objects are kept in parallel lists by addFriend. The ids of checked
 * rows go into selectedFriends, capped at maxSelection, and the cancel/invite footer is visible
 * only while that set is non-empty. fetchFriends posts a paged request using the current access
 * token, advancing fbPage each time. Row avatars are requested through ImageLoader with a Message
 * carrying the row index, and updateFriendImage redraws the row if it is still on screen.
 */
package com.RalsaRio.main;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.facebook.AccessToken;
import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBUserList extends ListActivity
{
	/**
	 * Static, so the cookie from the last loaded account is shared by all instances.
	 */
	static String serverSession=null;	
	private String userName,sessionHash;
	/**
	 * friendNames holds friend ids and friendData the matching JSON objects at the same index.
	 * selectedFriends holds ids of checked rows.
	 */
	ArrayList friendNames,friendData,selectedFriends;	
	FriendListAdapter5 friendAdapter;
	ListView friendList;
	ImageLoader imageLoader;
	AppStateManager cacheManager;	
	TextView titleText;
	RelativeLayout footer;
	LinearLayout fetchingLayout;
	CheckBox titleCheckBox;
	Button cancelButton,inviteButton;
	Integer bgColor;
	int bgColorIndex;
	final int maxSelection=20;
	/**
	 * Serves as the limit ("lmt") and as the step between page offsets ("sttFB") in fetchFriends.
	 */
	protected final int pageSize=20;
	int friendCount=0;
	/**
	 * Next page to request. It starts at the "fbpage" extra when one is given.
	 */
	private int fbPage=0;
	MediaHelper friendFetcher=new MediaHelper(this);
	boolean loadingFlag=false;;
	boolean onlineOnly=false;
	boolean refreshFlag=false;
	/**
	 * When true, the next toggleSelection call clears the title checkbox and resets this flag.
	 */
	Boolean pendingUncheck=false;
	Boolean fetching=false;
	final Handler messageHandler=new FriendListHandler3(this);	
	View.OnClickListener scrollClickListener=new FriendItemClickListener(this);
	View.OnClickListener titleCheckListener=new FriendCheckListener3(this);
	View.OnClickListener cancelListener=new FriendListCloseListener2(this);
	View.OnClickListener inviteListener=new FriendListRefreshListener(this);
	String sessionDir="";	
	public static UserSettings appData;
	private String friendsJson;
	private com.facebook.CallbackManager callbackManager;
	
	/**
	 * v must be the row's CheckBox, already flipped to its new state by the caller. A newly
	 * checked id is added unless maxSelection ids are already held. In that case a toast is shown,
	 * the box is unchecked and the method returns early, also skipping the pendingUncheck step.
	 * Example: with 20 selected, ticking a 21st row leaves it unchecked. The footer follows the
	 * set size, visible above 0 and gone at 0.
	 */
	void toggleSelection(View v,int index)
	{
		String friendObj=(String)friendNames.get(index);
		if(selectedFriends!=null&&friendObj!=null)
		{
			if(((CheckBox)v).isChecked()&&!selectedFriends.contains(friendObj))
			{
				if(selectedFriends.size()>=maxSelection)
				{
					DeviceHelper.showLongToast(FBUserList.this, "Only "+maxSelection+" friends can be selected now.");
					((CheckBox)v).setChecked(false);
					return;
				}
				else
				{
					selectedFriends.add(friendObj);
					((CheckBox)v).setChecked(true);
				}
			}
			else if(!((CheckBox)v).isChecked()&&selectedFriends.contains(friendObj))
			{
				selectedFriends.remove(friendObj);
				((CheckBox)v).setChecked(false);
			}
			if(selectedFriends.size()>0)
			{
				footer.setVisibility(View.VISIBLE);
			}
			else 
		    {
		    	footer.setVisibility(View.GONE);
		    }
			AppLog.logVerbose("FFM","footer.visible="+footer.getVisibility());
		}
		if(pendingUncheck)
		{
			pendingUncheck=false;
			titleCheckBox.setChecked(false);
		}		
	}
	/**
	 * Synchronized and duplicate-checked, so an id is added once and both lists grow together,
	 * keeping index i of friendNames matched to index i of friendData.
	 */
	synchronized void addFriend(String userkey,JSONObject item)
	{
		try
		{
		if(!friendNames.contains(userkey))
			{
		 		friendNames.add(userkey);
		 		friendData.add(item);
			}
		}
		catch(Exception e)
		{
			AppLog.logVerbose("skipping ",e.toString());
		}
	}
	/**
	 * With no account, the activity finishes. Otherwise the account fields are copied into the
	 * session values; title and thumbUrl become the sdir and h parts of the session string built
	 * in fetchFriends.
	 */
	private void loadAppData()
	{		
		appData=FFMApp.getAccount();
		if(appData==null)
		{
			finish();
		}
		else
		{
			sessionDir=appData.title;
			userName=appData.name;
			sessionHash=appData.thumbUrl;
			serverSession=appData.cookie;
		}
	}
	/**
	 * Returns null unless the login is via Facebook and the current token is unexpired. Otherwise
	 * it posts and returns the raw response. The local friendData string is separate from the
	 * friendData list field.
	 */
	public String fetchFriends(String userid)
	{
		String friendData=null;
		Hashtable<String, String> args=new Hashtable<String, String>();
		if(FFMApp.isFacebookLogin())
		{
			if(!AccessToken.getCurrentAccessToken().isExpired())
			{
				args.put("token",AccessToken.getCurrentAccessToken().getToken());
				args.put("expires",String.valueOf(AccessToken.getCurrentAccessToken().getExpires()));
				args.put("gcmuser","1");
				args.put("uid",userid);
				// paged by index
				args.put("sttFB",String.valueOf(fbPage*pageSize));
				// only fetch invite-only list	
				args.put("type","fbInviteOnly");
				// The page advances before the request is sent, so a failed request still moves to
				// the next page. Example: fbPage 2 sends sttFB=40 and lmt=20, and fbPage becomes
				// 3.
				fbPage++;
				final String reqFeed="http://mm3.sharesite.example/api/fetchFriendListFB.php";
				args.put("lmt", Integer.toString(pageSize));	
				if(onlineOnly)
					args.put("online", "1");
				else args.put("online", "0");
				final String sessionString="sdir="+sessionDir+";h="+sessionHash;
				friendData=friendFetcher.requestPost(reqFeed,sessionString,args,false); 
			}
		}
		return friendData;
	}
	/**
	 * The SDK is initialised before the CallbackManager is created, and shareInvite registers its
	 * dialog callback on that manager, so this must run first, as onCreate does.
	 */
	protected void initFacebook()
	{
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = com.facebook.CallbackManager.Factory.create();
		com.facebook.login.LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.NATIVE_WITH_FALLBACK);
	}
	// updates the avatar of a row if it is still visible
	protected void updateFriendImage(Message msg)
	{
		// ListView children exist only for visible rows, so the child index is the adapter
		// position minus the first visible position. Example: row 12 with row 10 at the top is
		// child 2. A row scrolled away gives null and is skipped.
		InviteEntry item=(InviteEntry)msg.obj;
		try
		{
			Integer startIndex=friendList.getFirstVisiblePosition();
			View v=friendList.getChildAt(item.index-startIndex);
			if(v != null)
			{
				ClickableImage imageView =(ClickableImage)v.findViewById(R.id.userLogo);
				imageLoader.displayImageWithClick(item.label, imageView, 4,R.drawable.userlogo, item.label,null);
			}
		}
		catch(Exception e)
		{
			AppLog.logVerbose("postimg pos="+item.index,e.toString());
		}
	}
	/*
	 * Request thumbnail; the result is posted to messageHandler with the row index
	 * */
	public void requestImage(String thumbID,String thumbUrl,int index)
	{
		// The thumb id is stored as the entry's label, and updateFriendImage later passes it to
		// ImageLoader as the image key.
		Message msg=Message.obtain(messageHandler);
		InviteEntry postHolder=new InviteEntry(this);
		postHolder.index=index;
		postHolder.label=thumbID;
		msg.obj=postHolder;
		imageLoader.requestDownload(thumbID,thumbUrl,msg);
	}	
	protected void onInitViews(){}	
	/**
	 * Does nothing when the app-invite dialog cannot be shown. The result goes to
	 * FacebookShareCallback through callbackManager.
	 */
	public void shareInvite()
	{
		if (com.facebook.share.widget.AppInviteDialog.canShow())
		{
			AppInviteContent appLinkContent = new AppInviteContent.Builder()
			        .setApplinkUrl("http://www.sharesite.example/iui/shareApp.php")
			        .setPreviewImageUrl("http://db.sharesite.example/images/logo_main_app.png")
			        .build();
			com.facebook.share.widget.AppInviteDialog shareDialog = new com.facebook.share.widget.AppInviteDialog(FBUserList.this);
			shareDialog.registerCallback(callbackManager, new FacebookShareCallback(FBUserList.this));
			shareDialog.show(appLinkContent);
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		loadAppData();
		// The image loader and state manager are process-wide singletons, created here only if no
		// earlier screen made them.
		if(ImageLoader.getInstance()==null) ImageLoader.init(this);
		if(AppStateManager.getInstance()==null)AppStateManager.createInstance();
		imageLoader=ImageLoader.getInstance();
		cacheManager=AppStateManager.getInstance();
		SharedPreferences prefs = this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
        bgColor=prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        // Maps the stored background colour to its index through MediaHelper.drawablesByColor.
        bgColorIndex=(Integer)MediaHelper.drawablesByColor.get(bgColor);
	        	setContentView(R.layout.friendlist);
        MediaHelper.showAdBanner(this);
        initFacebook();
        fetchingLayout=(LinearLayout)findViewById(R.id.fetchingLayout);
        // The background is the view two levels above fetchingLayout, so this depends on the
        // friendlist layout's nesting.
        RelativeLayout mainBg=(RelativeLayout)fetchingLayout.getParent().getParent();
        
        if(mainBg!=null&&bgColor!=null)
			mainBg.setBackgroundColor(bgColor);
        
		fetching=false;
		// The lists must exist before the extras are parsed, since addFriend writes into them.
		friendNames=new ArrayList();
		friendData=new ArrayList();
		selectedFriends=new ArrayList();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			if(bundle.containsKey("fbpage"))
			{
				fbPage = bundle.getInt("fbpage");
			}
			if(bundle.containsKey("fbnum"))
			{
				friendCount = bundle.getInt("fbnum");
			}
			if(bundle.containsKey("json"))
			{
				friendsJson = bundle.getString("json");
				// Each element must have an "id". Because the try wraps the whole loop, a bad
				// element stops parsing, and the friends added before it stay.
				try
				{
					JSONArray jsonArray=new JSONArray (friendsJson);
					Integer fl=jsonArray.length();
					Integer i=0;
					while(i<fl)
					{
						JSONObject fItem=jsonArray.getJSONObject(i);
						addFriend(fItem.getString("id"), fItem);
						i++;
					}
				}
				catch(Exception e)
				{
					AppLog.logVerbose("Exception",e.toString());
				}
			}
		}
		else
		{
			// Without extras the list has nothing to show, so the activity closes.
			finish();
		}
		final FriendListScrollListener3 scrollListener= new FriendListScrollListener3(this);
		
		friendAdapter = new FriendListAdapter5(this,this,R.layout.friend_item, friendNames);
		setListAdapter(friendAdapter);
		friendList=getListView();
		titleCheckBox = (CheckBox)findViewById(R.id.titleCheckBox);
		titleCheckBox.setOnClickListener(titleCheckListener);
	    footer=(RelativeLayout)findViewById(R.id.friendlistFooter);
	    footer.setVisibility(View.GONE);
	    titleText=(TextView)findViewById(R.id.flistTitle); 
	    // The count comes from the "fbnum" extra, not from the number of parsed friends.
	    titleText.setText("Invite Facebook Friends: "+String.valueOf(friendCount));
		// register scroll listener
		friendList.setOnScrollListener(scrollListener);
	    cancelButton=(Button)findViewById(R.id.Cancel);
	    inviteButton=(Button)findViewById(R.id.Invite);
	    cancelButton.setOnClickListener(cancelListener);
	    inviteButton.setOnClickListener(inviteListener);
	    // With friends already loaded the loading panel is hidden. Otherwise it stays visible and
	    // its animation is posted to run after layout.
	    if(friendNames.size()>0)
	    {
	    	fetchingLayout.setVisibility(View.GONE);
	    	titleCheckBox.setVisibility(View.VISIBLE);
	    }
	    if(fetchingLayout.getVisibility() == View.VISIBLE)
	    {
	    	fetchingLayout.post(new WheelAnimationRunner(this));
	    }	    
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	}
	/**
	 * The checkbox is flipped first because toggleSelection reads its new state to decide between
	 * adding and removing. A row without a checkBox view throws, and the exception is logged.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		try
		{			
			CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBox);
			if(checkBox.isChecked())
		    	checkBox.setChecked(false);
		    else
		    	checkBox.setChecked(true);	
			toggleSelection(checkBox,position);
		}
		catch(Exception e)
		{
			AppLog.logVerbose("FFM","getview1 pos="+position+",exception ="+e.toString());
		}
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Polling is paused while this screen is in the background and resumed in onResume.
		FFMApp.pausePolling();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		FFMApp.resumePolling();
	}
	
}
