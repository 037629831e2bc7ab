/*
 * Graph callback that logs the whole response under the "LoginActivity" tag and passes the user
 * object to handleFacebookProfile.
 */
package com.RalsaRio.main;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ShareMeCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback
{final FacebookLoginShare share;
ShareMeCallback(FacebookLoginShare s)
{this.share = s;}
public void onCompleted(JSONObject user, com.facebook.GraphResponse response)
{AppLog.logInfo("LoginActivity", response.toString());
share.handleFacebookProfile(user);}
}
