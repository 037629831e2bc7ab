/*
 * Shows incoming talk messages in a small popup list. onCreate and onNewIntent each turn the
 * intent's extras into a TalkMessage placed at the head of two static parallel lists, messages and
 * messageIds. The adapter is built over messageIds, so the newest row comes first. Images load
 * asynchronously: loadUserLogo packs a TalkState into a Message bound to imageHandler and hands it
 * to dataHelper, and processMessage takes such a Message and fills the row's image if that row is
 * still visible. Other handlers leave for Talk, TalkInbox, ChatRoom or a URL.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class GCMTalkActivity extends FFMListActivity {

	private LinearLayout mainLayout = null;
	AlertDialog dialog = null;
	/**
	 * Static, so shared by all instances; each onCreate replaces both lists, dropping messages
	 * from any earlier instance.
	 */
	static ArrayList messageIds;
	static ArrayList messages;
	/**
	 * Counts every message added since onCreate and is never lowered when old rows are trimmed.
	 */
	private static int talkCount = 0;
	GCMTalkListAdapter adapter;
	Context context;
	private ListView listView;

	View.OnClickListener defaultImageListener = new TalkProfileClickListener(this);
	final Handler imageHandler = new TalkHandler(this);
	View.OnClickListener itemClickListener = new TalkNameClickListener(this);
	View.OnClickListener avatarClickListener = new TalkNameClickListener(this);
	
	/**
	 * This is the listener processMessage attaches to images that carry an image object.
	 */
	private View.OnClickListener nameClickListener = new ImageUrlClickListener(this);
	private View.OnClickListener closeClickListener = new TagUrlClickListener(this);
	
	View.OnClickListener backClickListener = new TalkViewClickListener(this);
	
	View.OnClickListener settingsClickListener = new TalkTagClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.logVerbose(FFMApp.logTag, "GCMTalkPopupActivity: onCreate()");
		super.onCreate(savedInstanceState);
		context = this;
		talkCount = 0;
		try {
			if(!FFMApp.isLoggedIn())
				finish();
			// Android requires this call before setContentView, otherwise it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gcm_talk);

			// Sizes the window to its content instead of filling the screen.
			getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			initBase();

			messageIds = new ArrayList();
			messages = new ArrayList();

			adapter = new GCMTalkListAdapter(this, this, R.layout.gcm_talk_item, messageIds);
			Bundle b = getIntent().getExtras();
			addMessageFromBundle(b);

			listView = getListView();
			setListAdapter(adapter);
			initViews();
		} catch (Exception e) {
			AppLog.logFfm("TalkPopupActivity,onCreate,Exception=" + e.toString());
		}
	}
	
	private void addMessageFromBundle(Bundle bundle) {
		TalkMessage msg = new TalkMessage();
		msg.text = bundle.getString("text");
		msg.uid = bundle.getString("pid");
		msg.type = bundle.getString("media_type");
		msg.time = bundle.getString("tm");
		msg.profile = bundle.getString("profile");
		msg.blog = bundle.getString("bloghost");
		msg.name = bundle.getString("name");
		msg.logo = bundle.getString("logourl");
		msg.itemName = bundle.getString("iname");
		// Group fields are set only when gid is present; openTalkMenu uses a non-null groupId to
		// choose a group chat.
		if(bundle.containsKey("gid")) {
			msg.groupId = bundle.getString("gid");
			msg.groupCount = bundle.getString("gcount");
			msg.groupName = bundle.getString("gname");
		}
		// Trimming happens before adding, so the lists settle at 11 entries: at size 11 the oldest
		// goes, then the new message makes 11 again. After 13 messages the lists hold the newest
		// 11 while talkCount is 13. Both removals use the index taken from messages before it
		// shrinks, which keeps the lists aligned.
		if(messages.size() > 10){
			messageIds.remove(messages.size()-1);
			messages.remove(messages.size()-1);
		}
		messages.add(0, msg);
		String thisId = bundle.getString("id");
		messageIds.add(0, thisId);
		talkCount++;
	}

	/**
	 * A group's gid must be numeric, since it is parsed to an int with no catch. The activity
	 * finishes whichever branch runs.
	 */
	void openTalkMenu(TalkMessage aMsg) {
		finish();
		Intent i = new Intent(context, Talk.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle b = new Bundle();
		if(aMsg.groupId != null) {
			b.putString("gname", aMsg.groupName);
			b.putString("gcount", aMsg.groupCount);
			b.putInt("gid", Integer.parseInt(aMsg.groupId));
		} else {
			b.putString("friend_name", aMsg.getName());
			b.putString("friend_id", aMsg.getUid());
			b.putString("tid", aMsg.getThreadId());
		}
		i.putExtras(b);
		context.startActivity(i);
		finish();
	}

	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.MainLayout);
		
		TextView nameText = (TextView)findViewById(R.id.titleName);
		TextView numberText = (TextView)findViewById(R.id.titleNumber);
		nameText.setText("Talk Messages");
		numberText.setText(String.valueOf(talkCount));
		
		LinearLayout cancelLl = (LinearLayout)findViewById(R.id.cancelLL);
	    cancelLl.setOnClickListener(new TalkCloseClickListener(this));
	    
	    ImageView gear = (ImageView)findViewById(R.id.SettingButton);
		gear.setOnClickListener(new TalkUserActionClickListener(this));
		adjustLayoutSize();
	}
	
	final void openTag(String url) {
		url += FFMApp.getVersionParam();	
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	final void gotoTalkInbox() {
		finish();
		Intent intent = new Intent(getApplicationContext(),
				TalkInbox.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void adjustLayoutSize() {

		Display display = getWindowManager().getDefaultDisplay();

		// minimum width: 90% of the display, at most 640
		int dispWidth = display.getWidth() <= 640 ? (int) (display.getWidth() * .9) : 640;
		mainLayout.setMinimumWidth(dispWidth);

		// The 280dp height is set only when exactly three messages are listed. Since the layout
		// params object persists, that height stays for later additions in the same instance.
		if (messageIds.size() == 3) {
			int dispHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources()
					.getDisplayMetrics());
			LayoutParams layoutParams = mainLayout.getLayoutParams();
			layoutParams.height = dispHeight;
		}
		mainLayout.invalidate();
	}

	/**
	 * The view's tag must be a HashMap holding "key" and "name"; they become the room key and room
	 * name passed to ChatRoom.
	 */
	public void showTalkMenu(View aView) {
		HashMap item = (HashMap) aView.getTag();
		String key = (String)item.get("key");
		String name = (String)item.get("name");
		Intent intent = new Intent(this, ChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", account.getTitle2());
		bundle.putString("hash_code", account.getThumbUrl());
		bundle.putString("room_key", key);
		bundle.putString("room_name", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The child index is the list position minus the first visible one: position 7 with row 5 at
	 * the top is child 2. A row scrolled off screen gives null, and the image is dropped.
	 */
	protected void processMessage(Message message) {
		// put the loaded image into the row's view if that row is still on screen
		TalkState obj = (TalkState) message.obj;
		try {
			Integer first = listView.getFirstVisiblePosition();
			View itemView = listView.getChildAt(obj.listPosition - first);
			if(itemView != null) {
				ClickableImage clickImage = (ClickableImage)itemView.findViewById(obj.viewId);
				// Without an image object, the user's logo is shown with userlogo as the default;
				// otherwise the object is shown with nameClickListener.
				if(obj.imageObject == null)
					dataHelper.displayImageWithClick(obj.imageKey, clickImage, obj.imageIndex, R.drawable.userlogo, obj.imageKey, defaultImageListener);
				else 
					dataHelper.displayImageWithOptions(obj.imageKey, clickImage, obj.imageIndex, 0, obj.imageObject, nameClickListener, obj.isThumb, 125, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * iconNo, not position, becomes the list position processMessage uses to find the row;
	 * position is kept as imageIndex.
	 */
	public void loadUserLogo(String imgKey, String iName, Object imgObj, int position, int imageViewId, int iconNo, Boolean isThumb) {
		// Binding the message to imageHandler makes it the target whenever the message is sent.
		Message message = Message.obtain(this.imageHandler);
		TalkState obj = new TalkState(this);
		if (obj != null) {
			obj.listPosition = iconNo;
			obj.imageKey = imgKey;
			obj.imageObject = imgObj;
			obj.imageIndex = position;
			obj.viewId = imageViewId;
			obj.isThumb = isThumb;
			message.obj = obj;
			// image loading worker
			dataHelper.requestDownload(imgKey, iName, message);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing managed dialog 1 on pause keeps it from being restored when the activity
		// returns.
		removeDialog(1);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logVerbose(FFMApp.logTag, "GCMTalkPopupActivity: onNewIntent()");
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this newest intent.
		setIntent(intent);
		Bundle b = intent.getExtras();
		addMessageFromBundle(b);
		initViews();
		// The adapter shares messageIds, which was changed in place, so it must be told to redraw.
		adapter.notifyDataSetChanged();
	}
	
	 @Override  
	 public boolean onCreateOptionsMenu(Menu menu) {  
	     menu.add(0, 1, 0, R.string.menu_preferences).setIcon(android.R.drawable.ic_menu_manage);  
	     return super.onCreateOptionsMenu(menu);  
	 }  
	
	 @Override  
	 public boolean onOptionsItemSelected(MenuItem aItem) {  
		 switch(aItem.getItemId()) {
		 case 1 : {
			 NotificationSettingsDialog.showPopupDialog(context);
			 break;
		 }	
	     }	  
	     return super.onOptionsItemSelected(aItem);  
	 }
	
}
