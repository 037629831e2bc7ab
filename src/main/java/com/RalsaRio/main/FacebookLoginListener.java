/*
 * Receives the outcome of a Facebook login for FacebookLoginActivity. A successful login is saved
 * to private preferences, made the SDK's current token and followed by a profile fetch.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.AccessToken;

/**
 * onCancel() shows a cancel toast, onError(error) an error toast; onSuccess(result) stores the
 * token and expiry, then fetches the profile.
 */
class FacebookLoginListener implements com.facebook.FacebookCallback
{final FacebookLoginActivity activity;
FacebookLoginListener(FacebookLoginActivity a)
{this.activity = a;}
public void onCancel()
{Toast.makeText(activity.getBaseContext(), "Login Cancelled", Toast.LENGTH_SHORT).show();}
public void handleLoginResult(com.facebook.login.LoginResult loginResult)
{SharedPreferences.Editor editor = activity.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit();
editor.putString("access_token",loginResult.getAccessToken().getToken());
// The expiry is stored as epoch milliseconds from Date.getTime().
editor.putLong("access_expires",loginResult.getAccessToken().getExpires().getTime());
FFMApp.setFacebookLogin(true);
// commit() writes synchronously, so the token is on disk before the profile request starts.
editor.commit();
AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
activity.fetchFacebookProfile();}
public void onError(com.facebook.FacebookException error)
{Toast.makeText(activity.getBaseContext(), "Problem connecting to Facebook", Toast.LENGTH_SHORT).show();}
/**
 * A result that is not a LoginResult fails the cast with ClassCastException.
 */
public void onSuccess(Object result) { handleLoginResult((com.facebook.login.LoginResult)result);
} 
}
