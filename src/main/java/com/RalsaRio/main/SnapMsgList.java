/*
 * Shows a page-by-page list of photo-chat messages and sends a chosen media item to recipients.
 * FetchMessagesTask drives fetchMessages, which posts the paging parameters. addMessage and
 * addMessageFirst keep messageIds, which also backs the adapter, and messages aligned index by
 * index. addMessageFirst shifts the static selectedIndices so each index still points at the same
 * row. Sending is a chain of activity results: the text editor (request 4) leads to SnapSendList
 * (request 3), whose returned "lst" feeds sendSelected and UploadPicTask. A static Timer runs
 * CountdownTask every second. The static mediaUri and deleteAfterSend fields persist across
 * instances.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.texteditor.FFMTextEditor;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MessageNotifier;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;

import org.json.JSONObject;

public class SnapMsgList extends ListActivity {

    
	/**
	 * Holds positions in messages, not message ids, so every insertion at the head must shift
	 * them.
	 */
	public static ArrayList<Integer>  selectedIndices;
    /**
     * The same list instance the adapter is built on, kept parallel to messages: entry k here is
     * the id of messages.get(k).
     */
    ArrayList<String> messageIds;
    UserSettings currentUser;    
    ArrayList<JSONObject> messages;
    SnapMsgListAdapter adapter;
    ImageLoader imageLoader;
    ListView listView;
    LinearLayout  infoLayout;
    ImageView reloadButton;
    private TextView titleView;
    private Integer bgColor;
    private ImageView cameraButton;
    /**
     * Sent as "lmt", so each fetch asks for at most 50 messages.
     */
    private final int pageSize = 50;
    Integer startIndex = 0;
    MediaHelper requester = new MediaHelper(this);
    boolean loading = false;
    Boolean refreshing = false;
    int pendingCount = 0;
	String defaultTitle = "Photo Chat";
    /**
     * Static, so the pending media survives a new activity instance; a null value makes
     * sendSelected do nothing.
     */
    static Uri mediaUri;
    static boolean deleteAfterSend;
    Context context;
    /**
     * Static and shared across instances; handleIntent cancels any running timer before starting a
     * new one, so only one CountdownTask ticks.
     */
    static Timer timer = null;
    
    /**
     * Receives a message position in arg1 and its new non-positive mark in arg2.
     */
    final Handler markHandler = new SnapMsgBadgeHandler(this); 
    
    /**
     * Each message it receives carries a PendingMessage built in loadLogoAt.
     */
    private final Handler logoHandler = new SnapMsgHandler(this);   

    View.OnClickListener userLogoClick = new SnapMsgProfileClickListener(this);
    View.OnClickListener reloadClick = new SnapMsgOpenClickListener(this);
    View.OnClickListener cameraClick = new CameraClickListener(this);
    
	
	/**
	 * Returns null when no user is signed in. A positive direction sets "stt" to 0, fetching from
	 * the top. Otherwise "stt" is the count already loaded: with 100 loaded, stt=100 and lmt=50
	 * ask for the next page. A positive offset on a non-empty list also sends the newest id as
	 * "mid".
	 */
	String fetchMessages(int offset, int direction)
	{
		String respstr = null;
		if (currentUser == null) {
			return null;
		}
		Hashtable params = new Hashtable();
		if (direction > 0) {
			params.put("stt", "0");
		}else {
			params.put("stt", String.valueOf(messageIds.size()));
		}
		params.put("lmt", Integer.toString(pageSize));
		if (offset > 0 && messageIds != null && messageIds.size() > 0) {
			params.put("mid", messageIds.get(0));
		}
		
		// The single form field combines the user's snap directory and thumbnail URL, separated by
		// ";h=".
		String sdir = currentUser.snapDir + ";" + "h=" + currentUser.thumbUrl;
		String data = "sdir=" + sdir;
		respstr = requester.requestPost("https://mm4.apphost.example/api/fetchSnapMsg.php", data, params, false);
		return respstr;
	}
	
    ProgressDialog progressDialog = null;
    
    boolean sending = false;
    /**
     * Returns at once when there is no media to send or when sending is already true, so a second
     * trigger cannot start a second upload.
     */
    private void sendSelected(ArrayList lst)
    {
    	if (mediaUri == null || sending) {
    		return;
    	}
    	sending = true;
    	 try {
     		 // Dismisses any earlier dialog before it is replaced, so no orphaned dialog stays on
     		 // screen.
     		 if (progressDialog != null) {
     			progressDialog.dismiss();
     		 }
    		 progressDialog = new ProgressDialog(this);
    		 progressDialog.setTitle("Photo Chat");
    		 progressDialog.setMessage("Sending, Please Wait");
    		 progressDialog.setIndeterminate(true);
    		 progressDialog.setCancelable(true);
    		 progressDialog.show();
    	 }catch(Exception e) {
    		 // A dialog that fails to show does not stop the upload; the field is simply left
    		 // null.
    		 progressDialog = null;
    	 }
    	 
    	 UploadPicTask task = new UploadPicTask(this);
    	 // construct tokens 
    	 String tokens = "";
    	 for(int i=0; i < lst.size(); ++i) {
    		 if (i == 0) {
    			 tokens = (String)lst.get(0);
    		 }else {
    			 tokens += "," + (String)lst.get(i);
    		 }
    	 }
    	 task.execute(tokens);
    	 
    }

    /**
     * Skips ids already present. Inserts at index 0 of both lists and adds one to every selected
     * index, so selections {0,3} become {1,4} and still mark the same messages. Any exception is
     * swallowed.
     */
    synchronized void addMessageFirst(String mid, JSONObject json) {
    	try {
	    	if (!messageIds.contains(mid)) {
				messageIds.add(0, mid);
				messages.add(0, json);
				for (int k = 0; k < selectedIndices.size(); ++k) {
					selectedIndices.set(k, selectedIndices.get(k) + 1);
				}
	    	}
    	}catch (Exception e) {
    	}
    }

    /**
     * Appends only unseen ids; selectedIndices need no change because existing positions don't
     * move.
     */
    final synchronized void addMessage(String mid, JSONObject json) {
    	try {
	    	if (!messageIds.contains(mid)) {
				messageIds.add(mid);
				messages.add(json);
	    	}
    	}catch (Exception e) {
    	}
    	
    }
    
    
    /**
     * Shows whatever logo is available right away, then requests a download. The message carries
     * the list position and uid, which processMessage uses to refresh the row. The path is
     * <pix>/logo.php?s=1&i=<uid>.
     */
    void loadLogoAt(int i, ClickableImage clickableImage) {
        // A missing "uid" or "pix" key, or an out-of-range position, is swallowed, and that row
        // gets no logo.
        try {
           JSONObject json = messages.get(i);
           if (json != null)
           {
                String name = json.getString("uid");
                loadLogo(name, clickableImage);
                String path = json.getString("pix") + "/logo.php?s=1&i=" + name;

                android.os.Message message = android.os.Message.obtain(logoHandler);
                PendingMessage pm = new PendingMessage(this);
                pm.messageId = i;
                pm.messageText = name;
                message.obj = pm;
                imageLoader.requestDownload(name, path, message);
            }
       } catch (Exception e) {}
    }
    
    /**
     * Restarts the countdown timer, reloads the account and empties all list state. If the intent
     * carries both "uri" and "uid", the media is sent straight to that one user; otherwise the
     * first page is loaded.
     */
    private void handleIntent(Intent intent) {
    	
    	AppLog.logDebug("FFM", "SnapMsgList init");
		
    	if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// First tick after one second, then every second.
		timer.schedule(new CountdownTask(this), 1000, 1000);
    	
		currentUser = FFMApp.getAccount();
		
    	refreshing = false;
    	startIndex = 0;
    	messageIds.clear();
    	messages.clear();
    	adapter.clear();
    	// Cleared together with the lists because its entries are positions into them.
    	selectedIndices.clear();
    	
    	Bundle extras = intent.getExtras();
		
    	if (extras != null && extras.containsKey("uri") && extras.containsKey("uid")) {
    		String uid = extras.getString("uid");
    		mediaUri = Uri.parse(extras.getString("uri"));
    		if (extras.containsKey("delete")) {
    			// A missing "delete" extra means false rather than keeping the previous value.
    			deleteAfterSend = extras.getBoolean("delete");
    		}else {
    			deleteAfterSend = false;
    		}
    		ArrayList<String> lst = new ArrayList<String>();
    		lst.add(uid);
    		sendSelected(lst);
    	}else {
	    	showTitle();
			// Offset 0 and direction 1 fetch from the top (stt=0) without a "mid" constraint.
			downloadPage(0, 1);
    	}
    }
    
    void processMessage(Message msg)
    {
    	// msg.obj must be a PendingMessage; any other object makes this cast throw.
    	PendingMessage pm = (PendingMessage)msg.obj;
    	int holderId = pm.messageId;
    	String name = pm.messageText;
    	loadLogoInView(name, holderId);
    }
    
    /**
     * A failure to start the fetch is only logged. The title and the spinning reload icon are set
     * either way, and the animation starts 100 ms later.
     */
    void downloadPage(Integer offset, Integer direction)
    {
    	try {
    		new FetchMessagesTask(this).execute(offset, direction);
    	}catch (Exception e) {
    		AppLog.logDebug("FFM", "snapmsglist downloader exception " + e.toString());
    	}
    	
    	showTitle();
		reloadButton.setImageResource(R.drawable.wheel);
		reloadButton.postDelayed(new AnimationStarter3(this), 100);

    }
    
    /**
     * ListView children exist only for visible rows, so the child index is the list position minus
     * the first visible position. For example, position 12 with first visible 10 gives child 2.
     * Rows scrolled off screen yield null and are skipped.
     */
    private  void loadLogoInView(String name, int viewId)
    {
    	try {
			Integer first = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(viewId - first);
			if (v != null) {
				ClickableImage clickableImage = (ClickableImage) v.findViewById(R.id.userLogo);
				loadLogo(name, clickableImage);
			}
    	}catch (Exception e) {}
    }
    
    private void loadLogo(String name, ClickableImage clickableImage)
    {
    	// Every logo gets userLogoClick as its click handler, so tapping any avatar goes through
    	// the same listener.
    	imageLoader.displayImageWithClick(name, clickableImage, 4, R.drawable.userlogo, name, userLogoClick);	
    }
    
    final void showTitle()
    {
        titleView.setText(defaultTitle);
    }
    
    /**
     * Handles three request codes. Code 3 is the recipient list from SnapSendList, code 4 is the
     * text editor, and code 2 returns a new mark for one message.
     */
    @Override                  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	if (requestCode == 3) {
    		if (resultCode == RESULT_OK) {
	    		Bundle extras = intent.getExtras();
	    		if (extras != null && extras.containsKey("lst")) {
	    			ArrayList<String> lst = extras.getStringArrayList("lst");
	    			if (lst != null && lst.size() > 0) {
	    				sendSelected(lst);
	    			}
				}
    		}else {
    			// When recipient selection is cancelled and deleteAfterSend is set, the editor
    			// reopens with type 1 under request 4, which leads back to the recipient list.
    			if (deleteAfterSend && mediaUri != null)
        		{
        			Intent myIntent = new Intent(this, FFMTextEditor.class);
        			myIntent.setData(mediaUri);
      		 		Bundle b = new Bundle();
    		 		b.putInt("type", 1);
    		 		myIntent.putExtras(b);
    		 		startActivityForResult(myIntent, 4);
        		}
    		}
    	}else if (requestCode == 2 && resultCode == RESULT_OK) {
    		try {
    			Bundle extras = intent.getExtras();
    			// getInt yields 0 for a missing key, so a missing mid matches only a message whose
    			// id is "0".
    			Integer mark = extras.getInt("mark");
				Integer mid = extras.getInt("mid");
				boolean found = false;
				int i=0;
				if (mark != null && mid != null) {
					for(; i< messageIds.size(); ++i) {
						String messageId = messageIds.get(i);
						// Ids are stored as strings and compared numerically; a non-numeric id
						// throws, the catch below swallows it, and nothing is updated.
						if (Integer.valueOf(messageId).intValue() == mid.intValue()) {
							found = true;
							break;
						}
					}
				}
				if (found) {
					JSONObject json = messages.get(i);
					if (json != null) {
						json.put("mark", mark);
						// A positive mark selects the row once and makes sure a countdown timer
						// exists. Zero or less goes to markHandler with the position in arg1 and
						// the mark in arg2.
						if (mark > 0) {
							if (!selectedIndices.contains(i)) {
								selectedIndices.add(i);
							}
						
							if (timer == null) {
								timer = new Timer();
								timer.schedule(new CountdownTask(this), 1000, 1000);
							}
						}else {
							// pass the new mark to the handler
							Message msg = Message.obtain(markHandler);
							msg.arg1 = i;
							msg.arg2 = mark;
							msg.sendToTarget();
						}
					}
				}
    		}catch (Exception e) {}
    	}else if (requestCode == 4 && resultCode == RESULT_OK) {
    		Bundle extras = intent.getExtras();
			
    		if (extras != null) {
    			// The editor returns the media under "url", while the recipient list is given it
    			// under "uri".
    			mediaUri = Uri.parse(extras.getString("url"));
			
    			if (extras.containsKey("delete")) {
    				deleteAfterSend = extras.getBoolean("delete");
    			}else {
    				deleteAfterSend = false;
    			}
    		   
    		    Intent myintent = new Intent(context, SnapSendList.class);
	    		Bundle b = new Bundle();    			
	    		b.putString("uri", mediaUri.toString());
	    		myintent.putExtras(b);
	    		// REORDER_TO_FRONT brings an existing SnapSendList forward instead of stacking a
	    		// new one; its result returns under request 3.
	    		myintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    		startActivityForResult(myintent, 3);
    		}
    	}
		        	
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The image loader is a process-wide singleton, created here only on first use.
        if (ImageLoader.getInstance() == null) {
        	ImageLoader.init(this);
        }
        
        imageLoader = ImageLoader.getInstance();

        SharedPreferences settings = this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
        bgColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));

        setContentView(R.layout.snapmsglist);
        infoLayout = (LinearLayout) findViewById(R.id.snapmsglistInfo);
        cameraButton = (ImageView) findViewById(R.id.cameraBtn);
        reloadButton= (ImageView) findViewById(R.id.reload_page);
        // The bottom bar is found two parents above the reload button, so the layout's nesting
        // must stay as it is.
        RelativeLayout bottomlayout = (RelativeLayout) reloadButton.getParent().getParent();
        if (bottomlayout != null && bgColor != null) {
        	bottomlayout.setBackgroundColor(bgColor);
        }
        titleView = (TextView) findViewById(R.id.listTitle);
        
        MediaHelper.showAdBanner(this);
        
        startIndex = 0;
        // All three lists must exist before the adapter is built and before handleIntent clears
        // them.
        messageIds = new ArrayList();
        messages = new ArrayList();
        selectedIndices = new ArrayList();
       
        // create adaptor
        adapter = new SnapMsgListAdapter(this, this, R.layout.snapmsg_item, messageIds);
        setListAdapter(adapter);
        
        listView = getListView();
        cameraButton.setOnClickListener(cameraClick);
        reloadButton.setOnClickListener(new RefreshClickListener(this));
        listView.setOnScrollListener(new ImageScrollListener(this));
        
        // Runs last because it uses the adapter, list view, title and reload button set up above.
        handleIntent(this.getIntent()); 
        // clear notification if there is one
    	MessageNotifier.cancelNotification(this, 10);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// A reused activity receives new intents here, and handleIntent resets the list or starts
    	// a send for each one.
    	handleIntent(intent);
    }


    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning false when logged out means Android shows no options menu at all.
    	if (FFMApp.isLoggedIn()) {
    		{
    			menu.add(0, 1, 0, "Photo Chat Setting").setIcon(android.R.drawable.ic_menu_preferences);
    		}
    		return super.onCreateOptionsMenu(menu);
    	}else {
    		return false;
    	}
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (!FFMApp.isLoggedIn()) {
    		return false;
    	}
    	switch (item.getItemId()) {
    			// Id 1 matches the single item added in onCreateOptionsMenu.
    			case 1:
		    		NotificationSettingsDialog.showPhotoChatDialog(this);
		    		break;
    			default:
    				break;
    	}
	return super.onOptionsItemSelected(item);
}
}
