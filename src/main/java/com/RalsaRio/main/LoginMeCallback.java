package com.RalsaRio.main;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LoginMeCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback
{final FacebookLoginActivity activity;
LoginMeCallback(FacebookLoginActivity a)
{this.activity = a;}
/**
 * Keeps response.getJSONObject() as text in meJson before passing user to handleFacebookProfile.
 */
public void onCompleted(JSONObject user, com.facebook.GraphResponse response)
{AppLog.logInfo("LoginActivity", response.toString());
activity.meJson = response.getJSONObject().toString();
activity.handleFacebookProfile(user);}
}
