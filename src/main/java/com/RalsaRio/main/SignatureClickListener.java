package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class SignatureClickListener implements android.view.View.OnClickListener
{
    final GreetingComposer composer;

    SignatureClickListener(final GreetingComposer gcommps)
    {
        super();
        composer = gcommps;        
    }
	
	@Override
	public void onClick(View arg0) 
	{
        Intent i = new Intent(composer, Signature.class);       
        composer.startActivityForResult(i, 888);			
	}

}
