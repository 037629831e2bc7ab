/*
 * Signs the user in to Facebook for the share flow. It switches the inherited login setup to media
 * mode with the native permission set. It then either starts an SDK login or, when a valid access
 * token already exists, asks the Graph API for the user's profile. The Graph reply goes to a
 * ShareMeCallback built on this activity. handleFacebookProfile takes a profile JSON object,
 * stores the SSO fields, and then either asks about an earlier login or starts the upload task.
 * The callback manager must exist before login starts and before onActivityResult forwards results
 * to it.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class FacebookLoginShare extends FacebookLoginActivity
{
	/**
	 * Created by initFacebookSdk and null until then; startLogin checks for null to decide whether
	 * the SDK still needs setting up.
	 */
	private com.facebook.CallbackManager facebookCallbackManager;
	boolean loginPending = true;
	public com.facebook.FacebookCallback loginCallback = new ShareLoginListener(this);
	
	@Override
	protected void readLoginMode()
	{
		// Media mode always uses the native permission set, whatever mode the base class would
		// have read.
		mediaLogin = true;
		activePermissions = nativePermissions;
	}
	
	@Override
	protected void initFacebookSdk()
	{
		com.facebook.FacebookSdk.sdkInitialize(activity.getApplicationContext());
		facebookCallbackManager = com.facebook.CallbackManager.Factory.create();
		com.facebook.login.LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.NATIVE_WITH_FALLBACK);
	}
	
	@Override
	protected void startLogin()
	{
		// Makes sure registerCallback below gets a non-null manager even if the SDK was not set up
		// earlier.
		if(facebookCallbackManager == null)
			initFacebookSdk();
		// A missing or expired token needs a full SDK login; a valid token is reused and the flow
		// goes straight to the profile request.
		if(AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired())
		{
			// The callback is registered before each login so the SDK result, delivered through
			// facebookCallbackManager in onActivityResult, reaches loginCallback.
			com.facebook.login.LoginManager.getInstance().registerCallback(facebookCallbackManager, loginCallback);
			com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(activePermissions));
		}
		else
			fetchFacebookProfile();
	}
	
	@Override
	public void fetchFacebookProfile()
	{
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ShareMeCallback(this));
	    
	    Bundle parameters = new Bundle();
	    parameters.putString("fields", "id, name, first_name, last_name, email,gender, birthday, location");
	    request.setParameters(parameters);
	    request.executeAsync();
	}
	
	final void handleFacebookProfile(JSONObject data)
	{
		try
		{
			// A profile without an email ends the flow: the app logs out of Facebook and the
			// activity closes.
			if(data.has("email"))
			{
				ssoEmail = data.getString("email");
				// getString throws if a key is missing; the catch below then logs and finishes.
				ssoId = data.getString("id");
				if(data.has("username"))
					ssoUsername = data.getString("username");
				if(data.has("name"))
					ssoName = data.getString("name");
				// fbLoginSucceeded is set in onActivityResult on an OK result for
				// this.requestCode, so the user is asked before continuing.
				if(fbLoginSucceeded)
					showAlreadyLoggedInDialog();
				else
					new ShareUploadTask(this).execute(new Integer[0]);
			}
			else
				logoutAndFinish();
		}
		catch(Exception e)
		{
			AppLog.logVerbose("Exception",e.toString());
			finish();
		}
	}

	@Override
	protected void showAlreadyLoggedInDialog()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(FacebookLoginShare.this);
	        builder.setMessage("You already logged in Facebook as "+ssoName + " (" + ssoEmail + "), continue to login FFM now.")
	        	   .setCancelable(true)
	        	   .setPositiveButton("Continue", new ShareRetryListener(this))
	        	   .setNegativeButton("Cancel", new ShareCancelListener(this))
	               .setNeutralButton("No", new ShareConfirmListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();
		}
		catch(Exception e)
		{
			AppLog.logVerbose("Exception",e.toString());
		}
	}
	
	@Override
	void logoutAndFinish()
	{
		try
		{
			// getApp may return null, so logout is skipped in that case; finish runs even if
			// logout throws.
			FFMApp app = FFMApp.getApp();
			if(app != null)
				app.logoutFacebook();

		}
		catch(Exception e)
		{
			AppLog.logVerbose("Exception",e.toString());
		}
		finish();
	}

	protected String checkIfFfmUser()
	{
		// Stays empty when both requests fail or throw, so callers must treat "" as no answer.
		String result = "";
		try 
		{
			Hashtable<String, String> postParams = new Hashtable<String,String>();
			postParams.put("ssoID", ssoId);
			postParams.put("email", ssoEmail);
			postParams.put("ssoType", "FB");
			result = (MediaHelper.httpPost("https://www.mediashare.example/iui/CheckIfFFMUser.php", "", postParams));
			// one retry when the first request returned nothing
			if(TextUtils.isEmpty(result))
				result = (MediaHelper.httpPost("https://www.mediashare.example/iui/CheckIfFFMUser.php", "", postParams));
		}
		catch (Exception e) 
		{
			AppLog.logVerbose("Exception",e.toString());
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	    // Lets the Facebook SDK deliver the login result to loginCallback; this requires the
	    // manager to have been created.
	    facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with OK returns OK to the caller and closes; an OK for this.requestCode
		// only records that the login succeeded.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, new Intent());
			finish();
		}
		else if(requestCode == this.requestCode && resultCode == RESULT_OK)
		{
			fbLoginSucceeded = true;
			AppLog.logVerbose("FFM","FacebookLoginActivity:" + this.requestCode);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}
}
