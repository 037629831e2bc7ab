/*
 * Lists the user's talk threads so that one message, identified by the "message_id" and
 * "from_thread_id" extras, can be forwarded to a chosen thread. onCreate reads the colour
 * preference and extras, sets up the account and shared singletons, inflates the layout, then
 * calls loadTalks, which resets the static thread lists, binds the adapter and starts
 * TalkThreadLoader. Tapping a row stores selectedThread and asks for confirmation; confirmAction
 * then runs ForwardMessageTask behind a progress dialog. Image requests go to ImageLoader with a
 * Message whose obj is a ThreadData or ThreadViewHolder, which handleMessageResult and
 * handleUpdate unpack to find the target view.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.TalkThread;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.QuickActionMenu;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class TalkInboxPicker extends ListActivity {
	FFMApp app;
	static Date createdTime = new Date();
	String userName;
	Context context;
	Integer backgroundColor;
	int backgroundRes;
	
	public static com.RalsaRio.object.UserSettings account;
	
	String userTitle;
	String userThumb;
	static String sessionCookie = null;

	/**
	 * Static, so every instance shares these lists; loadTalks replaces both, and the adapter is
	 * built on threadIds while row clicks index talkThreads by the same position.
	 */
	static ArrayList threadIds;
	static ArrayList talkThreads;

	TalkPickerAdapter threadAdapter;

	ListView listView;
	
	final int pageSize = 10;
	Integer lastVisibleItem = 1;
	Integer firstVisibleItem = 1;
	Integer itemCount = 0;
	boolean loading = false;
	
	MediaHelper mediaHelper = new MediaHelper(this);
	 
	private boolean loaded = false;
	boolean active = true;
	/**
	 * Copies title, thumbnail, name and cookie from FFMApp's account; with no account the activity
	 * finishes and nothing is copied.
	 */
	private void initAccount() {
		
		account=FFMApp.getAccount();
		if(account==null)
		{
			finish();
			
			return;
		}
		userTitle = account.title;
		userThumb = account.thumbUrl;
		userName=account.name;
		sessionCookie = account.cookie;

	}
	ImageLoader imageLoader;
	AppStateManager appState;
	/**
	 * 
	 * lay out user and caller avatars
	 */
	private static void layoutAvatar(ImageView imageView, int imgw, int stepx,
			int imgh, int stepy, int x0, int y0, int i, int n,
			RelativeLayout layout) {

		// Cells fill a two-column grid: y is the column (i modulo 2) and x the row (i / 2), so
		// i=0,1,2,3 land at (col,row) (0,0),(1,0),(0,1),(1,1).
		int y = i - 2 * ((i) / 2);
		int x = (i) / 2;
		int ox = x0 + y * (imgw + stepx);
		int oy = y0 + x * (imgh + stepy);

		// With three avatars the index is shifted by one, so i=0 sits alone in row 0, moved half a
		// cell right to centre it, and i=1,2 fill row 1 as columns 0 and 1.
		if (n == 3) {

			x = (i + 1) / 2;
			y = (i + 1) - 2 * ((i + 1) / 2);
			if (i == 0) {
				ox = (int) (0.5 * (imgw + stepx) + x0);
			} else {
				ox = x0 + y * (imgw + stepx);
			}
			oy = y0 + x * (imgh + stepy);

		}
		// Two avatars stay in row 0 but move half a cell down, which centres the pair vertically.
		if (n == 2) {
			oy = (int) (0.5 * (imgh + stepy) + y0);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				imgw, imgh);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		layoutParams.setMargins(ox, oy, 0, 0);
		layout.addView(imageView, layoutParams);
	}

	/**
	 * 
	 * set caller and user avatars
	 */
	void setBigProfileImages(String urles[],
			RelativeLayout layout) {

		layout.removeAllViews();

		final float scale = getResources().getDisplayMetrics().density;
		int w = 0;
		int h = 0;
		// The tile is 52dp square with a 4dp gap; at density 2 that gives overall=104, x0=8 and
		// cells of (104-8)/2=48px, or 96px when there is one URL.
		int overall = (int) (52 * scale);

		w = h = overall;

		int x0 = (int) (4.0f * scale);

		int stepx = (w - (x0)) / 2;
		int stepy = (h - (x0)) / 2;

		int imgw = stepx;
		int imgh = stepy;

		if (urles.length == 1) {
			imgw = w - x0;
			imgh = h - x0;
		}
		for (int i = 0; i < urles.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			

			// The gap x0 is passed as both step sizes, with the origin at 0,0. The cell width and
			// height reach requestAvatar as pos and type, which handleUpdate hands to
			// getCachedBitmap.
			layoutAvatar(imageView, imgw, x0, imgh, x0, 0, 0, i, urles.length, layout);
			requestAvatar(imageView, urles[i], imgw, imgh);
		}
	}

	LinearLayout fetchingLayout;
	
	final Handler avatarHandler = new PickerMessageHandler(this);
	public static String pendingText = "";
	public static HashMap userThreadIds = new HashMap();
	TextView threadCountText;
    

	/**
	 * 
	 * set talk thread adapter and start loading the threads
	 */
	final void loadTalks() {
				
		fetchingLayout.setVisibility(View.VISIBLE);
		if (fetchingLayout != null && fetchingLayout.getVisibility() == View.VISIBLE)
			fetchingLayout.post(new FetchWheelAnimator(this));

		// Fresh lists make itemCount 0 and reset the visible-range markers before the loader runs
		// with a single empty argument.
		threadIds = new ArrayList();
		talkThreads = new ArrayList();
		itemCount = threadIds.size();

		firstVisibleItem = 1;
		lastVisibleItem = 1;
		
		threadCountText = ((TextView) findViewById(R.id.talk_thread_num));


		threadAdapter = new TalkPickerAdapter(this, this,
				R.layout.talk_thread, threadIds);
		
		setListAdapter(threadAdapter);
		new TalkThreadLoader(this).execute(new String[]{""});
		
	}

	public void downloadImage(final String url, final String imgurl,
			String text,
			final int w2, final int h2, final int pos,
			Boolean del) {
				
		// Packs the row position into count, the URL into name, w2 into status and the target view
		// id h2 into type; handleMessageResult reads these back when the download finishes.
		Message msg = Message.obtain(avatarHandler);
		ThreadData data = new ThreadData(this);
		data.count = pos;
		data.name = url;
		data.text=text;
		data.status = w2;
		data.type = h2;
		data.enabled = del;
		msg.obj = data;
		imageLoader.requestDownload(url, imgurl, msg);

	}

	/**
	 * 
	 * update user or caller avatar
	 */
	final Handler logoHandler = new PickerUpdateHandler(this);
	/**
	 * The view, URL and size values ride on a ThreadViewHolder inside a Message for logoHandler,
	 * and the URL is used both as key and as download address.
	 */
	public void requestAvatar(final ImageView view, final String imgurl,
			final int pos, final int type) {
		Message msg = Message.obtain(logoHandler);
		ThreadViewHolder data = new ThreadViewHolder(this);
		data.title = imgurl;
		data.logo = view;
		data.index = pos;
		data.offset = type;
		msg.obj = data;
		imageLoader.requestDownload(imgurl, imgurl, msg);

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 8 carries comma-separated names; "a,b" splits into two, so members and
		// names open a group talk, while a single name opens a one-to-one talk with friend_id and
		// friend_name.
		if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
			Bundle extras = data.getExtras();
			String members = extras.getString("members");
			String names = extras.getString("names");
			String[] nameList = names.split(",");
			Intent talkIntent = new Intent(this, Talk.class);
			Bundle bundle = new Bundle();
			if (nameList.length > 1) {
				bundle.putString("uid", userTitle);
				bundle.putString("members", members);
				bundle.putString("names", names);
				talkIntent.putExtras(bundle);
				startActivity(talkIntent);
			} else {
				bundle.putString("uid", userTitle);
				bundle.putString("friend_id", members);
				bundle.putString("friend_name", names);
				talkIntent.putExtras(bundle);
				startActivity(talkIntent);
			}
		}
	}

	/**
	 * The image loader and app state singletons are created only when no instance exists yet, then
	 * cached in fields for later calls.
	 */
	private void initManagers() {
		initAccount();

		app = (FFMApp) getApplication();
		if (ImageLoader.getInstance() == null) {

			ImageLoader.init(this);
		}
		if (AppStateManager.getInstance() == null) {

			AppStateManager.createInstance();

		}
		imageLoader = ImageLoader.getInstance();
		appState = AppStateManager.getInstance();
	}

	
	final void showToast(String s) {

		Toast toast = Toast.makeText(this, s, Toast.LENGTH_LONG);
		// Centres the toast and halves its default offsets.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
				toast.getYOffset() / 2);
		toast.show();

	}
	final void confirmAction() {

		// This dialog is held in progressDialog, separate from waitDialog, so hideProgress does
		// not dismiss it.
		progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Forwarding Message");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        
        new ForwardMessageTask(this).execute("");

	}
	private ProgressDialog waitDialog = null;

	final void hideProgress() {

		if (waitDialog != null)
			waitDialog.dismiss();

		

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		
	
			super.onCreate(savedInstanceState);     
			
			context = this;
			
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			
			SharedPreferences pref = getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
	        backgroundColor = pref.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));

	        // The stored colour must be a key of MediaHelper.drawablesByColor, because the lookup
	        // result is unboxed to int.
	        backgroundRes = (Integer) MediaHelper.drawablesByColor.get(backgroundColor);
	        // Without extras there is no message to forward, so the activity finishes.
	        Bundle bn=this.getIntent().getExtras();
	       
	        if(bn!=null)
	        {
	        	
	        	messageId=bn.getString("message_id");
	        	  fromThreadId=bn.getString("from_thread_id");
	        	
	        	
	        }
	        else
	        {
	        	finish();
	        	
	        	
	        }
			initManagers();
			// If inflating the layout or showing the banner throws, the error is logged and the
			// activity finishes before touching any views.
			try{	
				
				setContentView(R.layout.talkinboxpicker);
								
				MediaHelper.showAdBanner(this);
			}
			catch(Exception e)
			{
				AppLog.logVerbose("cannot init TalkInbox", e.toString());
				
				finish();
				
				
				return;
			}
			
			listView = getListView();

			fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
			LinearLayout al = (LinearLayout) fetchingLayout.getParent();		

			
			loadTalks();
			
	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try{
			
			// The row position indexes talkThreads directly; a bad index or cast is caught and
			// logged, and then no dialog is shown.
			selectedThread=(TalkThread)talkThreads.get(position);
			
			
			AlertDialog a=buildForwardDialog("Forward mesage to "+selectedThread.title+"?");
			a.show();
			
		}
		catch(Exception e)
		{
			AppLog.logFfm(e.toString());
		}
	}
	
	protected void handleMessageResult(Message msg) {
		
		ThreadData data=(ThreadData)(msg.obj);
		
		
		try{
			
			Integer first=listView.getFirstVisiblePosition();
			
		   
			// List children exist only for visible rows, so the child index is position minus
			// first visible; position 12 with first visible 10 gives child 2. A row off screen
			// throws and is logged with its position.
			View v=listView.getChildAt(data.count-first);
			
			
			
			ClickableImage img=(ClickableImage)v.findViewById(data.type);
			
			
			if(v!=null)
			{
		
			
			
			imageLoader.displayImageWithClick(data.name, img, data.status, R.drawable.userlogo,
					data.name, userImageClickListener);
			}
			
		}
		catch(Exception e)
		{
			AppLog.logVerbose("postimg pos="+data.count, "Error");
		}
	
	}
	
	public void showOptionsMenu(View anchor) {
		final ChatOptionsPopup optionMenu=new ChatOptionsPopup(anchor);
		optionMenu.setItemLayout(R.layout.ffm_submenu_item);
		optionMenu.setTitle("Block "+selectedName+" ?");
		
		// icons, titles and listeners are parallel arrays: index 0 is "no" and index 1 is "yes".
		int[] icons={R.drawable.menu_no,R.drawable.menu_yes};
		String[] titles={"no","yes"};
		OnClickListener[] menuActionListener={
				new QuickActionDismissListener4(this,optionMenu),
				new QuickActionForwardListener(this,optionMenu)
				
			};			
		
		for(int i=0; i<icons.length;i++)
		{
		    QuickActionItem it=new QuickActionItem();
		    it.setLabel(titles[i]);
		    it.setIcon(getResources().getDrawable(icons[i]));
		    it.setListener(menuActionListener[i]);
		    optionMenu.addItem(it);
		    
		}
		
		
		optionMenu.setAnimationStyle(2);
		optionMenu.showAtAnchor();
		
	}
	
	public void showDeleteMenu(View anchor) {
		final ChatOptionsPopup optionMenu=new ChatOptionsPopup(anchor);
		optionMenu.setItemLayout(R.layout.ffm_submenu_item);
		optionMenu.setTitle("Delete the thread?");
		
		int[] icons={R.drawable.menu_no,R.drawable.menu_yes};
		String[] titles={"no","yes"};
		OnClickListener[] menuActionListener={
				new QuickActionHideListener(this,optionMenu),
				new QuickActionOptionListener(this,optionMenu)
		};			
		
		for(int i=0; i<icons.length;i++)
		{
		    QuickActionItem it=new QuickActionItem();
		    it.setLabel(titles[i]);
		    it.setIcon(getResources().getDrawable(icons[i]));
		    it.setListener(menuActionListener[i]);
		    optionMenu.addItem(it);
		    
		}
		
		
		optionMenu.setAnimationStyle(2);
		optionMenu.showAtAnchor();
	}
	
	public void deleteConversation(final String threadId)
	{
	// A null or empty id does nothing; otherwise the wait dialog is shown before DeleteThreadTask
	// starts.
	if(!TextUtils.isEmpty(threadId)) {
			
			showProgress("Processing...");
			
			new DeleteThreadTask(this).execute(new String[]{threadId});
			
		}
		
}
	public void startForward(final String id)
	{
		
		if(id==null)
			return;
		// Only users already in the app state cache are handled. The uid goes both in the URL
		// query and in the posted parameters, and the toast appears before the request is sent.
		CachedUser user=appState.cacheGet(id);
		if(user==null)
			return;
	   String url=account.getOwnerId()+"/blog/deleteBan.php?m=A&uid="+id;
		Hashtable parms=new Hashtable<String,String>();		
		parms.put("uid", id);
		String title=account.getCookie();
		
	
		CharSequence t="You have blocked "+user.nickname;
        Toast.makeText(this, t, Toast.LENGTH_LONG).show();
		mediaHelper.requestPost(url, title, parms, false);
		
}
	String selectedUid=null;
	String selectedTag;
	OnClickListener userImageClickListener=new UserImageClickListener2(this);
	String selectedName;
	
	public void openProfile(View anchor,String id) {
		
		// selectedUid is cleared first, so a null or uncached id leaves no user selected for later
		// menu actions.
		selectedUid=null;
		if(id==null)
			return;
		CachedUser user=appState.cacheGet(id);
		if(user==null)
			return;
		
		final QuickActionMenu menu = new QuickActionMenu(anchor,user);

		// userTitle serves as the user's own id, which is also what is sent as "uid" in talk
		// intents.
		if(id.equals(this.userTitle))
		menu.setSelf(true);
		
		// Tag, uid and nickname are kept in fields because the menu listeners act on them after
		// this method returns.
		selectedTag= (String) anchor.getTag();
		  selectedUid=id;
		  selectedName=user.nickname;
		  
		  
		  OnClickListener profileListener=new OpenProfileListener(this, menu);
		  OnClickListener messageListener=new QuickActionViewListener2(this, menu);			  
		  OnClickListener callListener=new QuickActionMarkListener (this, menu);			 
		  
		 
		  	
		  menu.setActionListener(R.id.userLogo, profileListener);
		  

		    menu.setActionListener(R.id.deleteThread, callListener);
			menu.setActionListener(R.id.blockTalker, messageListener);
			
           
			menu.show();
	}


	private AlertDialog buildForwardDialog(String t)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// The dialog cannot be cancelled, so it closes only through OK or Cancel.
		builder.setMessage(t)
		       .setCancelable(false)
		       .setPositiveButton("OK", new ConfirmDialogListener4(this))
		       .setNegativeButton("Cancel", new CancelDialogListener5(this));
		
		AlertDialog alert = builder.create();
		return alert;
	}
	TalkThread selectedThread;
		protected void handleUpdate(Message msg) {
			
			
			ThreadViewHolder data = (ThreadViewHolder)(msg.obj);
			
		
			data.logo.setScaleType(ImageView.ScaleType.FIT_XY);
			 // Looks up the downloaded bitmap by URL and the two size values; if none is cached,
			 // the default user logo is shown.
			 Bitmap b= imageLoader.getCachedBitmap(data.title, data.index, data.offset);
			if(b!=null)
			{
				data.logo.setImageBitmap(b);
				data.logo.setVisibility(View.VISIBLE);
			}
			else
			{
				data.logo.setImageResource(R.drawable.userlogo);
			 
			}
			
		}
	private void showProgress(String t) {
		
		
		// One waitDialog is reused, so hideProgress can always dismiss the dialog last shown here.
		if(waitDialog==null)
		{
			waitDialog = new ProgressDialog(this);
			
		}
		waitDialog.setMessage(t);
		waitDialog.setIndeterminate(true);
		waitDialog.setCancelable(true);
		waitDialog.show();
		
	}

	ProgressDialog progressDialog = null;
	final Handler forwardHandler = new ForwardMessageHandler(this);
	
	String messageId;
	String fromThreadId;
	
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 1, 0, R.string.menu_preferences).setIcon(
				android.R.drawable.ic_menu_manage);

		return super.onCreateOptionsMenu(menu);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item id 1 is the preferences entry added in onCreateOptionsMenu.
		case 1:

			NotificationSettingsDialog.showPopupDialog(context);
		
			break;

		
		}

		return super.onOptionsItemSelected(item);

	}

}
