/*
 * Keeps the player it was built with and switches it back to normal mode each time run() is
 * called, so one instance can be posted repeatedly.
 */
package com.RalsaRio.main;

/**
 * Runnable form of setMode(GREETING_NORMAL), for posting.
 */
class GreetingPlayerStateRunnable implements Runnable
{
	final GreetingPlayer player;

	GreetingPlayerStateRunnable(GreetingPlayer p)
	{
		player = p;
	}
	
	@Override
	public void run()
	{
	    player.setMode(GreetingPlayer.GREETING_NORMAL);
	}
}
