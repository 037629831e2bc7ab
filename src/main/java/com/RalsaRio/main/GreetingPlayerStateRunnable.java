package com.RalsaRio.main;

/**
 * Runnable form of updatePlayerState(1), for posting.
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
	    player.updatePlayerState(1);
	}
}
