/*
 * Shows the members of a talk group, or of a topic-based talk when the "gid" extra is missing
 * (groupId -1, keyed by topicId), as a grid, and sends the related group requests. onCreate reads
 * the extras, binds MemberGridAdapter to memberIds and starts a LoadMembersTask. applyResponse
 * turns a members response into the four parallel lists and refreshes the grid. The request
 * methods build form parameters and send them with the account cookie, either through httpRequest
 * or through mediaHelper. DeleteTalkTask and AddMembersTask are started from startDeleteTalk and
 * onActivityResult, and the tasks and listeners share groupId, topicId, memberUids and editMode.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.TopicPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.TextSubmitListener;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ExpandableHeightGridView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupTalkMembers extends Activity implements TextSubmitListener {
	
	
	/** User settings */
	public static UserSettings account;
	/**
	 * Comma-separated uids returned in the "members" extra by the picker in onActivityResult;
	 * createTalkRequest splits it to count members and sends it as "uids".
	 */
	private String memberUids;
	String inviteList;
	String topicId;
	/**
	 * Set only when groupId is -1; createTalkRequest appends it to the uid list of a new talk.
	 */
	private String friendId;
	String friendName;
	MemberGridAdapter adapter;
	RelativeLayout topicLayout;
    Button deleteButton;
    Button newGroupButton;
    String ownerUid;
    TextView titleView;
    /**
     * Kept as a string because it goes straight into the "gcount" result extra in onBackPressed.
     */
    String memberCount;
	
	
	
	 /** Grid of members */
	private ExpandableHeightGridView memberGrid;
	
	
	/** Lists of users */
	ArrayList memberIds;
	/**
	 * Each parsed record appends one entry to memberIds, memberNames, memberLogos and
	 * memberBlogs in the same order. memberIds may also end with "addmember" and "deletemember"
	 * cells, so it can be longer than the other three.
	 */
	ArrayList memberNames;
	ArrayList memberLogos;
	ArrayList memberBlogs;
	
	
    /** Bitmap loader */
	BitmapCache imageLoader;



    /** Talk group id */
    int groupId;

   
    /** Click listeners */
    AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);
    View.OnClickListener memberClickListener = new ProfileClickListener(this);
    View.OnClickListener settingsListener = new GroupSettingsClickListener(this);
    View.OnClickListener topicClickListener = new TopicClickListener(this);
    View.OnClickListener deleteListener = new DeleteGroupClickListener(this);
    
    
    
    /** Progress indicator */
    ProgressDialog progressDialog = null;

    
    
    MediaUploadHelper mediaHelper = new MediaUploadHelper(this);
    /**
     * Toggled by toggleEditMode and cleared by applyResponse when the current user may not delete
     * members; the grid is redrawn after each change.
     */
    boolean editMode = false;
    /**
     * Set only in onCreate, when no "gid" extra was passed.
     */
    boolean isNewTalk = false;
    
    View.OnClickListener addMembersListener = new NewGroupClickListener(this);
    View.OnClickListener optionsListener = new SettingsClickListener(this);
    
	
	
	/** Create and load user settings */
	private void loadAccount()
	{
	    // Fetch user account from storage
	    account = FFMApp.getAccount();
	    
	    // On a null account the activity is finished, but onCreate goes on running after this call
	    // returns.
	    if(account == null)
	    {
	        finish();
	    }
    }
	
	

	
    /** 
     * Request the member list of the group or talk
     */

    public String fetchMembersPage(String title)
    {
        String cookie = account.cookie;        
        String url;
        
        Hashtable params = new Hashtable();
        
        // A groupId of -1 means the talk is identified by topicId, so exactly one of "tid" or
        // "gid" is sent.
        if(this.groupId == -1)
        	params.put("tid", this.topicId);
        else
        	params.put("gid", Integer.toString(this.groupId));
        
        // A null title would throw here; onCreate passes "" and the text popup passes the
        // submitted text.
        if(!title.equals(""))
        	params.put("tp", title);
        	
        url = "https://mm3.app-server.example/api/getMembers.php";
            
        boolean cache = false;
        
        // Uncached GET through mediaHelper; the raw response text is returned to the caller as is.
        String buffer = mediaHelper.requestGet(url, cookie, params, cache);
     
        return buffer;
        
    }
    
    public String createTalkRequest()
    {
    	String result = null;
    	
    	try {
    	        	    
    	    // Select url and command to use
    	    String url = "https://mm3.app-server.example/api/newTalkGroup.php";
    	    String cmd = "POST";
    	    String cookie = account.cookie;
    	    Hashtable params = new Hashtable();
        	params.put("vc", "1");
        	
        	if(this.groupId == -1)
        	{
        		// Adds 2 to the number of chosen uids, for example "a,b" gives 2 + 2 = 4, and
        		// stores that as memberCount before the request is sent.
        		int count = this.memberUids.split(",").length + 2;
        		this.memberCount = String.valueOf(count);
        		// The friend's uid is appended, so "a,b" with friend "f" is sent as "a,b,f".
        		params.put("uids", this.memberUids + "," + this.friendId);
        		params.put("tid", this.topicId);
        	}
        	else
        	{
        		// Hashtable rejects null values, so a null memberUids throws here; the catch below
        		// logs it and the method returns null.
        		params.put("uids", this.memberUids);
        		params.put("gid", Integer.toString(this.groupId));
        	}
    	    
    	    
    	    // httpRequest swallows its own errors, so a null result means the request failed or
    	    // returned nothing.
    	    result = this.httpRequest(url, cmd, cookie, params);
            
        } catch(Exception ex) {
            
            AppLog.logVerbose("Exception", "Talk:createTalkGroup:Exception=" + ex.toString());
            
        } catch(Throwable t) {
        	// Ignore errors
        }
    	
    	return result;
    	
    }
    
    
    public String httpRequest(String url, String request, String cookie, Hashtable params)
    {
    	
        String data = null;
        HttpURLConnection conn = null;
        DataOutputStream outs = null;
        BufferedReader reader = null;
    	
    	try {
    		
    			URL surl = new URL(url);
    	        conn = (HttpURLConnection) surl.openConnection();
    	        
    	        conn.setDoInput(true);
    	        conn.setDoOutput(true);
    	        conn.setUseCaches(false);
    	       
    	        conn.setRequestMethod(request);
    	       
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cookie", cookie);
    	        
    	        // Only POST sends a body; for any other method the params are ignored and just the
    	        // response is read.
    	        if(request.equalsIgnoreCase("POST"))
    	        {
    	        	conn.setRequestMethod("POST");
    	        	
    	        	String content = "";

    	        	// Hashtable key order is unspecified, so field order in the body can vary;
    	        	// each pair ends with '&', so {"vc":"1"} becomes "vc=1&".
    	        	Enumeration e = params.keys();
    				while(e.hasMoreElements())
    				{
    					Object obj = e.nextElement();
    					String key = obj.toString();
    					// The cast needs every value to be a String; any other type throws and the
    					// catch returns null.
    					String param = (String)params.get(key);
    					String value = URLEncoder.encode(param, "UTF-8");

    					content += key + "=" + value + "&";
    				}

    				// Calculate content length
    	            byte[] contentBytes = content.getBytes();

    				// After URL encoding the body is plain ASCII, so the byte count from getBytes
    				// matches what writeBytes sends.
    				conn.setRequestProperty("Content-Length", "" + Integer.toString(contentBytes.length));
    	            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

    	            outs = new DataOutputStream(conn.getOutputStream());

    	            outs.writeBytes(content);
                    outs.flush();
                    outs.close();

    	        }

    	        
    	        // Get response data
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    			
                StringBuffer buffer = new StringBuffer();
                
                // Each line is appended followed by '\r', so a reply "a\nb\n" comes back as
                // "a\rb\r".
                while(true){
                	
                	String line = reader.readLine();
                	
                	if(line == null){
                		break;
                	}
                	
                	buffer.append(line);
                	buffer.append('\r');
                }
            	reader.close();
                
                data = buffer.toString();

                // Read the cookie header from the server (value unused)
                conn.getHeaderField("set-cookie");

    	} catch(MalformedURLException ex) {
    		
    		AppLog.logVerbose("Talk:MalformedURLException", ex.toString());
    		
    	} catch(IOException ex) {
    		
    		AppLog.logVerbose("Talk:IOException", ex.toString());
    		
    	} catch(Exception ex) {
    		
    		AppLog.logVerbose("Talk:Exception", ex.toString());
    		
    	} catch(Throwable t) {
    		// Ignore errors
    	} finally {
    		try { if(outs != null) outs.close(); } catch(IOException ex) {}
    		try { if(reader != null) reader.close(); } catch(IOException ex) {}
    		if(conn != null) conn.disconnect();
    	}
    	
    	// Null on any exception, because every Throwable is caught above; the finally block closes
    	// the streams and disconnects in every case.
    	return data;
    	
    }

    /** Show the quick action popup anchored at the view */
    public void showOptionsMenu(View view)
    {
    	TopicPopup popup = new TopicPopup(view);
    	popup.addAction(new QuickActionItem());
    	popup.show();
    	// The listener is attached after show; submitted text reaches onTextSubmitted.
    	popup.setListener(this);
    }

    public String deleteTalkRequest()
    {
    	String result = null;
    	
    	try {
    	        	    
    	    // Select url and command to use
    	    String url = "https://mm3.app-server.example/api/deleteGroup.php";
    	    String cmd = "POST";
    	    String cookie = account.cookie;
    	    Hashtable params = new Hashtable();
        	
    	    // Both branches send the id under the key "tid"; only the value differs between
    	    // topicId and groupId.
    	    if(this.groupId == -1)
        		params.put("tid", this.topicId);
    	    else
    	    	params.put("tid", Integer.toString(this.groupId));
        	
    	    result = this.httpRequest(url, cmd, cookie, params);
            
        } catch(Exception ex) {
            
            AppLog.logVerbose("Exception", "Talk:createTalkGroup:Exception=" + ex.toString());
            
        } catch(Throwable t) {
        	// Ignore errors
        }
    	
    	return result;
    	
    }
    
    public String sendRequestToMember(String uid)
    {
    	
    	String result = null;
    	
    	try {
    	        	    
    	    // Select url and command to use
    	    String url = "https://mm3.app-server.example/api/deleteGroupMember.php";
    	    String cmd = "POST";
    	    String cookie = account.cookie;
    	    Hashtable params = new Hashtable();
        	params.put("vc", "1");
        	
        	// Sends the given uid together with the current groupId.
        	params.put("uid", uid);
        	params.put("gid", Integer.toString(this.groupId));
    	    	    
    	    result = this.httpRequest(url, cmd, cookie, params);
            
        } catch(Exception ex) {
            
            AppLog.logVerbose("Exception", "Talk:createTalkGroup:Exception=" + ex.toString());
            
        } catch(Throwable t) {
        	// Ignore errors
        }
    	
    	return result;
    	
    }
    
    public String inviteMembersRequest(String txt)
    {
    	String url = "https://mm3.app-server.example/blog/getTalkApp.php";
    	
    	Hashtable params = new Hashtable();
    	params.put("txt", txt);
    	params.put("imtd", Integer.toString(this.groupId));
    	params.put("post", "1");
    	params.put("type", Integer.toString(9));
    	    	    	
    	String cookie = account.cookie;
    	boolean cache = false;
    	
         	
    	String buffer = mediaHelper.requestPost(url, cookie, params, cache);
     
        return buffer;
    }
    
    @Override
    public void onTextSubmitted(String text)
    {
    	// Load members, passing the submitted text
    	LoadMembersTask _t = new LoadMembersTask(this);
    	// Reloads the members with the popup text as the task argument, where onCreate passes "".
    	_t.execute(text);
    }
	
	
	final void showMessage(String text)
	  {
	    Toast toast = Toast
	        .makeText(this, text, Toast.LENGTH_LONG);

	    // Halves the toast's default offsets while moving it to the screen centre.
	    int uuOffsetX = toast.getXOffset() / 2;
	    int uuOffsetY = toast.getYOffset() / 2;
	    toast.setGravity(Gravity.CENTER, uuOffsetX, uuOffsetY);

	    toast.show();
	    
	  }
	
	
	/** Create and open user profile activity */
	final void showMemberOptions(String uid, String username, String blog)
	{
		// Open the user's profile screen
		Intent tp = new Intent(this, GTUserProfile.class);
		// Brings an existing profile activity to the front instead of stacking a new one.
		tp.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		Bundle data = new Bundle();
		data.putString("uid", uid);
		data.putString("unm", username);
		data.putString("blog", blog);

		tp.putExtras(data);
		startActivity(tp);
	}
	
	final void startDeleteTalk()
	{
		// While progressDialog is non-null, further calls do nothing, so a second delete cannot
		// start while the dialog object is kept.
		if(progressDialog == null)
		{
			// Create progress dialog
			progressDialog = new ProgressDialog(this);

			// Display progress dialog
			progressDialog.setMessage("Sending Request");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true); 
			progressDialog.show();  
			
			// Start request
			DeleteTalkTask _t = new DeleteTalkTask(this);
	        // The task gets a single empty string; the delete itself uses the activity's groupId
	        // and topicId.
	        _t.execute(new String[]{""});
	        
		}
	}
	
	
	final AlertDialog createConfirmDialog(String message)
	{
	    // Display Alert Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick OK or Cancel, which are handled by
        // CreateGroupOkListener and CreateGroupCancelListener.
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton("OK", new CreateGroupOkListener(this))
               .setNegativeButton("Cancel", new CreateGroupCancelListener(this));
        
        return builder.create();
    
    }
	
	final void resetEditMode()
	{
		this.editMode = false;
		// The flag change alone redraws nothing; the adapter notification and the grid
		// invalidation make the cells refresh.
		adapter.notifyDataSetChanged();
        memberGrid.invalidate();
	}
	
	final void toggleEditMode()
	{
		if(this.editMode)
			this.editMode = false;
		else 
			this.editMode = true;
		
		adapter.notifyDataSetChanged();
        memberGrid.invalidate();
	}
	
	
	/**
     * Load member info into current lists
     * 
     * @param buffer Server response
     */
    
    final void applyResponse(String buffer)
    {
    	// A failed request gives a null buffer; the lists and the grid are left unchanged.
    	if(buffer == null)
    		return;
    	
        int i;
        JSONArray items = null;
        JSONArray names = null;
        JSONArray logos = null;
        JSONArray blogs = null;

        JSONObject group;
       
        try {
            
        	group = new JSONObject(buffer);
        	
            String state = group.getString("sts").trim();
            
            // Any status other than "OK" after trimming leaves the current lists in place.
            if(state.equals("OK"))
            {
                // Ready to load data
                memberIds.clear();
                memberNames.clear();
                memberLogos.clear();
                memberBlogs.clear();
                
                items = group.getJSONArray("members");
                names = group.getJSONArray("names");
                logos = group.getJSONArray("logos");
                blogs = group.getJSONArray("blogs");
                // getString throws when "tp" is missing, which ends the parse through the outer
                // catch.
                topicName = group.getString("tp");
                
                if(topicName != null)
                {
                	TextView topic = (TextView) findViewById(R.id.topic);
                	topic.setText(topicName);
                }
                
                
                
                int length = items.length();
                // Counts the server's entries, including any records the loop below skips.
                this.memberCount = String.valueOf(length);
                
                // Walks backwards, so the server's order is reversed: members [a, b, c] end up in
                // memberIds as [c, b, a].
                for (i = length - 1; i >= 0; i--)
                {                     
                    // All four values are read before anything is added, so a record with a short
                    // array is skipped whole and the lists stay aligned.
                    try {                            
                       String id = items.getString(i);
                       String name = names.getString(i);
                       String logo = logos.getString(i);
                       String blog = blogs.getString(i);
                       this.memberIds.add(id);
                       this.memberNames.add(name);
                       this.memberLogos.add(logo);
                       this.memberBlogs.add(blog);
                       
                       
                    } catch (Exception e) {
                        // Skip record
                        AppLog.logVerbose(toString() + "skipping ", e.toString());
                            
                    } finally {
                        
                    }
                }
                
                // Only real groups get the add-member cell; a topic talk shows members only.
                if(this.groupId != -1)
                {
                	this.memberIds.add("addmember");
                }
               
                
                // The delete cell needs the current user to be the owner and more than two parsed
                // names: three names add it, two do not and also turn edit mode off.
                if(account.userId.equals(this.ownerUid) && this.memberNames.size() > 2)
                {
                	// Allow delete if greater than 2 members
                	this.memberIds.add("deletemember");
                }
                else
                {
                	this.editMode = false;
                }
                
                // Reload screen
                adapter.notifyDataSetChanged();
                memberGrid.invalidate();
                	
            }
                       
        } catch (Exception ex) {
            
            AppLog.logVerbose("TalkThreadDownLoading, skipping ", ex.toString());
            
        } finally {
        }
        
        
    }
	
	String topicName;
		
	

	
    @Override
	public void onBackPressed () 
    {
    	// Returning data back
    	if(this.groupId != -1)
    	{
	    	// A result is returned only for real groups, so the caller receives the current topic
	    	// name and member count.
	    	Bundle conData = new Bundle(); 
	    	conData.putInt("gid", this.groupId); 
	    	conData.putString("gname", this.topicName); 
	    	conData.putString("gcount", this.memberCount); 
	    		    	
	    	Intent intent = new Intent();
	    	intent.putExtras(conData);
	    	setResult(RESULT_OK, intent);
    	}
    	
    	// Calls finish after the default back handling, which also finishes the activity.
    	super.onBackPressed();
    	this.finish();
    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Only request code 0 with RESULT_OK and non-null data is acted on; every other result is
    	// just passed to the superclass.
    	if (requestCode == 0) 
    	{
    		if (resultCode == RESULT_OK) 
    		{
        		if (data != null) 
        		{
        			// Create talk group and get the result
        			Bundle extras = data.getExtras();
        			// The picked uids replace memberUids before AddMembersTask runs, so the task
        			// works with the new selection.
        			this.memberUids = extras.getString("members");
        			this.inviteList = extras.getString("names");
        			
        			AddMembersTask _t = new AddMembersTask(this);
        			_t.execute(new String[]{""});
        		}
        	}
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        
        super.onCreate(savedInstanceState);
        
        // Display user's blog image
		if(BitmapCache.getInstance() == null)
			BitmapCache.init(this);
		
		imageLoader = BitmapCache.getInstance();
        
        
        // Load user account and get ready for fetch data
        this.loadAccount();
        
        // Fetch talk group id
        Bundle icicle = this.getIntent().getExtras();
        // A missing "gid" gives -1, which switches the whole screen to topic-talk mode.
        this.groupId = icicle.getInt("gid", -1);
        this.ownerUid = icicle.getString("uid");
        
        // The friend and topic extras are read only in topic-talk mode; in group mode friendId and
        // topicId stay null.
        if(this.groupId == -1)
        {
        	this.friendId = icicle.getString("fid");
        	this.friendName = icicle.getString("fname");
        	this.topicId = icicle.getString("tid");
        	this.isNewTalk = true;
        }
        
        this.memberIds = new ArrayList();
        this.memberNames = new ArrayList();
        this.memberLogos = new ArrayList();
        this.memberBlogs = new ArrayList();
        
        
        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        
        // Show the group talk members screen
        setContentView(R.layout.group_talk_members);
        
        // Display grid view
        memberGrid = (ExpandableHeightGridView) findViewById(R.id.memberGridview);
        
        // The adapter holds memberIds itself, so applyResponse changes it in place and then
        // notifies the adapter.
        adapter = new MemberGridAdapter(this, this, R.layout.member_item, this.memberIds);       
    	memberGrid.setAdapter(adapter);
    	memberGrid.setExpanded(true);
    	memberGrid.setOnItemClickListener(itemClickListener);
    	
    	// To implement click listener for topic layout
    	topicLayout = (RelativeLayout) findViewById(R.id.grouptopic);
    	topicLayout.setOnClickListener(topicClickListener);
    	
    	// The topic row is hidden in topic-talk mode.
    	if(this.groupId == -1)
    	{
    		topicLayout.setVisibility(View.GONE);
    	}
    	
    	deleteButton = (Button) findViewById(R.id.delete);
    	deleteButton.setOnClickListener(deleteListener);
    	
    	newGroupButton = (Button) findViewById(R.id.newgroup);
    	newGroupButton.setOnClickListener(addMembersListener);
    	
    	titleView = (TextView) findViewById(R.id.talkTitle);
    	// In topic-talk mode the new-group button is shown and the title is set to "Talk".
    	if(this.groupId == -1)
    	{
    		newGroupButton.setVisibility(View.VISIBLE);
    		titleView.setText("Talk");
    	}
    	
    	// Start request
        LoadMembersTask _t = new LoadMembersTask(this);
        // The first load passes "" as the task argument, so no topic title is sent with it.
        _t.execute("");
	    
    	
    	/** Listener for text settings link */
    	RelativeLayout settingsLayout = (RelativeLayout) findViewById(R.id.groupsettings);
    	settingsLayout.setOnClickListener(settingsListener);
    	
    }

}
