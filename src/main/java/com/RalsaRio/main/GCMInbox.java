/*
 * Shows an inbox of notification categories (Talks, PMs, PMMs) with unread counts taken from the
 * launching intent's extras. onCreate loads the background preference and reads the counts;
 * onResume rebuilds the whole layout and adapter through setupInbox each time. On the first setup
 * after creation, msg_type can send the user straight to a category when all other counts are
 * zero. Tapping a row zeroes that category's count and opens its screen.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MessageNotifier;

public class GCMInbox extends FFMListActivity {
	 Context context;
	 ListView inboxList;
	 TextView titleView;
	 static ArrayList labels;
	 static ArrayList valueTexts;
	 static String lastPage = null;
	 GCMInboxAdapter inboxAdapter;
	 LinearLayout loadingLayout;
	 Integer bgColor;
	 Integer badgeCount = 0;
	 boolean flag = false;
	 MediaUploadHelper requestHelper = new MediaUploadHelper(this);
	 /**
	  * The default row background, replaced in onCreate when drawablesByColor has an entry for the
	  * saved colour.
	  */
	 int itemBackground = R.drawable.listitem_background_sky;
	 
	 int talkCount = 0;
	 int pmCount = 0;
	 int pmmCount = 0;
	 int photoChatCount = 0;
	 /**
	  * Lets setupInbox open a category by itself; it is reset after one setup and kept off for new
	  * intents.
	  */
	 boolean autoOpen = true;
	 String msgType = "";
	 
     /**
      * A count is only overwritten when its key is present; otherwise it keeps its earlier value.
      * Notification 10 is cancelled on every call. An exception ends the activity.
      */
     protected void readCounts(Intent intent) {
    	 try {
    		Bundle bundle = intent.getExtras();
    		if (bundle != null && bundle.containsKey("msg_type")) msgType = bundle.getString("msg_type");
    		
    		MessageNotifier.cancelNotification(context, 10);
    		if (bundle != null && bundle.containsKey("cnt_talk")) talkCount = bundle.getInt("cnt_talk");
    		if (bundle != null && bundle.containsKey("cnt_pm")) pmCount = bundle.getInt("cnt_pm");
    		if (bundle != null && bundle.containsKey("cnt_pmm")) pmmCount = bundle.getInt("cnt_pmm");
    		if (bundle != null && bundle.containsKey("cnt_picChat")) photoChatCount = bundle.getInt("cnt_picChat");
    	 } catch(Exception ex) {
    		 AppLog.logVerbose("Exception", "setCountByIntent, e="+ex.toString()); 
    		 super.onDestroy();
    		 finish();
    	 }
    	 
      }    
	    
     protected void setupInbox() {
    	 try {
    		    // The labels and values are rebuilt from the current counts on every resume, three
    		    // rows in a fixed order. photoChatCount is not listed.
    		    labels = new ArrayList();
    	        valueTexts = new ArrayList();
    	   	    labels.add("Talks");
    	        valueTexts.add(String.valueOf(talkCount));
    	    
    	        labels.add("PMs");
    	        valueTexts.add(String.valueOf(pmCount));

    	        labels.add("PMMs");
    	        valueTexts.add(String.valueOf(pmmCount));
    	    
    	 	   setContentView(R.layout.gcm_inbox);
			   MediaUploadHelper.showAdBanner(this);

    	 	   titleView = (TextView) findViewById(R.id.talk_thread_num);
   	 	   	   titleView.setText("FFM Notifications");

   	 	   	   inboxAdapter = new GCMInboxAdapter(this, this, R.layout.talk_thread, labels);
   	 	   	   setListAdapter(inboxAdapter);
    	   	   inboxList = getListView();
    	   	   inboxList.setBackgroundColor(bgColor);
    	   	   loadingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
    	   	   loadingLayout.setVisibility(View.GONE);
               LinearLayout lv = (LinearLayout)loadingLayout.getParent();
               if (lv != null && bgColor != null) lv.setBackgroundColor(bgColor);
    	   	   inboxList.setVisibility(View.VISIBLE);
    	   	   View.OnClickListener clickListener = new InboxToFfmListClickListener(this); 
    			  
    	   	   
    	   	   findViewById(R.id.btm_home).setOnClickListener(clickListener);
    	   	   ImageView settingButton = (ImageView)findViewById(R.id.SettingButton);
    	   	   settingButton.setOnClickListener(new InboxActionClickListener(this));
	
    	   	   // The match ignores case. For example, msg_type "talk" with no PMs or PMMs opens
    	   	   // TalkInbox and finishes the inbox, but with cnt_pm 2 the inbox stays. A lone PMM
    	   	   // opens the PMM list while keeping the inbox underneath.
    	   	   if (autoOpen && msgType.equalsIgnoreCase("Talk") && pmCount == 0 && pmmCount == 0) {
    	   		   Intent intent = new Intent(context, TalkInbox.class);
    	   		   Bundle bundle = new Bundle();
    	   		   intent.putExtras(bundle);
    	   		   startActivityForResult(intent, 0);
    	   		   finish();
    	   	   } else if (autoOpen && msgType.equalsIgnoreCase("PM") && talkCount == 0 && pmmCount == 0) {
    	   		   // a PM notification alone leaves the inbox open
    	   	   } else if (autoOpen && msgType.equalsIgnoreCase("PMM") && talkCount == 0 && pmCount == 0) {
    	   		   openPmmList();
    	   	   }
    	   	   // Auto-open runs once, so returning to the inbox does not open the list again.
    	   	   autoOpen = false;
    	 	   
    	 } catch(Exception ex) {
    		 AppLog.logVerbose("cannot init TalkInbox", ex.toString());
    		 finish();
    	 }
    	 
     }
	    
     protected void openPage(String url) {
       try {
         Uri pageUri=Uri.parse(url);
         Intent pageIntent = new Intent(Intent.ACTION_VIEW, pageUri);
         // Any parse or launch failure is only logged.
         if (pageIntent != null) this.startActivity(pageIntent); 
       } catch (Exception ex) {
    	   AppLog.logVerbose("gotopage", ex.toString());
       }
     }
     
     
     protected void openSnapList() {
         try {
     	   Intent intent=new Intent(this.context, SnapMsgList.class);
     	   // REORDER_TO_FRONT brings an existing SnapMsgList forward instead of starting another.
     	   intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
           this.startActivity(intent);  
         } catch (Exception e) {
       	   AppLog.logDebug("FFM", "gotoSnapListPage, e="+e.toString());       	   
         }
     }
     
     
     protected void openPmmList() {
        try {
     	   Intent intent=new Intent(this.context, PMMList.class);
           this.startActivity(intent);  
        } catch (Exception e) {
    	   AppLog.logVerbose("gotoPMMPage", e.toString()); 
        }
        
      }     

     
     protected void openPmList() {
        try {
           UserSettings appUser = FFMApp.getAccount();
           // The page URL is the account's logoUrl followed by "v", the app version and "q1".
           String url = appUser.logoUrl+"v"+FFMApp.getVersion()+"q1";
     	   openPage(url);
        } catch (Exception e) {
    	   AppLog.logVerbose("gotopage", e.toString()); 
        }
        
      }     

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // When not logged in, only a toast is shown and no setup is done here; onResume still calls
	  // setupInbox.
	  if (!FFMApp.isLoggedIn()) this.showToast("Please login!");
	  else {
		  context = this;
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  SharedPreferences preferences = this.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);  
		  bgColor = preferences.getInt("bgclrval", this.getResources().getColor(R.color.mainbg_sky));    
		  HashMap colorMap = MediaUploadHelper.drawablesByColor;
		  if (colorMap != null && bgColor != null && colorMap.containsKey(bgColor)) itemBackground = (Integer)colorMap.get(bgColor);
          try {
        	  super.initBase();
        	  Intent intent = getIntent();
        	  // Auto-open is turned on before the counts are read, so the first setupInbox in
        	  // onResume can apply it.
        	  autoOpen = true;
              this.readCounts(intent);
          } catch(Exception ex) {
         	 AppLog.logVerbose("cannot init TalkInbox", ex.toString());
         	 super.onDestroy();
         	 finish();
          }		  
	  }
  }  

@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
	try {
        // The row's tag holds its category label. Each branch zeroes that count before opening,
        // and the list shows the change when setupInbox runs on the next resume.
        String messageType = (String)v.getTag();
        
        if (messageType.equals("Talks")) {
           Intent intent=new Intent(this.context, TalkInbox.class);
           talkCount = 0;
           startActivity(intent);
        } else if (messageType.equals("PMs")) {
        	pmCount = 0;
        	openPmList();
        } else if (messageType.equals("PMMs")) {
        	pmmCount = 0;
        	openPmmList();
        } else if (messageType.equals("Photo Chats")) {
        	photoChatCount = 0;
        	openSnapList();
        }
	} catch(Exception ex) {
	}
}

  @Override
  protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
    // A new intent only merges counts and never auto-opens; the rebuild happens in the onResume
    // that follows.
    autoOpen = false;
	readCounts(intent);
  }

  @Override
  protected void onResume() {
	super.onResume();
	setupInbox();
  }
      
  
}
