/*
 * Shows incoming talk messages in a small popup list. Each launching or new intent's extras become
 * a TalkMessage that is put at the front of the static `messages` and `messageIds` lists; the
 * adapter is backed by `messageIds`. Both lists are always changed at the same index, so they stay
 * the same length. The title shows a counter, and the window's height grows to a fixed size when a
 * second message arrives, goes back when one is left, and the popup finishes when none is left.
 * Row images go through fetchImage, which packs the row position, view id and options into a
 * message; onMessageReceived then draws them into the row if it is still visible.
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

import java.util.ArrayList;
import java.util.HashMap;

import com.RalsaRio.object.NotificationSettingsDialog;
import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.util.AppLog;

public class GCMChatTalkActivity extends FFMListActivity {
	 private LinearLayout mainLayout = null;
	 Context appContext;
	 AlertDialog dialog = null;
	 private int defaultHeight = 0;

	 private ListView listView;
	 TextView countView;
	 /**
	  * These are static, so every instance shares them; onCreate resets all three.
	  */
	 private static int messageCount = 0;
	 static ArrayList messageIds;
	 static ArrayList messages;
	 GCMChatTalkAdapter messageAdapter;
	 
	 View.OnClickListener logoClickListener = new GCMChatProfileOpenListener(this);  

	 final Handler handler = new GCMChatMessageHandler(this);
	 
	 View.OnClickListener cancelClickListener = new GCMChatSendClickListener(this);
	 View.OnClickListener settingClickListener = new GCMChatTagActionListener(this);
	 private View.OnClickListener chatClickListener = new GCMChatImageLinkListener(this);
	 private View.OnClickListener pmClickListener = new GCMChatTagLinkListener(this);
	 View.OnClickListener inboxClickListener = new GCMChatViewClickListener(this);
	 View.OnClickListener itemClickListener = new GCMChatTagClickListener(this);
	 	

	    /**
	     * Keeps both lists at no more than 11 entries. When 11 are held, the last is dropped and
	     * the new one is put at the front, so the oldest goes first. messageCount still grows by
	     * one for every message, so it can exceed the list size.
	     */
	    private void addMessage(Bundle bundle) {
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
	    	if (messages.size() > 10) {
	    		// Uses messages.size()-1 as the index into messageIds too, which is correct
	    		// because both lists always have the same length.
	    		messageIds.remove(messages.size()-1);
	    		messages.remove(messages.size()-1);
	    	}
	    	messages.add(0, msg);
	    	String messageId = bundle.getString("id");
	    	messageIds.add(0, messageId);
	    	messageCount++;
	    }

	    /**
	     * Opens the Talk screen for this message's sender and thread with SINGLE_TOP, then closes
	     * the popup.
	     */
	    void showMessageMenu(TalkMessage msg) {
	    	Intent intent = new Intent(appContext, Talk.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	Bundle bundle = new Bundle();
	    	bundle.putString("friend_name", msg.getName());
	    	bundle.putString("friend_id", msg.getUid());
	    	bundle.putString("tid", msg.getThreadId());
	    	intent.putExtras(bundle);
	    	appContext.startActivity(intent);
	    	finish();
	    }
	 
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		            AppLog.logVerbose(FFMApp.logTag, "GCMTalkPopupActivity: onCreate()");
		            super.onCreate(savedInstanceState);
		            appContext = this;
		            // A fresh popup starts counting from zero, even though the counter is static.
		            messageCount = 0;
		            try {
		            	if (!FFMApp.isLoggedIn()) this.finish();
		            	
		                requestWindowFeature(Window.FEATURE_NO_TITLE);
		            	setContentView(R.layout.gcm_chat_talk);
		            	// Sizes the window to its content instead of the full screen.
		            	getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            	 
		                initBase();
		            	 
		                // The lists must exist before addMessage runs, and the adapter is given
		                // messageIds as its data.
		                messageIds = new ArrayList();
		            	messages = new ArrayList();
		            	messageAdapter = new GCMChatTalkAdapter(this, this, R.layout.gcm_chat_talk_item, messageIds);
		            	
		            	// The message that launched the popup comes in through the intent extras.
		            	addMessage(this.getIntent().getExtras());
		            	 
		            	listView =this.getListView();
		            	setListAdapter(messageAdapter);
		            	
		            	setupViews();
		            } catch(Exception ex) {
		            	AppLog.logFfm("TalkPopupActivity,onCreate,Exception="+ex.toString());		            	
		            }
		    }
		    
		    private void setupViews() {
		    	mainLayout = (LinearLayout) findViewById(R.id.MainLayout);
		    	Display dis = getWindowManager().getDefaultDisplay();
		    	// The minimum width is 90% of the display width, or exactly 640 px when the
		    	// display is wider than 640. For example, 480 gives 432, and 700 gives 640.
		    	int minWidth = (int)(dis.getWidth() * 0.9);
		    	if (dis.getWidth() > 640) minWidth = 640;
		    	mainLayout.setMinimumWidth(minWidth);

		    	// The original height is saved so removeMessage can restore it when one message is
		    	// left.
		    	defaultHeight = mainLayout.getLayoutParams().height;
		        TextView txView = (TextView)findViewById(R.id.titleName);
		        countView = (TextView)findViewById(R.id.titleNumber);
		        txView.setText("Talk Messages");
		        countView.setText(String.valueOf(messageCount));
		    	ImageView closeView = (ImageView)findViewById(R.id.cancelV);
		    	closeView.setOnClickListener(new GCMChatFinishClickListener(this));
		    	ImageView settingView = (ImageView)findViewById(R.id.SettingButton);
		    	settingView.setOnClickListener(new GCMChatActionClickListener(this));
		    	adjustLayoutHeight();
		    }
		    
			final void openTag(String url) {
				// The app's version parameter is added to the end of the tag URL before it is
				// opened.
				Uri address = Uri.parse(url+FFMApp.getVersionParam());
				Intent openlink = new Intent(Intent.ACTION_VIEW, address);
				startActivity(openlink);
			}

		   private void refreshCount()
			{
				// Shows the running messageCount, which counts messages received rather than rows
				// listed.
				countView.setText(String.valueOf(messageCount));
		        adjustLayoutHeight();
			}	
	
		   final void sendMessage() {
				// Closes the popup and opens TalkInbox from the application context with
				// SINGLE_TOP.
				this.finish();
				Intent intent = new Intent(this.getApplicationContext(), TalkInbox.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);	   
		   }
		   
		   private void adjustLayoutHeight() {
			   // Only at exactly two messages is the height set to 230 dp converted to pixels,
			   // which is 460 px at density 2.0. With three or more it stays at that value because
			   // nothing here changes it.
			   if (messageIds.size() == 2) {
				   int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, this.getResources().getDisplayMetrics());
				   mainLayout.getLayoutParams().height = height;
			   }			   
			   mainLayout.invalidate();
		   }
		   
		   /**
		    * Removes the same index from both lists. The title then shows the list size, not
		    * messageCount. At one remaining message the saved height is restored, and at zero the
		    * popup finishes.
		    */
		   void removeMessage(int index) {
			   messages.remove(index);
			   messageIds.remove(index);
			   int count = messageIds.size();
			   if (count > 0) {
				   countView.setText(String.valueOf(count));
				   messageAdapter.notifyDataSetChanged();
				   if (count == 1) {
					    mainLayout.getLayoutParams().height = defaultHeight;
					    mainLayout.invalidate();
				   }
			   } else this.finish();
			   
		   }

		   /**
		    * entry.count is the adapter position and entry.priority the image view's id. Without
		    * extra data the image is drawn as a logo with the profile click listener; with data it
		    * is drawn with the chat listener, the selection flag and sizes 125 and 100.
		    */
		   protected void onMessageReceived(Message msg) {
				GCMChatMessageEntry entry = (GCMChatMessageEntry)msg.obj;
				try {
					Integer firstPosition = listView.getFirstVisiblePosition();
					View view = listView.getChildAt(entry.count - firstPosition);
				    if (view != null) { 
					    ClickableImage imageView = (ClickableImage)view.findViewById(entry.priority);
					    if (entry.data == null) dataHelper.displayImageWithClick(entry.label, imageView, entry.sortOrder, R.drawable.userlogo, entry.label, logoClickListener);
					    else dataHelper.displayImageWithOptions(entry.label, imageView, entry.sortOrder, 0, entry.data, chatClickListener, entry.selected, 125, 100);
				    }
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		   }
		   
		    public void handleViewClick(View v) {
		       // The clicked view's tag must be a HashMap holding "key" and "name", or the cast
		       // and lookups fail.
		       HashMap map = (HashMap)v.getTag();
	    	   String key = (String)map.get("key");
	    	   String name = (String)map.get("name");
	     	
		       Intent intent = new Intent(this, ChatRoom.class);
		       Bundle bundle = new Bundle();
		       
		       // The chat room gets the account's user id and hash code with the room key and
		       // name.
		       bundle.putString("user_id", account.getUserId());
		       bundle.putString("hash_code", account.getHashCode());
		       bundle.putString("room_key", key);
		       bundle.putString("room_name", name);
		       intent.putExtras(bundle);
		       startActivity(intent);
		 }	
		    
		    /**
		     * Packs the row position, view id, priority and options into a message bound to
		     * `handler`, and hands it to requestDownload with the cache key.
		     */
		    public void fetchImage(String imageUrl, String imageCacheKey, Object data, int priorityNum, int viewId, int itemId, Boolean showSelection) {
		  	   Message msg = Message.obtain(handler);
		  	   GCMChatMessageEntry entry = new GCMChatMessageEntry(this);
		  	   if (entry != null) {
		  		   entry.count = itemId;
		  		   entry.label = imageUrl;
		  		   entry.data = data;
		  		   entry.sortOrder = priorityNum;
		  		   entry.priority = viewId;
		  		   entry.selected = showSelection;
		  		   msg.obj = entry;
		  		 this.dataHelper.requestDownload(imageUrl, imageCacheKey, msg);
		  	   }
		  	   
		     } 
	
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
			}		    
		    
		 	   @Override
		 	    protected void onDestroy() {
		 		   super.onDestroy();
		 	    }

		   @Override
		    protected void onNewIntent(Intent intent) {
	            AppLog.logVerbose(FFMApp.logTag, "GCMTalkPopupActivity: onNewIntent()");
		        super.onNewIntent(intent);
		        // setIntent makes getIntent return the newest notification. The message is then
		        // added, the count and height refreshed, and the adapter notified, in that order.
		        setIntent(intent);	    		
		        addMessage(intent.getExtras());
		        this.refreshCount();
		        messageAdapter.notifyDataSetChanged();
		    }

			@Override
			protected void onPause() {
				super.onPause();
				// Dialog id 1 is removed whenever the popup pauses.
				this.removeDialog(1);
			}
			
			@Override
			protected void onResume() {
				super.onResume();
			}
			

		    @Override
		    public boolean onCreateOptionsMenu(Menu menu)
		    {
		        // Adds a single preferences item, which opens the notification settings dialog
		        // when chosen.
		        menu.add(0, Menu.FIRST, Menu.NONE, R.string.menu_preferences).setIcon(android.R.drawable.ic_menu_manage);
		        return super.onCreateOptionsMenu(menu);	    	
		    }
		    
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item)
		    {
		        switch (item.getItemId())
		        {
		            case Menu.FIRST:
		            	NotificationSettingsDialog.showPopupDialog(appContext);
		            	
		            	break;
		        }
		        return super.onOptionsItemSelected(item);
		    }		    
}
