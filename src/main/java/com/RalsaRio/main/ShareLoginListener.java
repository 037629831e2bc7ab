/*
 * Receives the outcome of a Facebook login for FacebookLoginShare. On success it saves the token
 * to private preferences, sets it as the SDK's current token and fetches the profile.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.AccessToken;

/**
 * Same login handling as FacebookLoginListener, but against FacebookLoginShare: onCancel() and
 * onError(error) toast, onSuccess(result) stores the token.
 */
class ShareLoginListener implements com.facebook.FacebookCallback
{final FacebookLoginShare share;
ShareLoginListener(FacebookLoginShare s)
{this.share = s;}
public void onCancel()
{Toast.makeText(share.getBaseContext(), "Login Cancelled", Toast.LENGTH_SHORT).show();}
public void handleLoginResult(com.facebook.login.LoginResult loginResult)
{SharedPreferences.Editor editor = share.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit();
editor.putString("access_token",loginResult.getAccessToken().getToken());
// The expiry is saved as epoch milliseconds taken from the token's expiry Date.
editor.putLong("access_expires",loginResult.getAccessToken().getExpires().getTime());
FFMApp.setFacebookLogin(true);
// commit() writes synchronously, so the saved values exist before the profile is requested.
editor.commit();
AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
share.fetchFacebookProfile();}
public void onError(com.facebook.FacebookException error)
{Toast.makeText(share.getBaseContext(), "Problem connecting to Facebook", Toast.LENGTH_SHORT).show();}
/**
 * A result that is not a LoginResult fails the cast with ClassCastException.
 */
public void onSuccess(Object result) {handleLoginResult((com.facebook.login.LoginResult)result);
} }
