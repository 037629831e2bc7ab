package com.RalsaRio.main;

class CardAutoFlipTask implements Runnable
{
	 final GreetingCardPreview preview;	   

	 CardAutoFlipTask( GreetingCardPreview gcartprev )
	    {
	        preview = gcartprev;	      
	    }
	
	public void run() 
	{
		 if(preview.wordShown)
		  preview.switcher.showNext();		
	}
}
