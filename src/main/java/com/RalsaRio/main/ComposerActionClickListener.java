package com.RalsaRio.main;

import android.view.View;

class ComposerActionClickListener implements android.view.View.OnClickListener
{

	final GreetingComposer composer;

    ComposerActionClickListener(final GreetingComposer gcommps)
    {
        super();
        composer = gcommps;        
    }
	
	@Override
	public void onClick(View arg0) 
	{
		composer.previewCard();		
		
	}

}
