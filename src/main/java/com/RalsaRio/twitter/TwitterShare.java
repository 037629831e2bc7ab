package com.RalsaRio.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FFMLogger;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Builds and posts tweets with the consumer keys from TwitterLoginActivity and the access token
 * saved in the "RalsaRio" preferences.
 */
public class TwitterShare {

	private Context context = FFMApp.getContext();
	/**
	 * Sends an application tweet
	 */	
	public String shareAppLink(String msg)
	{
		String tweetText = "";
		// Returns the posted text, null when Twitter rejects the update, or an empty string if any
		// other exception is thrown.
		try
		{			
			tweetText = "Glimmo App http://www.glimmo.example/iui/shareApp.php " + msg;
			if (tweetText.trim().length() > 0)
			{
				//Send the tweet
				return postTweet(tweetText);		
			}
		}
		catch (Exception ex)
		{	
			AppLog.logError("FFM",ex.getMessage());
		}
		return "";
	}

	/**
	 * Builds a tweet message using message text and post
	 * 
	 */
	public String sendItemTweet(String msg, BlogItem obj)
	{		
		String tweetText = "";
		//hit tweet builder
		tweetText = buildItemMessage(msg,obj);
		// An empty text (null item or a failed build) posts nothing and returns an empty string; a
		// failed post returns null.
		if (tweetText.trim().length() > 0)
		{
			//Send the tweet
			return postTweet(tweetText);		
		}
		return "";
	}


	/*
	 * Builds a tweet message using post and sends it
	 */
	public void shareItem(BlogItem objItem)
	{
		try
		{
			// Posts on a background thread with no extra message; exceptions thrown while building
			// the text or starting the task are only logged.
			tweetItemAsync("",objItem);
		}
		catch (Exception ex)
		{			
			FFMLogger.logMessage(ex.getMessage());
		}
	}

	/**
	 * Posts the message to have tweeted
	 * @param tweetText
	 */
	protected String postTweet(String tweetText)
	{
		// Blocks on a network call, so tweetItemAsync runs it through TweetTask. Returns the text
		// Twitter sends back, or null on a TwitterException; other exceptions reach the caller.
		ConfigurationBuilder cb = null;
		try
		{
			cb = new ConfigurationBuilder()
			.setOAuthConsumerKey(TwitterLoginActivity.consumerKey)
			.setOAuthConsumerSecret(TwitterLoginActivity.consumerSecret);

			SharedPreferences saved=context.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);				

			// Both values fall back to empty strings when no login has been saved.
			String sacstoken=saved.getString("oauth_token_twitter","");
			String sacstokensecret=saved.getString("oauth_token_secret_twitter","");

			AccessToken at=new AccessToken(sacstoken, sacstokensecret);

			TwitterFactory tf = new TwitterFactory(cb.build());
			Twitter twitter = tf.getInstance(at);

			Status status = twitter.updateStatus(tweetText);		

			return status.getText();
		}
		catch (TwitterException e)
		{
			AppLog.logDebug("Twitter Update Error", e.getMessage());
		}
		return null;
	}	

	/**
	 * Sends a tweet in off threaded way
	 * @param objItem
	 */
	public void tweetItemAsync(String msg, BlogItem objItem)
	{		
		String tweetText = "";
		//hit tweet builder
		tweetText = buildItemMessage(msg,objItem);
		// Nothing is posted when the built text is empty.
		if (tweetText.trim().length() > 0)
		{
			//build the task and pass the text
			TweetTask tsk = new TweetTask(this);
			tsk.execute(tweetText);		
		}

	}

	/**
	 * Builds the tweet message from the item object and the message
	 * @param msg
	 * @param objItem
	 * @return
	 */
	public String buildItemMessage(String msg,BlogItem objItem)
	{
		// Example: owner name "O", title "Sunset", type "SS", msg "Nice" gives
		// "<siteUrl>iui/wItem.php?from=share&item=<itemId>&uid=<userId> Picture: Sunset by Glimmo
		// - O. Nice".
		try
		{
			// A null item yields an empty string, which callers treat as nothing to post.
			if (objItem == null){
				return "";
			} else{
				String tweetText = "";


				if (!TextUtils.isEmpty(objItem.ownerName))					
					tweetText = "Glimmo - "
					+ objItem.ownerName;
				else
					tweetText = "Glimmo";

				String itemTitle = "";
				if (!TextUtils.isEmpty(objItem.title))					
					itemTitle = objItem.title;
				//Special cases for type of feed
				if (!TextUtils.isEmpty(objItem.type) && objItem.type.equals("SS"))
				{
					itemTitle = "Picture: " + itemTitle;

				}else if (!TextUtils.isEmpty(objItem.type) && objItem.type.equals("RT"))
				{
					itemTitle = "Audio: " + itemTitle;

				}else if (!TextUtils.isEmpty(objItem.type) && objItem.type.equals("VD"))
				{
					itemTitle = "Video: " + itemTitle;
				}

				if (!TextUtils.isEmpty(itemTitle))					
					tweetText = itemTitle + " by " + tweetText;

				if (!TextUtils.isEmpty(msg))					
					tweetText = tweetText+ ". " + msg;


				//Add the url for the post
				String urlBF = objItem.siteUrl + "iui/wItem.php?from=share&item=" + objItem.itemId + "&uid=" + objItem.userId;

				tweetText = urlBF + " " + tweetText;

				return tweetText;
			}
		}
		catch (Exception ex)
		{					
			// Any failure yields an empty string, so nothing gets posted.
			AppLog.logError("FFM",ex.getMessage());
		}
		return "";		
	}
}
