/*
 * Runnable that hides the player's interstitial ad through showInterstitialAd(false), for posting
 * to a handler.
 */
package com.RalsaRio.main;

class GreetingPlayerHideAdRunnable implements Runnable
{
	final GreetingPlayer player;

	GreetingPlayerHideAdRunnable(GreetingPlayer p)
	{
		player = p;
	}
	
	@Override
	public void run()
	{
		player.showInterstitialAd(false);
	}
}
