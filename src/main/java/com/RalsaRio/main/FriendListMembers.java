/*
 * Shows the members of one friend list in a grid and lets the user rename the list, add or remove
 * members, or delete the whole list. onCreate reads the list id, name and preselected members from
 * the launching intent and starts FriendListLoadTask. parseMembersJson then fills three parallel
 * lists that back MemberListAdapter, and appends control entries for the add and delete cells. The
 * network helpers (deleteList, updateListName, addOrDeleteMembers, deleteMembers) read the shared
 * listId and selectedUids fields and the static currentUser cookie. They return the raw response
 * text, or null when the request fails.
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
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.TextSubmitListener;
import com.RalsaRio.quickaction.TopicPopup;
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

public class FriendListMembers extends Activity implements TextSubmitListener {
	
	/**
	 * Static, so every instance and the listener classes read the same signed-in account;
	 * loadCurrentUser sets it in onCreate.
	 */
	public static UserSettings currentUser;
	MemberListAdapter memberAdapter;
	RelativeLayout groupTopicLayout;
	Button deleteButton;
	BitmapCache imageLoader;
	/**
	 * Parallel to memberNames and memberLogos for real members, and the list the adapter is built
	 * on; only this list also holds the "addmember" and "deletemember" control entries appended
	 * after the members.
	 */
	ArrayList<String> memberIds;
	ArrayList<String> memberNames;
	ArrayList<String> memberLogos;
	String listId;
	private String listName;
	/**
	 * Member ids used by add and delete requests; taken from the intent extras and replaced by
	 * each picker result in onActivityResult.
	 */
	String selectedUids;
	private String selectedNames;

	private ExpandableHeightGridView memberGrid;
	AdapterView.OnItemClickListener itemClickListener;
	View.OnClickListener backClickListener;
	View.OnClickListener topicClickListener;
	View.OnClickListener deleteClickListener;
	MediaUploadHelper apiClient;
	boolean isEditMode;
	View.OnClickListener addClickListener;
	View.OnClickListener cancelClickListener;
	ProgressDialog progressDialog;

	private void loadCurrentUser() {
		currentUser = FFMApp.getAccount();
		if (currentUser == null) {
			this.finish();
		}
	}
	
	/**
	 * The listener and helper objects are built here with a reference to this activity, before
	 * onCreate wires them to the views.
	 */
	public FriendListMembers() {
		itemClickListener = new MemberClickListener2(this);
		backClickListener = new MemberImageClickListener(this);
		topicClickListener = new AddMemberClickListener(this);
		deleteClickListener = new DeleteConfirmClickListener2(this);
		apiClient = new MediaUploadHelper(this);
		isEditMode = false;
		addClickListener = new GroupTalkStarter(this);
		cancelClickListener = new ActionClickListener5(this);
		progressDialog = null;

	}
	
	/**
	 * Starts the delete task only while no progress dialog exists, so repeated taps while the
	 * dialog is up don't start a second request.
	 */
	final void sendRequest() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Sending Request");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			FriendListDeleteTask deleteTask = new  FriendListDeleteTask(this);
			deleteTask.execute("");		
		}
	}
	
	/**
	 * Flips edit mode and notifies the adapter so the grid rebuilds its cells for the new mode.
	 */
	final void toggleEditMode() {
		if (isEditMode) {
			isEditMode = false;
		} else {
			isEditMode = true;
		}

		memberAdapter.notifyDataSetChanged();
		memberGrid.invalidate();
	}
	
	final AlertDialog buildConfirmDialog(String message) {
		AlertDialog deleteConfirmDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.alert_ok_button), new DialogConfirmListener3(this))
		.setNegativeButton(getString(R.string.login_button_cancel), new DialogCancelListener4(this));
		deleteConfirmDialog = builder.create();
		
		return deleteConfirmDialog;
	}

	/**
	 * Nothing changes unless the response parses and its "sts" field trims to "OK"; any parse
	 * error is logged and the current lists are kept.
	 */
	final void parseMembersJson(String jsonString) {
		if (jsonString != null) {

			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				String status = jsonObj.getString("sts");
				
				if (status.trim().equals("OK")) {
					// The lists are cleared only after the status check, so a failed reload leaves
					// the previous grid in place.
					memberIds.clear();
					memberNames.clear();
					memberLogos.clear();
					if (jsonObj.has("list_id")) {
						listId = jsonObj.getString("list_id");
					}
					JSONArray idArray = jsonObj.getJSONArray("members");
					JSONArray namesArray = jsonObj.getJSONArray("names");
					JSONArray logosArray = jsonObj.getJSONArray("logos");
					if (jsonObj.has("list_name")) {
						listName = jsonObj.getString("list_name");
						if (listName != null) {
							TextView listNameView = (TextView)findViewById(R.id.topic);
							listNameView.setText(listName);
						}
					}
					// Walks the arrays from the last index down, so the grid shows members in
					// reverse server order; an index that fails on any of the three arrays is
					// logged and skipped.
					for (int i = idArray.length() - 1; i >=0; i--) {
						try {
							memberIds.add(idArray.getString(i));
							memberNames.add(namesArray.getString(i));
							memberLogos.add(logosArray.getString(i));
						} catch (Exception e) {
							AppLog.logVerbose(this.toString() + "skipping ", e.toString());

						}
					}     
					// Control entries go only into memberIds, so positions below
					// memberNames.size() are real members. Example: three members give five ids,
					// the three reversed member ids, then "addmember" and "deletemember"; with two
					// members only "addmember" is added.
					memberIds.add("addmember");

					if(memberNames.size()>2)
						memberIds.add("deletemember");

					memberAdapter.notifyDataSetChanged();
					memberGrid.invalidate();

				}
			} catch (Exception e) {
				AppLog.logVerbose("TalkThreadDownLoading, skipping ", e.toString());
			}
		}

	}
	
	final void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		// After centering the toast, the default offsets are halved.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}

	/**
	 * Posts the list id with a del flag through httpRequest. Hashtable rejects null values, so a
	 * null listId throws inside the try and the method returns null.
	 */
	public String deleteList() {
		String responseString = null;

		try {
			String url = "http://mm3.service.example/api/friendLists.php";
			String cookies = currentUser.cookie;
			String requestMethod = "POST";		
			// 將資料傳給網頁查看
			Hashtable paramsTable = new Hashtable();
			paramsTable.put("list_id", listId); 
			paramsTable.put("del", "del"); 	        
			responseString=httpRequest(url,requestMethod,cookies,paramsTable);	    

		} catch (Exception e) {
			AppLog.logVerbose("Exception", "Talk:createTalkGroup:Exception=" + e.toString());
		}

		return responseString;
	}

	/**
	 * The name sent is the argument if non-empty, else the stored list name, else the selected
	 * member names; when all three are empty or null no list_name is sent. The argument must be
	 * non-null because equals is called on it. Example: an argument of "" with a stored name of
	 * "Family" sends "Family".
	 */
	public  String updateListName(String listName) {
		String cookies = currentUser.cookie;

		String mediaUploadResult = null;
		Hashtable paramsTable = new Hashtable();
		if (selectedUids != null && !selectedUids.equals("")) {
			paramsTable.put("uids", selectedUids);
		}
		if (listId != null) {
			paramsTable.put("list_id", listId);
		}
		if (!listName.equals("")) {
			paramsTable.put("list_name", listName);
		} else if (this.listName != null && !this.listName.equals("")){
			paramsTable.put("list_name", this.listName);
		} else if (this.selectedNames != null) {
			paramsTable.put("list_name", this.selectedNames);
		} 

		String uploadUrl = "http://mm3.service.example/api/friendLists.php";
		mediaUploadResult = apiClient.requestGet(uploadUrl, cookies, paramsTable, false);
		return mediaUploadResult;
	}
	
	/**
	 * Sends one request with the given cookie header and returns the response body, or null after
	 * logging any exception; the finally block disconnects the connection on every path.
	 */
	public String httpRequest(String url, String requestMethod, String cookies, Hashtable paramsTable) {
		String dataContent=null;
		HttpURLConnection connHttp = null;

		try {
			// 設定要連結的網址
			URL conn = new URL(url);
			connHttp = (HttpURLConnection) conn.openConnection();
			// 啟動輸入及輸出功能
			connHttp.setDoInput(true);
			connHttp.setDoOutput(true);
			connHttp.setUseCaches(false);
			connHttp.setRequestMethod(requestMethod);
			connHttp.setRequestProperty("Connection", "Keep-Alive");
       	        connHttp.setRequestProperty("Cookie", cookies);
			if(requestMethod.equalsIgnoreCase("POST")==true) {
				// 設定POST方式連線
				connHttp.setRequestMethod("POST");
				String paramsStr="";
				// Builds a form body from the table. Pair order follows the Hashtable enumeration,
				// values are URL-encoded as UTF-8 but keys are not, and a trailing '&' is left.
				// Example: list_id=5 and del=del give "del=del&list_id=5&" or the same pairs in
				// the other order.
				Enumeration iterator = paramsTable.keys();

				for(;iterator.hasMoreElements();)
				{


					String fieldKey = iterator.nextElement().toString();
					String value=(String)paramsTable.get(fieldKey);
					paramsStr+=(fieldKey+"="+URLEncoder.encode(value, "UTF-8")+"&");

				}
				// The length is taken from the body bytes; the keys and encoded values here are
				// ASCII, so it matches what writeBytes sends.
				connHttp.setRequestProperty("Content-Length", ""+ Integer.toString(paramsStr.getBytes().length));
				connHttp.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

				DataOutputStream outSteam =new DataOutputStream(connHttp.getOutputStream());

				outSteam.writeBytes(paramsStr);
				outSteam.flush();
				outSteam.close();

			}

			// 讀取所要連結的網址回傳之資料
			BufferedReader in =new BufferedReader(new InputStreamReader(connHttp.getInputStream()));
			StringBuffer strBuffer = new StringBuffer();
			String line="";
			// readLine drops line endings, so each line is rejoined with a carriage return and the
			// result ends with one.
			while ((line = in.readLine()) != null) {
				strBuffer.append(line);
				strBuffer.append('\r');
			}
			in.close();
			dataContent=strBuffer.toString();
			//取得cookie
			String cookie = connHttp.getHeaderField("set-cookie");

		} catch (MalformedURLException e) {
			AppLog.logVerbose("Talk:MalformedURLException", e.toString());


		} catch (IOException e) {
			AppLog.logVerbose("Talk:IOException", e.toString());

		} catch (Exception e) {
			AppLog.logVerbose("Talk:Exception", e.toString());

		} finally {
			if (connHttp != null) {
				connHttp.disconnect();
			}
		}
		return dataContent;
	}

	@Override
	public void onTextSubmitted(String text) {
		FriendListLoadTask loadTask = new FriendListLoadTask(this);
		loadTask.execute(text);
	}

	public void showQuickActions(View v) {
		TopicPopup popup = new TopicPopup(v);
		popup.addAction(new QuickActionItem());
		popup.show();
		// The popup reports submitted text back to this activity's onTextSubmitted.
		popup.setListener(this);
	}
	
	/**
	 * Sends a member add or delete for selectedUids, with actionType as the action. It returns
	 * null without a request when no members are selected. Hashtable rejects null values, so
	 * listId must be set before calling.
	 */
	public String addOrDeleteMembers(String actionType) {
		String addMemberResult = null;
		String cookies = currentUser.cookie;
		
		Hashtable paramsTable = new Hashtable();
		if (selectedUids != null) {
			paramsTable.put("uids", selectedUids);
			paramsTable.put("list_id", listId);	
			paramsTable.put("action", actionType);	
			
			String uploadUrl = "http://mm3.service.example/api/add_delete_friendListMembers.php";
			addMemberResult = apiClient.requestGet(uploadUrl, cookies, paramsTable, false);
		}
		return addMemberResult;
	}
	
	/**
	 * Uses the same endpoint as addOrDeleteMembers but posts through httpRequest with the given
	 * uids and a fixed "del" action. A null argument or listId makes Hashtable throw, which is
	 * caught and gives null.
	 */
	public String deleteMembers(String uids) {
		String responseString = null;

		try {
			String url = "http://mm3.service.example/api/add_delete_friendListMembers.php";
			String cookies = currentUser.cookie;
			String requestMethod = "POST";		
			// 將資料傳給網頁查看
			Hashtable paramsTable = new Hashtable();
			paramsTable.put("uids", uids); 
			paramsTable.put("list_id", listId); 	        
			paramsTable.put("action", "del"); 	        
			responseString = httpRequest(url,requestMethod,cookies,paramsTable);	    

		} catch (Exception e) {
			AppLog.logVerbose("Exception", "Talk:createTalkGroup:Exception=" + e.toString());
		}
		
		return responseString;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 returns the picked members as "members" and "names" extras; they replace
		// the current selection, and FriendListPageTask runs with "add".
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				selectedUids = extras.getString("members");
				selectedNames = extras.getString("names");

				FriendListPageTask pageTask = new FriendListPageTask(this);
				pageTask.execute("add");
			}
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	public void onBackPressed() {
		// Hands the list id back to the caller with RESULT_OK; without a list id no result is set.
		if (listId != null) {
			Bundle returnParams= new Bundle();
			returnParams.putString("list_id", listId);

			Intent myIntent = new Intent();
			myIntent.putExtras(returnParams); 
			setResult(Activity.RESULT_OK,myIntent);

		}

		super.onBackPressed();
		finish();
	}
	
	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bitmap cache is a process-wide singleton, created only by the first screen that
		// needs it.
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(this);
		}
		imageLoader = BitmapCache.getInstance();
		loadCurrentUser();

		Bundle extras = getIntent().getExtras();
		listId = extras.getString("list_id");
		listName = extras.getString("list_name");
		// Kept non-null so updateListName can fall back on it.
		if (listName == null) {
			listName = "";
		}
		selectedUids = extras.getString("members");
		selectedNames = extras.getString("names");
		memberIds = new ArrayList();
		memberNames = new ArrayList();
		memberLogos = new ArrayList();
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.friend_list_members);
		memberGrid = (ExpandableHeightGridView)findViewById(R.id.memberGridview);
		memberAdapter= new MemberListAdapter(this, this, R.layout.member_item, this.memberIds);
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setExpanded(true);
		
		memberGrid.setOnItemClickListener(itemClickListener);
		groupTopicLayout = (RelativeLayout)findViewById(R.id.grouptopic);
		// The "top" list gets no click handler on its topic area, and its delete button is hidden
		// below.
		if (!"top".equals(listId)) {
			groupTopicLayout.setOnClickListener(topicClickListener);
		}
		deleteButton = (Button)findViewById(R.id.delete);
		deleteButton.setOnClickListener(deleteClickListener);
		if ("top".equals(listId)) {
			deleteButton.setVisibility(View.GONE);
		}
		
		// Initial member load with an empty argument.
		FriendListLoadTask loadTask = new FriendListLoadTask(this);
		loadTask.execute("");
	}
}
