/*
 * Shares a media item, or the app itself, to Facebook. onCreate reads the action and item from the
 * intent extras. It shows the share form at once if the app is in Facebook media login mode with a
 * valid token; otherwise it starts FacebookLoginShare for result code 7 and builds the form when
 * that returns OK. postToFacebook turns a BlogItem into link, name, caption, description and
 * picture fields and posts them to the user's feed. showAppInviteDialog offers an app invite
 * through the callback manager created in initFacebookSdk.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.AppInviteContent;

@SuppressWarnings("rawtypes")
public class FacebookShareActivity extends FFMActivity 
{
	BlogItem shareItem;
	EditText postText;
	/**
	 * action defaults to "item" and is replaced by the "action" extra; only "mainApp" changes the
	 * form title.
	 */
	String ssoUserJson, action = "item";
	private ProgressDialog progressDialog;
	private com.facebook.CallbackManager callbackManager;
	TextView titleView;
	private Handler handler = new Handler();
	/**
	 * Set only when the login activity returns OK for request code 7.
	 */
	private boolean loggedIn;

	private void initViews()
	{
		postText = (EditText) findViewById(R.id.postText);
		if(action.equals("mainApp"))
		{
			// The title view is looked up only in "mainApp" mode, so titleView stays null
			// otherwise.
			titleView = (TextView) findViewById(R.id.mainTitle);
			titleView.setText("Share FFM App on Facebook");
		}
	    Button shareButton = (Button) findViewById(R.id.share);
	    shareButton.setOnClickListener(new ShareClickListener3(this));
	    
	    Button cancelButton = (Button) findViewById(R.id.share_cancel);
	    cancelButton.setOnClickListener(new CloseClickListener(this));
	}
	
	private void startFacebookLogin()
	{
		Intent intent = new Intent(context, FacebookLoginShare.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShareLogin", true);
		bundle.putBoolean("isMediaLogin", true);
		intent.putExtras(bundle);
		// Code 7 is the value onActivityResult checks to detect this login's result.
		startActivityForResult(intent,  7);
	}
	
	protected void initFacebookSdk()
	{
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = com.facebook.CallbackManager.Factory.create();
		com.facebook.login.LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.NATIVE_WITH_FALLBACK);
	}
	
	public void showAppInviteDialog()
	{
		// When the dialog cannot be shown, nothing happens and no callback is registered.
		if(com.facebook.share.widget.AppInviteDialog.canShow())
		{
		    AppInviteContent content = new AppInviteContent.Builder()
		            .setApplinkUrl("http://www.mediashare.example/iui/shareApp.php")
		            .setPreviewImageUrl("http://db.mediashare.example/images/logo_main_app.png")
		            .build();
		    com.facebook.share.widget.AppInviteDialog appInviteDialog = new com.facebook.share.widget.AppInviteDialog(this);
		    // Needs callbackManager from initFacebookSdk, which onCreate calls before anything
		    // else can reach this method.
		    appInviteDialog.registerCallback(callbackManager, new FacebookShareCallback2(this));
		    appInviteDialog.show(content);
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result rebuilds the form, even for request codes other than 7. A failed login
        // (code 7 without OK) shows a toast and closes. Failures for other codes are ignored.
        if(resultCode == RESULT_OK)
        {
    		if (requestCode == 7)
    		{
    			if(data != null)
    				ssoUserJson = data.getStringExtra("ssoUserJson");
    			loggedIn = true;
    		}
    		initViews();
        }
        else if (requestCode == 7)
    	{
    		Toast.makeText(context, "Can't login Facebook, please check login info!", Toast.LENGTH_SHORT).show();
    		finish();
    	}
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		AppLog.logVerbose(FFMApp.logTag, "FacebookShareActivity: onCreate()");
		super.onCreate(savedInstanceState);
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.facebook_share);
			this.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			initialize();
			initFacebookSdk();
			// If the intent has no extras, the next line throws; the catch only logs, so neither
			// the form nor the login starts.
			Bundle extras = getIntent().getExtras();
			if(extras.containsKey("action"))
				action = extras.getString("action");
			if (extras.containsKey("item")) 
				shareItem = (BlogItem) extras.getParcelable("item");
			
			// The login step is skipped only when media login mode is on and the current token
			// exists and has not expired.
			if (FFMApp.isFacebookMediaLogin() && AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired())
				initViews();
			else
				startFacebookLogin();
		}
		catch(Exception e)
		{
			AppLog.logFfm("FacebookShareActivity,onCreate,Exception=" + e.toString());
		}
	}

	@Override
	protected void onPause() 
	{
	    super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	final void postToFacebook(String message, BlogItem item) 
	{
		// A null item posts nothing and shows no progress dialog.
		if(item != null)
		{
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Posting ...");
			progressDialog.show();
			try 
			{
				String description = "", caption = "";
				Bundle params = new Bundle();
				// The link joins item.o with the wItem.php path, passing item.b and item.c as the
				// item and uid query values.
				params.putString("link", (item.o+"iui/wItem.php?from=FBshare&item=" + item.b + "&uid="+ item.c));
				if(!TextUtils.isEmpty(message))
					params.putString("message", message);
				if(!TextUtils.isEmpty(item.d))
					params.putString("name", "MediaShare - "+ item.d);
				else
					params.putString("name", "MediaShare");
				if(!TextUtils.isEmpty(item.i))
					caption = item.i;
				// item.n selects the post layout: "SS", "RT" and "VD" each build a prefixed
				// caption and a description, and any other value only sets a picture. Example for
				// "SS": with i "Sunset", m empty, k "1024" and r "Paris", the caption becomes
				// "Picture: Sunset" and the description becomes "1024, Paris".
				if (!TextUtils.isEmpty(item.n) && item.n.equals("SS"))
				{
					if(!TextUtils.isEmpty(item.g))
						params.putString("picture", item.g);
					caption = "Picture: " + caption;
					if(!TextUtils.isEmpty(item.m))
						description = item.m;
					else
					{
						if (!TextUtils.isEmpty(item.k)) 
							description = item.k;
					}
					if(!TextUtils.isEmpty(item.r))
					{
						if(!TextUtils.isEmpty(description))
							description = description + ", " + item.r;
						else
							description = item.r;
					}
				} 
				else if (!TextUtils.isEmpty(item.n) && item.n.equals("RT"))
				{
					// "RT" items always use a fixed ringtone image; item.k gains a KB suffix, so
					// "350" with r "Pop" gives "350 KB, Pop".
					params.putString("picture", "http://db.mediashare.example/images/ringtone_share.jpg");
					caption = "Audio: " + caption;
					if(!TextUtils.isEmpty(item.k))
						description = item.k + " KB";
					if(!TextUtils.isEmpty(item.r))
					{
						if(!TextUtils.isEmpty(description))
							description = description + ", " + item.r;
						else
							description = item.r;
					}
				}
				else if (!TextUtils.isEmpty(item.n) && item.n.equals("VD"))
				{
					caption = "Video: " + caption;
					if(!TextUtils.isEmpty(item.g))
						params.putString("picture", item.g);
					if(!TextUtils.isEmpty(item.m))
						description = item.m;
					else
					{
						if (!TextUtils.isEmpty(item.k)) 
							description = item.k;
					}
					if(!TextUtils.isEmpty(item.r))
					{
						if(!TextUtils.isEmpty(description))
							description = description + ", " + item.r;
						else
							description = item.r;
					}
				}
				else
				{
					if(!TextUtils.isEmpty(item.g))
						params.putString("picture", item.g);
				}
				
				// Empty captions and descriptions fall back to the site address and "Enjoy!", so
				// the post never sends these fields empty.
				if(!TextUtils.isEmpty(caption))
					params.putString("caption", caption);
				else
					params.putString("caption", "http://www.mediashare.example");
				if(!TextUtils.isEmpty(description))
					params.putString("description", description);
				else
					params.putString("description", "Enjoy!");
				
				// Posts to the current token's own feed; the reply goes to FacebookErrorListener,
				// which is built on this activity.
				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, com.facebook.HttpMethod.POST, new FacebookErrorListener(this));
				request.executeAsync();
			}
			catch (Exception e) 
			{
				// Failures while building or sending the request are only logged.
				AppLog.logError("FFM", e.getMessage());
			}
		}
	}
}
