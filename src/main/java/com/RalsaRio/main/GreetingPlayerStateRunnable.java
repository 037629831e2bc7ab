package com.RalsaRio.main;

/**
 * Runnable form of setMode(1), for posting.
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
	    player.setMode(1);
	}
}
