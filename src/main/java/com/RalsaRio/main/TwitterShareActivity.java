/*
 * Posts to Twitter through a small window and optionally offers to link the Twitter login to an
 * app account. onCreate reads the "action", "item" and "isAccountLinkedTwitter" extras. If Twitter
 * is already logged in it reveals the share form; otherwise it starts TwitterLoginActivity with
 * request code 8 and closes. onActivityResult reveals the form after a login and refreshes
 * showLinkPrompt. finishOrPromptLink then either closes the window or shows the link dialog, whose
 * Continue path is expected to use startLinkLogin.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.twitter.TwitterLoginActivity;
import com.RalsaRio.util.AppLog;

public class TwitterShareActivity extends FFMActivity {
	ProgressDialog progressDialog;
   /**
    * Static, so a value from an earlier launch persists when a new intent has no "action" extra;
    * only "mainApp" changes the title.
    */
   static String action = "item" ; // "mainApp" when sharing the FFM app itself
	private LinearLayout mainLayout;
	private TextView titleText;
	/**
	 * True only when extras report the Twitter login as not linked; it stays false when the key is
	 * absent.
	 */
	private boolean showLinkPrompt;
	
	EditText postText;
	/**
	 * Static and read from the "item" parcelable; onNewIntent finishes when it is null.
	 */
	static BlogItem sharedItem;
	String pendingText = "";
	
	/**
	 * Reveals the layout hidden in onCreate and attaches the submit and close listeners, so it
	 * must run after setContentView.
	 */
	private void setupShareView() {
		postText= (EditText) findViewById(R.id.postText);
		
		titleText= (TextView) findViewById(R.id.mainTitle);
		if (action.equals("mainApp")) {
			titleText.setText("Share FFM App on Twitter");

		}
	
		else // user wants to share
			titleText.setText("Share on Twitter");

		mainLayout.setVisibility(View.VISIBLE);
		Button okButton = (Button) findViewById(R.id.share);
		
		okButton.setOnClickListener(new TwitterShareSubmitListener(this));

		Button closeButton = (Button) findViewById(R.id.share_cancel);
		closeButton.setVisibility(View.VISIBLE);
		
		closeButton.setOnClickListener(new TwitterShareCloseListener(this));

	}

	/*
	 * Launch Twitter login for sharing
	 */
	private void startShareLogin() {
		
		// Request code 8 and the item let onActivityResult recognise the return; the true flag
		// marks this as a login for sharing.
		Intent intent = new Intent(context,
			TwitterLoginActivity.class);
		intent.putExtra("item", sharedItem);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isForShareLoginTwitter",true);
		intent.putExtras(bundle);
		startActivityForResult(intent, 8);
	}
	
	/*
	 * Launch Twitter login so user can sign up or link account here
	 */
	
final void startLinkLogin() {
		
		// Same request code but no item, and the flag set to false.
		Intent intent = new Intent(context,
			TwitterLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isForShareLoginTwitter",false); // now it is just to link account
		intent.putExtras(bundle);
		startActivityForResult(intent, 8);
	}
	
	final void showProgress() {
		// Uses the inherited context and is cancelable, unlike the confirm screen's dialog.
		progressDialog = new ProgressDialog(context);
    	progressDialog.setMessage("Processing...!");
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	progressDialog.show();
	}
	
	
	
	protected void startShareTask() {
			// The task receives this activity and a single empty string argument.
			TwitterShareTask pr = new TwitterShareTask(this);
			pr.execute(new String[]{""});
	}
	
	
	
	/**
	 * Prompts only when linking is pending and no app account is logged in; every other case
	 * closes the window.
	 */
	public void finishOrPromptLink() {
	
		try {
     		/// check whether the account has been linked. if it has not, prompt the user to link
        	if (showLinkPrompt && !FFMApp.isLoggedIn()) {
        		showLinkDialog();
        	} // if account has NOT been linked
        	else finish();
		} catch (Exception ex) {
			AppLog.logFfm("TwitterShareActivity,onCreate,Exception="	+ex.toString());
		}
	}
	
	
	public void showLinkDialog() {
	      try {
	    		String message="Now you can easily use your Twitter login to login Fun For Mobile.";
	     		
	     		
	     		// finishOrPromptLink calls this only while logged out, so the second text appears
	     		// only through other callers.
	     		if (FFMApp.isLoggedIn())
	     			message="You can link your Twitter login to current FFM account, and easily login with Twitter in future.";
	      	
	     		AlertDialog.Builder builder= new AlertDialog.Builder(this);
	     		
	     		
	     		builder.setMessage(message)
	     			
	     				.setCancelable(true)
	     				.setPositiveButton("Continue", 
	                  			new TwitterShareConfirmDialogListener(this))
	                  			
	                  .setNegativeButton("Cancel", 
	                  				new TwitterShareCancelDialogListener(this));
	                  	
	                  			
	                   AlertDialog linkDialog=builder.create();
	                   linkDialog.show();
	      } catch (Exception ex) {
				AppLog.logVerbose("Exception", ex.toString());
			}
	
	
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
		
	     // Any result while Twitter is logged in shows the form; only request code 8 with data can
	     // change showLinkPrompt.
	     if (TwitterLoginActivity.isTwitterLoggedIn()) {
	         if (requestCode == 8 && data!=null) {
	                Bundle bundle = data.getExtras();
	                if (bundle.containsKey("isAccountLinkedTwitter")) 
	                	showLinkPrompt=!bundle.getBoolean("isAccountLinkedTwitter");
	        }
	       
	         setupShareView();
	    
	     }

	   } 

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	      super.onConfigurationChanged(newConfig);
	 }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
	AppLog.logVerbose(FFMApp.logTag, "TwitterShareActivity: onCreate()");
	super.onCreate(savedInstanceState);

		try {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_share);

		 getWindow()
         .setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		
		this.mainLayout = (LinearLayout) findViewById(R.id.mainLL);
		this.mainLayout.setVisibility(View.GONE);


		initialize();

		Bundle bundle = getIntent().getExtras();
		// The static action is overwritten only when the key is present.
		if (bundle!=null && bundle.containsKey("action"))
		action = bundle.getString("action");
		

		if (bundle!=null) {
			sharedItem= (BlogItem)bundle.getParcelable("item");
			 if (bundle.containsKey("isAccountLinkedTwitter")) 
			     showLinkPrompt=!bundle.getBoolean("isAccountLinkedTwitter");
		}

		if (TwitterLoginActivity.isTwitterLoggedIn()) {
		              
		setupShareView();
		} else {
			startShareLogin();
			finish();
			// we want finish() so that we have to log in and then click share to post
		}
		
	} catch (Exception ex) {
		AppLog.logFfm("TwitterShareActivity,onCreate,Exception="	+ex.toString());
}
}
	@Override
	public void onDestroy() {
		AppLog.logInfo("FFM", "TwitterShareActivity, onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		AppLog.logDebug("FFM", "TwitterShareActivity, onNewIntent()");
		if (sharedItem == null)
			finish(); 
		else
			setupShareView();
		
	}

}
