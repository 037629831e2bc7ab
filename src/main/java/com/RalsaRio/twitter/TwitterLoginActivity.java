package com.RalsaRio.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.RalsaRio.main.FFMApp;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Links a Twitter account: gets a request token, lets the user authorise it in the browser, and
 * on the callback keeps the access token in the "RalsaRio" preferences that TwitterShare reads.
 * The result is RESULT_OK once linked.
 */
public class TwitterLoginActivity extends Activity {

	/** The app's Twitter API keys; empty until the app is registered with Twitter. */
	public static String consumerKey = "";
	public static String consumerSecret = "";

	static final String CALLBACK_URL = "ffm-twitter://callback";
	static final String PREF_TOKEN = "oauth_token_twitter";
	static final String PREF_SECRET = "oauth_token_secret_twitter";
	static final String PREF_AUTO_SHARE = "is_twitter_auto_sharing";

	Twitter twitter;
	RequestToken requestToken;

	/** True when an access token is saved. */
	public static boolean isTwitterLoggedIn() {
		return FFMApp.getPrefs().getString(PREF_TOKEN, "").length() > 0;
	}

	/** True when public items are to be tweeted as they are posted. */
	public static boolean isTwitterAutoSharing() {
		return isTwitterLoggedIn() && FFMApp.getFlag(PREF_AUTO_SHARE);
	}

	/** Forgets the linked account, as on logout. */
	public static void clearTwitterPrefs() {
		SharedPreferences.Editor editor = FFMApp.getPrefs().edit();
		editor.remove(PREF_TOKEN);
		editor.remove(PREF_SECRET);
		editor.remove(PREF_AUTO_SHARE);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(consumerSecret).build()).getInstance();
		new TwitterRequestTokenTask(this).execute(CALLBACK_URL);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith(CALLBACK_URL) && requestToken != null) {
			new TwitterAccessTokenTask(this).execute(uri.getQueryParameter("oauth_verifier"));
		} else {
			finishLogin(false);
		}
	}

	/** Opens the authorisation page, or ends the login when no request token was had. */
	void onRequestToken(RequestToken token) {
		requestToken = token;
		if (token == null) {
			finishLogin(false);
			return;
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(token.getAuthenticationURL())));
	}

	/** Saves the access token and ends the login. */
	void onAccessToken(String token, String secret) {
		if (token != null && secret != null) {
			SharedPreferences.Editor editor = FFMApp.getPrefs().edit();
			editor.putString(PREF_TOKEN, token);
			editor.putString(PREF_SECRET, secret);
			editor.commit();
			finishLogin(true);
		} else {
			finishLogin(false);
		}
	}

	void finishLogin(boolean linked) {
		setResult(linked ? RESULT_OK : RESULT_CANCELED, getIntent());
		finish();
	}
}
