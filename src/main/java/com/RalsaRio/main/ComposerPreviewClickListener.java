package com.RalsaRio.main;

import android.view.View;

class ComposerPreviewClickListener implements android.view.View.OnClickListener{
	
    final GreetingComposer composer;

    ComposerPreviewClickListener(final GreetingComposer gcommps)
    {
        super();
        composer = gcommps;        
    }
	
	@Override
	public void onClick(View arg0) {
        composer.sendGreeting();
	}

}
