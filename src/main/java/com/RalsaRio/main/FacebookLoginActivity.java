/*
 * Signs the user in through Facebook and then registers the account with the app's server.
 * onCreate reads whether this is a media login, which selects the larger permission list. It then
 * sets up the SDK and callback manager and either runs the LoginManager flow or, when a live token
 * already exists, requests the /me profile. handleFacebookProfile stores the email, id and name,
 * then either shows the already-logged-in dialog (after a successful result with request code 0)
 * or starts LoginRequestTask. handleServerResponse stores a confirmed account and finishes with
 * RESULT_OK; any other OK reply opens SSOConfirmUser for result 1, and onActivityResult passes
 * that result up.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginActivity extends Activity {
	Activity activity;
	private com.facebook.CallbackManager callbackManager;
	//For login use only
	String[] loginPermissions = new String[]{"email","user_about_me"};
	//For media login use only
	String[] nativePermissions = new String[]{"email","publish_stream","user_about_me","user_likes","offline_access","user_photos","user_photos","user_videos","user_photo_video_tags"};
	/**
	 * onActivityResult treats this code with RESULT_OK as a successful login
	 * return.
	 */
	int requestCode = 0;
	String meJson;
	/**
	 * These start as empty strings, so the dialog and confirmation screen show blanks for any
	 * field the profile did not include.
	 */
	String ssoEmail = "";
	String ssoName = "";
	String ssoUsername = "";
	String ssoId = "";
	String ssoPicture = "";
	String ssoLocale = "";
	protected boolean fbLoginSucceeded = false;
	/**
	 * Chosen by readLoginMode, which must run before startLogin reads it.
	 */
	String[] activePermissions;


	boolean mediaLogin = false;

	/**
	 * Registered with LoginManager only when startLogin actually runs the login flow.
	 */
	public com.facebook.FacebookCallback sessionCallback = new FacebookLoginListener(this);

	public FacebookLoginActivity() {
	}


	/**
	 * Must run before startLogin, which registers sessionCallback on the callbackManager created
	 * here.
	 */
	protected void initFacebookSdk() {
		com.facebook.FacebookSdk.sdkInitialize(activity.getApplicationContext());
		callbackManager = com.facebook.CallbackManager.Factory.create();
		com.facebook.login.LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.NATIVE_WITH_FALLBACK);

	}

	/** check if this is a media login */
	protected void readLoginMode() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// A missing key counts as a normal login.
			mediaLogin = bundle.getBoolean("isMediaLogin", false);
		}
		if (mediaLogin) {
			activePermissions = nativePermissions;
		} else {
			activePermissions = loginPermissions;
		}
	}

	protected void startLogin() {
		AccessToken session = AccessToken.getCurrentAccessToken();
		// Runs the login flow when there is no token or its isExpired() check is true; otherwise goes
		// straight to the profile fetch.
		if (session == null || session.isExpired()) {
			com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, sessionCallback);
			com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(activePermissions));
		} else {
			fetchFacebookProfile();
		}
	}

	protected void onLoginError() {
	}


	public void fetchFacebookProfile() {
		// Request user data and show the results
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new LoginMeCallback(this));
		Bundle parameters = new Bundle();
		// Of these fields, handleFacebookProfile reads only email, id and name, plus username when
		// present.
		parameters.putString("fields", "id, first_name, last_name, name, email," +
				"gender, birthday, location"); // Parameters that we wish to return
		request.setParameters(parameters);
		request.executeAsync();
	}

	protected void showAlreadyLoggedInDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("You already logged in Facebook as " + ssoName + " (" + ssoEmail + "), continue to login FFM now.")
			.setCancelable(true)
			.setPositiveButton("Continue", new LoginRetryListener(this))
			.setNegativeButton("Cancel", new DialogCancelListener3(this))
			.setNeutralButton("No", new LoginConfirmListener(this));
			
			builder.create().show();				
		} catch (Exception e2) {
			AppLog.log("Exception", e2.toString());
		}
	}

	protected void registerWithServer() {
		try {
			// If the task cannot start, the activity ends without any result being set.
			LoginRequestTask task = new LoginRequestTask(this);
			task.execute(new String[] { "" });
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Logout errors are ignored so that finish always runs.
	 */
	void logoutAndFinish() {
		try {
			FFMApp app = FFMApp.getApp();
			if (app != null) {
				app.logoutFacebook();
			}
		} catch (Exception e) {
			//ignore
		}
		finish();
	}

	protected void openUserProfile() {
		UserSettings account = FFMApp.getAccount();
		// With no stored account nothing opens here, but handleServerResponse still finishes the
		// activity afterwards.
		if (account != null) {
			Intent intentB = new Intent(this, FFMUserProfileMe.class);
			Bundle bundleB = new Bundle();
			bundleB.putString("uid", account.getTitle2());
			bundleB.putString("unm", account.getName());
			bundleB.putString("blog", account.getOwnerId());
			intentB.putExtras(bundleB);
			startActivity(intentB);
			finish();
		}
	}

	void handleServerResponse(String resultString) {
		try {
			JSONObject jsonO = new JSONObject(resultString);
			// The status must be exactly "OK" once trimmed. Any other status is shown to the user
			// as a toast.
			String statusStr = jsonO.getString("status").trim();
			if (statusStr.equals("OK")) {
				Boolean isNewUser = false;
				if (jsonO.has("isConfirmed")) {
					// Only isConfirmed equal to 1 stores the account and ends the activity. Any
					// other value falls through to the confirmation screen as an existing user.
					if (jsonO.getInt("isConfirmed") == 1) {
						SharedPreferences mPrefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
						FFMApp.setFacebookLogin(true);
						FFMApp.storeAccount(jsonO, mPrefs);
						setResult(RESULT_OK, new Intent().putExtra("json", resultString));
						if (mediaLogin) {
							FFMApp.setFacebookMediaLogin(true);
							// For a media login this second setResult replaces the earlier one, so
							// the caller gets RESULT_OK without the json extra.
							setResult(RESULT_OK);
						} else {
							openUserProfile();
						}
						finish();
						return;
					}
				} else if(jsonO.has("isNewAccount")){
					// For example, a reply with status "OK" and isNewAccount opens the
					// confirmation screen with isNewAccount true and the profile JSON string
					// attached.
					isNewUser = true;
				}
				
				Intent intent = new Intent(this, SSOConfirmUser.class);
				Bundle b = new Bundle();
				b.putString("ssoEmail", ssoEmail);
				b.putString("ssoID", ssoId);
				b.putString("ssoName", ssoName);
				if (isNewUser) {
					b.putString("fbMeJsonString", meJson);
				}
				b.putBoolean("isNewAccount", isNewUser);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, statusStr, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppLog.log("PMMList, processSendPMMTask:Exception", e.toString());
		}

	}

	void handleFacebookProfile(JSONObject jsonO) {
		try {
			// A profile without an email logs the user out and ends the activity. A missing id
			// then throws and is only logged.
			if (jsonO.has("email")) {
				ssoEmail = jsonO.getString("email");
				ssoId = jsonO.getString("id");
				if (jsonO.has("username")) {
					ssoUsername = jsonO.getString("username");
				}
				if (jsonO.has("name")) {
					ssoName = jsonO.getString("name");
				}
				// fbLoginSucceeded is set only by a RESULT_OK result for request code 0 in
				// onActivityResult.
				if (fbLoginSucceeded) {
					showAlreadyLoggedInDialog();
				} else {
					registerWithServer();
				}
			} else {
				logoutAndFinish();
			}
		} catch (Exception e) {
			AppLog.log("PMMList, processSendPMMTask:Exception", e.toString());
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before the request-code checks, so the login callbacks run for every result.
		// FacebookLoginShare keeps its own manager (this one stays null there) and forwards to it.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the SSOConfirmUser screen; its data is passed up unchanged and this
		// activity ends.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Intent intent = data;
			setResult(RESULT_OK, intent);
			finish();
		} else if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			fbLoginSucceeded = true;
			AppLog.log("FFM", "FacebookLoginActivity:" + this.requestCode);
		}
	}

	public static boolean isFbAutoSharing() {
		return FFMApp.getFlag("is_fb_auto_sharing");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		//Get user specified login type from intent
		readLoginMode();
		initFacebookSdk();
		//Check if already logged in
		startLogin();

	}

}
