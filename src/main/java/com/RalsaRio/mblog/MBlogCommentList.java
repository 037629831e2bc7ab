/*
 * List activity showing the comments or reposts of one article. onCreate reads the article JSON
 * and type from the intent extras. initViews then binds a CommentAdapter to the comments list and
 * starts a CommentLoadTask with background, userId, articleId and commentType. loadUser builds or
 * refreshes cached user records from response items. Avatars are requested through BitmapCache
 * with a message for messageHandler carrying a CommentHolder that updateAvatar reads. A comment
 * composed with an OK result triggers refresh, which clears both lists and reloads.
 */
package com.RalsaRio.mblog;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.Emoticons;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.main.ResponseCache2;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class MBlogCommentList extends ListActivity implements View.OnClickListener 
{
	BitmapCache imageLoader;
	ResponseCache2 userCache;
	Emoticons settingsHelper;
	
	ListView listView;
	LinearLayout fetchingLayout;
    private View addCommentButton;
    private LinearLayout titleBar;

	Context context;
	
	ArrayList comments;
	ArrayList loadedComments;
	static String emptyTag = "";
    static String sessionToken = null;

	/**
	 * Target of the avatar download messages built in requestAvatar.
	 */
	final Handler messageHandler = new CommentListHandler(this);
	View.OnClickListener avatarClickListener = new CommentImageClickListener(this);
	
	CommentAdapter commentAdapter;
	public JSONObject commentJson;
	String userId;
	String userName;
	String articleId;
	String background;
	/**
	 * The default is replaced by the "type" extra in readIntentData.
	 */
	String commentType = "comment";
	Integer backgroundColor;
	boolean loading = false;

	MediaUploadHelper helper = new MediaUploadHelper(this);
	
	/**
	 * Posts lmt=20, aid, uid and type to the comment list endpoint on the given subdomain and
	 * returns the response string. It returns null if building or sending the request throws, for
	 * example when comments is still null.
	 */
	final String fetchCommentList(String baseDomain, String uid, String aid, String type)
	{
		String json = null;
		
		try
		{
			// build request url
			String urlString = "http://" + baseDomain + ".social-site.example/api/commentListApp.php";
			
			// build params
			Hashtable params = new Hashtable();
			params.put("lmt", Integer.toString(20));
			
			// get start item
			if (comments.size() > 0)
			{
				// Only sent once comments has an element; a fresh or cleared list sends no stt.
				params.put("stt", comments.get(0));
			}
			
			params.put("aid", aid);
			params.put("uid", uid);
			params.put("type", type);
			
			json = helper.requestPost(urlString, sessionToken, params, false);
		}
		catch (Exception e)
		{
		}

		// return response
		return json;
	}
	
	@Override
	public void onClick(View v) 
	{
	}
	
	/**
	 * Returns the cached user for userId after updating its friendFlag from "fl" (0 when absent).
	 * Otherwise it builds a CachedUser from the item's unm, sx, ag, px and bg fields and caches
	 * it. Synchronized, so two concurrent callers cannot both create the entry. On an exception
	 * the method returns whatever was assigned so far: null, or an uncached partial record.
	 */
	synchronized CachedUser loadUser(String userId, JSONObject chatterItem)
	{
		CachedUser user = null;
		
		try
		{
			if (userCache.hasEntry(userId))
			{
				// read existing entry
				user = userCache.cacheGet(userId);
				
		    	 // get friend flag
				String sflag = "0";
				
				if (chatterItem.has("fl"))
	    		{
	    			sflag = chatterItem.getString("fl");
	    			// Integer.valueOf("1") gives 1; a non-numeric value throws and reaches the
	    			// catch.
	    			user.friendFlag = Integer.valueOf(sflag);
	    		}
				else 
				{
					user.friendFlag = 0;
				}
				
			}
			else
			{
				// load user
				user = new CachedUser();
				user.userId = userId;
				if (chatterItem.has("unm"))	user.nickname = chatterItem.getString("unm");
	    		
	    		if (chatterItem.has("sx"))
	    		{
	    			String status = chatterItem.getString("sx");
	    			// An empty string or the literal text "null" leaves sex unset.
	    			if (status != null && status.length() > 0 && !status.equals("null"))
	    			{
	    				user.sex = status;
	    			}
	    		}
	    		if (chatterItem.has("ag"))	user.age = chatterItem.getString("ag");
	    		
	    		// An age of "0" is treated as unknown and stored as null.
	    		if (user.age != null && user.age.equals("0")) user.age = null;
	    		
	    		// set avatar
	    		if (chatterItem.has("px"))
	    		{
	    			user.photo = chatterItem.getString("px");
	    			user.avatarUrl = "http://" + user.photo + "/logo.php?s=1&i=" + userId;
	    		}
	    		
	    		// set background
				if (chatterItem.has("bg"))
				{
					user.background = chatterItem.getString("bg");
				}
				
	    		// set friend flag
	    		String sflag = "0";
	    		if (chatterItem.has("fl"))
	    		{
	    			sflag = chatterItem.getString("fl");
	    			user.friendFlag = Integer.valueOf(sflag);
	    		}
	    		else 
	    		{
	    			user.friendFlag = 0;
	    		}
				
				// add to cache
				userCache.cachePut(userId, user);
			}
		}
		catch (Exception e)
		{
		}
		
		return user;
	}

	/**
	 * Inflates the layout. Without commentJson it finishes the activity. Otherwise it sets the
	 * title or the add button, creates empty lists and the adapter, shows the loading layout,
	 * starts the first load and applies the background color. An exception stops setup at that
	 * point.
	 */
	protected void initViews() 
	{
		try
		{
			setContentView(R.layout.mblog_comment_list);
			
			if (commentJson == null)
			{
				finish();
			}
			else
			{
				// title bar
				titleBar = (LinearLayout) findViewById(R.id.titleBar);
				
				TextView titleTV = (TextView) findViewById(R.id.titleTV);
				
				// adjust title
				if (commentType.equals("repost")) 
				{
					titleTV.setText("Reposts");
				}
				if (commentType.equals("comment")) 
				{

					addCommentButton = findViewById(R.id.addComment);
					addCommentButton.setVisibility(View.VISIBLE);
					addCommentButton.setOnClickListener(new CommentListRefreshClickListener(this));
				}
				
				comments = new ArrayList();
				loadedComments = new ArrayList();
				
				// list view
				listView = getListView();
				commentAdapter = new CommentAdapter(this, this, R.layout.mblog_comment, comments);
				setListAdapter(commentAdapter);

				// progress
				fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
				
				// The lists were just created, so loadedComments is empty and the loading layout
				// is always shown here.
				if (loadedComments.size() > 0) fetchingLayout.setVisibility(View.GONE);
				else fetchingLayout.setVisibility(View.VISIBLE);
		    		
				if (fetchingLayout != null && fetchingLayout.getVisibility() == View.VISIBLE) 
				{
					fetchingLayout.post(new FetchWheelRunnable2(this));
				}
				
				// fetch comments
				new CommentLoadTask(this).execute(new String[] {background, userId, articleId, commentType});
				
				// background color
		    	RelativeLayout infoBar = (RelativeLayout) fetchingLayout.getParent().getParent();
		    	// The color goes on fetchingLayout's grandparent, which the cast above requires to
		    	// be a RelativeLayout.
		    	if (infoBar != null)
		    	{
		    		if (backgroundColor != null) infoBar.setBackgroundColor(backgroundColor);
		    	}
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Creates the shared Emoticons, BitmapCache and ResponseCache2 instances if absent and keeps
	 * references to them. It reads the saved background color, defaulting to mainbg_sky, and then
	 * parses the "mblog" extra for uid, unm, aid and bg. Any failure, such as a missing key, sets
	 * commentJson to null, so initViews finishes the activity.
	 */
	protected void readIntentData(Bundle item) 
	{
		try
		{
	    	// singletons
	    	if (Emoticons.getInstance() == null) Emoticons.init(this);
	    	if (BitmapCache.getInstance() == null) BitmapCache.init(this);
	    	if (ResponseCache2.getInstance() == null ) ResponseCache2.createInstance();
	    	
	    	imageLoader = BitmapCache.getInstance();
	    	userCache = ResponseCache2.getInstance();
	    	settingsHelper = Emoticons.getInstance();
	    	
	    	// load shared pref
			SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);				
	    	backgroundColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
	    	
	    	// handle intent data			
	        String access = item.getString("mblog");
	        // getString returns null when "type" is absent, and initViews calls equals on
	        // commentType, so this extra must be present.
	        commentType = item.getString("type");
	        
			commentJson = new JSONObject(access);
			
			userId = commentJson.getString("uid");
			userName = commentJson.getString("unm");
			articleId = commentJson.getString("aid");
			background = commentJson.getString("bg");
		}
		catch (Exception e)
		{
			commentJson = null;
		}
	}

	/**
	 * requestWindowFeature must run before setContentView, which happens in initViews. Without
	 * extras the views are never built and the activity stays open with no layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		context = this;
		
		// handle intent data
		Bundle extras = getIntent().getExtras();
	
		if (extras != null)
		{
			readIntentData(extras);
			initViews();
		}
	}
	
	/**
	 * Hides the list, shows the loading layout, clears both lists and starts a new
	 * CommentLoadTask. Because comments is cleared first, fetchCommentList called after this sends
	 * no stt.
	 */
	public void refresh()
	{
		// hide list
		listView.setVisibility(View.GONE);
		
		fetchingLayout.setVisibility(View.VISIBLE);
    	
		if (fetchingLayout != null && fetchingLayout.getVisibility() == View.VISIBLE) 
		{
			fetchingLayout.post(new MBlogCommentListWheelStarter(this));
		}
		
		// clear array lists
    	if (comments != null && loadedComments != null)
    	{
    		comments.clear();
    		loadedComments.clear();
    	}
    	
    	// fetch comments
		new CommentLoadTask(this).execute(new String[] {background, userId, articleId, commentType});
	}
	
	/**
	 * The parameter hides the articleId field, so the id passed in is the one sent under "aid".
	 */
	void openArticle(String articleId) 
	{
		// open new article view
		Intent intent = new Intent(this, MBlogDetail.class);
		Bundle bundle = new Bundle();
        
		bundle.putString("aid", articleId);

        intent.putExtras(bundle);
        
        startActivity(intent);
	}
	
	/**
	 * Opens MBlogUser only for a uid already in userCache, adding the nickname when known. An
	 * uncached uid does nothing, and v is not read.
	 */
	public void openUserProfile(View v, String uid)
	{
		CachedUser chatter = userCache.cacheGet(uid);
		String nickname = null;
		
		if (chatter != null)
		{
			// get nickname
			nickname = chatter.nickname;

			// open user profile
			Intent intent = new Intent(this, MBlogUser.class);
			
			Bundle d = new Bundle();
			d.putString("uid", uid);
			if (nickname != null) d.putString("unm", nickname);

			intent.putExtras(d);
			
			startActivity(intent);
		}
	}
    
	/**
	 * The CommentHolder carries the row position in commentId and the url in commentText, and
	 * updateAvatar reads both back.
	 */
	public void requestAvatar(String url, String path, int id) 
	{
    	Message load = Message.obtain(messageHandler);
    	CommentHolder holder = new CommentHolder(this);
    	holder.commentId = id;
    	holder.commentText = url;
    	load.obj = holder;
    	
    	imageLoader.requestDownload(url, path, load);
	}

	protected void updateAvatar(Message msg) 
	{
    	// add logo
    	CommentHolder holder = (CommentHolder) msg.obj;

		try
		{
	    	// apply new logo
	    	Integer first = listView.getFirstVisiblePosition();
	    	// The row position is turned into a visible child index: first visible 5 and commentId
	    	// 7 give child 2. A row scrolled out of view yields null and is skipped.
	    	View rowView = listView.getChildAt(holder.commentId - first);
	    	
	    	if (rowView != null)
	    	{
		    	ClickableImage logoView = (ClickableImage) rowView.findViewById(R.id.userLogo);
				
		    	// apply logo 
		    	imageLoader.displayImageWithClick(
		    			holder.commentText, logoView, 4, R.drawable.userlogo,
		    			holder.commentText, avatarClickListener);
	    	}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request code 0 is the composer launched by startComposeComment.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			// refresh
			refresh();
		}
	}

	/**
	 * Shows a toast when FFMApp reports no login. Otherwise it opens MBlogNew with action
	 * "comment" and the article's uid, unm and aid, expecting a result under request code 0.
	 */
	void startComposeComment() 
	{
		// open comment composer
		try
		{
			if (!FFMApp.isLoggedIn()) 
			{
				Toast.makeText(this, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(this, MBlogNew.class);
				Bundle extras = new Bundle();
				extras.putString("action", "comment");
				extras.putString("uid", userId);
				extras.putString("unm", userName);
				extras.putString("aid", articleId);
				intent.putExtras(extras);
				startActivityForResult(intent, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
